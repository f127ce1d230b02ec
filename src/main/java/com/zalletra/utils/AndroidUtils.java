/*
 * Holds two pieces of static state. HINTS keeps each EditText's hint while it has focus.
 * sCodeObserver is the single SMS watcher, replaced on each showValidCode call and cleared by
 * stopValidCode. The dialog helpers check canShow first, so they do nothing for a null or
 * finishing Activity. The SMS path watches the SMS provider, reads the newest inbox body on each
 * change, and stops once a code is filled in or the EditText is gone.
 */
package com.zalletra.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.zalletra.task.GetValidCodeTask;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册、登录等表单用到的界面工具：等待框、提示框、Toast、输入框提示文字、短信验证码。
 */
public class AndroidUtils {
	/** 短信中的验证码：6 位数字 */
	private static final Pattern SMS_CODE = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)");
	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	/** 获得焦点时暂存的提示文字 */
	private static final Map<EditText, CharSequence> HINTS = new WeakHashMap<EditText, CharSequence>();
	/** 当前正在监听短信的观察者 */
	private static ContentObserver sCodeObserver;

	/**
	 * Indeterminate and not cancelable, so the caller must close it with closeProcessDialog; null
	 * when canShow refuses.
	 */
	public static ProgressDialog showProcessDialog(Context context, String msg) {
		if (!canShow(context)) {
			return null;
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static void closeProcessDialog(ProgressDialog dialog) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (RuntimeException e) {
			LogUtil.e("AndroidUtils", e.toString());
		}
	}

	/** 请求发送短信验证码，type 为 "register"、"restPwd" 或 "bind"；失败时 Toast 提示 */
	public static void getValidCode(Context context, String phone, String type) {
		new GetValidCodeTask(context, phone, type).execute();
	}

	/** 输入框获得焦点时隐藏提示文字，失去焦点时恢复 */
	public static void processHint(EditText editText, boolean hasFocus) {
		if (hasFocus) {
			// The hint is stored only on the first focus, so a repeated focus call cannot save the
			// emptied hint in its place.
			if (!HINTS.containsKey(editText)) {
				HINTS.put(editText, editText.getHint());
			}
			editText.setHint("");
		} else if (HINTS.containsKey(editText)) {
			// remove both restores and forgets the hint; the keys are weak, so a discarded
			// EditText drops out as well.
			editText.setHint(HINTS.remove(editText));
		}
	}

	/** 一个按钮的提示框 */
	public static void showTipDialog(Context context, String title, String msg, String posText,
			DialogInterface.OnClickListener posListener, boolean cancelable) {
		if (!canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(posText, posListener).setCancelable(cancelable).show();
	}

	/** 两个按钮的选择框 */
	public static void showSelectDialog(Context context, String title, String msg, String posText,
			DialogInterface.OnClickListener posListener, String negText,
			DialogInterface.OnClickListener negListener, boolean cancelable) {
		if (!canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(posText, posListener).setNegativeButton(negText, negListener)
				.setCancelable(cancelable).show();
	}

	public static void showToast(Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 收到短信后，把其中的 6 位验证码填进输入框（需要读短信的权限；没有权限时什么也不做）。
	 * 填过一次后不再监听。
	 */
	public static void showValidCode(final Context context, final EditText editText) {
		// The application context and a weak EditText reference keep the long-lived observer from
		// holding the screen.
		final Context app = context.getApplicationContext();
		final WeakReference<EditText> ref = new WeakReference<EditText>(editText);
		// Only one observer at a time, so the previous one is unregistered first.
		stopValidCode(app, sCodeObserver);
		// A main-looper Handler makes onChange run on the UI thread, where the EditText may be
		// changed.
		ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
			@Override
			public void onChange(boolean selfChange) {
				EditText target = ref.get();
				if (target == null) {
					stopValidCode(app, this);
					return;
				}
				// When the newest message has no code, the observer stays registered and waits for
				// the next change.
				String code = readLatestSmsCode(app);
				if (code != null) {
					target.setText(code);
					target.setSelection(code.length());
					stopValidCode(app, this);
				}
			}
		};
		try {
			app.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, observer);
			// Only a successful registration is remembered, so after a failure nothing is left to
			// stop.
			sCodeObserver = observer;
		} catch (RuntimeException e) {
			LogUtil.e("AndroidUtils", e.toString());
		}
	}

	private static void stopValidCode(Context app, ContentObserver observer) {
		if (observer == null) {
			return;
		}
		app.getContentResolver().unregisterContentObserver(observer);
		// Another observer may already be current, so the static field is cleared only when it
		// holds this one.
		if (sCodeObserver == observer) {
			sCodeObserver = null;
		}
	}

	private static String readLatestSmsCode(Context context) {
		Cursor cursor = null;
		try {
			// Sorted by date descending, so the first row is the newest message.
			cursor = context.getContentResolver().query(SMS_INBOX, new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				// The lookarounds reject digits next to the six: "code 123456." gives 123456,
				// while "1234567" gives nothing.
				Matcher matcher = SMS_CODE.matcher(cursor.getString(0));
				if (matcher.find()) {
					return matcher.group(1);
				}
			}
		} catch (RuntimeException e) {
			// Query failures, such as a SecurityException without SMS permission, end in null.
			LogUtil.e("AndroidUtils", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static boolean canShow(Context context) {
		return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
	}
}
