/*
 * Lets the user pay an existing order by one of two payment channels. It shows the order number
 * and price from the starting Intent, asks the pay server for the chosen channel's payment
 * parameters, and hands them to the Alipay PayTask or the WeChat IWXAPI. After an attempt, a
 * dialog asks whether payment worked. Either answer queries doFill.do, and the reply decides
 * whether to open the course details, open a failure screen or just close. Requests run through
 * MyAsyncTask: doInBack writes the shared myResult field and postTask reads it, while the two
 * channel rows stay disabled until a request returns.
 */
package com.zalletra.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.baidu.mobstat.StatService;
import com.easemob.hx.activity.ChatActivity;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalletra.bean.PersonCenterBean;
import com.zalletra.bean.TheWXpayBean;
import com.zalletra.bean.ThepaymodeBean;
import com.zalletra.fragment.AllBookFragment;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogDoubleHelper;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

public class PaymodeActivity extends Activity implements View.OnClickListener {

	private ImageView top_back;
	private String orderSn = null;
	private String shopPrice = null;
	private String productName = null;
	private String showImageUrl = null;
	private TextView tv_dingdanhao;
	private TextView tv_money;
	private String courseId = null;
	private TextView ll_usehelp;
	private static ProgressBar pb_allbook;
	/**
	 * Set by wxPay just before the WeChat request is sent; onResume uses it once to ask whether
	 * the payment went through.
	 */
	private boolean isHavePay = false;
	/**
	 * Set when the user answers that payment failed; getPayMsg's postTask then clears it and
	 * closes the screen without acting on the order state.
	 */
	private boolean isCancel = false;
	/**
	 * Request code for PayFailActivity, matched in onActivityResult.
	 */
	public static final int FLAG_MODIFY_QUERENZHIFU_ADR = 1;
	// 微信支付
	private PayReq req = new PayReq();
	/**
	 * Created without an app id; wxPay registers the id from the server reply before each send.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private String reg_num;
	private TheWXpayBean bean;
	private PersonCenterBean personCenterBean = new PersonCenterBean();

	/**
	 * Raw reply of the latest changePayMode or getPayMsg request. Each method resets it to null
	 * before starting.
	 */
	String myResult = null;
	private String respose;
	private static DialogProgressHelper progressHelper;

