/*
 * Shows a finished piece by loading the page URL from the intent extra "jsp" into a WebView with
 * JavaScript enabled. The back button closes the screen, and the top-right button opens the
 * OnekeyShare menu with a fixed title, text, image path and links.
 */
package com.zalletra.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zalletra.utils.StoreUtils;

public class WebShowActivity extends Activity {
	private Context context;
	private WebView webView;
	private ImageButton btn_back;
	private TextView main_top_right, seting_main_top_title;

	private Dialog exitDialog;
	private String num;
	String jspUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the template-picker layout and fills its title and right-hand button with this
		// screen's text.
		setContentView(R.layout.activity_applyclass);
		context = this;
		initView();
	}

	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		seting_main_top_title = (TextView) findViewById(R.id.seting_main_top_title);
		seting_main_top_title.setText("作品展示");
		main_top_right = (TextView) findViewById(R.id.main_top_right);
		main_top_right.setText("分享");
		main_top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				OnekeyShare oks = new OnekeyShare();
				// Turns off client single sign-on when a platform asks for authorization.
				oks.disableSSOWhenAuthorize();
				oks.setTitle(getString(R.string.share));
				oks.setTitleUrl("http://share.example/wap/mkhxsqbj/share.html");
				oks.setText("我正在参加经典导读 邀您与我共度美好阅读时光。在这里，阅读经验丰富的高手带着孩子们一起阅读。在这里，与学霸们共同探究经典。在这里，展现每个孩子的闪光点，从此爱上阅读。快来加入我们吧！");
				oks.setImagePath("/sdcard/icon.png");// 确保SDcard下面存在此张图片
				oks.setUrl("http://share.example/wap/mkhxsqbj/share.html");
				oks.setComment("我是测试评论文本");
				oks.setSite(getString(R.string.app_name));
				oks.setSiteUrl("http://share.example/wap/mkhxsqbj/share.html");

				// The share menu opens over this activity, which serves as its context.
				oks.show(WebShowActivity.this);

			}
		});
		webView = (WebView) findViewById(R.id.web_view);
		num = StoreUtils.getProperty(context, "KEY_REG_NUMBER");
		webView.getSettings().setJavaScriptEnabled(true);
		jspUrl = getIntent().getStringExtra("jsp");
		webView.loadUrl(jspUrl);

	}

	@Override
	protected void onPause() {
		// Reloads the page every time the activity pauses, so the page is fetched again from its
		// current URL while the user is away.
		webView.reload();
		super.onPause();
	}

}
