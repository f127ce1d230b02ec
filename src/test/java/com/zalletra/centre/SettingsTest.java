/*
 * Drives the settings entries of the personal centre against the app's test backend and checks
 * both what the screens show and what reaches the backend, the chat client, the push service or
 * the cache folder. Each test starts with centre(), which logs a student in, opens the "我" tab and
 * follows its settings row, so each begins on a fresh MyCenterActivity. Work that ends on a
 * background thread is awaited with waitFor or idle before anything is asserted. The
 * do-not-disturb test also reruns the application's onCreate and starts the app again, to prove
 * the choices are stored rather than held in memory.
 */
package com.zalletra.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.hx.activity.ChatActivity;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zalletra.main.ActivityHelp;
import com.zalletra.main.LawActivity;
import com.zalletra.main.MsgNoTroubleActivity;
import com.zalletra.main.MyCenterActivity;
import com.zalletra.main.NewHelpActivity;
import com.zalletra.main.R;
import com.zalletra.main.UserFeedbackActivity;
import com.zalletra.main.WithYouWriteCompositionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * Feedback, do-not-disturb, image cache, help, about us and the update check,
 * each from the personal centre MyCenterActivity (tab "我", row 设置).
 */
public class SettingsTest extends CentreAppTest {

    /**
     * Opens the tab as the student account, clicks the settings row and takes the MyCenterActivity
     * that this click started, so the click must come before next.
     */
    private MyCenterActivity centre() {
        meTab("13800000001").findViewById(R.id.tv_me_center).performClick();
        return next(MyCenterActivity.class);
    }

    /**
     * Waits instead of asserting once, because these toasts follow a backend reply; it passes only
     * when the latest toast has exactly this text, so an earlier toast with other text keeps it
     * waiting.
     */
    private void toast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackIsSentWithTheChoicesAndRefusedWhenEmpty() {
        centre().findViewById(R.id.ll_idea).performClick();
        UserFeedbackActivity f = next(UserFeedbackActivity.class);
        // Submitting with nothing chosen is refused on the device: the prompt toast shows and no
        // feedback record reaches the backend.
        f.findViewById(R.id.main_top_right).performClick();
        idle();
        assertEquals("选择你的意见", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.data.feedbacks.isEmpty());

        // Score ten, the content category and one good-content box; all three reappear in the
        // stored description below.
        f.findViewById(R.id.rb_setfen_ten).performClick();
        f.findViewById(R.id.rb_class_neirong).performClick();
        ((CheckBox) f.findViewById(R.id.cb_neirong_good)).setChecked(true);
        EditText content = (EditText) f.findViewById(R.id.et_user_freeback_content);
        // a long text pasted in is cut to 200 characters
        content.getText().insert(0, "读".repeat(3000));
        assertEquals(200, content.length());
        // The padded text replaces the long one, and it is stored without its spaces. The
        // description is the ticked box's text, then 10分, then the category, then 卡顿, then the
        // member id 10012325.
        content.setText(" 卡顿 ");
        f.findViewById(R.id.main_top_right).performClick();
        toast("提交成功，谢谢你的反馈，我们会在第一时间给你回复");
        assertEquals("内容好丰富,对我有帮助10分内容问题卡顿10012325", backend.data.feedbacks.get(0).describe);
        // A successful send closes the screen.
        assertTrue(f.isFinishing());
    }

