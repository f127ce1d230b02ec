/*
 * Lets the user pick a template page for the stored pictures and their descriptions, then posts
 * everything to the server. On create it takes picture paths from PicController and descriptions
 * from the intent extra "depict", then loads the default template page in a WebView. After each
 * page finishes loading, it pushes every picture into the page as a base64 data URL through the
 * page's insertImg and autoimg script functions. The template button fetches template covers;
 * tapping a cover loads that template and records its id in moid. The right-hand button builds the
 * description text, starts an asynchronous multipart upload and moves on to MyShowActivity.
 */
package com.zalletra.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.Image;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.Base64;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.TemplateActivityBean;
import com.zalletra.controller.PicController;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.PrototypeImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WebClassActivity extends Activity implements View.OnClickListener {
	private Context context;

	private int currentItem = 4;
	private WebView webView;
	private ImageButton btn_back;
	private TextView main_top_right, seting_main_top_title;
	/**
	 * File paths of the pictures; position i pairs with depict.get(i) both in the page injection
	 * and in the description text.
	 */
	private ArrayList<String> mPicList;
	private Dialog exitDialog;
	private String num;
	private ImageView image_check;
	private String response;
	private Image image;
	byte[] data = null;
	PrototypeImageView image_check1, image_check2, image_check3;
	List<String> depict = new ArrayList<String>();
	private String sceneContent;
	/**
	 * Updated together with the WebView URL in onClick, so the uploaded modId follows the template
	 * on screen.
	 */
	private String moid = "1";
	/**
	 * templateListHidden tracks whether the cover row is collapsed; onClick flips it on each tap
	 * of the template button.
	 */
	Boolean templateListHidden = true, templateReady = true;
	/**
	 * Filled only after getModList returns a usable body; the cover taps read it, and they are
	 * wired only after it is set.
	 */
	TemplateActivityBean templateActivityBean;
	private DialogProgressHelper dialogProgressHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_applyclass);
		context = this;
		// This list is also cleared by the upload callback once the post succeeds.
		mPicList = PicController.getInstance().getStoredPicList();
		// Must hold at least as many entries as mPicList, since both the page injection and the
		// description text index it by picture position.
		depict = getIntent().getStringArrayListExtra("depict");
		initView();
	}

	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		image_check = (ImageView) findViewById(R.id.image_check);
		image_check1 = (PrototypeImageView) findViewById(R.id.image_check1);
		image_check2 = (PrototypeImageView) findViewById(R.id.image_check2);
		image_check3 = (PrototypeImageView) findViewById(R.id.image_check3);
		image_check.setVisibility(View.VISIBLE);
		image_check.setOnClickListener(this);
		seting_main_top_title = (TextView) findViewById(R.id.seting_main_top_title);
		seting_main_top_title.setText("选择微秀模板");
		main_top_right = (TextView) findViewById(R.id.main_top_right);
		main_top_right.setText("完成");
		main_top_right.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web_view);
		num = StoreUtils.getProperty(context, "KEY_REG_NUMBER");
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				for (int i = 0; i < mPicList.size(); i++) {

					webView.loadUrl("javascript:insertImg('" + escapeJsString(depict.get(i))
							+ "','data:image/jpg;base64,"
							+ GetImageStr(mPicList.get(i)) + "','" + i + "')");

					LogUtil.e("wang" + i, depict.get(i));
					LogUtil.e("wang" + i, GetImageStr(mPicList.get(i)));
					LogUtil.e("lei", mPicList.get(i));
				}
				// Queued after the per-picture calls, so within one page load autoimg follows
				// every insertImg call.
				view.loadUrl("javascript:autoimg()");
				super.onPageFinished(view, url);
			}
		});
		// Enabled before the first loadUrl so the first page can already run insertImg.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(ServiceUtils.SERVICE_HOME_ADDR + "weiscene/modal1.jsp");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_check:
			// Covers are fetched again each time the row opens; closing only hides the three views
			// and keeps templateActivityBean.
			if (templateListHidden) {
				image_check.setImageResource(R.drawable.btn_woxiu3_template_press);
				getDataFromServerSS();
				templateListHidden = false;
			} else {
				image_check.setImageResource(R.drawable.btn_woxiu3_template);
				image_check1.setVisibility(View.GONE);
				image_check2.setVisibility(View.GONE);
				image_check3.setVisibility(View.GONE);
				templateListHidden = true;
			}
			break;
		case R.id.image_check1:
			// Loading the template URL fires onPageFinished again, which inserts the pictures into
			// the new page; moid changes with it so the upload names this template.
			webView.loadUrl(templateActivityBean.getData().get(0).getModUrl());
			moid = String.valueOf(templateActivityBean.getData().get(0).getModId());
			break;
		case R.id.image_check2:
			webView.loadUrl(templateActivityBean.getData().get(1).getModUrl());
			moid = String.valueOf(templateActivityBean.getData().get(1).getModId());
			break;
		case R.id.image_check3:
			webView.loadUrl(templateActivityBean.getData().get(2).getModUrl());
			moid = String.valueOf(templateActivityBean.getData().get(2).getModId());
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.main_top_right:
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < mPicList.size(); i++) {
				// With three pictures and three descriptions, i=0 and i=1 end with a comma and i=2
				// does not, giving 第1张描述:a,第2张描述:b,第3张描述:c.
				if (i != depict.size() - 1) {
					stringBuffer.append("第" + (i + 1) + "张描述:" + depict.get(i)
							+ ",");
				} else {
					stringBuffer.append("第" + (i + 1) + "张描述:" + depict.get(i));
				}
			}
			sceneContent = stringBuffer.toString();
			// moid holds the modId of the template whose cover was tapped last. Otherwise the
			// default "1" is sent.
			// The upload is asynchronous and this activity finishes right away, so its outcome is
			// reported only through the broadcasts below.
			upload();
			Intent intent = new Intent(this, MyShowActivity.class);
			startActivity(intent);
			finish();
		default:
			break;
		}
	}

	/**
	 * Posts memberId from storage, modId, the description text and each picture as multipart
	 * fields file0, file1 and so on, in mPicList order. Progress, success and failure go out as
	 * the broadcasts woxiuloading, woxiusuccess and woxiufailure.
	 */
	private void upload() {
		String weisceneURL = ServiceUtils.SERVICE_HOME_ADDR
				+ "weiscene/mobile/saveWeiScene.do";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		if ("KEY_REG_NUMBER" != null) {
			String memberId = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("modId", moid);
			params.addBodyParameter("weiSceneContent", sceneContent);
			for (int i = 0; i < mPicList.size(); i++) {
				params.addBodyParameter("file" + i, new File(mPicList.get(i)),
						"multipart/form-data");
			}

			http.send(HttpRequest.HttpMethod.POST, weisceneURL, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtil.e("lei", "微秀上傳成功了 ");

							Intent intent = new Intent();
							intent.setAction("woxiusuccess");
							sendBroadcast(intent);
							for (int i = 0; i < mPicList.size(); i++) {

								mPicList.clear();
							}
						}

						@Override
						public void onFailure(HttpException e, String message) {
							LogUtil.e("lei", "微秀上傳失敗了 ");

							Intent intent = new Intent();
							intent.setAction("woxiufailure");
							sendBroadcast(intent);
							LogUtil.e("gannimei", message);

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
							// Sent on every progress callback with no totals attached, so
							// receivers learn only that the upload is still running.
							Intent intent = new Intent();
							intent.setAction("woxiuloading");
							sendBroadcast(intent);
						}
					});
		}
	}

	/**
	 * Fetches the template list for the stored member number on a background task, then shows one
	 * cover per returned template on the UI side.
	 */
	private void getDataFromServerSS() {
		final String url = ServiceUtils.SERVICE_HOME_ADDR
				+ "weiscene/mobile/getModList.do?memberId=" + num;
		new MyAsyncTask() {

			@Override
			public void preTask() {
			}

			@Override
			public void doInBack() {
				// Stored in a field so postTask can read what doInBack fetched.
				response = HttpHelper.get(url);
				LogUtil.e("response", response);
			}

			@Override
			public void postTask() {
				// An empty body or {"error":-1} leaves the cover views and the previous
				// templateActivityBean as they were.
				if (!response.equals("") && !response.equals("{\"error\":-1}")) {
					templateActivityBean = JsonUtil.parseJsonToBean(response,
							TemplateActivityBean.class);
					// Click listeners are attached only to the covers that are shown, which keeps
					// the index reads in onClick within the list. A list of zero or more than
					// three entries matches no branch, so no cover appears.
					if (templateActivityBean.getData().size() == 1) {

						image_check1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								templateActivityBean.getData().get(0)
										.getModCover(), image_check1);
						image_check1.setOnClickListener(WebClassActivity.this);

					} else if (templateActivityBean.getData().size() == 2) {
						image_check1.setVisibility(View.VISIBLE);
						image_check1.setOnClickListener(WebClassActivity.this);
						ImageLoader.getInstance().displayImage(
								templateActivityBean.getData().get(0)
										.getModCover(), image_check1);
						image_check2.setVisibility(View.VISIBLE);
						image_check2.setOnClickListener(WebClassActivity.this);
						ImageLoader.getInstance().displayImage(
								templateActivityBean.getData().get(1)
										.getModCover(), image_check2);
					} else if (templateActivityBean.getData().size() == 3) {
						image_check1.setVisibility(View.VISIBLE);
						image_check1.setOnClickListener(WebClassActivity.this);
						ImageLoader.getInstance().displayImage(
								templateActivityBean.getData().get(0)
										.getModCover(), image_check1);
						image_check2.setVisibility(View.VISIBLE);
						image_check2.setOnClickListener(WebClassActivity.this);
						ImageLoader.getInstance().displayImage(
								templateActivityBean.getData().get(1)
										.getModCover(), image_check2);
						image_check3.setVisibility(View.VISIBLE);
						image_check3.setOnClickListener(WebClassActivity.this);
						ImageLoader.getInstance().displayImage(
								templateActivityBean.getData().get(2)
										.getModCover(), image_check3);
					}

				}
			}
		}.execute();

	}

	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() * 2);
		for (int j = 0; j < text.length(); j++) {
			char c = text.charAt(j);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Reads the file with a single read call into an array sized by available(), then returns the
	 * Base64 text of those bytes.
	 */
	public static String GetImageStr(String imgFile)// 将图片文件转化为字节数组字符串，并对其进行Base64编码处理
	{
		byte[] data = null;

		try {
			InputStream in = new FileInputStream(imgFile);
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Base64 base64 = new Base64();
		return base64.encode(data);
	}

}
