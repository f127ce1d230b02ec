package com.zalletra.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Shows the page given in the "url" extra. The title bar shows the "title" extra, or, when none
 * is given, the title of the page itself. It reuses the apply-class layout, as WebShowActivity does.
 */
public class AutoTitleActivity extends Activity {
	private WebView webView;
	private ImageButton btn_back;
	private TextView seting_main_top_title;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_applyclass);
		title = getIntent().getStringExtra("title");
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
		seting_main_top_title.setText(TextUtils.isEmpty(title) ? "" : title);
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this page, not in an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				super.onReceivedTitle(view, pageTitle);
				if (TextUtils.isEmpty(title)) {
					seting_main_top_title.setText(pageTitle);
				}
			}
		});
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
}
