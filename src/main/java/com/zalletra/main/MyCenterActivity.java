/*
 * Shows a personal-center screen: it loads the member's profile using the member number kept in
 * StoreUtils, fills in name, number, phone and head image, and reports the size of the local
 * picture cache. The personCenterBean field, filled by initData's task, is the shared state that
 * the click handlers consult. A null nickName is treated as not logged in, so the head-image,
 * phone-binding, password and help-chat actions show a toast instead. A new head photo arrives
 * through mHandler message 3, which uploads the file at str_path and shows the bitmap. Logout
 * paths first clear stored values or call Utils.doLogOut, then call UApplication's logout and
 * navigate only from its onSuccess callback.
 */
package com.zalletra.main;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easemob.EMCallBack;
import com.easemob.hx.activity.ChatActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.controller.UApplication;
import com.zalletra.bean.PersonCenterBean;
import com.zalletra.bean.UpLoadPhotoBean;
import com.zalletra.personImage.ActivityBasePhoto;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.ActionSheetDialog;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.PictureUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.Utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 个人中心
 */
public class MyCenterActivity extends ActivityBasePhoto implements View.OnClickListener {
    private TextView stu_memberId, center_top_title;
    private Button btn_exitId, btn_huhuan;//退出按钮
    private ImageButton btn_back;//返回按钮
    private LinearLayout ll_mian_darao, ll_haopin, ll_usehelp, ll_about_us, ll_idea, ll_pw, ll_bind_number, ll_name, ll_chage_number, ll_clean_deate, ll_hx;
    private LinearLayout ll_exit_number;
    private TextView seting_main_top_title;
    /**
     * Starts as an empty bean, so the nickName checks have an object to read before the profile
     * request returns; initData replaces it only when the reply is parsed.
     */
    private PersonCenterBean personCenterBean = new PersonCenterBean();
    /**
     * Shared xUtils client, used only by upload for the multipart head-image POST.
     */
    HttpUtils http = new HttpUtils();
    /**
     * Member number read from StoreUtils key KEY_REG_NUMBER in onCreate; it goes into the profile
     * URL, the upload form and the password-change extras.
     */
    private String reg_num;
    /**
     * Raw profile reply, written by doInBack and read again by postTask; both compare it with the
     * empty string to decide whether there is a profile to show.
     */
    private String respose;
    /**
     * Shared by showDialog and showDialogDeate; each call overwrites it, so the button handlers
     * dismiss whichever dialog was built last.
     */
    private Dialog exitDialog;
    private Button bt_downList;
    private ImageView img_head;
    private int width;
    /**
     * Upload endpoint built from SERVICE_HOME_ADDR, while the profile fetch uses SERVICE_ADDR.
     */
    private String url1 = ServiceUtils.SERVICE_HOME_ADDR + "personalCenter/headImgUpload.do";
    private TextView stu_name, stu_grade;
    private TextView stu_class;
    private TextView tv_phone;
    private TextView tv_bind_moblie_number;
    private TextView lijitiyan;
    private TextView tv_daxiao, tv_delete;
    /**
     * PictureUtil.deleteFile's result divided by 1024 twice in findView, shown as MB, and set back
     * to 0 after a clear.
     */
    private double size;//缓存的大小
    /**
     * The rounded form of size that the label and the clear toast display.
     */
    BigDecimal bd;

    /**
     * reg_num is read before findView and initData because the request URL uses it; findView must
     * run before initData because postTask writes into the views that findView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        UApplication.getInstance().addActivity(this);
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        btn_huhuan = (Button) findViewById(R.id.btn_huhuan);
        btn_huhuan.setOnClickListener(this);
        reg_num = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        LogUtil.e("sssss", reg_num);
        findView();
        initData();
    }
    /**
     * Puts the grey placeholder back as the head background each time the activity starts, on top
     * of the same call in findView.
     */
    @Override
    protected void onStart() {
        super.onStart();
        img_head.setBackgroundResource(R.drawable.tu_zhanweitu_houzi_gray);
    }

