/*
 * Covers registration: by phone with an SMS code, the old student form followed by class binding,
 * completing the phone of an account that has none, and the agreement text. getCode types a phone,
 * taps "get code" and waits until the backend has recorded a code for that phone, then returns it.
 * fillRegistration types a password and a code, ticks the agreement and submits, so it serves both
 * the refused and the accepted attempts. A wrong code is made by choosing "000000", or "111111"
 * when the real code happens to be "000000", so it always differs from the real one.
 */
package com.zalletra.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalletra.main.BindInfoActivity;
import com.zalletra.main.LoginActivity;
import com.zalletra.main.MainUI;
import com.zalletra.main.ParentRegActivity;
import com.zalletra.main.PerfectActivity03;
import com.zalletra.main.R;
import com.zalletra.main.RegProtoActivity;
import com.zalletra.main.StuRegActivity;
import com.zalletra.main.WorkCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

import backend.Seed;

/** Register by phone, old registration and binding, complete the phone, agreement. */
public class RegisterTest extends AccountTest {

    /** Taps "get code" on a phone form and waits for the SMS code the backend sent. */
    private String getCode(Activity a, int phoneField, int button, String phone) {
        type(a, phoneField, phone);
        click(a, button);
        // The code is sent asynchronously, so the backend is polled until one exists for this
        // phone.
        waitFor("SMS code", () -> backend.smsCode(phone) != null);
        return backend.smsCode(phone);
    }

    /**
     * Always ticks the agreement; the test that needs it unticked types the fields itself.
     */
    private void fillRegistration(ParentRegActivity reg, String code) {
        type(reg, R.id._edt_parentreg_pwd1, "abc123");
        type(reg, R.id._edt_parentreg_otp, code);
        ((CheckBox) reg.findViewById(R.id._chb_parentreg_agree)).setChecked(true);
        click(reg, R.id._btn_parentreg_reg);
    }

    /**
     * A teacher registers with an SMS code from the log-in screen and is logged in, once the
     * missing agreement and a wrong code have been refused.
     */
    @Test
    public void registerTeacherByPhone() {
        click(open(LoginActivity.class), R.id._txv_login_reg);
        ParentRegActivity reg = waitNext(ParentRegActivity.class);
        // Picks the role behind img_head3; the registered member's type is checked to be 1 below.
        click(reg, R.id.img_head3);
        String code = getCode(reg, R.id._edt_parentreg_mobile, R.id._btn_parentreg_otp, "13900000001");
        type(reg, R.id._edt_parentreg_pwd1, "abc123");
        type(reg, R.id._edt_parentreg_otp, code);
        ((CheckBox) reg.findViewById(R.id._chb_parentreg_agree)).setChecked(false);
        // Without the agreement the form is refused locally, so the toast is read at once.
        click(reg, R.id._btn_parentreg_reg);
        assertEquals(str(R.string.format_error_agree_protocol), ShadowToast.getTextOfLatestToast());
        fillRegistration(reg, code.equals("000000") ? "111111" : "000000");
        waitToast("验证码错误");
        fillRegistration(reg, code);
        waitStarted(MainUI.class);
        Seed.Member m = backend.data.account("13900000001");
        assertEquals(1, m.type);
        assertEquals("abc123", m.password);
        assertEquals(m.memberId, pref("KEY_REG_NUMBER"));
        // The nickname preference is stored by the log-in that follows registration, so it is
        // awaited.
        waitFor("log-in after registering", () -> pref("user").equals(m.nickName));
    }

    /** Phone registration checks: empty and bad phone, registered phone (no code then), expired code. */
    @Test
    public void registerChecksShowTheirMessages() {
        ParentRegActivity reg = open(ParentRegActivity.class);
        click(reg, R.id._btn_parentreg_otp);
        // An empty and a malformed phone are refused on the field before any request.
        assertEquals("手机号不能为空", error(reg, R.id._edt_parentreg_mobile));
        type(reg, R.id._edt_parentreg_mobile, "12345");
        click(reg, R.id._btn_parentreg_otp);
        assertEquals(str(R.string.format_error_mobile), error(reg, R.id._edt_parentreg_mobile));
        type(reg, R.id._edt_parentreg_mobile, "13800000001");
        click(reg, R.id._btn_parentreg_otp);
        // A registered phone is refused by the server and no code is sent.
        waitToast("该号码已注册");

        reg = open(ParentRegActivity.class);
        String code = getCode(reg, R.id._edt_parentreg_mobile, R.id._btn_parentreg_otp, "13900000002");
        // The backend marks this phone's code as expired before it is used, so registration is
        // refused and no account is created.
        backend.expireCode("13900000002");
        fillRegistration(reg, code);
        waitToast("验证码已过期");
        assertEquals(null, backend.data.account("13900000002"));
    }

