/*
 * builder() creates the Dialog and its views, so it must run before setTitle, setCancelable,
 * setCanceledOnTouchOutside, addSheetItem or show, which all use them. Each addSheetItem appends a
 * row numbered by a running counter; a click dismisses the sheet and then reports that number. The
 * window sits at the bottom at full width over a transparent background, so the padded root forms
 * the margins around the white panels.
 */
package com.zalletra.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 从屏幕底部弹出的选项列表：标题、若干选项、"取消"。点选项先关闭再回调。
 * 用法：new ActionSheetDialog(ctx).builder().setTitle(..).addSheetItem(..).show()
 */
public class ActionSheetDialog {
	private final Context context;
	private Dialog dialog;
	private TextView titleView;
	private LinearLayout itemsLayout;
	/**
	 * Rows added so far; the next row gets itemCount + 1.
	 */
	private int itemCount;

	public interface OnSheetItemClickListener {
		/** @param which 选项序号，从 1 开始 */
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue(0xFF037BFF), Red(0xFFFD4A2E);

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		int pad = DisplayUtils.dip2px(context, 8);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		// The title row is built from the start but stays hidden until setTitle.
		titleView = newRow("", Color.GRAY);
		titleView.setTextSize(13);
		titleView.setVisibility(View.GONE);
		panel.addView(titleView);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		panel.addView(itemsLayout);
		root.addView(panel);

		TextView cancel = newRow("取消", Color.BLACK);
		cancel.setBackgroundColor(Color.WHITE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Gap between the option panel and the separate Cancel row.
		cancelParams.topMargin = pad;
		root.addView(cancel, cancelParams);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// Bottom gravity with full width makes the sheet sit along the screen's bottom edge.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Captured per row, so each row reports its own number: the third row added reports 3.
		final int which = ++itemCount;
		// A null color falls back to Blue.
		TextView item = newRow(text, (color == null ? SheetItemColor.Blue : color).color);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the callback, so the listener can open another dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		itemsLayout.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView newRow(String text, int textColor) {
		TextView row = new TextView(context);
		// 14 dp padding around centred 18 sp text.
		int pad = DisplayUtils.dip2px(context, 14);
		row.setPadding(pad, pad, pad, pad);
		row.setGravity(Gravity.CENTER);
		row.setTextSize(18);
		row.setTextColor(textColor);
		row.setText(text);
		return row;
	}
}
