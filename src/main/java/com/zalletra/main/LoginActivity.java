/*
 * Runs the sign-in screen. On launch it signs in from a stored member number and password. It also
 * signs in from the number and password typed by the user, or from a QQ, WeChat or Sina Weibo
 * profile fetched through ShareSDK. A successful account login stores the member data in
 * StoreUtils and calls handleNext, which signs in to the Umeng community, posts message 1 to
 * mHandler so that loginHuanXin signs in to the Easemob chat server, and then picks the next
 * screen. Third-party results travel as UIHandler messages to handleMessage, which checks the
 * profile with the account server. The fields hxName and hxPass are shared by every path and are
 * read only when mHandler handles message 1.
 */
package com.zalletra.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.mobstat.StatService;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.hx.DemoHXSDKHelper;
import com.easemob.hx.db.UserDao;
import com.easemob.hx.domain.User;
import com.easemob.hx.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mob.tools.utils.UIHandler;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.zalletra.bean.ResponseBean;
import com.zalletra.bean.ThirdBean;
import com.zalletra.controller.UApplication;
import com.zalletra.interfaces.INext;
import com.zalletra.task.LoginTask;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.FormatCheckUtils;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LoginActivity extends Activity implements INext, View.OnClickListener, Handler.Callback, PlatformActionListener {
    // Toast提示的字串定义
    private static final int MSG_USERID_FOUND = 1;
    /**
     * Message codes dispatched by handleMessage through UIHandler. MSG_LOGIN carries the platform
     * name in obj and starts the third-party account check; MSG_USERID_FOUND and the three auth
     * codes only show a toast.
     */
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    /**
     * Filled only by onComplete, the listener used for Sina Weibo, and mirrored into StoreUtils
     * keys of the same names. handleMessage reads those keys, not these fields. useSex is 0 for
     * gender "f" and 1 for anything else.
     */
    private static int useSex = 0;
    private static String useHeadPic;
    private static String useId;
    private static String useName;
    private Button bt_button;
    private Button bt_button_two;
    private Button bt_button_san;
    private Button bt_bt;
    /**
     * Comes from the "currentItem" extra and defaults to 0. The values 31 and 32 make close, back
     * and a successful login simply finish this screen; any other value opens MainUI, and after a
     * login the value is passed on to it.
     */
    private int currentItem;
    /**
     * Comes from the "backBaoming" extra. Together with a non-empty courseId and title, a
     * successful login opens BookDetailActivityT instead of MainUI.
     */
    private Boolean baoming = false;
    private String courseId, title;
    /**
     * onResume reports to StatService only while this is false.
     */
    private boolean autoLogin = false;
    private TextView txvFBPwd;
    private TextView txvReg;
    private Button btnLogin;
    private EditText edtNum;
    private EditText edtPwd;
    /**
     * Body of the account login response, written in doInBack and read in postTask; an empty
     * string is handled as a network problem.
     */
    private String servResp;
    private ResponseBean respBean;
    private String errMsg;
    private String regNumber;
    private ProgressDialog pDialog;
    private Context mContext;
    /**
     * Chat login failure counters used by loginHuanXin's onError. errorNum counts retries of the
     * current credentials, and errorRegNum counts credential refreshes through ReMsgUserPwd.
     */
    private int errorNum = 0;
    private int errorRegNum = 0;

    /**
     * Its state is saved under "isChecked" on every press of the login button and restored in
     * findView.
     */
    private CheckBox ck_login_rember_pwd;
    /**
     * Response of the third-party check in handleMessage, written on the background step and
     * compared in postTask.
     */
    private String result;

    /**
     * Starts ShareSDK and JPush, reads the routing extras, and starts an automatic login when both
     * "KEY_REG_NUMBER" and "pwd" are stored. The "pwd" key is written only by handleNext after an
     * earlier success. LoginTask receives this activity as its INext callback. The third button
     * does not log in: it repoints every ServiceUtils endpoint, certificate name, push channel and
     * app key to alternate values, and it clears the stored member number.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_login);
        mContext = this;

        JPushInterface.setDebugMode(true);
        JPushInterface.init(mContext);
        String userId = StoreUtils.getProperty(mContext, "KEY_REG_NUMBER");
        String userPwd = StoreUtils.getProperty(mContext, "pwd");
        baoming = getIntent().getBooleanExtra("backBaoming", false);
        courseId = getIntent().getStringExtra("courseId");
        title = getIntent().getStringExtra("title");
        currentItem = getIntent().getIntExtra("currentItem", 0);
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userPwd)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userName", userId);
            // Base64 of the raw password bytes, the same encoding the login button uses in its
            // request URL.
            String pwdN = StringUtils.base64Encode(userPwd.getBytes());
            map.put("pwd", pwdN);
            // The login type is "3" when the stored number passes the mobile-number check and "4"
            // otherwise, for example for a student number.
            if (FormatCheckUtils.isMobileNum(userId)) {
                map.put("type", "3");
            } else {
                map.put("type", "4");
            }
            LoginTask loginTask = new LoginTask(mContext, map, this);
            loginTask.execute((Void) null);
        }
        findView();
        bt_button_san = (Button) findViewById(R.id.bt_button_san);
        bt_button_san.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the member number before switching. These changes only reassign static
                // ServiceUtils fields, so they affect requests made after the click.
                StoreUtils.setProperty(LoginActivity.this, "KEY_REG_NUMBER", null);
                ServiceUtils.SERVICE_ADDR = "https://account.staging.example/mobile/";
                ServiceUtils.SERVICE_HOME_ADDR = "http://www.staging.example/";
                ServiceUtils.SERVICE_SERVICES_ADDR = "http://services.staging.example/";
                ServiceUtils.SERVICE_MSG_ADDR = "http://msg.staging.example/";
                ServiceUtils.SERVICE_ADMIN_ADDR = "http://admin.staging.example/";
                ServiceUtils.SERVICE_VEDIO_ADDR = "http://video.staging.example/";
                ServiceUtils.SERVICE_PAY_ADDR = "http://pay.staging.example/";
                ServiceUtils.SERVICE_PAYHTTPS_ADDR = "https://pay.staging.example/";
                ServiceUtils.SERVICE_COLHTTPS_ADDR = "http://www.staging.example/";
                ServiceUtils.SERVICE_CERHTTPS_ADDR = "pay.staging.example.cer";
                ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT = "account.staging.example.cer";
                ServiceUtils.SERVICE_JPUSH_CHANNID = "CS";
                ServiceUtils.SERVICE_ALIYW_APPKEY = "YOUR_ALIYW_APPKEY";
                Toast.makeText(LoginActivity.this, "切换环境成功了", Toast.LENGTH_LONG).show();
                // The chat app key follows whichever account address SERVICE_ADDR now holds. It
                // was assigned just above, so the second branch is the one that runs here.
                if (ServiceUtils.SERVICE_ADDR.contains("http://account.prod.example/mobile/")) {
                    EMChat.getInstance().setAppkey("YOUR_EASEMOB_APPKEY");
                } else if (ServiceUtils.SERVICE_ADDR.contains("https://account.staging.example/mobile/")) {
                    EMChat.getInstance().setAppkey("YOUR_EASEMOB_TEST_APPKEY");
                }
            }
        });
    }

    /**
     * 任意位置点击收起键盘
     **/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取InputMethodManager，隐藏软键盘
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Only a finger-down event hides the keyboard, and only when a focused view still has a
        // window token. Activity.onTouchEvent sees only touches that no view consumed. The super
        // result is still returned.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(LoginActivity.this
                        .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }

        }
        return super.onTouchEvent(event);
    }

    /**
     * Finds the views and attaches their listeners. The order matters: the saved number and
     * password are written into the fields before the TextWatcher that clears the password on
     * edits is attached.
     */
    private void findView() {
        RelativeLayout tvQq = (RelativeLayout) findViewById(R.id.tvQq);
        tvQq.setOnClickListener(this);

        RelativeLayout wechat = (RelativeLayout) findViewById(R.id.wechat);
        wechat.setOnClickListener(this);

        RelativeLayout tencentWeibo = (RelativeLayout) findViewById(R.id.tencentWeibo);
        tencentWeibo.setOnClickListener(this);


        // Close button, matching the back key in onKeyDown. The member number is cleared to "" in
        // every branch, and only a currentItem other than 31 or 32 opens MainUI before finishing.
        findViewById(R.id.img_login_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem == 31) {
                    StoreUtils.setProperty(LoginActivity.this, "KEY_REG_NUMBER", "");
                    LoginActivity.this.finish();
                } else if (currentItem == 32) {
                    StoreUtils.setProperty(LoginActivity.this, "KEY_REG_NUMBER", "");
                    LoginActivity.this.finish();
                } else {
                    Intent intent = new Intent(LoginActivity.this, MainUI.class);
                    StoreUtils.setProperty(LoginActivity.this, "KEY_REG_NUMBER", "");
                    startActivity(intent);
                    LoginActivity.this.finish();
                }
            }
        });


        edtNum = (EditText) findViewById(R.id._edt_login_num);
        edtPwd = (EditText) findViewById(R.id._edt_login_pwd);
        //记住密码按钮
        ck_login_rember_pwd = (CheckBox) findViewById(R.id.ck_login_rember_pwd);
        // Restores the remember-password state saved by the last press of the login button.
        Boolean res = StoreUtils.getIschecked(mContext, "isChecked");
        LogUtil.e("isChecked111", res + "");
        ck_login_rember_pwd.setChecked(res);


        bt_button = (Button) findViewById(R.id.bt_button);
        //有记住密码再进行做操
        if (ck_login_rember_pwd.isChecked()) {
            // The "password" and "userId" keys are saved on every login press whatever the
            // checkbox state. The checkbox only decides whether the saved password is shown again.
            edtPwd.setText(StoreUtils.getProperty(mContext, "password"));
            edtNum.setText(StoreUtils.getProperty(mContext, "userId"));
            edtNum.setTextColor(Color.BLACK);
            edtPwd.setTextColor(Color.BLACK);
        } else {
            // Without remember-password only the last number is restored and the password field
            // starts empty.
            edtNum.setText(StoreUtils.getProperty(mContext, "userId"));
            edtPwd.setText("");
        }
        // The mobile-format toast on losing focus does not block login. The login button also
        // accepts numbers that pass isStuNumber.
        edtNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AndroidUtils.processHint(edtNum, hasFocus);
                if (!hasFocus) {
                    if (!FormatCheckUtils.isMobileNum(edtNum.getText().toString())) {
                        Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Attached only after the fields were filled above. If it were attached earlier, restoring
        // the number would uncheck the box and wipe the restored password.
        edtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the number unchecks remember-password and clears the password, so a
                // remembered password is never sent with a different number.
                ck_login_rember_pwd.setChecked(false);
                edtPwd.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AndroidUtils.processHint(edtPwd, hasFocus);
            }
        });

        // Forgot-password link; it opens PWDResetActivity with restType "1", the same intent as
        // the positive button in showSelect.
        txvFBPwd = (TextView) findViewById(R.id._txv_login_fbpwd);
        txvFBPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("restType", "1");
                intent.setClass(mContext, PWDResetActivity.class);
                startActivity(intent);
            }
        });
        txvReg = (TextView) findViewById(R.id._txv_login_reg);
        txvReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ParentRegActivity.class);
                startActivity(intent);
            }
        });

        btnLogin = (Button) findViewById(R.id._btn_login_login);
        // Saves the typed number, password and checkbox state before validation, so rejected input
        // is stored too. The number must pass the student-number or the mobile-number check, and
        // the password must pass isPassword. On failure the error is set on the field, the field
        // takes focus, and no request is sent.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String userNum = edtNum.getText().toString();
                final String password = edtPwd.getText().toString();
                //把输入的密码和帐号保存到本地
                StoreUtils.setProperty(mContext, "password", password);
                StoreUtils.setProperty(mContext, "userId", userNum);
                LogUtil.e("isChecked", ck_login_rember_pwd.isChecked() + "");
                //记住密码的状态
                StoreUtils.setIschecked(mContext, "isChecked", ck_login_rember_pwd.isChecked());
                //验证密码是否输入合法
                if (!FormatCheckUtils.isStuNumber(userNum) && !FormatCheckUtils.isMobileNum(userNum)) {
                    edtNum.setError(LoginActivity.this.getResources().getString(
                            R.string.format_error_number));
                    edtNum.requestFocus();
                    return;
                }
                if (!FormatCheckUtils.isPassword(password)) {
                    edtPwd.setError(LoginActivity.this.getResources().getString(
                            R.string.format_error_password));
                    edtPwd.requestFocus();
                    return;
                }
                // preTask shows the wait dialog, doInBack sends the login request through
                // HttpsHelper with the account certificate name, and postTask closes the dialog
                // before reading servResp.
                new MyAsyncTask() {
                    @Override
                    public void preTask() {
                        pDialog = AndroidUtils.showProcessDialog(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.tip_dlg_wait));
                    }

                    @Override
                    public void doInBack() {
                        String url = ServiceUtils.SERVICE_ADDR + "V1/mobileLogin.do?userName=" + userNum + "&pwd=" + StringUtils.base64Encode(password.getBytes());
                        servResp = HttpsHelper.requestHTTPSPage(mContext, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);

                    }

                    @Override
                    public void postTask() {
                        AndroidUtils.closeProcessDialog(pDialog);
                        // An empty body shows the failure dialog. Otherwise the body is parsed as
                        // a ResponseBean. Code "0", compared case-insensitively, stores member id,
                        // nickname, phone, chat name, chat password and small head picture under
                        // the keys handleNext reads, then calls handleNext. Any other code shows
                        // the server's message.
                        if (servResp.equals("")) {
                            showSelect("亲，网络有点问题哟！");
                        } else {
                            respBean = StringUtils.JSON2Object(servResp,
                                    ResponseBean.class);
                            LogUtil.e("login", respBean.getCode());
                            if (respBean.getCode().equalsIgnoreCase("0")) {
                                StoreUtils.setProperty(mContext, "KEY_REG_NUMBER", respBean.getMemberId());
                                StoreUtils.setProperty(mContext, "user", respBean.getNickName());
                                StoreUtils.setProperty(mContext, "userphones", respBean.getPhone());
                                StoreUtils.setProperty(mContext, "hxacount", respBean.getHxUserName());
                                StoreUtils.setProperty(mContext, "hxPwd", respBean.getHxPwd());
                                StoreUtils.setProperty(mContext, "tupianlujin", respBean.getHeadPicSmallUrl());
                                handleNext();
                            } else {
                                errMsg = respBean.getMsg();
                                LogUtil.e("sdaDer", errMsg);
                                showSelect(errMsg);
                            }
                        }
                    }
                }.execute();

            }
        });
    }

    /**
     * Chat credentials for loginHuanXin. handleNext, the third-party branch of handleMessage and
     * ReMsgUserPwd's worker thread write them, and mHandler reads them when message 1 is handled.
     */
    String hxName = null;
    String hxPass = null;

    /**
     * Runs after a successful login. A non-empty typed password is stored under "pwd", the key
     * onCreate uses for automatic login. An empty "userphones" sets the "phone" flag to "1". The
     * method then signs in to the community and posts message 1 when the chat password is not "".
     * Screens are tried in this order: the profile-completion page for the "phone" flag, the
     * course page, finishing for currentItem 31 or 32, and MainUI. Example: currentItem 31 with no
     * stored phone opens ParentRegActivity with "wanshanxinxi" 2 and does not finish this screen.
     */
    @Override
    public void handleNext() {
        //登陆成功执行操作
        String enteredPwd = edtPwd.getText().toString();
        if (!TextUtils.isEmpty(enteredPwd)) {
            StoreUtils.setProperty(mContext, "pwd", enteredPwd);
        }
        hxName = StoreUtils.getProperty(mContext, "hxacount");
        hxPass = StoreUtils.getProperty(mContext, "hxPwd");
        LogUtil.e("phone", StoreUtils.getProperty(mContext, "phone"));
        if (StoreUtils.getProperty(mContext, "userphones").equals("")) {
            StoreUtils.setProperty(mContext, "phone", "1");
        }
        loginCommunity(StoreUtils.getProperty(mContext, "KEY_REG_NUMBER"), StoreUtils.getProperty(mContext, "user"), StoreUtils.getProperty(mContext, "tupianlujin"));
        // Message 1 makes mHandler call loginHuanXin with hxName and hxPass as they are when the
        // message is handled, which is after the two reads above.
        if (!"".equals(hxPass)) {
            Message message = mHandler.obtainMessage();
            message.what = 1;
            message.sendToTarget();
            StoreUtils.setIschecked(mContext, "isHuanXin", false);
        }
        // The flag is reset to "" before leaving, so the next login does not route to the
        // completion page again.
        if (StoreUtils.getProperty(mContext, "phone").equals("1")) {
            StoreUtils.setProperty(mContext, "phone", "");
            Intent intent = new Intent(mContext, ParentRegActivity.class);
            intent.putExtra("wanshanxinxi", 2);
            intent.putExtra("userName", StoreUtils.getProperty(mContext, "KEY_REG_NUMBER"));
            startActivity(intent);
        } else if (baoming && !TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(title)) {
            Intent intent = new Intent(mContext, BookDetailActivityT.class);
            intent.putExtra("courseId", courseId);
            intent.putExtra("title", title);
            startActivity(intent);
            finish();
            return;
        } else if (currentItem == 31) {
            LoginActivity.this.finish();
        } else if (currentItem == 32) {
            LoginActivity.this.finish();
        } else {
            Intent intent = new Intent(this, MainUI.class);
            intent.putExtra("currentItem", currentItem);
            startActivity(intent);
            finish();
        }
    }


    /**
     * 学生注册
     */
    public void register(View view) {
        // Opens student registration with request code 0.
        Intent regIntent = new Intent(this, StuRegActivity.class);
        startActivityForResult(regIntent, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!autoLogin) {
            StatService.onResume(this);
        }
    }

    /**
     * QQ and WeChat each get their own listener. It copies the profile into the "useName",
     * "useId", "useSex" and "useHeadPic" keys before calling login, because handleMessage reads
     * those keys back. Here gender "m" gives "1" and anything else "0", while onComplete maps "f"
     * to 0 and anything else to 1. An empty gender is therefore "0" on this path and 1 on the Sina
     * Weibo path. Their onError and onCancel are empty, so failures and cancels show no toast.
     * Sina Weibo goes through authorize with this activity as the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvQq:
                final Platform platform = ShareSDK.getPlatform(QQ.NAME);
                // Drops any stored authorization before asking for the profile.
                platform.removeAccount(true);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        if (action == Platform.ACTION_USER_INFOR) {
                            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, LoginActivity.this);
                            LogUtil.e("sdclsdckl", hashMap.toString());
                            System.out.println("------User Name ---------" + platform.getDb().getUserName());
                            System.out.println("------User ID ---------" + platform.getDb().getUserId());
                            System.out.println("------User Sex ---------" + platform.getDb().getUserGender());
                            System.out.println("------User Icon ---------" + platform.getDb().getUserIcon());

                            StoreUtils.setProperty(LoginActivity.this, "useName", platform.getDb().getUserName());
                            StoreUtils.setProperty(LoginActivity.this, "useId", platform.getDb().getUserId());
                            if ("m".equals(platform.getDb().getUserGender())) {
                                StoreUtils.setProperty(LoginActivity.this, "useSex", "1");
                            } else {
                                StoreUtils.setProperty(LoginActivity.this, "useSex", "0");
                            }
                            StoreUtils.setProperty(LoginActivity.this, "useHeadPic", platform.getDb().getUserIcon());
                            login(platform.getName(), platform.getDb().getUserId(), hashMap);
                        }
                        LogUtil.e("weixinpingtai", hashMap.toString());
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                // Requests the current user's profile; the result arrives in onComplete with
                // ACTION_USER_INFOR.
                platform.showUser(null);
                break;
            case R.id.wechat:
                final Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                plat.removeAccount(true);
                plat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        if (action == Platform.ACTION_USER_INFOR) {
                            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, LoginActivity.this);
                            LogUtil.e("sdclsdckl", hashMap.toString());
                            System.out.println("------User Name ---------" + platform.getDb().getUserName());
                            System.out.println("------User ID ---------" + platform.getDb().getUserId());
                            System.out.println("------User Sex ---------" + platform.getDb().getUserGender());
                            System.out.println("------User Icon ---------" + platform.getDb().getUserIcon());

                            StoreUtils.setProperty(LoginActivity.this, "useName", platform.getDb().getUserName());
                            StoreUtils.setProperty(LoginActivity.this, "useId", platform.getDb().getUserId());
                            if ("m".equals(platform.getDb().getUserGender())) {
                                StoreUtils.setProperty(LoginActivity.this, "useSex", "1");
                            } else {
                                StoreUtils.setProperty(LoginActivity.this, "useSex", "0");
                            }
                            StoreUtils.setProperty(LoginActivity.this, "useHeadPic", platform.getDb().getUserIcon());
                            login(platform.getName(), platform.getDb().getUserId(), hashMap);
                        }
                        LogUtil.e("weixinpingtai", hashMap.toString());
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                plat.showUser(null);
                break;

            case R.id.tencentWeibo:
                Platform sinaWeibo = new SinaWeibo(this);
                authorize(sinaWeibo);
                break;

            default:
                break;
        }
    }

    /**
     * Removes the stored account first. If the platform then still reports a valid session with a
     * non-empty user id, it sends MSG_USERID_FOUND and calls login without a profile request.
     * Otherwise it makes this activity the listener, calls SSOSetting(true) and requests the
     * profile.
     */
    private void authorize(Platform plat) {
        plat.removeAccount(true);
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat.getName(), userId, null);
                return;
            }
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    /**
     * Listener for the Sina Weibo path. It copies the profile into the static fields and the
     * StoreUtils keys for any action, but shows the completion toast and calls login only for
     * ACTION_USER_INFOR.
     */
    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
        }
        System.out.println(res);
        LogUtil.e("res", res.toString());
        System.out.println("------User Name ---------"
                + platform.getDb().getUserName());
        System.out.println("------User ID ---------" + platform.getDb().getUserId());
        useName = platform.getDb().getUserName();
        StoreUtils.setProperty(LoginActivity.this, "useName", useName);
        useId = platform.getDb().getUserId();
        StoreUtils.setProperty(LoginActivity.this, "useId", useId);

        if ("f".equals(platform.getDb().getUserGender())) {
            useSex = 0;
            StoreUtils.setProperty(LoginActivity.this, "useSex", "" + useSex);
        } else {
            useSex = 1;
            StoreUtils.setProperty(LoginActivity.this, "useSex", "" + useSex);
        }
        useHeadPic = platform.getDb().getUserIcon();
        StoreUtils.setProperty(LoginActivity.this, "useHeadPic", useHeadPic);
        if (action == Platform.ACTION_USER_INFOR) {
            login(platform.getName(), platform.getDb().getUserId(), res);
        }
        System.out.println("------useName ---------" + useName);
        System.out.println("------useId ---------" + useId);
        System.out.println("------useSex ---------" + useSex);
    }

    /**
     * Shows the error toast only for the profile request and always prints the stack trace.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }


    /**
     * Sends only the platform name. userId and userInfo are not used, so handleMessage works from
     * whatever profile keys were stored last, and callers must store them before calling this.
     */
    private void login(String plat, String userId,
                       HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Runs the UIHandler messages on the UI thread and always returns false. MSG_LOGIN maps the
     * platform name to the "spare" value; a name other than "SinaWeibo", "QQ" or "Wechat" keeps
     * the previous value. It then sends the stored profile, URL-encoded through encodeParam, to
     * checkThridParty.do.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                Toast.makeText(this, "用户信息已存在，正在跳转登录操作…", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_LOGIN: {
                String text = getString(R.string.logining, msg.obj);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                System.out.println("---------------");
                if (msg.obj.equals("SinaWeibo")) {
                    StoreUtils.setProperty(LoginActivity.this, "spare", "微博");
                }
                if (msg.obj.equals("QQ")) {
                    StoreUtils.setProperty(LoginActivity.this, "spare", "QQ");
                }
                if (msg.obj.equals("Wechat")) {
                    StoreUtils.setProperty(LoginActivity.this, "spare", "微信");
                }
                String url = ServiceUtils.SERVICE_ADDR + "V2_1/checkThridParty.do?openId=" + encodeParam(StoreUtils.getProperty(this, "useId")) + "&nickName=" + encodeParam(StoreUtils.getProperty(this, "useName")) + "&sex=" + encodeParam(StoreUtils.getProperty(this, "useSex")) + "&spare=" + encodeParam(StoreUtils.getProperty(this, "spare")) + "&headPic=" + encodeParam(StoreUtils.getProperty(this, "useHeadPic"));
                new MyAsyncTask() {
                    @Override
                    public void preTask() {

                    }

                    @Override
                    public void doInBack() {
                        result = HttpsHelper.requestHTTPSPage(LoginActivity.this, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
                        LogUtil.e("DSADASD", result);
                    }

                    @Override
                    public void postTask() {
                        // A body equal to {"error":1} and an empty body both show the same network
                        // toast. Anything else is parsed as a ThirdBean.
                        if (result.equals("{\"error\":1}")) {
                            Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                        } else if (result.equals("")) {
                            Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                        } else {
                            ThirdBean bean = JsonUtil.parseJsonToBean(result, ThirdBean.class);

                            System.out.println("javaBean" + bean);
                            // Code "1" opens PerfectActivity01 with the nickname, third-party id
                            // and spare. Any other code stores the returned member id, phone,
                            // password and chat credentials. The phone and password go under
                            // "userId" and "password", the keys findView restores into the fields.
                            // MainUI opens in either case.
                            if (bean.getCode().equals("1")) {
                                Intent intent = new Intent(LoginActivity.this, PerfectActivity01.class);
                                intent.putExtra("userNick", StoreUtils.getProperty(LoginActivity.this, "useName"));
                                intent.putExtra("thirdPartyId", bean.getThirdPartyId() + "");
                                intent.putExtra("spare", StoreUtils.getProperty(LoginActivity.this, "spare"));
                                startActivity(intent);
                            } else {
                                StoreUtils.setProperty(LoginActivity.this, "KEY_REG_NUMBER", bean.getMemberId() + "");
                                StoreUtils.setProperty(mContext, "userId", bean.getPhone());
                                StoreUtils.setProperty(mContext, "password", bean.getPassword());
                                StoreUtils.setProperty(mContext, "hxacount", bean.getHxUserName());
                                StoreUtils.setProperty(mContext, "hxPwd", bean.getHxPwd());
                                hxName = bean.getHxUserName();
                                hxPass = bean.getHxPwd();
                                // Message 1 and the community login happen only when the returned
                                // chat password is non-empty; MainUI opens regardless.
                                if (!hxPass.equals("")) {
                                    Message message = mHandler.obtainMessage();
                                    message.what = 1;
                                    message.sendToTarget();
                                    StoreUtils.setIschecked(mContext, "isHuanXin", false);
                                    loginCommunity(bean.getMemberId() + "", bean.getNickName(), bean.getHeadPicSmallUrl());

                                }
                                Intent intent = new Intent(mContext, MainUI.class);
                                startActivity(intent);
                            }
                        }
                    }
                }.execute();

            }
            break;
            case MSG_AUTH_CANCEL: {
                //取消授权
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_CANCEL--------");
            }
            break;
            case MSG_AUTH_ERROR: {
                //授权失败
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_ERROR--------");
            }
            break;
            case MSG_AUTH_COMPLETE: {
                //授权成功
                Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                System.out.println("--------MSG_AUTH_COMPLETE-------");
            }
            break;
        }
        return false;
    }


    /**
     * Created as a field while the activity is built on the main thread, so it runs on the main
     * looper even when background threads post to it. Message 1 is the only code handled; it
     * starts loginHuanXin.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message message) {
            switch (message.what) {
                case 1:
                    loginHuanXin(hxName, hxPass);
                    break;
            }
        }
    };


    /**
     * 登录环信
     *
     * @param id
     * @param pd
     */
    public void loginHuanXin(final String id, final String pd) {
        // 调用sdk登陆方法登陆聊天服务器
        boolean noNetwork = true;
        // noNetwork and offline are both true only when CommonUtils reports no connection, so that
        // is the one case that returns before the chat login.
        boolean offline = false;
        if (CommonUtils.isNetWorkConnected(mContext)) {
            noNetwork = false;
        } else {
            offline = true;
        }
        if (noNetwork && offline) {
            return;
        }
        // On success the JPush alias is set to the push channel id followed by the member number,
        // and the alias callback calls jiPushServer whatever its result code. The credentials are
        // saved in UApplication and local groups and conversations are loaded. If loading or
        // contact setup throws, the user is logged out with a failure toast on the UI thread, and
        // the nickname update is skipped.
        EMChatManager.getInstance().login(id, pd, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e(">>>>>>>>>>>", "umeng 开始登录1");
                Log.e("wei", "环信登录成功");
                String jpAlias = ServiceUtils.SERVICE_JPUSH_CHANNID + StoreUtils.getProperty(LoginActivity.this, "KEY_REG_NUMBER");
                JPushInterface.setAlias(LoginActivity.this, jpAlias, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        Log.e("jiguang.......", i + "//");
                        jiPushServer();
                    }
                });

                // 登陆成功，保存用户名密码
                UApplication.getInstance().setUserName(id);
                UApplication.getInstance().setPassword(pd);
                try {
                    // 第一次登录或者之前logout后再登录，加载所有本地群和回话
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();

                    // 处理好友和群组
                    initializeContacts();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 取好友或者群聊失败，不让进入主页面
                            UApplication.getInstance().logout(true, null);
                            Toast.makeText(mContext, R.string.login_failure_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                // 更新当前用户的nickname
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick("".
                        trim());
                if (!updatenick) {
                    Log.e("ParentRegActivity",
                            "update current user nick fail");
                }

            }

            // Builds four fixed placeholder entries keyed by constant usernames with localized
            // nicknames. The map goes to UApplication, and its values are copied into a list for
            // UserDao, in HashMap order.
            private void initializeContacts() {
                Map<String, User> userlist = new HashMap<String, User>();

                // 添加user"申请与通知"
                User newFriends = new User();
                newFriends.setUsername("item_new_friends");
                String strChat = getResources().getString(R.string.Application_and_notify);
                newFriends.setNick(strChat);

                userlist.put("item_new_friends", newFriends);
                // 添加"群聊"
                User groupUser = new User();
                String strGroup = getResources().getString(R.string.Group_List_item);
                groupUser.setUsername("item_groups");
                groupUser.setNick(strGroup);
                userlist.put("item_groups", groupUser);

                // 添加"黑名单"
                User blist = new User();
                String strBlack = getResources().getString(R.string.Blick_list_item);
                blist.setUsername("black_item");
                blist.setNick(strBlack);
                userlist.put("black_item", blist);

                // 添加"联系人列表"
                User contact = new User();
                String strContact = getResources().getString(R.string.Linkman_list_item);
                contact.setUsername("contact_list");
                contact.setNick(strContact);
                userlist.put("contact_list", contact);
                UApplication.getInstance().setContactList(userlist);

                UserDao dao = new UserDao(mContext);
                // 把user转化成list
                List<User> users = new ArrayList<User>(userlist.values());
                // 保存好友列表
                dao.saveContactList(users);

            }


            @Override
            public void onProgress(int progress, String status) {
            }

            // Retries the same credentials while errorNum stays at 3 or below. The fourth failure
            // resets errorNum and asks ReMsgUserPwd for new credentials, which normally posts
            // message 1 again. Traced: failures 1 to 3 retry, failure 4 refreshes with errorRegNum
            // 1, failure 8 with 2, failure 12 with 3. Failure 16 raises errorRegNum to 4 and only
            // logs, so no further attempt is made.
            @Override
            public void onError(int code, String message) {
                errorNum++;
                LogUtil.e("errorNum", errorNum + "");
                if (errorNum <= 3) {
                    Message message1 = mHandler.obtainMessage();
                    message1.what = 1;
                    message1.sendToTarget();
                } else {
                    errorNum = 0;
                    errorRegNum++;
                    if (errorRegNum <= 3) {
                        ReMsgUserPwd();
                        Log.e("onErrow", "重置失败");
                    } else {
                        LogUtil.e("我是第几次了", "12");
                    }
                }
            }
        });
    }


    /**
     * 后台重新获取环信账号密码
     */
    private void ReMsgUserPwd() {
        // Runs on a new thread. It fetches new chat credentials for the stored member number and
        // overwrites hxName and hxPass; a missing field becomes null. It logs the chat session out
        // first. If the helper still reports a login under a different id, it logs out again and
        // posts nothing. In every other case, including a failed parse, it posts message 1 to
        // retry loginHuanXin.
        Runnable networkTask = new Runnable() {
            @Override
            public void run() {
                String mes = HttpHelper
                        .get(ServiceUtils.SERVICE_MSG_ADDR + "msg/reMsgUserPwd.do?memberId=" + StoreUtils.getProperty(mContext, "KEY_REG_NUMBER"));
                try {
                    JSONObject object = new JSONObject(mes);
                    hxName = object.optString("hxUserName", null);
                    Log.e("重置账号", String.valueOf(hxName));
                    hxPass = object.optString("hxPwd", null);
                    DemoHXSDKHelper.getInstance().logout(true, null);
                    if (DemoHXSDKHelper.getInstance().isLogined() && !DemoHXSDKHelper.getInstance().getHXId().equals(hxName)) {
                        DemoHXSDKHelper.getInstance().logout(true, null);
                        Log.i("wei", DemoHXSDKHelper.getInstance().getHXId() + "  " + hxName);
                        Log.i("wei", "注册环信" + DemoHXSDKHelper.getInstance().getHXId() + "  " + hxName);
                    } else {
                        Log.i("wei", "mes" + mes);
                        Message message = mHandler.obtainMessage();
                        message.what = 1;
                        message.sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    message.sendToTarget();
                }
            }
        };
        new Thread(networkTask).start();
    }

    @Override
    protected void onDestroy() {
        // Stops ShareSDK before the activity is torn down.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * The back key clears the member number and leaves exactly like the close button. It returns
     * true so the default back handling does not also run; other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean mRet = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentItem == 31) {
                StoreUtils.setProperty(LoginActivity.this, "KEY_REG_NUMBER", "");
                finish();
            } else if (currentItem == 32) {
                StoreUtils.setProperty(LoginActivity.this, "KEY_REG_NUMBER", "");
                finish();
            } else {
                Intent intent = new Intent(this, MainUI.class);
                StoreUtils.setProperty(LoginActivity.this, "KEY_REG_NUMBER", "");
                startActivity(intent);
                finish();
            }
        } else {
            mRet = super.onKeyDown(keyCode, event);
        }
        return mRet;
    }


    /**
     * 极光Tag后台
     */
    private void jiPushServer() {
        // Registers the device for push by POSTing the alias string as both memberId and
        // channelId, with terminalType "3". The response is only logged, and a failure is ignored.
        String jpAlias = ServiceUtils.SERVICE_JPUSH_CHANNID + StoreUtils.getProperty(LoginActivity.this, "KEY_REG_NUMBER");
        final String url = ServiceUtils.SERVICE_MSG_ADDR + "terminalPush/userBindTerminal.do?";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("memberId", jpAlias + "");
        params.addBodyParameter("channelId", jpAlias + "");
        params.addBodyParameter("terminalType", "3");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("wei", "onSuccess" + responseInfo.result + "++++" + url);
                if (responseInfo.result.equals("")) {
                } else if (responseInfo.result.equals("[{\"error\":0}]")) {
                } else if (responseInfo.result.equals("[{\"error\":1}]")) {
                } else if (responseInfo.result.equals("[]")) {
                } else if (responseInfo.result.equals("[{\"error\":10}]")) {
                } else if (responseInfo.result.equals("[{\"error\":11}]")) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Shows the login-failure dialog with the given message. The positive button opens password
     * reset with restType "1", and the negative button cancels the dialog.
     */
    private void showSelect(String s) {
        String title = mContext.getResources().getString(
                R.string.title_login_fail);
        String posBtn = mContext.getResources().getString(
                R.string.str_btn_pwdfb);
        String negBtn = mContext.getResources().getString(
                R.string.str_btn_cancel);
        DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("restType", "1");
                intent.setClass(mContext, PWDResetActivity.class);
                mContext.startActivity(intent);

            }
        };
        DialogInterface.OnClickListener negListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        AndroidUtils.showSelectDialog(mContext, title, s, posBtn, posListener,
                negBtn, negListener, false);
    }


    /**
     * String.valueOf turns null into the text "null" before encoding. URLEncoder writes spaces as
     * "+", which are then changed to "%20". Example: "a b+c" becomes "a+b%2Bc" and then
     * "a%20b%2Bc"; a real plus is already "%2B" and is not touched. UTF-8 is always supported in
     * Java, so the fallback branch does not run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 登录友盟
     */
    private void loginCommunity(String id, String name, String url) {
        // Signs in to the Umeng community with the app's own account, using the id as-is and the
        // name joined to it, for example name "kid" and id "1024" give "kid_1024". The result code
        // is only logged.
        CommunitySDK sdk = CommunityFactory.getCommSDK(this);
        CommUser user = new CommUser();
        user.source = Source.SELF_ACCOUNT;
        user.name = name + "_" + id;
        user.id = id;
        user.iconUrl = url;
        sdk.loginToUmengServer(this, user, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser commUser) {
                Log.e("tag", "login result is" + stCode);
            }
        });
    }
}