    /** A classmate's message in the class group, with the chat notifications it posted. */
    private List<Notification> classmateWrites(String text) {
        // Delivers a group message from another chat account into conversation 1001, the class
        // group.
        incoming("hx10012326", "1001", true, text);
        idle();
        // Returns every notification the shadow NotificationManager holds, not only the new one,
        // so the later checks count the total posted since the test began.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void doNotDisturbNightModeAndPushStayAfterARestart() {
        centre().findViewById(R.id.ll_mian_darao).performClick();
        // The chat login runs in the background; messages can only arrive once it is done, so the
        // toggles wait for it.
        waitFor("chat log-in", () -> EMChat.getInstance().isLoggedIn());
        MsgNoTroubleActivity m = next(MsgNoTroubleActivity.class);
        m.findViewById(R.id.relative_darao_on).performClick();
        // With do-not-disturb on, the message posts no notification.
        assertTrue(classmateWrites("今晚几点共读？").isEmpty());
        m.findViewById(R.id.relative_darao_off).performClick();
        List<Notification> shown = classmateWrites("七点。");
        // Turning it off lets the next message post exactly one notification, which carries the
        // message text.
        assertEquals(1, shown.size());
        assertEquals("七点。", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Switching back on and then to night mode leaves night mode as the choice that must
        // outlive the restart.
        m.findViewById(R.id.relative_darao_on).performClick();
        m.findViewById(R.id.relative_darao_night).performClick();
        ((CheckBox) m.findViewById(R.id.cb_xiaoxituisong)).setChecked(false);
        // Unticking message push stops the push service.
        assertTrue(JPushInterface.isPushStopped(app));
        m.finish();

        // the app starts again: do-not-disturb still holds
        app.onCreate();
        startApp();
        // After the restart the new message adds nothing: the list still holds one notification,
        // the earlier "七点。".
        shown = classmateWrites("到了吗？");
        assertEquals(1, shown.size());
        assertEquals("七点。", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        // A screen built directly, without going through the centre, must read the stored settings
        // back: only the night choice is ticked and the push box is off.
        MsgNoTroubleActivity again = Robolectric.buildActivity(MsgNoTroubleActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.choice_miandarao_night).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.choice_miandarao_on).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.choice_miandarao_off).getVisibility());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_xiaoxituisong)).isChecked());
    }

    @Test
    public void clearingTheCacheDeletesTheCachedPictures() throws IOException {
        // 2 × 1024 × 1024 zero bytes in the image loader's own cache folder give the 2.00MB that
        // the centre's size label then shows.
        File cached = new File(StorageUtils.getIndividualCacheDirectory(app), "head.png");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2 * 1024 * 1024]);
        out.close();
        MyCenterActivity c = centre();
        assertEquals("缓存大小(2.00MB)", ((TextView) c.findViewById(R.id.tv_daxiao)).getText().toString());
        // Clearing asks first. Clicking the dialog's btn_cancel button is what goes on to delete,
        // as the missing file shows afterwards.
        c.findViewById(R.id.ll_clean_deate).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("是否清除本地缓存文件?"));
        ask.findViewById(R.id.btn_cancel).performClick();
        assertFalse(cached.exists());
        // The toast reports the freed size, and the label falls to 0MB, which is written without
        // decimals.
        assertEquals("本地缓存图片已清除,清理缓存2.00MB", ShadowToast.getTextOfLatestToast());
        assertEquals("缓存大小(0MB)", ((TextView) c.findViewById(R.id.tv_daxiao)).getText().toString());
    }

    @Test
    public void helpOpensTheGuideAndCustomerService() {
        centre().findViewById(R.id.ll_usehelp).performClick();
        ActivityHelp h = next(ActivityHelp.class);
        // Tapping this text reveals the hidden layout, and its first row then opens the beginner's
        // guide.
        h.findViewById(R.id.text_password).performClick();
        assertEquals(View.VISIBLE, h.findViewById(R.id.rl_layout_tow).getVisibility());
        h.findViewById(R.id.rl_layout_one).performClick();
        NewHelpActivity guide = next(NewHelpActivity.class);
        assertEquals("新手指南", ((TextView) guide.findViewById(R.id.main_top_title)).getText().toString());

        // The title bar's right button starts the chat screen with the customer-service account as
        // an extra; only the started intent is checked, because no screen is built for it.
        h.findViewById(R.id.main_top_right).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("customerServiceAdmin1", chat.getStringExtra("云舒写移动客服"));
    }

    @Test
    public void aboutUsChecksForANewerVersionAndDownloadsIt() {
        centre().findViewById(R.id.ll_about_us).performClick();
        WithYouWriteCompositionActivity w = next(WithYouWriteCompositionActivity.class);
        // The label shows the installed version name with a v prefix.
        assertEquals("当前版本v1.0.0", ((TextView) w.findViewById(R.id.tv_banben)).getText().toString());
        // One row opens the legal text; another opens a dialog whose button starts a dial intent
        // for the service number.
        w.findViewById(R.id.rl_layout_si).performClick();
        next(LawActivity.class);
        w.findViewById(R.id.rl_layout_tow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
        assertEquals("tel:13000000000", shadowOf(app).getNextStartedActivity().getDataString());

        // the server's newest release is the installed one
        w.findViewById(R.id.rl_layout).performClick();
        // With no newer release on the backend, the check ends in this toast.
        toast("当前版本已经是最新了");

        // Once the backend offers a newer release, the same row leads to the upgrade dialog, which
        // follows a network reply and so is awaited.
        backend.addVersion("1.0.1");
        w.findViewById(R.id.rl_layout).performClick();
        waitFor("upgrade dialog", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否升级新版本!"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
        // the release file is no package signed like the app: it is refused
        toast("下载失败了");
        // The progress label still ends in the KB count and the downloading text, so the download
        // ran before it was refused.
        assertTrue(((TextView) w.findViewById(R.id.tv_splash_plan)).getText().toString().endsWith("KB  正在下载新版本"));
    }
}
