/*
 * Disables a button and counts its label down in whole seconds, then restores the label captured
 * at construction and enables the button again. Calling start() on the timer begins the countdown.
 */
package com.zalletra.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字并可再次点击。
 */
public class OTPCountDown extends CountDownTimer {
	private final Button button;
	private final CharSequence text;

	public OTPCountDown(Button button, Context context, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		// The label is captured once here, so any text change made after construction is lost when
		// onFinish restores it.
		this.text = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Rounds up: 59001 ms left shows 60 and 1 ms shows 1, so 0 never appears before onFinish.
		button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setText(text);
		button.setEnabled(true);
	}
}
