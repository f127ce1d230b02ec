package com.zalletra.bean;

import java.io.Serializable;

/**
 * 学生信箱（messageList.do）列表中的一条，交给 StudentMsgAdapter 显示。
 */
public class HomeWorkWeiBean implements Serializable {
}
