/*
 * Shows two book-list pages in a ViewPager: WeiTiJiaoBook at index 0 and YiTiJiaoBook at index 1,
 * built in inData after initView has wired the views. Two header buttons jump to their page. The
 * page-change listener recolors the header so the selected page's button and underline stand out,
 * whether the page changed by tap or by swipe. Tab taps are reported to StatService, and onDestroy
 * is passed on to each page.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zalletra.activity.Pager;
import com.zalletra.activity.WeiTiJiaoBook;
import com.zalletra.activity.YiTiJiaoBook;
import com.zalletra.adapters.MyAdapter;
import com.zalletra.controller.UApplication;
import com.zalletra.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的书：正在读 / 我读过
 */
public class MyBookActivity extends Activity {

    private ImageButton main_top_left;
    private TextView main_top_title;
    private TextView tv_zuopinji;
    private Button btn_noSupport;
    private Button btn_support;
    private View view_support;
    private View view_noSupport;
    private ViewPager workDetail_center_vp;
    private List<Pager> list;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_book);
        context =MyBookActivity.this;
        UApplication.getInstance().addActivity(this);
        initView();
        inData();
    }

    private void initView() {
        tv_zuopinji = (TextView) findViewById(R.id.tv_zuopinji);
        tv_zuopinji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyBookActivity.this, MyWorkShowActivity.class);
                // Opens the works screen with tabNum 8; MyWorkShowActivity has to read that same
                // key.
                intent.putExtra("tabNum", 8);
                startActivity(intent);
            }
        });
        main_top_left = (ImageButton) findViewById(R.id.main_top_left);
        main_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_noSupport = (Button) findViewById(R.id.noSupport);
        btn_support = (Button) findViewById(R.id.support);
        view_support = (View) findViewById(R.id.view_support);
        view_noSupport = (View) findViewById(R.id.view_noSupport);
        workDetail_center_vp = (ViewPager) findViewById(R.id.workDetail_center_vp);

        // 正在读
        btn_noSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(MyBookActivity.this.context, "daodu_zhengzaidu", "导读-正在读", 1);
                // Index 0 is the first page added in inData (WeiTiJiaoBook). The header color
                // changes come from onPageSelected, not from this click.
                workDetail_center_vp.setCurrentItem(0);
            }
        });
        // 我读过
        btn_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(MyBookActivity.this.context, "daodu_haverade", "导读-我读过", 1);
                // Index 1 is YiTiJiaoBook, the second page added in inData.
                workDetail_center_vp.setCurrentItem(1);
            }
        });

        /** 设置页面改变的监听事件 */
        workDetail_center_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 highlights btn_support and any other position highlights
                // btn_noSupport. Until the first page change, the header keeps the state the
                // layout gave it.
                setTiltleTextState(position == 1 ? true : false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void inData() {
        // The order of adds fixes the indexes that the buttons and onPageSelected rely on.
        list = new ArrayList<>();
        list.add(new WeiTiJiaoBook(context));
        list.add(new YiTiJiaoBook(context));
        workDetail_center_vp.setAdapter(new MyAdapter(context, list));
    }


    /**
     * true gives btn_support the highlight color 0xff22cbdb and shows view_support, while
     * btn_noSupport turns 0xffa2a2a2 and its underline goes INVISIBLE, which keeps its space.
     * false swaps the two.
     */
    protected void setTiltleTextState(boolean isSelectSupport) {
        if (isSelectSupport) {
            btn_noSupport.setTextColor(0xffa2a2a2);
            btn_support.setTextColor(0xff22cbdb);
            view_support.setVisibility(View.VISIBLE);
            view_noSupport.setVisibility(View.INVISIBLE);
        } else {
            btn_noSupport.setTextColor(0xff22cbdb);
            btn_support.setTextColor(0xffa2a2a2);
            view_support.setVisibility(View.INVISIBLE);
            view_noSupport.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("sdsdsda","daDdwddWD");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each page gets onDestroy so it can release what it holds; list is filled in onCreate
        // through inData.
        for (Pager pager : list) {
            pager.onDestroy();
        }
    }

}
