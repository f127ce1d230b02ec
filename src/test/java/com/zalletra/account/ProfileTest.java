/*
 * Exercises the profile screens, reached from the "我" tab or opened directly: identity choice,
 * third-party binding, nickname, interests, head photo, log-out and account switch. Each test
 * checks the screen, the latest toast, stored preferences and the backend's member record. Dialog
 * rows such as action-sheet entries and the crop screen's confirm are found by text through
 * clickInDialog, which walks the latest dialog's view tree with find. The head-photo test builds a
 * picture whose left half is red and right half blue, so the colour and size of the result show
 * which part the crop kept.
 */
package com.zalletra.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.zalletra.main.AmendDataActivity;
import com.zalletra.main.EditNameActivity;
import com.zalletra.main.HobbiesSelectActivity;
import com.zalletra.main.IDSelectActivity;
import com.zalletra.main.LoginActivity;
import com.zalletra.main.MainUI;
import com.zalletra.main.MyCenterActivity;
import com.zalletra.main.MyenergyValue;
import com.zalletra.main.PerfectActivity05;
import com.zalletra.main.PerfectActivity06;
import com.zalletra.main.PerfectActivity07;
import com.zalletra.main.PerfectActivity09;
import com.zalletra.main.R;
import com.zalletra.personImage.CropImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** Identity, third-party binding, nickname, interests, profile and head photo, log out. */
public class ProfileTest extends AccountTest {

    /** Clicks the row of the latest dialog (action sheet, crop screen) that shows this text. */
    private static void clickInDialog(String text) {
        // Only the most recently shown dialog is searched; if no TextView there has exactly this
        // text, the assertion fails with the text as its message.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(),
                x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
        assertNotNull(text, v);
        v.performClick();
    }

