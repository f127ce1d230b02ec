/*
 * Shows the user's nickname and offers links to edit it or to choose reading interests. The name
 * is read from the stored "user" property when the screen is created. tv_name is kept in a static
 * field so updateName can change it from elsewhere while this screen is alive. onDestroy clears
 * that field only if it still belongs to this instance.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalletra.utils.StoreUtils;

/**
 * 修改资料页面
 *
 */
public class AmendDataActivity extends Activity{

    private Context context;

    private TextView main_top_title;//标题
    private ImageButton main_top_left;//返回
    /** 昵称；静态的，EditNameActivity 改名成功后通过 updateName 更新 */
    private static TextView tv_name;
    private LinearLayout ll_name;//修改昵称
    private LinearLayout ll_hobbies;//选择阅读兴趣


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
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, EditNameActivity.class);
                // The current text is passed as the "name" extra so the editor starts with it.
                intent.putExtra("name", tv_name.getText().toString());
                startActivity(intent);
            }
        });
        ll_hobbies = (LinearLayout) findViewById(R.id.ll_hobbies);
        ll_hobbies.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(context, HobbiesSelectActivity.class));
            }
        });
    }

    /**加载数据*/
    private void inData() {
        tv_name.setText(StoreUtils.getProperty(context, "user"));
    }

    @Override
    protected void onDestroy() {
        // Comparing the view's context with this activity means an older instance destroyed after
        // a newer one was created leaves the newer view in place.
        if (tv_name != null && tv_name.getContext() == this) {
            tv_name = null;
        }
        super.onDestroy();
    }

    //更新昵称
    public static void updateName(String name) {
        // Does nothing when no screen holds the view; a later screen shows whatever the "user"
        // property holds when it is created.
        if (tv_name != null) {
            tv_name.setText(name);
        }
    }
}
