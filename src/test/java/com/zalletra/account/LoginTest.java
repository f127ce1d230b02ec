/*
 * Drives the log-in screen and the third-party log-in screens as a user would, through
 * AccountTest's typing, clicking and waiting helpers, then checks the stored preferences and the
 * backend's member data. Field-format errors are asserted right after the click, while server
 * answers (dialogs, toasts, started activities) are awaited. waitStarted takes the next started
 * intent off the queue, so each test waits for the screens in the order the app starts them. A
 * third-party test account must be set before the QQ button is clicked.
 */
package com.zalletra.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalletra.main.BindThirdActivity;
import com.zalletra.main.LoginActivity;
import com.zalletra.main.MainUI;
import com.zalletra.main.ParentRegActivity;
import com.zalletra.main.PerfectActivity01;
import com.zalletra.main.PerfectActivity02;
import com.zalletra.main.R;
import com.zalletra.utils.ServiceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** Log in, third-party log in, staging switch. */
public class LoginTest extends AccountTest {

    /**
     * From the "我" tab's prompt, log in by phone with "remember", back to the tab, once the
     * number and password formats and a wrong password have been refused; the next log-in screen
     * fills in and logs in by itself.
     */
    @Test
    public void logInRemembersAndAutoLogsIn() {
        // The logged-out "我" tab offers a log-in button that starts LoginActivity.
        meTab(startApp()).findViewById(R.id.btn_login_prompt).performClick();
        LoginActivity login = waitNext(LoginActivity.class);
        // "abc" fails the number format; the error is set on the field before any request, so no
        // waiting is needed.
        type(login, R.id._edt_login_num, "abc");
        click(login, R.id._btn_login_login);
        assertEquals(str(R.string.format_error_number), error(login, R.id._edt_login_num));
        type(login, R.id._edt_login_num, "13800000001");
        type(login, R.id._edt_login_pwd, "12");
        click(login, R.id._btn_login_login);
        assertEquals(str(R.string.format_error_password), error(login, R.id._edt_login_pwd));
        // A well-formed but wrong password reaches the server, whose refusal comes back as a
        // dialog, and no member number gets stored.
        type(login, R.id._edt_login_pwd, "654321a");
        click(login, R.id._btn_login_login);
        waitDialog("密码错误");
        assertEquals("", pref("KEY_REG_NUMBER"));

        type(login, R.id._edt_login_pwd, "123456");
        ((CheckBox) login.findViewById(R.id.ck_login_rember_pwd)).setChecked(true);
        click(login, R.id._btn_login_login);
        // getIntExtra falls back to 0, so a missing "currentItem" extra fails here; 4 is the value
        // the log-in sends back.
        assertEquals(4, waitStarted(MainUI.class).getIntExtra("currentItem", 0));
        // Phone 13800000001 belongs to member 10012325, whose nickname and chat account name are
        // stored alongside.
        assertEquals("10012325", pref("KEY_REG_NUMBER"));
        assertEquals("小明", pref("user"));
        assertEquals("hx10012325", pref("hxacount"));

        // With "remember" ticked, a fresh log-in screen fills both fields from the stored values
        // and logs in without any click.
        LoginActivity again = open(LoginActivity.class);
        assertEquals("13800000001", ((EditText) again.findViewById(R.id._edt_login_num)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id._edt_login_pwd)).getText().toString());
        waitStarted(MainUI.class);
        assertEquals("123456", pref("pwd"));
    }

    /** A QQ account already linked to a member logs that member in. */
    @Test
    public void qqLogInOfLinkedAccount() {
        // This openid is already linked to member 10012326 in the backend data, so log-in
        // completes without asking anything more.
        ShareSDK.setTestAccount(QQ.NAME, "qq-openid-326", "红红", "f", "http://qq.example/h.png");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tvQq);
        waitStarted(MainUI.class);
        assertEquals("10012326", pref("KEY_REG_NUMBER"));
        // The "userId" preference holds the member's phone, not the member number.
        assertEquals("13800000002", pref("userId"));
    }

    /** Third-party log-in failure: no Weibo account on the device, the app says the authorisation failed. */
    @Test
    public void weiboWithoutAccountShowsFailure() {
        // No Weibo test account is set, so authorisation fails and nothing is stored.
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tencentWeibo);
        waitToast(str(R.string.auth_error));
        assertEquals("", pref("KEY_REG_NUMBER"));
    }

    /** A new QQ account is linked to an existing member (PerfectActivity01 then 02). */
    @Test
    public void newQqAccountLinksToExistingMember() {
        // An openid linked to no member makes the log-in start PerfectActivity01, which shows the
        // QQ nickname.
        ShareSDK.setTestAccount(QQ.NAME, "qq-new-1", "刚刚", "m", "http://qq.example/g.png");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tvQq);
        PerfectActivity01 choice = waitNext(PerfectActivity01.class);
        assertEquals("刚刚", ((TextView) choice.findViewById(R.id.tv_name)).getText().toString());
        click(choice, R.id.bt_yiyou);
        PerfectActivity02 link = waitNext(PerfectActivity02.class);

        // Empty fields are refused locally, hence the toast is read at once; the wrong password
        // below needs a server answer, hence waitToast.
        click(link, R.id.bt_over);
        assertEquals("请输入正确的学号或手机号", ShadowToast.getTextOfLatestToast());
        type(link, R.id.et_number, "13800000003");
        type(link, R.id.et_pwd, "999999");
        click(link, R.id.bt_over);
        waitToast("密码错误");
        type(link, R.id.et_pwd, "123456");
        click(link, R.id.bt_over);
        waitStarted(MainUI.class);
        assertEquals("10012327", pref("KEY_REG_NUMBER"));
        // The backend keeps linked accounts in a map keyed by platform name; "QQ" now holds the
        // new openid.
        assertEquals("qq-new-1", backend.data.member("10012327").third.get("QQ"));
    }

    /** "no account" makes a new member named after the QQ account. */
    @Test
    public void newQqAccountWithoutMemberCreatesOne() {
        ShareSDK.setTestAccount(QQ.NAME, "qq-new-2", "乐乐", "m", "http://qq.example/l.png");
        click(open(LoginActivity.class), R.id.tvQq);
        click(waitNext(PerfectActivity01.class), R.id.bt_meiyou);
        waitStarted(MainUI.class);
        // The new member's number is not known beforehand, so it is read from the preference the
        // log-in stored.
        String id = pref("KEY_REG_NUMBER");
        assertEquals("乐乐", backend.data.member(id).nickName);
        assertEquals("qq-new-2", backend.data.member(id).third.get("QQ"));
    }

    /** BindThirdActivity (older variant, no caller) offers registration or links to a member. */
    @Test
    public void bindThirdActivityLinksOrRegisters() {
        ShareSDK.setTestAccount(QQ.NAME, "qq-new-4", "东东", "m", "http://qq.example/d.png");
        click(open(LoginActivity.class), R.id.tvQq);
        // waitStarted consumes PerfectActivity01's intent without building it, and its
        // thirdPartyId extra is copied into a hand-built BindThirdActivity.
        Intent intent = new Intent(app, BindThirdActivity.class)
                .putExtra("thirdPartyId", waitStarted(PerfectActivity01.class).getStringExtra("thirdPartyId"));
        BindThirdActivity bind = Robolectric.buildActivity(BindThirdActivity.class, intent).setup().get();
        // no_account starts registration titled 完善信息; the bind screen stays usable for the
        // have_account path after it.
        click(bind, R.id.no_account);
        assertEquals("完善信息", text(waitNext(ParentRegActivity.class), R.id._txv_title_text));
        type(bind, R.id.et_name, "13800000003");
        type(bind, R.id.et_password, "123456");
        click(bind, R.id.have_account);
        waitStarted(MainUI.class);
        assertEquals("10012327", pref("KEY_REG_NUMBER"));
        assertEquals("qq-new-4", backend.data.member("10012327").third.get("QQ"));
    }

    /** The switch points every server base at the staging hosts and logs out. */
    @Test
    public void switchToStaging() {
        // The staging switch rewrites static ServiceUtils fields shared by every test in the JVM;
        // these copies let finally restore them.
        String cer = ServiceUtils.SERVICE_CERHTTPS_ADDR, cerAccount = ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT;
        String channel = ServiceUtils.SERVICE_JPUSH_CHANNID;
        try {
            logIn("13800000001");
            // bt_button_san switches to staging and also logs out, which the empty member number
            // confirms.
            click(open(LoginActivity.class), R.id.bt_button_san);
            assertEquals("切换环境成功了", ShadowToast.getTextOfLatestToast());
            assertEquals("https://account.staging.example/mobile/", ServiceUtils.SERVICE_ADDR);
            assertEquals("http://services.staging.example/", ServiceUtils.SERVICE_SERVICES_ADDR);
            assertEquals("account.staging.example.cer", ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
            assertEquals("", pref("KEY_REG_NUMBER"));
        } finally {
            // pointAppAt re-aims the app at the test backend, and the three saved fields are
            // restored from their copies, even when an assertion failed.
            pointAppAt(backend);
            ServiceUtils.SERVICE_CERHTTPS_ADDR = cer;
            ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT = cerAccount;
            ServiceUtils.SERVICE_JPUSH_CHANNID = channel;
        }
    }
}