    /**
     * Fetches the member profile over HTTPS through HttpsHelper with the account certificate
     * address, parses it with Gson into personCenterBean, then fills the views in postTask.
     */
    private void initData() {
        new MyAsyncTask() {
            @Override
            public void preTask() {

            }
            @Override
            public void doInBack() {
                String url = ServiceUtils.SERVICE_ADDR + "getMemberInfo.do?memberId=" + reg_num;
                respose = HttpsHelper.requestHTTPSPage(MyCenterActivity.this, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
                LogUtil.e("用户个人中心", respose);
                // An empty reply or the exact body {"error":"0"} is not parsed, so
                // personCenterBean keeps its earlier value, which is the initial empty bean on
                // first load.
                if (!respose.equals("") && !respose.equals("{\"error\":\"0\"}")) {
                    Gson gson = new Gson();
                    personCenterBean = gson.fromJson(respose, PersonCenterBean.class);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void postTask() {
                // Only an empty reply skips the view update; the error body still reaches this
                // block, and the views show whatever the unparsed bean holds.
                if (!respose.equals("")) {
                    // headPicUrl is stored under tupianlujin even when it is null; a successful
                    // upload later overwrites the same key.
                    StoreUtils.setProperty(MyCenterActivity.this, "tupianlujin", personCenterBean.headPicUrl);
                    if (personCenterBean.headPicUrl != null) {
                        // The placeholder was set as the background, so it is cleared before
                        // ImageLoader draws the picture as the image content.
                        img_head.setBackground(null);
                        ImageLoader.getInstance().displayImage(personCenterBean.headPicUrl, img_head);
                    }

                    tv_phone.setText(personCenterBean.phone);
                    // No nickName means no logged-in member: the exit button is hidden but keeps
                    // its space (INVISIBLE), the bind row asks to bind a phone, and tapping the
                    // name row opens LoginActivity.
                    if (personCenterBean.nickName == null) {

                        btn_exitId.setVisibility(View.INVISIBLE);
                        tv_bind_moblie_number.setText("绑定手机号");
                        lijitiyan.setVisibility(View.VISIBLE);
                        ll_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(MyCenterActivity.this, LoginActivity.class));
                            }
                        });
                    } else {
                        // Logged-in case: the member id is shown after a fixed prefix, and the
                        // nickname is shown as the name.
                        stu_memberId.setText("学号：" + personCenterBean.memberId);
                        stu_name.setText(personCenterBean.nickName);
                    }

                }
            }
        }.execute();

    }
    /**
     * Looks up the views, wires the click handlers, computes the cache label and installs
     * mHandler; rows given this go to onClick, and the rest use inline listeners.
     */
    private void findView() {
        ll_hx = (LinearLayout) findViewById(R.id.ll_hx);
        // Help-chat row: it logs a stat event, then opens ChatActivity with a fixed string extra
        // only when a nickname is known.
        ll_hx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.onEvent(MyCenterActivity.this, "set_help", "设置_帮助中心", 1);
                if (personCenterBean.nickName == null){
                    Toast.makeText(MyCenterActivity.this,"赶紧去登录吧",Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = new Intent(MyCenterActivity.this, ChatActivity.class);
                    intent.putExtra("云舒写移动客服", "customerServiceAdmin1");
                    startActivity(intent);
                }

            }
        });
        ll_mian_darao = (LinearLayout) findViewById(R.id.ll_mian_darao);
        ll_mian_darao.setOnClickListener(this);

        ll_haopin = (LinearLayout) findViewById(R.id.ll_haopin);
        ll_haopin.setOnClickListener(this);
        ll_usehelp = (LinearLayout) findViewById(R.id.ll_usehelp);
        ll_usehelp.setOnClickListener(this);
        ll_about_us = (LinearLayout) findViewById(R.id.ll_about_us);
        ll_about_us.setOnClickListener(this);
        ll_idea = (LinearLayout) findViewById(R.id.ll_idea);
        ll_idea.setOnClickListener(this);
        ll_chage_number = (LinearLayout) findViewById(R.id.ll_chage_number);
        ll_exit_number = (LinearLayout) findViewById(R.id.ll_exit_number);
        seting_main_top_title = (TextView) findViewById(R.id.seting_main_top_title);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_bind_moblie_number = (TextView) findViewById(R.id.tv_bind_moblie_number);//手机号绑定
        stu_memberId = (TextView) findViewById(R.id.stu_memberId_center);
        lijitiyan = (TextView) findViewById(R.id.lijitiyan);
        ll_clean_deate = (LinearLayout) findViewById(R.id.ll_clean_deate);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        tv_daxiao = (TextView) findViewById(R.id.tv_daxiao);
        // The clear dialog later checks this value, after the divisions below, against -1024 to
        // report a failed clear.
        size = PictureUtil.deleteFile(this);
        size = size / 1024 / 1024;
        bd = new BigDecimal(size);
        // Example: a deleteFile result of 1,572,864 becomes 1.5 and shows as 1.50 at scale 2; a
        // result of 5,000 becomes about 0.0048, which is below 0.01, so scale 0 rounds it to 0.
        if (size < 0.01) {

            bd = bd.setScale(0, bd.ROUND_HALF_UP);

        } else {
            bd = bd.setScale(2, bd.ROUND_HALF_UP);

        }
        tv_daxiao.setText("缓存大小(" + bd + "MB)");
        tv_daxiao.setVisibility(View.VISIBLE);
        stu_name = (TextView) findViewById(R.id.stu_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_bind_number = (LinearLayout) findViewById(R.id.ll_bind_number);
        img_head = (ImageView) findViewById(R.id.img_head);
        img_head.setBackgroundResource(R.drawable.tu_zhanweitu_houzi_gray);
        img_head.setOnClickListener(this);
        ll_pw = (LinearLayout) findViewById(R.id.ll_pw);
        btn_back = (ImageButton)findViewById(R.id.btn_back);
        btn_exitId = (Button) findViewById(R.id.btn_exitId);
        bt_downList = (Button) findViewById(R.id.bt_downList);
        bt_downList.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        ll_pw.setOnClickListener(this);
        ll_bind_number.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_exitId.setOnClickListener(this);
        ll_clean_deate.setOnClickListener(this);
        seting_main_top_title.setOnClickListener(this);

        // The switch and exit rows log the same event id, change_memberID, with different labels,
        // then show their confirmation sheets.
        ll_chage_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(MyCenterActivity.this, "change_memberID", "切换账号", 1);
                showChageNumPopWin();
            }
        });
        ll_exit_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(MyCenterActivity.this, "change_memberID", "退出账号", 1);
                showExitNumPopWin();
            }
        });

        // mHandler is inherited; message 3 starts the upload of the file at str_path and shows the
        // inherited bitmap at once, without waiting for the server reply.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 3:
                        upload(1);
                        img_head.setImageBitmap(bitmap);

                        break;
                }
                super.handleMessage(msg);
            }

        };

    }

    /**
     * Dispatches clicks by view id for the views registered with this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                if (personCenterBean.nickName == null) {
                    Toast.makeText(MyCenterActivity.this, "亲，你还没有登录，此技能暂时无法使用", Toast.LENGTH_SHORT).show();

                } else {
                    // Action sheet with two photo sources; camera and gallery are inherited from
                    // ActivityBasePhoto.
                    new ActionSheetDialog(this)
                            .builder()
                            .setTitle("选择头像来源")
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            camera();
                                        }
                                    })
                            .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            gallery();
                                        }
                                    }).show();
                }
                break;
            case R.id.ll_mian_darao: {
                Intent intent1 = new Intent(this, MsgNoTroubleActivity.class);
                startActivity(intent1);
                break;
            }
            case R.id.ll_bind_number:
                if (personCenterBean.nickName == null) {
                    Toast.makeText(MyCenterActivity.this, "亲，你还没有登录，此技能暂时无法使用", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent7 = new Intent(this, MobModifyActivity.class);
                    startActivity(intent7);
                }

                break;
            case R.id.ll_pw:
                if (personCenterBean.nickName == null) {
                    Toast.makeText(MyCenterActivity.this, "亲，你还没有登录，此技能暂时无法使用", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent3 = new Intent();
                    // restType "0" and the member number go to PWDModifyActivity as string extras.
                    intent3.putExtra("restType", "0");
                    intent3.putExtra("reg_num", reg_num);
                    intent3.setClass(this, PWDModifyActivity.class);
                    startActivity(intent3);
                }
                break;
            // ll_clean_deate and tv_delete open the same confirmation dialog; only tv_delete
            // records a stat event.
            case R.id.ll_clean_deate:
                showDialogDeate();
                break;
            case R.id.tv_delete:
                StatService.onEvent(this,"clear_BenDiHuanCun","清楚本地缓存",1);
                showDialogDeate();
                break;
            case R.id.ll_usehelp: {
                StatService.onEvent(this,"about_us_help","关于我们中使用帮助",1);
                Intent intent1 = new Intent(this, ActivityHelp.class);
                startActivity(intent1);
                break;
            }
            case R.id.ll_idea:
                StatService.onEvent(this,"shezhi_yijianfankui","设置_意见反馈",1);
                Intent intent10 = new Intent(this, UserFeedbackActivity.class);
                startActivity(intent10);
                break;
            case R.id.ll_haopin:
                StatService.onEvent(this,"shezhi_geigehaoping","设置_给个好评",1);
                // Opens the store listing for the package com.zalletra.main. startActivity throws
                // ActivityNotFoundException when no installed app handles market: URIs.
                Uri uri = Uri.parse("market://details?id=" + "com.zalletra.main");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    Log.i("wei", "MyCenterActivity " + e.getMessage());
                }
                break;
            case R.id.ll_about_us:

                Intent intent9 = new Intent(this, WithYouWriteCompositionActivity.class);
                startActivity(intent9);
                break;
            // Clears the stored member number and password, but not tupianlujin, then logs out;
            // LoginActivity opens only on onSuccess, and onError only logs.
            case R.id.btn_huhuan:
                StoreUtils.setProperty(this, "KEY_REG_NUMBER", "");
                StoreUtils.setProperty(this, "pwd", "");
                UApplication.getInstance().logout(true,new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.i("wei", "MyCenterActivity onSuccess");
                        startActivity(new Intent(MyCenterActivity.this, LoginActivity.class));
                    }
                    @Override
                    public void onError(int i, String s) {
                        Log.i("wei", "onError  MyCenterActivity" + s);
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });


                break;

            // The confirmation in showDialog comes before any stored value is cleared.
            case R.id.btn_exitId:
                showDialog();
                break;
            case R.id.btn_back:
                finish();
                break;
            // Returns to MainUI with currentItem 0 and finishes this activity, so it is removed
            // from the back stack.
            case R.id.seting_main_top_title:
                Intent intent8 = new Intent(this, MainUI.class);
                intent8.putExtra("currentItem", 0);
                startActivity(intent8);
                finish();
                break;

        }
    }

    /**
     * Posts the image file at str_path and the member number as a multipart form to url1.
     */
    private void upload(int num) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", new File(str_path));
        params.addBodyParameter("memberId", reg_num);
        http.send(HttpRequest.HttpMethod.POST, url1, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.e("!!!!!!!!!!!!!!!!上传成功了!!!!!!!!!!!!!!!!", responseInfo.result);
                Gson gson = new Gson();
                UpLoadPhotoBean upLoadPhotoBean = gson.fromJson(responseInfo.result, UpLoadPhotoBean.class);
                // Code -5 shows a failure toast and code 0 stores the returned URL under
                // tupianlujin; any other code shows nothing, and a transport failure shows a
                // generic upload-failed toast.
                if (upLoadPhotoBean.getCode().equals("-5")) {
                    Toast.makeText(MyCenterActivity.this, "头像信息修改失败", Toast.LENGTH_SHORT).show();
                }
                if (upLoadPhotoBean.getCode().equals("0")) {
                    StoreUtils.setProperty(MyCenterActivity.this, "tupianlujin", upLoadPhotoBean.getUrl());
                    Toast.makeText(MyCenterActivity.this, "头像信息修改成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtil.e("shibai", s);
                Toast.makeText(MyCenterActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });


    }
    /**
     * Builds the exit confirmation from exit_layout: btn_cancel only dismisses, and btn_login
     * dismisses, clears the stored values and logs out, opening MainUI on success.
     */
    private void showDialog() {
        exitDialog = new Dialog(this, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.exit_layout, null);

        exitDialog.setContentView(dialogView);

        Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button login = (Button) dialogView.findViewById(R.id.btn_login);
        OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }

                        break;
                    case R.id.btn_login:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                            // The stored member number, password and tupianlujin are cleared
                            // before logout is called, so they stay cleared even when onError
                            // fires.
                            StoreUtils.setProperty(MyCenterActivity.this, "KEY_REG_NUMBER", "");
                            StoreUtils.setProperty(MyCenterActivity.this, "pwd", "");
                            StoreUtils.setProperty(MyCenterActivity.this, "tupianlujin", "");
                            UApplication.getInstance().logout(true, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    Log.i("wei", "MyCenterActivity onSuccess");
                                    startActivity(new Intent(MyCenterActivity.this, MainUI.class));
                                }

                                @Override
                                public void onError(int i, String s) {
                                    Log.i("wei", "onError  MyCenterActivity" + s);
                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });
                        }
                        break;
                    default:
                        break;
                }

            }
        };
        cancel.setOnClickListener(clickListener);
        login.setOnClickListener(clickListener);

        exitDialog.show();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

    /**
     * Paired with StatService.onPause in onPause, so the stats library sees when this page starts
     * and ends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Reuses exit_layout with its buttons relabelled: btn_cancel now reads yes and confirms the
     * clear, while btn_login reads no and only dismisses.
     */
    private void showDialogDeate() {
        exitDialog = new Dialog(this, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.exit_layout, null);

        exitDialog.setContentView(dialogView);

        Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        cancel.setText("是");
        Button login = (Button) dialogView.findViewById(R.id.btn_login);
        login.setText("否");
        TextView tv = (TextView) dialogView.findViewById(R.id.text);
        tv.setText("是否清除本地缓存文件?");
        OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        if (exitDialog != null) {
                            exitDialog.dismiss();

                        }
                        // A size equal to -1024 after findView's divisions is treated as a failed
                        // measurement, and nothing is deleted.
                        if (size == -1024) {
                            Toast.makeText(MyCenterActivity.this, "本地缓存图片清除失败", Toast.LENGTH_LONG).show();
                        } else {
                            // bd holds the figure rounded in findView, or 0 after a clear, so the
                            // toast reports the size measured when the screen was built, not at the
                            // moment of clearing.
                            Toast.makeText(MyCenterActivity.this, "本地缓存图片已清除"+",清理缓存"+bd+"MB", Toast.LENGTH_LONG).show();
                            // Deletion runs after the toast; size, bd and the label are then reset
                            // to zero, so a second clear reports 0MB.
                            PictureUtil.deleteFileS(MyCenterActivity.this);
                            size=0;
                            bd = BigDecimal.ZERO;
                            tv_daxiao.setText("缓存大小(0MB)");
                        }

                        break;
                    case R.id.btn_login:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }

            }
        };
        cancel.setOnClickListener(clickListener);
        login.setOnClickListener(clickListener);

        exitDialog.show();
    }

    /**
     * Switch-account sheet with one red confirm item; a successful logout opens LoginActivity.
     */
    private void showChageNumPopWin() {
        new ActionSheetDialog(this)
                .builder()
                .setTitle("是否确认切换账号")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("确定", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The local logout runs first. Navigation waits for the onSuccess
                                // of the UApplication logout.
                                Utils.doLogOut(MyCenterActivity.this);
                                UApplication.getInstance().logout(true, new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        Log.i("wei", "MyCenterActivity onSuccess");
                                        startActivity(new Intent(MyCenterActivity.this, LoginActivity.class));
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        // onError only logs, so the user stays on this screen
                                        // after the local logout.
                                        Log.i("wei", "onError  MyCenterActivity" + s);
                                    }

                                    @Override
                                    public void onProgress(int i, String s) {

                                    }
                                });
                            }
                        }).show();
    }
    /**
     * Same flow as showChageNumPopWin, but a successful logout opens MainUI instead of
     * LoginActivity.
     */
    private void showExitNumPopWin(){
        new ActionSheetDialog(this)
                .builder()
                .setTitle("是否确认退出账号")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("确定", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Utils.doLogOut(MyCenterActivity.this);
                                UApplication.getInstance().logout(true, new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        Log.i("wei", "MyCenterActivity onSuccess");
                                        startActivity(new Intent(MyCenterActivity.this, MainUI.class));
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        Log.i("wei", "onError  MyCenterActivity" + s);
                                    }

                                    @Override
                                    public void onProgress(int i, String s) {

                                    }
                                });

                            }
                        }).show();
    }
}