    /**
     * Depth-first, parent before children and children in index order, so the first match in that
     * order wins; null when nothing matches.
     */
    private static View find(View v, Predicate<View> wanted) {
        if (wanted.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * PerfectActivity07 (opened by BookDetailActivityT for pref type "-1", started here
     * directly) and IDSelectActivity (no caller) bind the chosen role.
     */
    @Test
    public void chooseIdentity() {
        // Member 13800000006 (number 10012331) has no role yet; PerfectActivity07's parent button
        // gives type 2.
        logIn("13800000006");
        PerfectActivity07 choose = open(PerfectActivity07.class);
        click(choose, R.id.parent);
        waitToast("身份选择成功");
        // Checked right after the toast, without waiting: the screen finishes by the time the
        // success toast has shown.
        assertTrue(choose.isFinishing());
        assertEquals(2, backend.data.member("10012331").type);

        IDSelectActivity select = open(IDSelectActivity.class);
        // IDSelectActivity's male-teacher choice, confirmed, changes the type to 1 and returns to
        // MainUI.
        click(select, R.id._select_man_teacher);
        click(select, R.id.btn_sure);
        waitStarted(MainUI.class);
        assertEquals(1, backend.data.member("10012331").type);
    }

    /** A member without WeChat opens "我的统计" and is asked to bind; PerfectActivity05 binds it. */
    @Test
    public void bindWechatWhenAsked() {
        meTab((MainUI) logIn("13800000002")).findViewById(R.id.tv_me_energy).performClick();
        // A bind status of "0" marks WeChat as unbound; MyenergyValue opens first, then the
        // request to bind starts PerfectActivity05.
        waitFor("bind status", () -> "0".equals(pref("weichatBindStatus")));
        waitNext(MyenergyValue.class);
        PerfectActivity05 bind = waitNext(PerfectActivity05.class);
        // The WeChat test account is set only now; before the click is enough.
        ShareSDK.setTestAccount(Wechat.NAME, "wx-new-1", "红红", "f", "http://wx.example/h.png");
        click(bind, R.id.btn_wechat);
        waitToast("绑定成功");
        assertTrue(bind.isFinishing());
        // After binding, the status preference is emptied and the backend stores the openid under
        // the key 微信.
        assertEquals("", pref("weichatBindStatus"));
        assertEquals("wx-new-1", backend.data.member("10012326").third.get("微信"));
    }

    /** Third-party binding failures: a QQ account of another member, no Weibo account. */
    @Test
    public void bindingFailuresShowTheirMessages() {
        logIn("13800000001");
        // qq-openid-326 already belongs to member 10012326, so binding it to 10012325 is refused
        // and that member's QQ entry stays null.
        ShareSDK.setTestAccount(QQ.NAME, "qq-openid-326", "红红", "f", "http://qq.example/h.png");
        click(open(PerfectActivity06.class), R.id.btn_qq);
        waitToast("该账号已绑定其他会员");
        assertEquals(null, backend.data.member("10012325").third.get("QQ"));

        // No Weibo account is set, so authorisation fails as on the log-in screen.
        click(open(PerfectActivity09.class), R.id.btn_sinaWeibo);
        waitToast(str(R.string.auth_error));
    }

    /** Logs in as 小明 and opens the modify-data screen from the "我" tab. */
    private AmendDataActivity amendData() {
        meTab((MainUI) logIn("13800000001")).findViewById(R.id.tv_me_amend).performClick();
        return waitNext(AmendDataActivity.class);
    }

    /** The modify-data screen opens EditNameActivity; the new name shows on return. */
    @Test
    public void changeNickname() {
        AmendDataActivity amend = amendData();
        assertEquals("小明", text(amend, R.id.tv_name));
        click(amend, R.id.ll_name);
        EditNameActivity edit = waitNext(EditNameActivity.class);
        assertEquals("小明", text(edit, R.id.et_NameId));
        // A single space counts as no name (toast), while "abc" passes that check but fails the
        // Chinese-name format (field error).
        type(edit, R.id.et_NameId, " ");
        click(edit, R.id.tv_queren);
        assertEquals("请输入你的名字方便同学们快速找到你", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_NameId, "abc");
        click(edit, R.id.tv_queren);
        assertEquals(str(R.string.format_error_chinese), error(edit, R.id.et_NameId));
        type(edit, R.id.et_NameId, "大明");
        click(edit, R.id.tv_queren);
        waitToast("修改昵称成功");
        // On success the edit screen starts AmendDataActivity again; the earlier modify-data
        // screen, the backend and the "user" preference also carry the new name.
        assertEquals("大明", text(waitNext(AmendDataActivity.class), R.id.tv_name));
        assertEquals("大明", text(amend, R.id.tv_name));
        assertEquals("大明", backend.data.member("10012325").nickName);
        assertEquals("大明", pref("user"));
    }

    /** Interests chosen on HobbiesSelectActivity are saved; none chosen is refused. */
    @Test
    public void chooseInterests() {
        click(amendData(), R.id.ll_hobbies);
        HobbiesSelectActivity hobbies = waitNext(HobbiesSelectActivity.class);
        // Confirming with nothing chosen is refused locally, so the toast is read at once.
        click(hobbies, R.id.btn_experience);
        assertEquals("请选择你的兴趣，爱好", ShadowToast.getTextOfLatestToast());
        click(hobbies, R.id.button1);
        click(hobbies, R.id.button2);
        click(hobbies, R.id.btn_experience);
        waitFor("finish", hobbies::isFinishing);
        // The two choices are saved as one comma-separated string.
        assertEquals("文学,国学", backend.data.member("10012325").interests);
    }

    /**
     * The personal centre shows the profile; a picture picked for the head photo is cropped
     * (the middle square, its left edge dragged to the middle here), shown and uploaded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeHeadPhoto() throws Exception {
        MyCenterActivity centre = centre("13800000001", "小明");
        assertEquals("学号：10012325", text(centre, R.id.stu_memberId_center));
        // The head photo opens an action sheet whose album row starts an ACTION_PICK for a result.
        click(centre, R.id.img_head);
        clickInDialog("从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File file = new File(app.getCacheDir(), "head.png");
        // A 60×40 picture, red for x 0 to 29 and blue for x 30 to 59.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Canvas halves = new Canvas(picture);
        halves.clipRect(30, 0, 60, 40);
        halves.drawColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picked file's URI is delivered as the pick result; idle lets the crop dialog appear
        // before it is searched for.
        idle();
        CropImageView crop = (CropImageView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof CropImageView);
        // Two points in picture coordinates, (10,20) and (30,20), mapped through the image matrix
        // into view coordinates for the touch events.
        float[] at = {10, 20, 30, 20};
        crop.getImageMatrix().mapPoints(at);
        long t = SystemClock.uptimeMillis();
        // Starting from the middle square, x 10 to 50, dragging its left edge from x 10 to x 30
        // leaves x 30 to 50: 20 wide, 40 high, all blue, as asserted below.
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, at[2], at[3], 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, at[2], at[3], 0));
        clickInDialog("确定");
        waitToast("头像信息修改成功");
        Bitmap shown = ((BitmapDrawable) ((ImageView) centre.findViewById(R.id.img_head)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        assertEquals(Color.BLUE, shown.getPixel(0, 0));
        String head = backend.data.member("10012325").head;
        // The local path preference ends with the backend's head path, and the backend holds
        // non-empty bytes for it, so the crop was uploaded.
        assertTrue(pref("tupianlujin").endsWith(head));
        assertTrue(backend.file(head).length > 0);
    }

    /** Profile while logged out: the centre offers log-in and refuses the head photo. */
    @Test
    public void centreLoggedOut() {
        // Opened with nobody logged in; the lijitiyan hint turns visible once the logged-out
        // answer is handled.
        MyCenterActivity centre = open(MyCenterActivity.class);
        // the layout already reads 绑定手机号: the logged-out answer shows the log-in hint
        waitFor("profile", () -> centre.findViewById(R.id.lijitiyan).getVisibility() == View.VISIBLE);
        assertEquals("绑定手机号", text(centre, R.id.tv_bind_moblie_number));
        // Logged out, the head photo is refused with a toast and the name row sends to the log-in
        // screen.
        click(centre, R.id.img_head);
        assertEquals("亲，你还没有登录，此技能暂时无法使用", ShadowToast.getTextOfLatestToast());
        click(centre, R.id.ll_name);
        waitStarted(LoginActivity.class);
    }

    /** Log out clears the session and the chat account, back to MainUI. */
    @Test
    public void logOut() {
        MyCenterActivity centre = centre("13800000001", "小明");
        // Waiting for the chat log-in first makes the null below prove that log-out cleared it.
        waitFor("chat log-in", () -> "hx10012325".equals(EMChatManager.getInstance().getCurrentUser()));
        click(centre, R.id.ll_exit_number);
        clickInDialog("确定");
        waitStarted(MainUI.class);
        assertEquals("", pref("KEY_REG_NUMBER"));
        assertEquals("", pref("pwd"));
        assertNull(EMChatManager.getInstance().getCurrentUser());
    }

    /** Switching account logs out and opens the log-in screen. */
    @Test
    public void switchAccount() {
        // Switching account asks for confirmation, clears the member number and starts the log-in
        // screen instead of MainUI.
        click(centre("13800000001", "小明"), R.id.ll_chage_number);
        clickInDialog("确定");
        waitStarted(LoginActivity.class);
        assertEquals("", pref("KEY_REG_NUMBER"));
    }
}
