/*
 * Lets a newly registered user pick interests from twelve toggle buttons split over two panels,
 * then posts the picks to the server. Each button's click bumps its own counter. An even count
 * styles the button as pressed and adds its label to the shared interests list, and an odd count
 * reverses both. The animated image buttons swap which panel is shown. The submit button joins the
 * list with commas and POSTs it with the stored member id, and a successful reply closes the
 * screen.
 */
package com.zalletra.main;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalletra.controller.UApplication;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

import java.util.ArrayList;

/****
 * 注册用户兴趣用户选择界面
 *
 */
public class HobbiesSelectActivity extends Activity implements View.OnClickListener {

    /**
     * Submit button; its click sends the selected interests.
     */
    private Button btn_experience;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private Button btn5;
    private Button btn6;

    /**
     * Buttons on the second panel, matching btn1..btn6 position for position.
     */
    private Button btn1_1;
    private Button btn2_1;
    private Button btn3_1;
    private Button btn4_1;
    private Button btn5_1;
    private Button btn6_1;
    /**
     * One click counter per interest button, in the order btn1..btn6 then btn1_1..btn6_1, so count
     * belongs to btn1 and count6 to btn1_1. Each starts at 1, so the first click makes it 2, which
     * is even and means selected. Only the parity carries the state. Example: three clicks take
     * count from 1 to 4, passing through selected, unselected and selected again.
     */
    private int count = 1;
    private int count1 = 1;
    private int count2 = 1;
    private int count3 = 1;
    private int count4 = 1;
    private int count5 = 1;
    private int count6 = 1;
    private int count7 = 1;
    private int count8 = 1;
    private int count9 = 1;
    private int count10 = 1;
    private int count11 = 1;

