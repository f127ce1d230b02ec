package com.zalletra.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalletra.main.ChangePWActivity;
import com.zalletra.main.LoginActivity;
import com.zalletra.main.MobModifyActivity;
import com.zalletra.main.MyCenterActivity;
import com.zalletra.main.PWDModifyActivity;
import com.zalletra.main.PWDResetActivity;
import com.zalletra.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Reset the password, change it, change the phone. */
public class PasswordTest extends AccountTest {

    /**
     * A forgotten password is reset with an SMS code from the log-in screen, once passwords
     * that differ and a wrong code have been refused.
     */
    @Test
    public void resetPasswordWithCode() {
        click(open(LoginActivity.class), R.id._txv_login_fbpwd);
        PWDResetActivity reset = waitNext(PWDResetActivity.class);
        type(reset, R.id._edt_pwdfb_mobile, "13800000002");
        click(reset, R.id._btn_pwdfb_otp);
        waitFor("SMS code", () -> backend.smsCode("13800000002") != null);
        String code = backend.smsCode("13800000002");
        type(reset, R.id._edt_pwdfb_otp, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id._edt_pwdreset_pwd1, "abc456");
        type(reset, R.id._edt_pwdreset_pwd2, "abc457");
        click(reset, R.id._btn_pwdreset_confirm);
        assertEquals(str(R.string.format_error_equalpwd), error(reset, R.id._edt_pwdreset_pwd2));
        type(reset, R.id._edt_pwdreset_pwd2, "abc456");
        click(reset, R.id._btn_pwdreset_confirm);
        ok(waitDialog("验证码错误"));
        assertEquals("123456", backend.data.member("10012326").password);
        type(reset, R.id._edt_pwdfb_otp, code);
        click(reset, R.id._btn_pwdreset_confirm);
        ok(waitDialog(str(R.string.tip_resetpwd_success)));
        waitStarted(LoginActivity.class);
        assertEquals("abc456", backend.data.member("10012326").password);
    }

    /** A phone that no member has gets no code. */
    @Test
    public void unknownPhoneGetsNoResetCode() {
        PWDResetActivity reset = open(PWDResetActivity.class);
        type(reset, R.id._edt_pwdfb_mobile, "13900000005");
        click(reset, R.id._btn_pwdfb_otp);
        waitToast("该号码还未注册");
    }

    /** The personal centre's password row changes the password; old = new and a wrong old one are refused. */
    @Test
    public void changePassword() {
        click(centre("13800000001", "小明"), R.id.ll_pw);
        PWDModifyActivity modify = waitNext(PWDModifyActivity.class);
        type(modify, R.id._edt_pwdfb_old, "123456");
        type(modify, R.id._edt_pwdfb_new, "123456");
        click(modify, R.id._btn_pwdfb_submit);
        assertEquals("新旧密码不能一致哦", error(modify, R.id._edt_pwdfb_new));
        type(modify, R.id._edt_pwdfb_old, "654321");
        type(modify, R.id._edt_pwdfb_new, "abc456");
        type(modify, R.id._edt_pwdfb_new_retype, "abc456");
        click(modify, R.id._btn_pwdfb_submit);
        ok(waitDialog("原密码错误"));
        type(modify, R.id._edt_pwdfb_old, "123456");
        click(modify, R.id._btn_pwdfb_submit);
        ok(waitDialog(str(R.string.tip_resetpwd_success)));
        waitFor("finish", modify::isFinishing);
        assertEquals("abc456", backend.data.member("10012325").password);
    }

    /** ChangePWActivity (local only, no caller) checks its fields when confirmed. */
    @Test
    public void changePasswordScreenChecks() {
        ChangePWActivity change = open(ChangePWActivity.class);
        click(change, R.id.btn_quediId);
        assertEquals("当前密码不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_number2, "123456");
        type(change, R.id.et_newpwd, "abc456");
        type(change, R.id.ed_wd, "abc457");
        click(change, R.id.btn_quediId);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The personal centre's phone row binds a new phone with an SMS code, once an empty and a
     * bad phone and a phone bound to another member have been refused.
     */
    @Test
    public void changePhone() {
        MyCenterActivity centre = centre("13800000001", "小明");
        assertEquals("13800000001", text(centre, R.id.tv_phone));
        click(centre, R.id.ll_bind_number);
        MobModifyActivity mob = waitNext(MobModifyActivity.class);
        click(mob, R.id._btn_modifMob_otp);
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        type(mob, R.id._edt_new_mobile, "12345678901");
        click(mob, R.id._btn_modifMob_otp);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        type(mob, R.id._edt_new_mobile, "13800000002");
        type(mob, R.id._edt_otp, "123456");
        click(mob, R.id._btn_mob_modif);
        waitToast("此号码已绑定");
        assertEquals("13800000001", backend.data.member("10012325").phone);

        type(mob, R.id._edt_new_mobile, "13900000009");
        click(mob, R.id._btn_modifMob_otp);
        waitToast("该号码可以使用");
        waitFor("SMS code", () -> backend.smsCode("13900000009") != null);
        type(mob, R.id._edt_otp, backend.smsCode("13900000009"));
        click(mob, R.id._btn_mob_modif);
        waitFor("finish", mob::isFinishing);
        assertEquals("13900000009", backend.data.member("10012325").phone);
    }

    /** A registered phone gets no code. */
    @Test
    public void registeredPhoneGetsNoBindCode() {
        logIn("13800000001");
        MobModifyActivity mob = open(MobModifyActivity.class);
        type(mob, R.id._edt_new_mobile, "13800000002");
        click(mob, R.id._btn_modifMob_otp);
        waitToast("该号码已注册");
    }
}
