package com.easemob.hx.activity;

import android.support.v4.app.Fragment;

/**
 * 环信的会话列表页。本应用的会话列表在共读页（TalkFragment），MainUI 只创建并保留这个页面，
 * 不显示它。
 */
public class ChatAllHistoryFragment extends Fragment {
}
