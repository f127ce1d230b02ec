/*
 * Shows a fixed prompt screen. onCreateView inflates fragment_plan with no parent, and initView
 * writes a fixed instruction into its tv_plan text view.
 */
package com.zalletra.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalletra.main.R;

public class PlanFragment extends Fragment {
    private TextView tv_plan;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root, the inflated layout gets no layout params from a parent.
        view = View.inflate(getActivity(), R.layout.fragment_plan, null);
        initView(view);
        return view;

    }

    /**
     * 控件初始化
     *
     * @param view
     */
    private void initView(View view) {
        tv_plan=(TextView) view.findViewById(R.id.tv_plan);
        tv_plan.setText("点击下方\"我要报名\"");

    }
}
