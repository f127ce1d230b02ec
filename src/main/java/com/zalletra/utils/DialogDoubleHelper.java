/*
 * Builds a two-button confirm dialog in code: a white rounded panel with a centred message above
 * two equal-width buttons. Callers set the texts through the setters and register a listener. Both
 * buttons share one onClick, which passes this dialog to the listener's left or right method and
 * leaves closing to it. With no listener set, a click simply dismisses the dialog.
 */
package com.zalletra.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带一段提示和左右两个按钮的确认框。按钮被点时把本对话框交给监听器，由调用方决定是否关闭。
 */
public class DialogDoubleHelper extends Dialog implements View.OnClickListener {
	private final TextView msgView;
	private final Button leftButton;
	private final Button rightButton;
	private DialogDoubleHelperOnclickListener listener;

	public interface DialogDoubleHelperOnclickListener {
		void setLeftOnClickListener(Dialog dialog);

		void setRightOnClickListener(Dialog dialog);
	}

	public DialogDoubleHelper(Context context) {
		super(context);
		// Must run before setContentView, since Dialog only accepts window features before content
		// is set; it removes the default title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = DisplayUtils.dip2px(context, 16);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Bottom padding is half the other sides, e.g. 16 dp on the top and sides and 8 dp below
		// the buttons.
		layout.setPadding(pad, pad, pad, pad / 2);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(DisplayUtils.dip2px(context, 8));
		layout.setBackgroundDrawable(background);

		msgView = new TextView(context);
		msgView.setTextColor(Color.BLACK);
		msgView.setTextSize(16);
		msgView.setGravity(Gravity.CENTER);
		msgView.setPadding(0, pad / 2, 0, pad);
		layout.addView(msgView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		leftButton = new Button(context);
		rightButton = new Button(context);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// Width 0 with weight 1 on both buttons splits the row evenly, whatever their texts.
		buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
		// A transparent window background lets only the rounded panel show, not the default dialog
		// frame.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	public void setMsgTxt(String msg) {
		msgView.setText(msg);
	}

	public void setLeftTxt(String text) {
		leftButton.setText(text);
	}

	public void setRightTxt(String text) {
		rightButton.setText(text);
	}

	public void setDialogOnclickListener(DialogDoubleHelperOnclickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			dismiss();
		} else if (v == leftButton) {
			listener.setLeftOnClickListener(this);
		} else {
			// Any clicked view other than leftButton is handled as the right button; only the two
			// buttons register this listener.
			listener.setRightOnClickListener(this);
		}
	}
}