    /** The old student registration (layout's onClick "register") leads to binding. */
    @Test
    public void registerStudentTheOldWay() {
        click(open(LoginActivity.class), R.id.bt_button);
        StuRegActivity reg = waitNext(StuRegActivity.class);
        type(reg, R.id._edt_stureg_name, "abc");
        click(reg, R.id._btn_stureg_reg);
        assertEquals(str(R.string.format_error_chinese), error(reg, R.id._edt_stureg_name));
        type(reg, R.id._edt_stureg_name, "王小华");
        type(reg, R.id._edt_stureg_pwd, "abc123");
        type(reg, R.id._edt_stureg_pwd2, "abc124");
        click(reg, R.id._btn_stureg_reg);
        assertEquals(str(R.string.format_error_equalpwd), error(reg, R.id._edt_stureg_pwd2));
        type(reg, R.id._edt_stureg_pwd2, "abc123");
        ((CheckBox) reg.findViewById(R.id._chb_agree)).setChecked(true);
        click(reg, R.id._btn_stureg_reg);
        // A null message accepts any dialog newer than the latest one seen before waiting.
        ok(waitDialog(null));
        BindInfoActivity bind = waitNext(BindInfoActivity.class);
        // The binding screen receives the new member's number as an extra and shows it at the end
        // of its label.
        String id = bind.getIntent().getStringExtra("KEY_SERV_BACK_NUMBER");
        assertEquals("王小华", backend.data.member(id).nickName);
        assertTrue(((TextView) bind.findViewById(R.id._txv_bind_number)).getText().toString().endsWith(id));
    }

    /** A newly registered student binds to a class; an unknown class is refused. */
    @Test
    public void bindStudentToClass() {
        // Built by hand with the extras the student registration passes: status "0" and member
        // number 10012327.
        Intent intent = new Intent(app, BindInfoActivity.class)
                .putExtra("KEY_PERSON_STATUS", "0").putExtra("KEY_SERV_BACK_NUMBER", "10012327");
        BindInfoActivity bind = Robolectric.buildActivity(BindInfoActivity.class, intent).setup().get();
        type(bind, R.id._edt_bind_num, "999");
        click(bind, R.id._btn_bind_confirm);
        // Class 999 does not exist; the backend refuses it in a dialog.
        ok(waitDialog("班级不存在"));
        type(bind, R.id._edt_bind_num, "304");
        click(bind, R.id._btn_bind_confirm);
        ok(waitDialog(null));
        WorkCenterActivity join = waitNext(WorkCenterActivity.class);
        assertEquals("304", backend.data.member("10012327").classId);
        assertEquals("10012327", pref("KEY_REG_NUMBER"));
        // 加入班级 there, without a switch flag, moves the student to another class
        type(join, R.id.et_workcenter, "301");
        // Class 301 with its password moves the student from 304 to 301.
        type(join, R.id.et_workcenter_pwd, "abc123");
        click(join, R.id.workCenter_bt_pre);
        waitToast("切换班级成功");
        assertEquals("301", backend.data.member("10012327").classId);
    }

    /** An account without phone is sent to "完善信息" after log-in and completes it. */
    @Test
    public void completePhoneAfterLogIn() {
        // logIn returns the screen the log-in ends on; account 10012329 has no phone, so it is
        // ParentRegActivity titled 完善信息.
        ParentRegActivity reg = (ParentRegActivity) logIn("10012329");
        assertEquals("完善信息", ((TextView) reg.findViewById(R.id._txv_title_text)).getText().toString());
        fillRegistration(reg, getCode(reg, R.id._edt_parentreg_mobile, R.id._btn_parentreg_otp, "13900000003"));
        waitStarted(MainUI.class);
        assertEquals("10012329", pref("KEY_REG_NUMBER"));
        assertNotNull(backend.data.account("13900000003"));
    }

    /** PerfectActivity03 gives the logged-in account a phone and password. */
    @Test
    public void completePhoneOnPerfect03() {
        logIn("10012329");
        PerfectActivity03 perfect = open(PerfectActivity03.class);
        // PerfectActivity03 reuses the registration form's field ids, so getCode works on it
        // unchanged.
        String code = getCode(perfect, R.id._edt_parentreg_mobile, R.id._btn_parentreg_otp, "13900000004");
        type(perfect, R.id._edt_parentreg_pwd1, "abc123");
        type(perfect, R.id._edt_parentreg_otp, code);
        click(perfect, R.id.btn_yes);
        waitFor("finish", perfect::isFinishing);
        assertEquals("13900000004", backend.data.member("10012329").phone);
        assertEquals("abc123", backend.data.member("10012329").password);
        // The "phone" preference holds the member number here, as asserted.
        assertEquals("10012329", pref("phone"));
    }

    /** The agreement link shows the bundled agreement. */
    @Test
    public void agreementShowsAsset() throws Exception {
        click(open(ParentRegActivity.class), R.id._txv_parreg_proto);
        RegProtoActivity proto = waitNext(RegProtoActivity.class);
        InputStream in = app.getAssets().open("ProtocolContent.txt");
        // The \A delimiter makes the whole asset a single token, so the entire agreement is
        // compared, not its first line.
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertEquals(text, ((TextView) proto.findViewById(R.id._txv_protocol_content)).getText().toString());
        click(proto, R.id._btn_protocol_confim);
        // The confirm button finishes the agreement screen.
        assertTrue(proto.isFinishing());
    }
}
