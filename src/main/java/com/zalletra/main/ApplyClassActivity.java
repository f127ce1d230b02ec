/*
 * Hosts a web form for applying to create a class inside a WebView, and reacts to the pages it
 * loads. onCreate builds the views and starts the load, then installs MyWebViewClient. That client
 * closes the progress dialog, pushes the stored registration number into the page through a
 * JavaScript call, and ends the activity when the loaded address marks success, an error or a copy
 * step. When a finished address carries a part after '&', the value after its first '=' is copied
 * to the clipboard before closing. The registration number read in initView is shared state,
 * reused by every such JavaScript call.
 */
package com.zalletra.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

/*
 * 申请建班页面
 */

public class ApplyClassActivity extends Activity {
	private WebView webView;
	private Context context;
	private String num;
	private Dialog exitDialog;
	private String tt;
	private ImageButton btn_back;
	private TextView seting_main_top_title;
	private DialogProgressHelper dialogProgressHelper;
	/**
	 * Passed to MainUI as the currentItem extra when the dialog's login button is pressed.
	 */
	private int currentItem = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_applyclass);
		context = this;
		initView();
		// initView must run first: inData replaces the client set there, so MyWebViewClient is the
		// one that handles page events.
		inData();
	}

	/*
	 * 初始化控件
	 */
	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		seting_main_top_title = (TextView) findViewById(R.id.seting_main_top_title);
		seting_main_top_title.setText("申请建班");
		webView = (WebView) findViewById(R.id.web_view);
		// The progress dialog stays up until onPageFinished closes it.
		dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
		// Read once here; addImageClickListner sends this same value after every finished page
		// load.
		num = StoreUtils.getProperty(context, "KEY_REG_NUMBER");//获取到储存在sharedreference中的注册号码
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(ServiceUtils.SERVICE_SERVICES_ADDR + "wap/mkhxsqbj/sqcourse.jsp");
		// 与js交互
		webView.addJavascriptInterface(new JavascriptInterface(context), "imagelistner");
		webView.setWebViewClient(new WebViewClient() {
			@SuppressLint("JavascriptInterface")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.addJavascriptInterface(context, "androidRollBack()");
				return true;
			}
		});
	}

	/*
	 * 初始化html
	 */
	private void inData() {
		webView.setWebViewClient(new MyWebViewClient());
	}

	/*
	 * 更新js中信息
	 */
	private void addImageClickListner() {
		// Calls the page's androidRollBack function with the number as a single-quoted literal,
		// escaped so that quotes or line breaks in it cannot end the literal.
		webView.loadUrl("javascript:androidRollBack('" + escapeJsString(num) + "')");
	}

	/*
	 * 转义js字符串内容
	 */
	private static String escapeJsString(String value) {
		// A null value becomes the text "null", so the result is never null.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%'
					|| c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/*
	 * 弹出对话框
	 */
	private void showDialogT() {
		exitDialog = new Dialog(context, R.style.dlg_priority);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.exit_layout_jianban, null);
		exitDialog.setContentView(dialogView);
		Button login = (Button) dialogView.findViewById(R.id.btn_login);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.btn_login:
					// The dialog is closed before MainUI starts; this activity itself is not
					// finished.
					if (exitDialog != null) {
						exitDialog.dismiss();
					}
					Intent intent = new Intent(context, MainUI.class);
					intent.putExtra("currentItem", currentItem);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
		login.setOnClickListener(clickListener);
		exitDialog.show();
	}

	/*
	 * 截取动态url及网页加载监听
	 */
	public class MyWebViewClient extends WebViewClient {

		/*
		 * 处理连接
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		/*
		 * 结束页面加载
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			AbDialogUtil.closeProcessDialog(dialogProgressHelper);
			// Runs on every finished load, before the address checks below.
			addImageClickListner();
			// Only the first matching check acts. An address holding '&' is treated as carrying a
			// value, so the copy address is handled by the last branch only when it has no '&'.
			if (url.contains("http://services.schoolapp.example/ok")) {
				finish();
			} else if (url.contains("&")) {
				// For ...?id=1&wx=abc, str is wx=abc and tt is abc. With no '=' in str, indexOf
				// gives -1, so tt is the whole of str.
				String str = url.substring(url.indexOf("&") + 1);
				tt = str.substring(str.indexOf("=") + 1);
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// 数据放入剪贴板中
				clipboard.setText(tt);
				Toast.makeText(context, "信息获取微信号成功", Toast.LENGTH_SHORT).show();
				finish();
			} else if (url.contains("http://services.schoolapp.example/copy")) {
				finish();
			}
		}

		/*
		 * 开始页面加载Toast
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
			// Checked when loading starts, so the error page closes the activity without waiting
			// for the page to finish.
			if (url.contains("http://services.schoolapp.example/error")) {
				Toast.makeText(context, "服务器异常,申请失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/*
	 * js交互
	 */
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/*
		 * 带号码重新打开本页面
		 */
		public void opennymber(String num) {
			// Starts a fresh ApplyClassActivity with the number as the num extra, using the
			// context given at construction. The started page still reads its number from storage,
			// not from this extra.
			Intent intent = new Intent();
			intent.putExtra("num", num);
			intent.setClass(context, ApplyClassActivity.class);
			context.startActivity(intent);
		}
	}
}
