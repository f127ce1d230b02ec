package com.zalletra.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.alibaba.mobileim.YWAPI;
import com.alipay.sdk.app.PayTask;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.lidroid.xutils.HttpUtils;
import com.zalletra.main.LoginActivity;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.sharesdk.framework.ShareSDK;

/**
 * Base of the job tests: starts the backend replacement, points the app's server settings at it,
 * clears the in-process stand-ins, and drives the app from its launcher as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() {
        app = RuntimeEnvironment.getApplication();
        EMChatManager.getInstance().reset();
        YWAPI.reset();
        backend = Backend.start();
        pointAppAt(backend);
        ShareSDK.clearTestAccounts();
        PayTask.setTestPaid(false);
        PolyvSDKClient.clearTestVideos();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Points every ServiceUtils base at the backend replacement, one path prefix per base. */
    public static void pointAppAt(Backend backend) {
        String base = backend.baseUrl();
        ServiceUtils.SERVICE_ADDR = base + "account/mobile/";
        ServiceUtils.SERVICE_HOME_ADDR = base + "www/";
        ServiceUtils.SERVICE_COLHTTPS_ADDR = base + "www/";
        ServiceUtils.SERVICE_SERVICES_ADDR = base + "services/";
        ServiceUtils.SERVICE_MSG_ADDR = base + "msg/";
        ServiceUtils.SERVICE_PAYHTTPS_ADDR = base + "pay/";
        ServiceUtils.SERVICE_PAY_ADDR = base + "pay/";
        ServiceUtils.SERVICE_ADMIN_ADDR = base + "admin/";
        ServiceUtils.SERVICE_VEDIO_ADDR = base + "video/";
    }

    /** Starts the launcher activity as Android would. */
    protected MainUI startApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainUI.class.getName());
        MainUI ui = Robolectric.buildActivity(MainUI.class, intent).setup().get();
        idle();
        return ui;
    }

    /** Runs what is queued on the main thread and waits for the app's background requests. */
    protected void idle() {
        for (int i = 0; i < 5; i++) {
            HttpUtils.awaitIdle(10000);
            sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles until the condition holds (background threads, requests and the main looper). */
    protected void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in through the app's own LoginActivity (phone or student number, password "123456"
     * of the seed) and returns the screen it opens next (MainUI for a complete account).
     */
    protected Activity logIn(String user) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id._edt_login_num)).setText(user);
        ((EditText) login.findViewById(R.id._edt_login_pwd)).setText("123456");
        login.findViewById(R.id._btn_login_login).performClick();
        waitFor("log-in of " + user, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        idle();
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps MainUI's "我" tab; logged in, waits for the member's details it loads. Returns its view. */
    protected View meTab(MainUI ui) {
        ui.findViewById(R.id.btn_apply_class).performClick();
        idle();
        if (!StoreUtils.getProperty(app, "KEY_REG_NUMBER").isEmpty()) {
            waitFor("member info", () -> !StoreUtils.getProperty(app, "type").isEmpty());
        }
        return ui.getSupportFragmentManager().findFragmentById(R.id.main_content_frame).getView();
    }

    /** The activity the app started last, built and resumed as Android would. */
    protected <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started, expected " + expected.getSimpleName());
        }
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** Another member's text message reaching a group (or a user) on the chat server. */
    protected static void incoming(String fromHx, String to, boolean group, String text) {
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        m.setFrom(fromHx);
        m.setTo(to);
        if (group) {
            m.setChatType(EMMessage.ChatType.GroupChat);
        }
        m.addBody(new TextMessageBody(text));
        EMChatManager.receiveMessage(m);
    }

    /** Opens the screen and closes it again; returns how many receivers of the action its closing released. */
    protected int receiversReleasedBy(Class<? extends Activity> screen, String action) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        idle();
        int open = receivers(action);
        controller.pause().stop().destroy();
        return open - receivers(action);
    }

    private int receivers(String action) {
        int n = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(action)) {
                n++;
            }
        }
        return n;
    }

    /** The texts of the visible views, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
