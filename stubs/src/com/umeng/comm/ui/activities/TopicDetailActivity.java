// Stand-in for the Umeng community UI's topic detail screen: a plain page naming the topic
// given in the "topic" extra (its id).
package com.umeng.comm.ui.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class TopicDetailActivity extends Activity {

    public static final String EXTRA_TOPIC_ID = "topic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("话题 " + getIntent().getStringExtra(EXTRA_TOPIC_ID));
        view.setTextSize(18);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        setContentView(view);
    }
}
