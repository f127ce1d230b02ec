package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 修改资料页面
 *
 */
public class AmendDataActivity extends Activity{

    private Context context;

    private TextView main_top_title;//标题
    private ImageButton main_top_left;//返回


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amend_data);
        context = this;

        initView();
        inData();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        main_top_title = (TextView) findViewById(R.id.main_top_title);
        main_top_title.setText("修改资料");
        main_top_left = (ImageButton) findViewById(R.id.main_top_left);
        main_top_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**加载数据*/
    private void inData() {

    }
}
