package com.easemob.hx.domain;

/**
 * 环信机器人账号（本应用不使用机器人，TalkFragment 只声明了它的列表）
 */
public class RobotUser {
}