	private RelativeLayout relativeLayout_mode_zhifubao;
	private RelativeLayout relativeLayout_mode_weixin;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingdan_paymode);
		// Only orderSn and shopPrice are shown here; url, courseId and productName are only
		// forwarded to MyBookDetailsTwo after a successful payment.
		showImageUrl = getIntent().getStringExtra("url");
		courseId = getIntent().getStringExtra("courseId");
		orderSn = getIntent().getStringExtra("orderSn");
		shopPrice = getIntent().getStringExtra("shopPrice");
		productName = getIntent().getStringExtra("productName");
		// Reads reg_num, which both payment URLs send as memberId.
		initUserData();
		// Must run before initDate, which writes into the TextViews looked up here.
		initView();
		initDate();

	}

	private void initView() {

		pb_allbook = (ProgressBar) findViewById(R.id.pb_allbook);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		tv_dingdanhao = (TextView) this.findViewById(R.id.tv_dingdanhao);
		tv_money = (TextView) this.findViewById(R.id.tv_money);
		ll_usehelp = (TextView) this.findViewById(R.id.ll_usehelp);
		ll_usehelp.setOnClickListener(this);

		relativeLayout_mode_zhifubao = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_mode_zhifubao);
		relativeLayout_mode_zhifubao.setOnClickListener(this);
		relativeLayout_mode_weixin = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_mode_weixin);
		relativeLayout_mode_weixin.setOnClickListener(this);
	}

	private void initDate() {
		// A missing orderSn extra is shown as the text "null" by this concatenation.
		tv_dingdanhao.setText(orderSn + "");
		tv_money.setText("¥ " + shopPrice);

	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);

		// Returning after wxPay is treated as the end of the WeChat attempt. The flag is cleared
		// first so later resumes do not ask again.
		if (isHavePay) {
			isHavePay = false;
			showQuerenDialog();
		}
	}

	private DialogDoubleHelper dialog;

	// 确认订单
	private void showQuerenDialog() {
		// Not cancelable, so the user must pick an answer. Both buttons disable the channel rows
		// and query the order state; the left one also sets isCancel, so the reply only closes the
		// screen.
		dialog = new DialogDoubleHelper(PaymodeActivity.this);
		dialog.setCancelable(false);
		dialog.setMsgTxt("您是否支付成功？");
		dialog.setLeftTxt("支付失败");
		dialog.setRightTxt("支付成功");
		dialog.setDialogOnclickListener(new DialogDoubleHelper.DialogDoubleHelperOnclickListener() {

			@Override
			public void setRightOnClickListener(Dialog dialog) {
				relativeLayout_mode_zhifubao.setEnabled(false);
				relativeLayout_mode_weixin.setEnabled(false);
				dialog.dismiss();
				getPayMsg();
			}

			@Override
			public void setLeftOnClickListener(Dialog dialog) {
				isCancel = true;
				relativeLayout_mode_zhifubao.setEnabled(false);
				relativeLayout_mode_weixin.setEnabled(false);
				dialog.dismiss();
				getPayMsg();
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.ll_usehelp:
			// Chat needs a stored "user" value; without one, only a login prompt is shown.
			String nickName = StoreUtils.getProperty(PaymodeActivity.this,
					"user");
			if (TextUtils.isEmpty(nickName)) {
				Toast.makeText(PaymodeActivity.this, "赶紧去登录吧", Toast.LENGTH_LONG)
						.show();
			} else {
				Intent intent = new Intent(PaymodeActivity.this,
						ChatActivity.class);
				intent.putExtra("云舒写移动客服", "customerServiceAdmin1");
				startActivity(intent);
			}

			break;
		case R.id.relativeLayout_mode_zhifubao:
			// Both rows are disabled so a second tap cannot start a parallel request;
			// changePayMode turns them back on when it finishes.
			relativeLayout_mode_zhifubao.setEnabled(false);
			relativeLayout_mode_weixin.setEnabled(false);
			// Sent as channelId in select_pay_method.do; postTask compares it with "372" to take
			// the PayTask branch, and any other value takes the WeChat branch.
			String ss = "372";
			changePayMode(ss);
			break;
		case R.id.relativeLayout_mode_weixin:
			relativeLayout_mode_weixin.setEnabled(false);
			relativeLayout_mode_zhifubao.setEnabled(false);
			String s = "382";
			changePayMode(s);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void initUserData() {

		/**
		 * 获取用户个人数据
		 */

		reg_num = StoreUtils.getProperty(PaymodeActivity.this,
				"KEY_REG_NUMBER");
		LogUtil.e("sssss", reg_num);
		new MyAsyncTask() {

			@Override
			public void preTask() {

			}

			@Override
			public void doInBack() {
				respose = HttpsHelper.requestHTTPSPage(
						PaymodeActivity.this,
						ServiceUtils.SERVICE_ADDR + "getMemberInfo.do"
								+ "?memberId=" + reg_num,
						ServiceUtils.SERVICE_CERHTTPS_ADDR);
				LogUtil.e("用户个人中心", respose);
				// An empty reply, or exactly {"error":"0"}, leaves the default PersonCenterBean in
				// place.
				if (respose != null && !respose.equals("") && !respose.equals("{\"error\":\"0\"}")) {
					Gson gson = new Gson();
					personCenterBean = gson.fromJson(respose,
							PersonCenterBean.class);
				}
			}

			@Override
			public void postTask() {

			}
		}.execute();
	}

	/**
	 * Asks the pay server for channel theMode's parameters for this member and order, then starts
	 * the matching SDK. Error replies are matched as exact JSON strings, so {"error":5} and {
	 * "error": 5 } are handled differently.
	 */
	private void changePayMode(String theMode) {
		myResult = null;
		progressHelper = AbDialogUtil.showProcessDialog(
				PaymodeActivity.this, null);

		final String theUrl = ServiceUtils.SERVICE_PAYHTTPS_ADDR
				+ "pay_mobile/pay/select_pay_method.do?memberId="
				+ reg_num + "&orderSn=" + orderSn + "&channelId=" + theMode;
		new MyAsyncTask() {

			@Override
			public void preTask() {

			}

			@Override
			public void doInBack() {
				myResult = HttpsHelper.requestHTTPSPage(
						PaymodeActivity.this, theUrl,
						ServiceUtils.SERVICE_CERHTTPS_ADDR);

				// On a null reply the UI is restored here. postTask's null check then skips every
				// branch.
				if (myResult != null) {
					Log.e("success", myResult + ">>>>>>");
					Log.e("success", theUrl + ">>>>>>");
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AbDialogUtil.closeProcessDialog(progressHelper);
							relativeLayout_mode_weixin.setEnabled(true);
							relativeLayout_mode_zhifubao.setEnabled(true);
							Toast.makeText(PaymodeActivity.this, "网络不给力！请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

			@Override
			public void postTask() {
				Log.e("wei", "onSuccess" + myResult);
				AbDialogUtil.closeProcessDialog(progressHelper);
				relativeLayout_mode_weixin.setEnabled(true);
				relativeLayout_mode_zhifubao.setEnabled(true);

				// Codes 0, 1 and 6 show an order failure, 4 shows that enrollment is full, and 5
				// returns RESULT_OK and closes as already paid. A "[]" reply does nothing, and any
				// other reply is parsed as payment parameters.
				if (myResult != null && !myResult.equals("")) {
					if (myResult.equals("{\"error\":0}")
							|| myResult.equals("{\"error\":1}")
							|| myResult.equals("{\"error\":6}")) {
						Toast.makeText(PaymodeActivity.this, "支付失败，请重新确认订单",
								Toast.LENGTH_SHORT).show();
					} else if (myResult.equals("{\"error\":4}")) {
						Toast.makeText(PaymodeActivity.this, "已经报满，请关注经典导读",
								Toast.LENGTH_SHORT).show();
					} else if (myResult.equals("{\"error\":5}")) {
						Toast.makeText(PaymodeActivity.this, "订单已经支付",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						PaymodeActivity.this.finish();
					} else if (!myResult.equals("[]")) {
						Log.e("wei", myResult + "result ");
						if ("372".equals(theMode)) {
							ThepaymodeBean thepaymodeBean = JsonUtil
									.parseJsonToBean(myResult, ThepaymodeBean.class);
							// The bean's url becomes the order string that zhifubaoPay passes to
							// PayTask.pay.
							theKey = thepaymodeBean.getUrl();
							zhifubaoPay();
						} else {
							bean = JsonUtil.parseJsonToBean(
									myResult, TheWXpayBean.class);
							Log.e("wei", bean + "result ");

							// Covers the WeChat launch; wxPay closes it right after sendReq.
							progressHelper = AbDialogUtil.showProcessDialog(
									PaymodeActivity.this, null);
							wxPay();
						}
					}

				}
			}
		}.execute();
	}

	// 获取支付信息
	private void getPayMsg() {
		// Called only from the confirmation dialog, after the user says whether payment worked.
		myResult = null;
		progressHelper = AbDialogUtil.showProcessDialog(
				PaymodeActivity.this, null);

		final String theUrl = ServiceUtils.SERVICE_PAYHTTPS_ADDR
				+ "pay_mobile/pay/doFill.do?memberId="
				+ reg_num + "&orderSn=" + orderSn;
		new MyAsyncTask() {

			@Override
			public void preTask() {

			}

			@Override
			public void doInBack() {
				myResult = HttpsHelper.requestHTTPSPage(
						PaymodeActivity.this, theUrl,
						ServiceUtils.SERVICE_CERHTTPS_ADDR);

				if (myResult != null) {
					Log.e("success", myResult + ">>>>>>");
				} else {
					AbDialogUtil.closeProcessDialog(progressHelper);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(PaymodeActivity.this, "网络不给力！请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Closes the dialog whether or not a reply arrived.
				AbDialogUtil.closeProcessDialog(progressHelper);
			}

			@Override
			public void postTask() {
				relativeLayout_mode_zhifubao.setEnabled(true);
				relativeLayout_mode_weixin.setEnabled(true);
				Log.e("wei", "onSuccess" + myResult);
				// The user reported failure, so the server state is ignored and the screen simply
				// closes.
				if (isCancel) {
					isCancel = false;
					PaymodeActivity.this.finish();
					return;
				}
				// {"state":4} only shows a notice and keeps the screen open. {"state":2} refreshes
				// AllBookFragment, returns RESULT_OK and opens the course details. Any other
				// reply, null included, opens PayFailActivity.
				if ("{\"state\":4}".equals(myResult)) {
					Toast.makeText(PaymodeActivity.this, "已付款,等待处理",Toast.LENGTH_SHORT).show();
				} else if ("{\"state\":2}".equals(myResult)) {
					Toast.makeText(PaymodeActivity.this, "已支付成功",
							Toast.LENGTH_SHORT).show();
					AllBookFragment.updateData();
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					Intent intent2 = new Intent(PaymodeActivity.this,
							MyBookDetailsTwo.class);
					intent2.putExtra("title", productName);
					intent2.putExtra("courseId", courseId);
					intent2.putExtra("url", showImageUrl);
					PaymodeActivity.this.startActivity(intent2);
					PaymodeActivity.this.finish();
				} else {
					Intent intent = new Intent(PaymodeActivity.this,
							PayFailActivity.class);
					startActivityForResult(intent, FLAG_MODIFY_QUERENZHIFU_ADR);
				}
			}
		}.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with non-null data from PayFailActivity closes this screen; otherwise the
		// user stays and can pick a channel again.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FLAG_MODIFY_QUERENZHIFU_ADR:
				if (data != null) {
					this.finish();
					return;
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Written in changePayMode's postTask before zhifubaoPay reads it on the pay thread.
	 */
	private String theKey = null;

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Wraps the raw string returned by PayTask.pay so its resultStatus can be read.
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功

				if (TextUtils.equals(resultStatus, "9000")) {
					showQuerenDialog();
				} else {
					// “8000”代表支付结果在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PaymodeActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他值判断为支付失败，由用户确认
						showQuerenDialog();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(PaymodeActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	// 支付宝支付
	private void zhifubaoPay() {
		// PayTask.pay blocks until the payment flow ends, so it runs on its own thread and returns
		// the result through mHandler with SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PaymodeActivity.this);
				String result = alipay.pay(theKey);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	// 微信支付
	private void wxPay() {
		// Set before launching WeChat so that onResume shows the confirmation dialog when the user
		// comes back.
		isHavePay = true;

		// The app id comes from the server reply; genPayReq must fill req before sendReq.
		msgApi.registerApp(bean.getAppid());
		genPayReq();
		msgApi.sendReq(req);
		AbDialogUtil.closeProcessDialog(progressHelper);
		progressHelper = null;
	}

	/**
	 * Copies all seven fields verbatim from the server's TheWXpayBean, including sign, so nothing
	 * is computed or signed on the device.
	 */
	private void genPayReq() {
		req.appId = bean.getAppid();
		req.partnerId = bean.getPartnerid();
		req.prepayId = bean.getPrepayid();
		req.packageValue = bean.getPackages();
		req.nonceStr = bean.getNoncestr();
		req.timeStamp = bean.getTimestamp();
		req.sign = bean.getSign();
	}

}
