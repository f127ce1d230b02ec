package com.zalletra.fragment;

import com.zalletra.main.R;

/**
 * MainUI 的侧拉菜单（R.layout.left 的 fl_left），由各页签的头像 iv_header 打开：
 * 和"我"页签同样的头像、昵称和入口，不带标题栏。
 */
public class LeftFragment extends MeFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_left;
    }
}
