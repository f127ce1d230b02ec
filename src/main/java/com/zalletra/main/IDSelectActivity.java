/*
 * Lets the user pick one of three roles (student, teacher or parent) by tapping images, then binds
 * that role to the stored member id with an HTTPS request. Each image tap shows the pressed
 * picture on itself and normal pictures on the other two, and records a role code in type. The
 * confirm button builds the URL for the current code and runs the request in a MyAsyncTask.
 * doInBack stores the reply in result, and postTask reads it and opens MainUI only on an exact
 * success body.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.zalletra.controller.UApplication;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

/****
 * 身份选择界面
 *
 */
public class IDSelectActivity extends Activity implements View.OnClickListener {

    private ImageView _select_man_stu;
    private ImageView _select_man_parent;
    private ImageView _select_man_teacher;

    private Button btn_sure;

    /**
     * Role codes: "0" student, "1" teacher, "2" parent. Student is the default, so confirming
     * without a tap binds the student role.
     */
    private String type = "0"; // 身份
    private int count = 1;
    /**
     * Written by doInBack and read in postTask; it is shared by whichever task the confirm tap
     * starts.
     */
    private String result;
    /**
     * Read once in onCreate and placed unchanged into every bind URL.
     */
    private String memberId;
    /**
     * Kept for HttpsHelper, which receives it from doInBack.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_select);
        UApplication.getInstance().addActivity(this);
        // 获取用户id
        memberId = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        mContext = this;
        findView();
    }

    private void findView() {
        _select_man_stu = (ImageView) findViewById(R.id._select_man_stu);
        _select_man_parent = (ImageView) findViewById(R.id._select_man_parent);
        _select_man_teacher = (ImageView) findViewById(R.id._select_man_teacher);
        btn_sure = (Button) findViewById(R.id.btn_sure);

        _select_man_stu.setOnClickListener(this);
        _select_man_parent.setOnClickListener(this);
        _select_man_teacher.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._select_man_stu:
                // Each image case sets the pressed picture on the tapped image and resets the
                // other two, so only one role looks selected.
                _select_man_stu.setImageResource(R.drawable.shenfen_student_press);
                _select_man_parent.setImageResource(R.drawable.shenfen_partent_normal);
                _select_man_teacher.setImageResource(R.drawable.shenfen_teacher_normal);
                type = "0";
                break;
            case R.id._select_man_parent:
                _select_man_parent.setImageResource(R.drawable.shenfen_partent_press);
                _select_man_stu.setImageResource(R.drawable.shenfen_student_normal);
                _select_man_teacher.setImageResource(R.drawable.shenfen_teacher_normal);
                type = "2";
                break;
            case R.id._select_man_teacher:
                _select_man_teacher.setImageResource(R.drawable.shenfen_teacher_press);
                _select_man_parent.setImageResource(R.drawable.shenfen_partent_normal);
                _select_man_stu.setImageResource(R.drawable.shenfen_student_normal);
                type = "1";
                break;
            case R.id.btn_sure:
                // The three blocks are identical except for the roleType value in the URL. Each
                // also sends the same fixed interests list, whatever was chosen on the interests
                // screen.
                if (type == "0") {
                    String url = ServiceUtils.SERVICE_ADDR + "bindRole.do?memberId=" + memberId + "&roleType=student&interests=绘本,儿童文学";
                    new MyAsyncTask() {
                        @Override
                        public void preTask() {
                        }

                        @Override
                        public void doInBack() {
                            // The reply string goes into the shared result field for postTask.
                            result = HttpsHelper.requestHTTPSPage(mContext, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
                        }

                        @Override
                        public void postTask() {
                            // Only the exact body {"code":"0"} opens MainUI. Any other reply
                            // leaves the user on this screen with no message.
                            if (!result.equals("") && result.equals("{\"code\":\"0\"}")) {
                                startActivity(new Intent(IDSelectActivity.this, MainUI.class));
                            }
                        }
                    }.execute();
                }
                if (type == "1") {
                    String url = ServiceUtils.SERVICE_ADDR + "bindRole.do?memberId=" + memberId + "&roleType=teacher&interests=绘本,儿童文学";
                    new MyAsyncTask() {
                        @Override
                        public void preTask() {
                        }

                        @Override
                        public void doInBack() {
                            result = HttpsHelper.requestHTTPSPage(mContext, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
                        }

                        @Override
                        public void postTask() {
                            if (!result.equals("") && result.equals("{\"code\":\"0\"}")) {
                                startActivity(new Intent(IDSelectActivity.this, MainUI.class));
                            }
                        }
                    }.execute();
                }
                if (type == "2") {
                    String url = ServiceUtils.SERVICE_ADDR + "bindRole.do?memberId=" + memberId + "&roleType=parent&interests=绘本,儿童文学";
                    new MyAsyncTask() {
                        @Override
                        public void preTask() {
                        }

                        @Override
                        public void doInBack() {
                            result = HttpsHelper.requestHTTPSPage(mContext, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
                        }

                        @Override
                        public void postTask() {
                            if (!result.equals("") && result.equals("{\"code\":\"0\"}")) {
                                startActivity(new Intent(IDSelectActivity.this, MainUI.class));
                            }
                        }
                    }.execute();
                }
                break;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Only defers to the framework.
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
