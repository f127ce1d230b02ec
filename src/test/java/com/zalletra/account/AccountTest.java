package com.zalletra.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalletra.main.MainUI;
import com.zalletra.main.MyCenterActivity;
import com.zalletra.main.R;
import com.zalletra.testing.AppTest;
import com.zalletra.utils.StoreUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account job tests: typing, clicking, toasts, dialogs, prefs. */
abstract class AccountTest extends AppTest {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in and opens the personal centre from the "我" tab, once its profile has loaded. */
    MyCenterActivity centre(String user, final String nickName) {
        meTab((MainUI) logIn(user)).findViewById(R.id.tv_me_center).performClick();
        final MyCenterActivity c = waitNext(MyCenterActivity.class);
        waitFor("profile", () -> nickName.equals(text(c, R.id.stu_name)));
        return c;
    }

    String str(int id) {
        return app.getString(id);
    }

    String pref(String key) {
        return StoreUtils.getProperty(app, key);
    }

    <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    void waitToast(final String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a dialog with this message (null: any new one) and returns it. */
    AlertDialog waitDialog(final String message) {
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        waitFor("dialog " + message, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && (message == null ? d != before
                    : message.equals(String.valueOf(shadowOf(d).getMessage())));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits until the app starts an activity, and checks it is of this class (not built). */
    Intent waitStarted(Class<? extends Activity> c) {
        waitFor(c.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (!c.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + c.getName());
        }
        return intent;
    }

    /** Waits until the app starts this activity, then builds it as Android would. */
    <T extends Activity> T waitNext(Class<T> c) {
        waitFor(c.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        return next(c);
    }
}
