/*
 * Serves an about screen whose rows rate the app in the store, open a call dialog, start a support
 * chat, open a legal page, or check for an update. The update path runs in order: update() fetches
 * the newest version JSON on a worker thread and compares it with the installed versionName
 * through compareVersions. It then posts a message to mHandler on the main thread, and
 * MSG_UPDATE_DIALOG opens showDialog, whose confirm button calls download(). download() saves the
 * APK to a fixed external-storage path, checks its package name and signatures, and then
 * installApk hands that same path to the system installer. The worker thread writes downloadUrl,
 * which download() reads later.
 */
package com.zalletra.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easemob.hx.activity.ChatActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each clickable row and the back button share this activity as their listener, so onClick tells
 * them apart by view id.
 */
public class WithYouWriteCompositionActivity extends Activity implements
        OnClickListener {

    private ImageButton main_top_left;
    private TextView main_top_title;
    private RelativeLayout rl_layout;
    private RelativeLayout rl_layout_one;
    private RelativeLayout rl_layout_tow;
    private RelativeLayout rl_layout_san;
    private RelativeLayout rl_layout_si;
    /**
     * Values update() puts in msg.what. mHandler acts only on MSG_UPDATE_DIALOG and
     * MSG_UPDATE_ENTERHOME, and its cases for the four error codes do nothing.
     */
    protected static final int MSG_UPDATE_DIALOG = 1;
    protected static final int MSG_UPDATE_ENTERHOME = 2;
    protected static final int MSG_SERVER_ERROR = 3;
    protected static final int MSG_URL_ERROR = 4;
    protected static final int MSG_IO_ERROR = 5;
    protected static final int MSG_JSON_ERROR = 6;
    private ProgressBar progressBar3;
    /**
     * The update thread fills these four from the server JSON. Only versionNumber and downloadUrl
     * are read again: the first in the comparison, the second by download().
     */
    private String versionNumber;
    private String downloadUrl;
    private String releaseDate;
    private String appType;
    private SharedPreferences sp;
    /**
     * Shows download progress. download() makes it visible when a download starts.
     */
    private TextView tv_splash_plan;
    /**
     * exitDialog holds the upgrade prompt and exitDialog1 the call dialog. Each time a dialog is
     * shown, a new Dialog replaces the field.
     */
    private Dialog exitDialog;
    private Dialog exitDialog1;
    private TextView tv_author;
    private TextView tv_banben;
    private String url = "market://details?id=com.zalletra.main\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wywcactivity_one);

        // Looked up here rather than in initView, but it must be set before download() runs.
        tv_splash_plan = (TextView) findViewById(R.id.tv_splash_plan);
        initView();
    }

    private void initView() {
        main_top_left = (ImageButton) findViewById(R.id.main_top_left);
        main_top_left.setOnClickListener(this);
        main_top_title = (TextView) findViewById(R.id.main_top_title);
        main_top_title.setText("关于我们");
        main_top_title.setTextColor(getResources().getColor(R.color.white));
        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_banben = (TextView) findViewById(R.id.tv_banben);
        // getVersion returns null on failure, and string concatenation then shows the text
        // "当前版本vnull".
        tv_author.setText("当前版本v" + getVersion());
        tv_banben.setText("当前版本v" + getVersion());
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        // This is the update-check row. download() detaches this listener, and since only initView
        // sets it, further taps do nothing for the rest of this activity's life.
        rl_layout.setOnClickListener(this);
        rl_layout_san = (RelativeLayout) findViewById(R.id.rl_layout_san);
        rl_layout_san.setOnClickListener(this);
        rl_layout_si = (RelativeLayout) findViewById(R.id.rl_layout_si);
        rl_layout_si.setOnClickListener(this);
        rl_layout_one = (RelativeLayout) findViewById(R.id.rl_layout_one);
        rl_layout_one.setOnClickListener(this);
        rl_layout_tow = (RelativeLayout) findViewById(R.id.rl_layout_tow);
        rl_layout_tow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.main_top_left:
            finish();
            break;
        case R.id.rl_layout_one:
            StatService.onEvent(this, "about_us_good", "关于我们中给个好评",
                    1);
            // Opens the store details page through the market: scheme with ACTION_VIEW.
            Uri uri = Uri.parse("market://details?id=com.zalletra.main");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            break;
        case R.id.rl_layout_tow:
            showPhoneDialog();
            break;
        case R.id.rl_layout_san:
            StatService.onEvent(this, "about_us_call_us", "关于我们中联系我们",
                    1);

            // One tap logs two separate statistics events before the chat opens.
            StatService.onEvent(this, "talk_zhushou", "共读_导读小助手", 1);
            Intent intent3 = new Intent(this, ChatActivity.class);
            intent3.putExtra("chatType", 1);
            intent3.putExtra("云舒写移动客服", "customerServiceAdmin1");
            startActivity(intent3);
            break;
        case R.id.rl_layout:
            StatService.onEvent(this, "about_us_checkupdate", "关于我们中检测版本更新",
                    1);
            // Returns at once. The result arrives later as a message to mHandler.
            update();
            break;
        case R.id.rl_layout_si:
            Intent intent4 = new Intent(WithYouWriteCompositionActivity.this,
                    LawActivity.class);
            startActivity(intent4);
            break;

        default:
            break;
        }

    }

    /**
     * 获取版本名称
     * 
     * @return 当前应用的版本名称
     */
    public String getVersion() {
        // Any exception, not only a failed package lookup, is caught here, and the method returns
        // null instead of failing.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;

            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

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

    protected void download() {
        // The timeout is 2 * 1000 = 2000 ms. The target must be the same path that installApk
        // builds, so change both together.
        HttpUtils httpUtils = new HttpUtils(2 * 1000);
        final String target = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/zalletra.apk";
        tv_splash_plan.setVisibility(View.VISIBLE);

        // Detaching the update row stops a second update check from starting while this download
        // runs.
        rl_layout.setOnClickListener(null);
        httpUtils.download(downloadUrl, target, new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
                // The file is installed only after it passes the package and signature check. If
                // the check fails, the file is deleted and the same failure toast as a network
                // error is shown.
                if (!matchesInstalledSignature(target)) {
                    new File(target).delete();
                    Toast.makeText(getApplicationContext(), "下载失败了",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), "下载成功",
                        Toast.LENGTH_SHORT).show();
                installApk();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(getApplicationContext(), "下载失败了",
                        Toast.LENGTH_SHORT).show();
                LogUtil.e("arg0", arg1);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);

                // The detach and visibility calls repeat on every progress callback, so both hold
                // for as long as the download runs.
                rl_layout.setOnClickListener(null);

                tv_splash_plan.setVisibility(View.VISIBLE);
                tv_splash_plan.setText((current / 1024) + " KB /"
                        + (total / 1024) + " KB  正在下载新版本");

            }

        });
    }

    /**
     * Returns true only when the downloaded archive can be parsed, carries signatures, declares
     * this app's own package name, and has a signature array equal to the installed one.
     * Arrays.equals needs the same length and equal Signature objects at each position. A failed
     * lookup of the installed package also gives false.
     */
    private boolean matchesInstalledSignature(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
                    PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || installed.signatures == null
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装最新下载的新版软件
     */
    protected void installApk() {
        // 安装应用的意图:系统安装器apk
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // Must point to the same file that download() wrote.
        intent.setDataAndType(Uri.fromFile(new File(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/zalletra.apk")), "application/vnd.android.package-archive");
        // The result comes back to onActivityResult with request code 0, and that method only
        // defers to super.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a dialog that cannot be cancelled, so it closes only through the cancel button. Both
     * buttons share one listener that tells them apart by id.
     */
    private void showPhoneDialog() {
        exitDialog1 = new Dialog(this, R.style.dlg_priority);

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.exit_layout_phone, null); // 得到加载view

        exitDialog1.setContentView(dialogView); // 设置布局

        exitDialog1.setCancelable(false); // true 表示点击布局外隐藏，false表示点击不隐藏

        Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        btn_cancel.setText("取消");
        Button btn_use = (Button) dialogView.findViewById(R.id.btn_login);
        btn_use.setText("呼叫");
        String phone = "13000000000";
        TextView textView = (TextView) dialogView.findViewById(R.id.text);
        textView.setText(phone);
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.btn_cancel:

                    if (exitDialog1 != null) {
                        exitDialog1.dismiss();

                    }

                    break;
                case R.id.btn_login:

                    if (exitDialog1 != null) {

                        // ACTION_CALL dials straight away and needs the CALL_PHONE permission. The
                        // dialog is not dismissed here, so it is still showing when the user
                        // returns.
                        Intent intentPhone = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:13000000000");
                        intentPhone.setData(data);
                        startActivity(intentPhone);

                    }

                    break;

                }

            }
        };

        btn_cancel.setOnClickListener(listener);
        btn_use.setOnClickListener(listener);

        exitDialog1.show();

    }

    /**
     * Upgrade prompt that cannot be cancelled. Confirming dismisses it first and then starts
     * download(), which uses the downloadUrl the update thread stored.
     */
    private void showDialog() {
        exitDialog = new Dialog(this, R.style.dlg_priority);

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.exit_layout, null); // 得到加载view

        exitDialog.setContentView(dialogView); // 设置布局

        exitDialog.setCancelable(false); // true 表示点击布局外隐藏，false表示点击不隐藏

        Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        btn_cancel.setText("否");
        Button btn_use = (Button) dialogView.findViewById(R.id.btn_login);
        btn_use.setText("是");
        TextView textView = (TextView) dialogView.findViewById(R.id.text);
        textView.setText("是否升级新版本!");
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.btn_cancel:

                    if (exitDialog != null) {
                        exitDialog.dismiss();

                    }

                    break;
                case R.id.btn_login:

                    if (exitDialog != null) {
                        exitDialog.dismiss();

                    }
                    download();

                    break;

                }

            }
        };

        btn_cancel.setOnClickListener(listener);
        btn_use.setOnClickListener(listener);

        exitDialog.show();

    }

    /**
     * The network work runs off the main thread. The result always travels back through mHandler,
     * because msg is obtained before the try block and sent in finally.
     */
    private void update() {

        new Thread() {
            public void run() {
                Message msg = Message.obtain();
                long startTime = System.currentTimeMillis();
                try {
                    URL url = new URL(
                            ServiceUtils.SERVICE_HOME_ADDR
                                    + "appReleaseVersionInterface/queryMaxAppVersion.htm?appType=android");
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    int code = conn.getResponseCode();

                    LogUtil.e("dadw", code + "");
                    // Only an HTTP 200 response is parsed. Any other code becomes
                    // MSG_SERVER_ERROR, which the handler ignores.
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        String json = StreamUtils.parserStream(is); // 将流转换成json字符串
                        JSONObject object = new JSONObject(json);
                        // getString throws JSONException if a key is missing, and the catch below
                        // turns that into MSG_JSON_ERROR.
                        versionNumber = object.getString("versionNumber");
                        LogUtil.e("fefe", versionNumber + "====" + getVersionName());
                        downloadUrl = object.getString("downloadUrl");
                        releaseDate = object.getString("releaseDate");
                        appType = object.getString("appType");

                        LogUtil.e("downloadUrl", downloadUrl);

                        // 判断是否是最新的版本
                        if (compareVersions(versionNumber, getVersionName()) > 0) {
                            // 版本不一致,提示用户更新
                            msg.what = MSG_UPDATE_DIALOG;
                        } else if (compareVersions(versionNumber, getVersionName()) == 0) {
                            // 版本号一致,不需要更新
                            msg.what = MSG_UPDATE_ENTERHOME;

                        } else {
                            // A server version lower than the installed one, such as "1.2" against
                            // "1.3", is treated like an equal version and shows the up-to-date
                            // toast.
                            msg.what = MSG_UPDATE_ENTERHOME;
                        }

                    } else {
                        msg.what = MSG_SERVER_ERROR;
                        // 服务器异常
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    msg.what = MSG_URL_ERROR;// url异常

                } catch (IOException e) {
                    e.printStackTrace();
                    msg.what = MSG_IO_ERROR;
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = MSG_JSON_ERROR;
                } finally {
                    // Pads the check to at least two seconds. For example, a request that took 700
                    // ms sleeps another 1300 ms before sending.
                    long endTime = System.currentTimeMillis();
                    long dTime = endTime - startTime;

                    // 至少等待2秒再发送结果
                    if (dTime < 2 * 1000) {
                        SystemClock.sleep(2 * 1000 - dTime);
                    }
                    // If an unchecked exception escaped the try block, msg.what is still 0 here,
                    // and the handler's default case ignores it.
                    mHandler.sendMessage(msg);

                }
            };

        }.start();
    }

    /**
     * This field initializer runs while the activity is constructed on the main thread, so the
     * no-argument Handler binds to that looper. Its dialogs and toasts therefore run on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SERVER_ERROR:

                break;
            case MSG_UPDATE_DIALOG:

                showDialog();

                break;
            case MSG_UPDATE_ENTERHOME:

                Toast.makeText(WithYouWriteCompositionActivity.this,
                        "当前版本已经是最新了", Toast.LENGTH_LONG).show();

                break;
            case MSG_URL_ERROR:

                break;
            case MSG_IO_ERROR:

                break;
            case MSG_JSON_ERROR:

                break;
            default:
                break;
            }
        }
    };

    /**
     * Compares dot-separated versions one segment at a time, with 0 filled in for missing
     * segments, and returns at the first difference. Numeric segments compare as longs, so "1.10"
     * is greater than "1.9", and "2" equals "2.0". If either segment is not a number, that pair
     * falls back to string order, so "1.0b" is greater than "1.0a". Callers use only the sign, and
     * a null argument throws NullPointerException.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                c = Long.valueOf(p).compareTo(Long.valueOf(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 获取应用程序版本名称信息
     * 
     * @return 当前应用的版本名称
     */
    public String getVersionName() {

        PackageManager packageManager = this.getPackageManager();
        // Stays null if the lookup fails, so callers can receive null.
        String versionName = null;
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

}
