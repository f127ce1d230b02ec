/*
 * Both show methods go through show(), which refuses a null or finishing context and turns any
 * exception from DialogProgressHelper into null, so callers must accept a null dialog.
 * closeProcessDialog takes that null and swallows a failed dismiss.
 */
package com.zalletra.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 网络请求时的加载框。关闭时可以传 null，界面已经关掉时也不会出错。
 */
public class AbDialogUtil {

	/** 显示加载框，可按返回键取消；msg 为空时只显示转圈。context 为空或界面正在关闭时返回 null */
	public static DialogProgressHelper showProcessDialog(Context context, String msg) {
		return show(context, msg, true);
	}

	/** 同 showProcessDialog，但不能取消（加入班级、加载群组时使用） */
	public static DialogProgressHelper showProcessDialog11(Context context, String msg) {
		return show(context, msg, false);
	}

	public static void closeProcessDialog(DialogProgressHelper dialog) {
		// Nothing to do for a null dialog or one already hidden.
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (RuntimeException e) {
			// 窗口已随界面销毁
			LogUtil.e("AbDialogUtil", e.toString());
		}
	}

	private static DialogProgressHelper show(Context context, String msg, boolean cancelable) {
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return null;
		}
		try {
			return DialogProgressHelper.show(context, msg, true, cancelable, false, null);
		} catch (RuntimeException e) {
			LogUtil.e("AbDialogUtil", e.toString());
			return null;
		}
	}
}
