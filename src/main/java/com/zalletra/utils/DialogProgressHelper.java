/*
 * Shows a title-less loading dialog: a partly see-through dark rounded panel holding a spinner and
 * a message line. The message line appears only when text is given. The static show method builds
 * the dialog and applies the message, indeterminate mode and cancel settings. It then shows the
 * dialog and returns it, so the caller keeps the reference it needs to dismiss it later.
 */
package com.zalletra.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：透明窗口上一个深色圆角块，里面是转圈和可选的文字。
 */
public class DialogProgressHelper extends Dialog {
	private final ProgressBar progressBar;
	private final TextView messageView;

	public DialogProgressHelper(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = DisplayUtils.dip2px(context, 16);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable background = new GradientDrawable();
		// The top byte of this ARGB value is the alpha, so the dark panel lets the screen behind
		// show through a little.
		background.setColor(0xCC333333);
		background.setCornerRadius(DisplayUtils.dip2px(context, 8));
		layout.setBackgroundDrawable(background);
		progressBar = new ProgressBar(context);
		layout.addView(progressBar);
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setPadding(0, pad / 2, 0, 0);
		// Hidden by default, so a dialog with no message shows only the centred spinner.
		messageView.setVisibility(View.GONE);
		layout.addView(messageView);
		setContentView(layout);
		// Transparent window background, so only the rounded panel is visible around the spinner.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void setMessage(CharSequence message) {
		messageView.setText(message);
		// Null or empty text sets GONE, so the line takes no space below the spinner; any other
		// text makes it visible.
		messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}

	/** 与 ProgressDialog.show 一样：建好对话框并显示 */
	public static DialogProgressHelper show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, boolean cancelOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
		DialogProgressHelper dialog = new DialogProgressHelper(context);
		dialog.setMessage(message);
		dialog.progressBar.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
