/*
 * Shows a login prompt in place of a tab's content when no one is logged in. The title view shows
 * the tab name, and the button opens LoginActivity with the tab index as the currentItem extra.
 * Subclasses change only currentItem and title in their constructors, which run before
 * onCreateView reads them.
 */
package com.zalletra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalletra.main.LoginActivity;
import com.zalletra.main.R;

/**
 * 未登录时"我"页签（MainUI 第 4 页）显示的登录提示页。
 * 点"登录"进入 LoginActivity，并带上 currentItem，登录成功后 MainUI 回到本页签。
 * LoginActivity_two（作品秀）、LoginActivity_three（讨论交流）只是页签不同。
 */
public class LoginActivity_one extends Fragment {
    /** 本页签在 MainUI 中的序号 */
    protected int currentItem = 4;
    /** 本页签的标题 */
    protected String title = "我";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_prompt, container, false);
        ((TextView) view.findViewById(R.id.main_top_title)).setText(title);
        view.findViewById(R.id.btn_login_prompt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // Read at click time, so it carries the value set by a subclass constructor.
                intent.putExtra("currentItem", currentItem);
                startActivity(intent);
            }
        });
        return view;
    }
}
