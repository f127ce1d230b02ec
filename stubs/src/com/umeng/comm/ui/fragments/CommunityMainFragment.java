// Stand-in for the Umeng community SDK's main community screen: a support Fragment showing a
// plain text that says it is the community.
package com.umeng.comm.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommunityMainFragment extends Fragment {

    private int backButtonVisibility = View.VISIBLE;

    /** The community screen has no back button here; the value is only kept. */
    public void setBackButtonVisibility(int visibility) {
        backButtonVisibility = visibility;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("社区");
        view.setTextSize(18);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