    /**
     * Panels holding the first and second group of six buttons; each switch click hides one and
     * shows the other.
     */
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private ImageView button;
    private ImageView button_1;
    /**
     * Frame animation on the current switch image. It first comes from button and is re-pointed to
     * button_1 on a switch, so onWindowFocusChanged and onDestroy act on whichever was assigned
     * last.
     */
    private AnimationDrawable rocketAnimation;
    /**
     * Selected labels in click order, which is also the order they are sent on submit. Each label
     * appears at most once as long as its counter parity and the list stay in step.
     */
    private ArrayList<String> interests = new ArrayList<>();// 兴趣列表
    private String s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the platform rejects the window feature request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hobbies_select);
        UApplication.getInstance().addActivity(this);
        // Runs after setContentView because findViewById needs the inflated layout.
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Starts the animation once the window has focus rather than in onCreate, when the view is
        // not yet attached. This method also runs when focus is lost, and it calls start again
        // then.
        rocketAnimation.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops whichever drawable rocketAnimation points to at this moment, which may be the one
        // from button_1.
        rocketAnimation.stop();
    }

    private void initView() {
        btn_experience = (Button) findViewById(R.id.btn_experience);
        btn_experience.setOnClickListener(this);

        button = (ImageView) findViewById(R.id.button);

        // The animation resource is set as the background so that getBackground below returns the
        // AnimationDrawable that the cast expects.
        button.setBackgroundResource(R.anim.shenfen_anim_fram);
        button.setOnClickListener(this);
        rocketAnimation = (AnimationDrawable) button.getBackground();

        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);

        btn1 = (Button) findViewById(R.id.button1);
        btn1.setOnClickListener(this);
        btn2 = (Button) findViewById(R.id.button2);
        btn2.setOnClickListener(this);
        btn3 = (Button) findViewById(R.id.button3);
        btn3.setOnClickListener(this);
        btn4 = (Button) findViewById(R.id.button4);
        btn4.setOnClickListener(this);
        btn5 = (Button) findViewById(R.id.button5);
        btn5.setOnClickListener(this);
        btn6 = (Button) findViewById(R.id.button6);
        btn6.setOnClickListener(this);
        btn1_1 = (Button) findViewById(R.id.button1_1);
        btn1_1.setOnClickListener(this);
        btn2_1 = (Button) findViewById(R.id.button2_1);
        btn2_1.setOnClickListener(this);
        btn3_1 = (Button) findViewById(R.id.button3_1);
        btn3_1.setOnClickListener(this);
        btn4_1 = (Button) findViewById(R.id.button4_1);
        btn4_1.setOnClickListener(this);
        btn5_1 = (Button) findViewById(R.id.button5_1);
        btn5_1.setOnClickListener(this);
        btn6_1 = (Button) findViewById(R.id.button6_1);
        btn6_1.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The second switch image is looked up and wired on every switch to panel two. Its
            // animation replaces rocketAnimation and is started directly, without waiting for a
            // focus change.
            case R.id.button: // 切换到第二组兴趣
                rl_1.setVisibility(View.GONE);
                rl_2.setVisibility(View.VISIBLE);
                button_1 = (ImageView) findViewById(R.id.button_1);
                button_1.setBackgroundResource(R.anim.shenfen_anim_fram);
                button_1.setOnClickListener(this);
                rocketAnimation = (AnimationDrawable) button_1.getBackground();
                rocketAnimation.start();

                break;
            // Only visibility changes here; rocketAnimation keeps pointing at the button_1
            // drawable.
            case R.id.button_1: // 切换回第一组兴趣
                rl_2.setVisibility(View.GONE);
                rl_1.setVisibility(View.VISIBLE);
                break;

            // Pattern shared by all twelve cases. For this button, the first click takes count
            // from 1 to 2, which is even, so the pressed shape, white text and an added "文学"
            // follow. A second click takes it from 2 to 3, which is odd, so the normal shape and
            // the button's own text colour return and the label is removed.
            case R.id.button1: // 文学
                count++;
                if (count % 2 == 0) {
                    btn1.setBackgroundResource(R.drawable.shape_point_select_five_press);
                    btn1.setTextColor(Color.WHITE);
                    interests.add("文学");
                } else {
                    btn1.setBackgroundResource(R.drawable.shape_point_select_five_nomal);
                    btn1.setTextColor(0xFF6DDBE4);
                    // remove(Object) drops the first equal string; removing a label that is not
                    // present changes nothing.
                    interests.remove("文学");
                }


                break;
            // Same toggle as above, with its own counter count1 and its own shape pair and text
            // colour.
            case R.id.button2: // 国学
                count1++;
                if (count1 % 2 == 0) {
                    btn2.setBackgroundResource(R.drawable.shape_point_select_press);
                    btn2.setTextColor(Color.WHITE);
                    interests.add("国学");
                } else {
                    btn2.setBackgroundResource(R.drawable.shape_point_select_nomal);
                    btn2.setTextColor(Color.RED);
                    interests.remove("国学");
                }
                break;
            case R.id.button3: // 哲学
                count2++;
                if (count2 % 2 == 0) {
                    btn3.setBackgroundResource(R.drawable.shape_point_select_three_press);
                    btn3.setTextColor(Color.WHITE);
                    interests.add("哲学");
                } else {
                    btn3.setBackgroundResource(R.drawable.shape_point_select_three_nomal);
                    btn3.setTextColor(0xFFF1D58A);
                    interests.remove("哲学");
                }
                break;
            case R.id.button4: // 科普
                count3++;
                if (count3 % 2 == 0) {
                    btn4.setBackgroundResource(R.drawable.shape_point_select_six_press);
                    btn4.setTextColor(Color.WHITE);
                    interests.add("科普");
                } else {
                    btn4.setBackgroundResource(R.drawable.shape_point_select_six_nomal);
                    btn4.setTextColor(0xFF67D7C1);
                    interests.remove("科普");
                }
                break;
            case R.id.button5:// 历史
                count4++;
                if (count4 % 2 == 0) {
                    btn5.setBackgroundResource(R.drawable.shape_point_select_one_press);
                    btn5.setTextColor(Color.WHITE);
                    interests.add("历史");
                } else {
                    btn5.setBackgroundResource(R.drawable.shape_point_select_one_nomal);
                    btn5.setTextColor(0xFFFD91C1);
                    interests.remove("历史");
                }
                break;
            case R.id.button6: // 文化
                count5++;
                if (count5 % 2 == 0) {
                    btn6.setBackgroundResource(R.drawable.shape_point_select_four_press);
                    btn6.setTextColor(Color.WHITE);
                    interests.add("文化");
                } else {
                    btn6.setBackgroundResource(R.drawable.shape_point_select_four_nomal);
                    btn6.setTextColor(0xFF66B2DF);
                    interests.remove("文化");
                }
                break;
            // The second panel uses counters count6..count11 and reuses the first panel's shape
            // and colour pairs position for position.
            case R.id.button1_1: // 政治
                count6++;
                if (count6 % 2 == 0) {
                    btn1_1.setBackgroundResource(R.drawable.shape_point_select_five_press);
                    btn1_1.setTextColor(Color.WHITE);
                    interests.add("政治");
                } else {
                    btn1_1.setBackgroundResource(R.drawable.shape_point_select_five_nomal);
                    btn1_1.setTextColor(0xFF6DDBE4);
                    interests.remove("政治");
                }
                break;
            case R.id.button2_1: // 社会
                count7++;
                if (count7 % 2 == 0) {
                    btn2_1.setBackgroundResource(R.drawable.shape_point_select_press);
                    btn2_1.setTextColor(Color.WHITE);
                    interests.add("社会");
                } else {
                    btn2_1.setBackgroundResource(R.drawable.shape_point_select_nomal);
                    btn2_1.setTextColor(Color.RED);
                    interests.remove("社会");
                }
                break;
            case R.id.button3_1: // 教育
                count8++;
                if (count8 % 2 == 0) {
                    btn3_1.setBackgroundResource(R.drawable.shape_point_select_three_press);
                    btn3_1.setTextColor(Color.WHITE);
                    interests.add("教育");
                } else {
                    btn3_1.setBackgroundResource(R.drawable.shape_point_select_three_nomal);
                    btn3_1.setTextColor(0xFFF1D58A);
                    interests.remove("教育");
                }
                break;
            case R.id.button4_1: // 艺术
                count9++;
                if (count9 % 2 == 0) {
                    btn4_1.setBackgroundResource(R.drawable.shape_point_select_six_press);
                    btn4_1.setTextColor(Color.WHITE);
                    interests.add("艺术");
                } else {
                    btn4_1.setBackgroundResource(R.drawable.shape_point_select_six_nomal);
                    btn4_1.setTextColor(0xFF67D7C1);
                    interests.remove("艺术");
                }
                break;
            case R.id.button5_1: // 热门
                count10++;
                if (count10 % 2 == 0) {
                    btn5_1.setBackgroundResource(R.drawable.shape_point_select_one_press);
                    btn5_1.setTextColor(Color.WHITE);
                    interests.add("热门");
                } else {
                    btn5_1.setBackgroundResource(R.drawable.shape_point_select_one_nomal);
                    btn5_1.setTextColor(0xFFFD91C1);
                    interests.remove("热门");
                }
                break;
            case R.id.button6_1: // 其他
                count11++;
                if (count11 % 2 == 0) {
                    btn6_1.setBackgroundResource(R.drawable.shape_point_select_four_press);
                    btn6_1.setTextColor(Color.WHITE);
                    interests.add("其他");
                } else {
                    btn6_1.setBackgroundResource(R.drawable.shape_point_select_four_nomal);
                    btn6_1.setTextColor(0xFF66B2DF);
                    interests.remove("其他");
                }

                break;
            case R.id.btn_experience: // 提交兴趣
                // An empty selection stops the submit with a prompt and sends nothing.
                if (interests.size() == 0 || interests == null) {
                    Toast.makeText(HobbiesSelectActivity.this, "请选择你的兴趣，爱好", Toast.LENGTH_SHORT).show();
                } else {
                    String url = ServiceUtils.SERVICE_ADDR + "V1/modifyMemberInfo.do?";
                    HttpUtils http = new HttpUtils();
                    RequestParams params = new RequestParams();
                    // The member id is read from the stored property KEY_REG_NUMBER, the same key
                    // IDSelectActivity reads.
                    params.addBodyParameter("memberId", StoreUtils.getProperty(HobbiesSelectActivity.this, "KEY_REG_NUMBER"));
                    // Joins the labels with commas and no trailing comma. For ["文学", "历史"], i=0
                    // appends 文学 and then a comma because 0 < 1; i=1 appends 历史 and stops, giving
                    // 文学,历史.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < interests.size(); i++) {
                        sb.append(interests.get(i));
                        if (i < interests.size() - 1) {
                            sb.append(",");
                        }
                    }
                    LogUtil.e("sssssssss", sb.toString());
                    params.addBodyParameter("interest", sb.toString());
                    // The request is asynchronous, and onClick returns before any reply arrives. A
                    // second tap before then sends a second request.
                    http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            // Closes the screen without reading the response body, so any reply
                            // the library reports as a success ends it.
                            finish();
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // On failure a log line is written, the user is told, and the screen stays
                            // open with the selection intact, so submit can be tapped again.
                            LogUtil.e("dkfjekfjef", s);
                            Toast.makeText(HobbiesSelectActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });


                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics are reported here and paired with the call in onPause.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
