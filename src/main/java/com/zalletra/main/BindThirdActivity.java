/*
 * Binds a third-party login identity to an existing account. The user types an account number and
 * password, and the password is base64-encoded and sent to the bind endpoint with the thirdPartyId
 * from the launching intent. On return code 0, handleNext stores the member number and posts a
 * handler message that starts the EMChatManager login with the returned credentials. It also
 * starts a background mobile login that saves profile fields and signs in to the community SDK,
 * then opens MainUI. Fields such as bean, bindNum and pwd pass values between these steps, so
 * handleNext depends on the bind request having filled them first.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.hx.db.UserDao;
import com.easemob.hx.domain.User;
import com.easemob.hx.utils.CommonUtils;
import com.google.gson.Gson;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.zalletra.controller.UApplication;
import com.zalletra.bean.ResponseBean;
import com.zalletra.bean.ThirdBeanNew;
import com.zalletra.interfaces.INext;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements INext so the bind task's postTask can call handleNext after a successful reply; it is
 * also the click listener for the two account buttons.
 */
public class BindThirdActivity extends Activity implements View.OnClickListener, INext {

    /**
     * Parsed bind response, set in postTask and read by handleNext, so it stays null until the
     * first bind request returns.
     */
    private ThirdBeanNew bean;
    private DialogProgressHelper dialogProgressHelper;
    /**
     * result is the raw bind reply; bindNum and pwd are the trimmed inputs, kept so handleNext can
     * reuse them for the follow-up mobile login.
     */
    private String result, bindNum, pwd, thirdPartyId;
    private Context mContext;
    private EditText et_name, et_password;
    private ImageButton imb_thidBind_back;
    /**
     * Raw and parsed replies of the mobile login in login(); doInBack writes servResp and postTask
     * parses it into respBean.
     */
    private String servResp;
    private ResponseBean respBean;
    private String userNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bind_tow);
        UApplication.getInstance().addActivity(this);
        this.mContext = BindThirdActivity.this;
        // Read once here and used twice: in the bind request URL and as an extra for
        // ParentRegActivity.
        thirdPartyId = getIntent().getStringExtra("thirdPartyId");

        LogUtil.e("sdsadD", thirdPartyId);


        initView();


    }


    private void initView() {

        et_name = (EditText) findViewById(R.id.et_name);
        et_password = (EditText) findViewById(R.id.et_password);


        // Each field hands its focus changes to AndroidUtils.processHint, which receives the field
        // and whether it gained or lost focus.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AndroidUtils.processHint(et_name, hasFocus);
            }
        });

        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AndroidUtils.processHint(et_password, hasFocus);
            }
        });

        imb_thidBind_back = (ImageButton) findViewById(R.id.imb_thidBind_back);

        imb_thidBind_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Button have_account = (Button) findViewById(R.id.have_account);

        have_account.setOnClickListener(this);

        Button no_account = (Button) findViewById(R.id.no_account);

        no_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.have_account:


                // Both values are trimmed and kept in fields, because handleNext sends the same
                // number and password to the mobile login later.
                bindNum = et_name.getText().toString().trim();
                pwd = et_password.getText().toString().trim();

                // The checks run in order, so only the first missing value is reported; the
                // request is sent only when both strings are non-empty after trimming.
                if (TextUtils.isEmpty(bindNum)) {
                    Toast.makeText(this, "请输入正确的学号或手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    getServerbindNum(bindNum, pwd);
                }



                break;

            case R.id.no_account:
                // Passes the flag value 1 and the thirdPartyId on to ParentRegActivity; finish is
                // not called, so this screen stays underneath it.
                Intent intent = new Intent(this, ParentRegActivity.class);
                intent.putExtra("wanshanxinxi", 1);
                intent.putExtra("thirdPartyId", thirdPartyId);
                startActivity(intent);
                break;
        }

    }


    /**
     * useId goes out as the phone parameter and type is fixed at 1; the password is base64-encoded
     * first, so for example "abc" is sent as "YWJj".
     */
    private void getServerbindNum(String useId, String password) {

        final String url = ServiceUtils.SERVICE_ADDR
                + "V2_1/bindThirdPartyLogin.do?thirdPartyId="
                + thirdPartyId
                + "&phone="
                + useId
                + "&pwd="
                + StringUtils.base64Encode(password.getBytes()) + "&type=1";

        // result is written in doInBack and read in postTask, so the parse always follows the
        // request within this one task.
        new MyAsyncTask() {

            @Override
            public void preTask() {
                // The dialog shown here is closed at the start of postTask, before the reply is
                // examined.
                dialogProgressHelper = AbDialogUtil.showProcessDialog(mContext,
                        null);
            }

            @Override
            public void doInBack() {

                result = HttpsHelper.requestHTTPSPage(mContext,
                        url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
                LogUtil.e("sdsadD", result);


            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);

                Gson gson = new Gson();
                // Gson maps the reply onto ThirdBeanNew; code 0 continues to handleNext, codes 7
                // and 8 each show a toast, and any other code leaves the screen unchanged.
                bean = gson.fromJson(result, ThirdBeanNew.class);

                if (bean.getReturnCode() == 0) {
                    handleNext();
                }


                // 7：会员不存在，8：密码错误
                if (bean.getReturnCode() == 7) {
                    Toast.makeText(mContext, "该会员不存在", Toast.LENGTH_LONG).show();
                } else if (bean.getReturnCode() == 8) {
                    Toast.makeText(mContext, "密码错误", Toast.LENGTH_LONG).show();
                }
            }

        }.execute();
    }

    /**
     * Runs only after a code-0 bind. It stores the member id, starts the mobile login and opens
     * MainUI straight away, without waiting for either the chat login or the mobile login to
     * finish.
     */
    @Override
    public void handleNext() {

        hxName = bean.getData().getHxUserName();
        hxPass = bean.getData().getHxPwd();

        // The chat login is skipped when the returned password is an empty string; the mobile
        // login, member-id save and navigation run in either case.
        if (!hxPass.equals("")) {
            Message message = mHandler.obtainMessage();
            message.what = 1;// 标志是哪条线程传过来的信息
            message.sendToTarget();
            StoreUtils.setIschecked(BindThirdActivity.this, "isHuanXin", false);
        }
        // login() appends pwd to its URL as given, so it is base64-encoded here in the same way as
        // in the bind request.
        login(bindNum, StringUtils.base64Encode(pwd.getBytes()));
        //保存会员编号
        StoreUtils.setProperty(mContext, "KEY_REG_NUMBER", bean.getData()
                .getMemberId() + "");

        Intent intent = new Intent(this, MainUI.class);
        startActivity(intent);
    }

    /**
     * Set in handleNext before message 1 is sent, then read by mHandler when it calls
     * loginHuanXin.
     */
    String hxName = null;
    String hxPass = null;

    /**
     * Created by the no-argument Handler constructor while the activity is being constructed on
     * the main thread, so it is bound to the main looper. A message with what 1 therefore runs
     * loginHuanXin there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            if (msg.what == 1) {

                loginHuanXin(hxName, hxPass);
            }
        };
    };

    /**
     * Does nothing, and shows nothing, when CommonUtils.isNetWorkConnected reports no network.
     */
    public void loginHuanXin(final String id, final String pd) {

        if (CommonUtils.isNetWorkConnected(this)) {

            EMChatManager.getInstance().login(id,// 用户id
                    pd,// 密码
                    new EMCallBack() {// 回调
                        @Override
                        public void onSuccess() {


                            Log.e("wei", "环信登录成功");

                            // On success the credentials are kept in UApplication, groups and
                            // conversations are loaded, and the fixed contact entries are built.
                            // Any exception in that block logs out and shows a failure toast
                            // through runOnUiThread.
                            UApplication.getInstance().setUserName(id);
                            UApplication.getInstance().setPassword(pd);
                            try {
                                // ** 第一次登录或者之前logout后，加载所有本地群和回话
                                // ** manually load all local groups and
                                // conversations in case we are auto login
                                EMGroupManager.getInstance().loadAllGroups();
                                EMChatManager.getInstance()
                                        .loadAllConversations();
                                // 处理好友和群组

                                initializeContacts();


                            } catch (Exception e) {
                                e.printStackTrace();
                                // 取好友或者群聊失败，不让进入主页面
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        UApplication.getInstance().logout(
                                                true, null);
                                        Toast.makeText(BindThirdActivity.this,
                                                R.string.login_failure_failed, Toast.LENGTH_LONG)
                                                .show();
                                    }
                                });
                                // Leaving here skips the nickname update below whenever loading
                                // groups, conversations or contacts throws.
                                return;
                            }

                            // Sets the current user's nick to an empty string; a false result is
                            // only logged.
                            boolean updatenick = EMChatManager.getInstance()
                                    .updateCurrentUserNick("".trim());
                            if (!updatenick) {
                                Log.e("ParentRegActivity",
                                        "update current user nick fail");
                            }

                        }

                        // Builds four fixed entries, each keyed by its own username:
                        // item_new_friends, item_groups, black_item and contact_list. Each takes
                        // its nick from a string resource. The map is handed to UApplication and
                        // its values are persisted through UserDao.saveContactList.
                        private void initializeContacts() {

                            Map<String, User> userlist = new HashMap<String, User>();
                            // 添加user"申请与通知"
                            User newFriends = new User();
                            newFriends.setUsername("item_new_friends");
                            String strChat = getResources().getString(
                                    R.string.Application_and_notify);
                            newFriends.setNick(strChat);

                            userlist.put("item_new_friends", newFriends);
                            // 添加"群聊"
                            User groupUser = new User();
                            String strGroup = getResources().getString(
                                    R.string.Group_List_item);
                            groupUser.setUsername("item_groups");
                            groupUser.setNick(strGroup);

                            userlist.put("item_groups", groupUser);

                            // 添加"黑名单"
                            User blist_list = new User();
                            String strBlistList = getResources().getString(
                                    R.string.Blick_list_item);
                            blist_list.setUsername("black_item");
                            blist_list.setNick(strBlistList);

                            userlist.put("black_item", blist_list);

                            // 添加"联络人"
                            User contact_list = new User();
                            String strContactList = getResources().getString(
                                    R.string.Linkman_list_item);
                            contact_list.setUsername("contact_list");
                            contact_list.setNick(strContactList);
                            userlist.put("contact_list", contact_list);

                            UApplication.getInstance().setContactList(userlist);
                            UserDao dao = new UserDao(BindThirdActivity.this);
                            List<User> users = new ArrayList<User>(userlist.values());
                            dao.saveContactList(users);
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        // Left empty, so a failed chat login produces no message or state change
                        // here; progress updates are ignored too.
                        @Override
                        public void onError(int code, String message) {

                        }
                    });
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计
        StatService.onPause(this);
    }


    /**
     * On ACTION_DOWN it hides the soft keyboard of the focused view; the null checks skip this
     * when nothing has focus or no window token exists. The event is still passed to the
     * superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }



    /**
     * Calls mobileLogin with the given number and the already-encoded password, and logs the URL
     * without the pwd part. postTask stops unless the code equals "0" (case-insensitive). On
     * success it saves member id, nickname, phone, chat account and chat password, then signs in
     * to the community SDK.
     */
    private void login(final String userNum, final String pwd) {

        new MyAsyncTask() {

            @Override
            public void preTask() {
            }

            @Override
            public void doInBack() {

                String url = ServiceUtils.SERVICE_ADDR + "V1/mobileLogin.do?userName="
                        + userNum + "&pwd=" + pwd;
                LogUtil.e("sdsadD", ServiceUtils.SERVICE_ADDR + "V1/mobileLogin.do?userName=" + userNum);

                servResp = HttpsHelper.requestHTTPSPage(mContext, url,
                        ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);

            }

            @Override
            public void postTask() {


                respBean = StringUtils.JSON2Object(servResp, ResponseBean.class);


                LogUtil.e("saasasas",respBean.getMemberId());
                if (!"0".equalsIgnoreCase(respBean.getCode())) {
                    return;
                }
                // 保存编号

                StoreUtils.setProperty(mContext, "KEY_REG_NUMBER", respBean.getMemberId());

                StoreUtils.setProperty(mContext, "user", respBean.getNickName());
                //保存手机号码
                StoreUtils.setProperty(mContext, "userphones", respBean.getPhone());
                StoreUtils.setProperty(mContext, "hxacount", respBean.getHxUserName());
                StoreUtils.setProperty(mContext, "hxPwd", respBean.getHxPwd());
                loginCommunity(respBean.getMemberId(), respBean.getNickName(),
                        respBean.getHeadPicSmallUrl());
                // 登录成功且手机号为空时记录标志
                if (respBean.getCode().equalsIgnoreCase("0")
                        && "".equals(respBean.getPhone()))
                    StoreUtils.setProperty(mContext, "phone", "1");

            }

        }.execute();
    }

    /**
     * Builds the community user from the login reply. With source SELF_ACCOUNT and id set to the
     * member number, nickname "Amy" with number "1001" gives the name "Amy_1001". The result code
     * is only logged.
     */
    private void loginCommunity(String resgnumber, String nickname, String headPicSmallUrl) {
        CommunitySDK mCommSDK = CommunityFactory.getCommSDK(this);
        CommUser loginUser = new CommUser();
        loginUser.source = Source.SELF_ACCOUNT;
        loginUser.name = nickname + "_" + resgnumber;
        loginUser.id = resgnumber;
        loginUser.iconUrl = headPicSmallUrl;

        mCommSDK.loginToUmengServer(this, loginUser,
                new LoginListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(int stCode, CommUser u) {
                        Log.e("tag", "login result is" + stCode);

                    }
                });
    }
}
