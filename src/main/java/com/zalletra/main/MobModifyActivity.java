/*
 * Lets a logged-in member bind a new mobile number in two steps. The code button checks the typed
 * number with a local regular expression and asks the server whether the number is already
 * registered. Only when the number is free does it start a 60-second countdown and request a
 * verification code for the "bind" purpose. The submit button checks the number and code formats,
 * sends the member id, number and code to the bind endpoint behind a progress dialog, and closes
 * the screen unless the reply carries error "105". Each background step hands its result to the
 * step after it through shared fields (response11 and responseBean, then servResp and respBean).
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easemob.hx.activity.ChatActivity;
import com.zalletra.bean.ResponseBean;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.FormatCheckUtils;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.OTPCountDown;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: MobModifyActivity
 * @Description: 设置界面:个人设置-修改绑定手机号
 */
public class MobModifyActivity extends Activity implements View.OnClickListener {
    /**
     * view
     */
    private Button _btn_modifMob_otp, _btn_mob_modif;
    private TextView tv_hx_help;
    private EditText _edt_new_mobile;     // 新手机号
    private EditText _edt_otp;     // 验证码
    /**
     * Parsed reply of the bind request; only the submit task's postTask reads it.
     */
    private ResponseBean respBean;
    private ImageButton main_top_left;
    private TextView main_top_title;
    private Context mContext;
    /** 获取验证码倒计时 */
    private OTPCountDown otpCountDown;
    /** 进度条 */
    private DialogProgressHelper dialogProgressHelper;
    /** 服务器回调 */
    private String servResp;
    /**
     * Raw reply of the isExistPhone check. doInBack writes it and postTask reads it; an empty
     * string means no parse was done.
     */
    private String response11;
    /** 会员Id */
    private String memberId;
    /**
     * Parsed reply of the isExistPhone check. It starts as an empty bean, so it is non-null before
     * the first check finishes.
     */
    ResponseBean responseBean = new ResponseBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mob_modify);
        mContext = this;
        // memberId is read only here, so the bind URL uses the registration number stored when
        // this screen was created, not one stored later.
        memberId  = StoreUtils.getProperty(mContext, "KEY_REG_NUMBER");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The StatService onResume/onPause pair lets Baidu Mobile Statistics time each visit to
        // this page, so every onResume needs its matching onPause.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void initView() {
        tv_hx_help = (TextView) findViewById(R.id.tv_hx_help);
        tv_hx_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is judged only by a non-empty stored registration number, with no server
                // call.
                if (!isLogin()){
                    Toast.makeText(MobModifyActivity.this,"你还没有登录呢",Toast.LENGTH_LONG).show();
                }else{
                    Intent intent=new Intent(MobModifyActivity.this, ChatActivity.class);
                    // The extra's key is a literal string, so ChatActivity has to read the very
                    // same key to get the customer-service account id.
                    intent.putExtra("云舒写移动客服","customerServiceAdmin1");
                    startActivity(intent);
                }
            }
        });
        main_top_left = (ImageButton) findViewById(R.id.main_top_left);
        main_top_left.setOnClickListener(this);
        main_top_title = (TextView) findViewById(R.id.main_top_title);
        main_top_title.setText("修改手机号");
        main_top_title.setTextColor(getResources().getColor(R.color.white));

        _edt_new_mobile = (EditText) findViewById(R.id._edt_new_mobile);
        /** 根据焦点改变提示 */
        _edt_new_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // processHint is called on every focus change, on both gaining and losing focus,
                // with the field and its new state.
                AndroidUtils.processHint(_edt_new_mobile, hasFocus);
            }
        });
        _edt_otp = (EditText) findViewById(R.id._edt_otp);
        /** 根据焦点改变提示 */
        _edt_otp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AndroidUtils.processHint(_edt_otp, hasFocus);
            }
        });
        _btn_modifMob_otp = (Button) findViewById(R.id._btn_modifMob_otp);
        _btn_modifMob_otp.setOnClickListener(this);
        _btn_mob_modif = (Button) findViewById(R.id._btn_mob_modif);
        _btn_mob_modif.setOnClickListener(this);
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_left:
                finish();
                break;
            case R.id._btn_modifMob_otp:
                // Empty input only shows the "fill in your number" toast; non-empty input must
                // also pass isMobileNO before any network call is made.
                if (!"".equals(_edt_new_mobile.getText().toString()) && _edt_new_mobile.getText().toString() != null) {
                    if (isMobileNO(_edt_new_mobile.getText().toString())) {
                        MyAsyncTask myAsyncTask = new MyAsyncTask() {
                            @Override
                            public void preTask() {
                                // The button stays disabled while the existence check runs, so
                                // repeated taps can't start parallel checks.
                                _btn_modifMob_otp.setEnabled(false);
                            }

                            @Override
                            public void doInBack() {
                                String url = ServiceUtils.SERVICE_ADDR + "isExistPhone.do?phone="+ _edt_new_mobile.getText().toString();
                                response11 = HttpsHelper.requestHTTPSPage(MobModifyActivity.this, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
                                // An empty reply skips parsing, so responseBean keeps whatever it
                                // held before: the initial empty bean or the result of a previous
                                // check.
                                if (!response11.equals("")) {
                                    responseBean = StringUtils.JSON2Object(response11, ResponseBean.class);
                                    LogUtil.e("dsssdsd",responseBean.getCode());
                                }
                            }

                            @Override
                            public void postTask() {
                                // The button is re-enabled first, so any code other than "0"
                                // leaves it usable. The "0" branch disables it again for the
                                // countdown.
                                _btn_modifMob_otp.setEnabled(true);
                                if (!response11.equals("")){
                                    // "-1" shows the already-registered toast and "0" starts the
                                    // code flow; any other code shows nothing.
                                    if (responseBean.getCode().equalsIgnoreCase("-1")){
                                        Toast.makeText(MobModifyActivity.this,"该号码已注册",Toast.LENGTH_SHORT).show();
                                    }else if (responseBean.getCode().equalsIgnoreCase("0")){
                                        Toast.makeText(MobModifyActivity.this,"该号码可以使用",Toast.LENGTH_SHORT).show();
                                        _btn_modifMob_otp.setEnabled(false);
                                        // 60000 ms counted in 1000 ms steps gives 60 ticks, driven
                                        // on this same button.
                                        otpCountDown = new OTPCountDown(_btn_modifMob_otp, MobModifyActivity.this, 60000L, 1000L);
                                        otpCountDown.start();
                                        // The code is requested for the new number, with purpose
                                        // "bind", only after the server reported the number as
                                        // free and the countdown has started.
                                        AndroidUtils.getValidCode(MobModifyActivity.this, _edt_new_mobile.getText().toString(),"bind");
                                    }
                                }
                            }
                        };
                        myAsyncTask.execute();
                    } else {
                        Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this,"请填写手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id._btn_mob_modif:
                // 如要要修改的手机号格式不正正确
                final String userMobile = _edt_new_mobile.getText().toString();
                final String otp = _edt_otp.getText().toString();
                // The number is checked before the code. The first failure sets an error on that
                // field and focuses it, so only one error shows per tap.
                if (!FormatCheckUtils.isMobileNum(userMobile)) {
                    _edt_new_mobile.setError(getResources().getString(R.string.format_error_mobile));
                    _edt_new_mobile.requestFocus();
                } else if (!FormatCheckUtils.isStuNumber(otp)) {
                    _edt_otp.setError(getResources().getString(R.string.format_error_otp));
                    _edt_otp.requestFocus();
                } else {
                    // The member id, number and code go straight into the query string; memberId
                    // is the value read in onCreate.
                    final String url = ServiceUtils.SERVICE_ADDR + "memberBindPhone.do?memberId=" + memberId + "&phone=" + userMobile + "&validate=" + otp;
                    MyAsyncTask myAsyncTask = new MyAsyncTask() {
                        @Override
                        public void preTask() {
                            // The progress dialog opens before the request and is closed first
                            // thing in postTask, whatever the result.
                            dialogProgressHelper = AbDialogUtil.showProcessDialog(mContext, null);
                        }

                        @Override
                        public void doInBack() {
                            servResp = HttpsHelper.requestHTTPSPage(mContext, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
                            LogUtil.e("sdasdad",servResp);
                        }

                        @Override
                        public void postTask() {
                            AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                            respBean = StringUtils.JSON2Object(servResp, ResponseBean.class);
                            // Only error "105" (number already bound) keeps the screen open with a
                            // toast. Any other outcome, including a null respBean, finishes the
                            // activity.
                            if (respBean != null && "105".equals(respBean.getError())){
                                Toast.makeText(MobModifyActivity.this,"此号码已绑定",Toast.LENGTH_SHORT).show();
                            }else{
                                finish();
                            }
                        }
                    };
                    myAsyncTask.execute();
                }
                break;
        }
    }

    //判断是否登录
    public boolean isLogin() {
        // Reads the same stored key as memberId, but afresh on each call, so it reflects logins
        // stored after onCreate.
        String memberId = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        if (TextUtils.isEmpty(memberId)) {
            return false;
        } else {
            return true;
        }
    }
    // 验证手机号码合法性
    private static boolean isMobileNO(String mobiles) {
        // The pattern is compiled anew on every call. For example, "13812345678" matches (138 then
        // eight digits), and "15412345678" fails because 15 may not be followed by 4.
        // "17012345678" matches, while "17112345678" fails.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(170)|(177)|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

}
