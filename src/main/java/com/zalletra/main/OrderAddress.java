/*
 * Builds an order confirmation screen from Intent extras and lets the user change the delivery
 * address, add a remark and go on to payment. onCreate reads the extras and the stored member id,
 * then initView binds the views and initDate fills them, so the fields must be set before those
 * two calls. Tapping pay with a non-empty remark first sends it to the server in liuyanServer; the
 * payment screen then opens only from its postTask, and only on one specific reply. With no
 * remark, the payment screen opens at once. Results from the address screen refresh the shown
 * address, and a payment result that carries data closes this screen.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.hx.activity.ChatActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.DingdanTwo;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

public class OrderAddress extends Activity implements View.OnClickListener {
	private DialogProgressHelper progressHelper;
	private String memberId;
	private String url = null;
	private TextView tv_start_time;
	private String orderSn = null;
	private String createDate = null;
	private String streetDetail = null;
	private String addressee = null;
	private String mobile = null;
	private String startTime = null;
	private String courseGradeGroup = null;
	private String shopPrice = null;
	private String productName = null;
	private String showImageUrl = null;
	private String courseId = null;
	private String courseTalkHours = null;
	private RelativeLayout relativeLayout_address;
	private TextView tv_have_address;
	private TextView tv_open_add_address;
	private ImageView img_book;
	private TextView tv_namgecall;
	private TextView tv_allmoney;
	private TextView tv_class_money;
	private TextView tv_money;
	private TextView tv_time;
	private TextView tv_nianji;
	private TextView tv_bookname;
	private TextView tv_type_detailsww;
	private TextView tv_student_name;
	private TextView tv_add_address;
	/**
	 * Request codes that onActivityResult switches on to tell the address result from the payment
	 * result.
	 */
	public static final int FLAG_MODIFY_FINISH_ADR = 1;
	public static final int FLAG_MODIFY_FINISH_PAY = 2;
	private int orderAmount;
	private ImageButton top_back;
	private TextView top_right;
	/**
	 * Read from the extras, with -1 when absent, and set to 8 once an address comes back; it is
	 * passed to AddressActivity each time that screen opens.
	 */
	private int orderState;
	private TextView tv_boot;
	DisplayImageOptions options;
	/**
	 * Static, so it belongs to the class and holds the view found by the most recently created
	 * instance.
	 */
	private static ProgressBar pb_allbook;
	private  EditText et_text_liuyan;
	private DingdanTwo dingdan = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_address);
		
		// May be null or empty when nothing is stored; the customer-service button checks both
		// cases.
		memberId = StoreUtils.getProperty(OrderAddress.this,
				"KEY_REG_NUMBER");
		courseId = getIntent().getStringExtra("courseId");
		orderSn = getIntent().getStringExtra("orderSn");
		streetDetail = getIntent().getStringExtra("streetDetail");		
		addressee = getIntent().getStringExtra("addressee");
		mobile = getIntent().getStringExtra("mobile");
		startTime = getIntent().getStringExtra("startTime");
		courseGradeGroup = getIntent().getStringExtra("courseGradeGroup");
		shopPrice = getIntent().getStringExtra("shopPrice");
		productName = getIntent().getStringExtra("productName");
		showImageUrl = getIntent().getStringExtra("showImageUrl");
		orderState = getIntent().getIntExtra("orderState", -1);
		courseTalkHours = getIntent().getStringExtra("courseTalkHours");
		initView();
		initDate();
	}
	private void initView() {
		 // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and the image is cached both
		 // in memory and on disk.
		 options = new DisplayImageOptions.Builder()
        .cacheInMemory(true) 
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		relativeLayout_address = (RelativeLayout) findViewById(R.id.relativeLayout_address);
		tv_have_address = (TextView) findViewById(R.id.tv_have_address);
		tv_open_add_address = (TextView) findViewById(R.id.tv_open_add_address);
		tv_open_add_address.setOnClickListener(this);
		pb_allbook = (ProgressBar) findViewById(R.id.pb_allbook);
		img_book = (ImageView) findViewById(R.id.img_book);
		tv_namgecall = (TextView) findViewById(R.id.tv_namgecall);
		img_book = (ImageView) findViewById(R.id.img_book);
		tv_allmoney = (TextView) findViewById(R.id.tv_allmoney);
		tv_class_money = (TextView) findViewById(R.id.tv_class_money);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_nianji = (TextView) findViewById(R.id.tv_nianji);
		tv_bookname = (TextView) findViewById(R.id.tv_bookname);
		tv_type_detailsww = (TextView) findViewById(R.id.tv_type_detailsww);
		tv_student_name = (TextView) findViewById(R.id.tv_student_name);
		tv_add_address = (TextView) findViewById(R.id.tv_add_address);
		tv_add_address.setOnClickListener(this);
		top_right = (TextView) findViewById(R.id.top_right);
		top_right.setOnClickListener(this);
		top_back = (ImageButton) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		tv_boot = (TextView) findViewById(R.id.tv_boot);
		tv_boot.setOnClickListener(this);
		et_text_liuyan = (EditText) findViewById(R.id.et_text_liuyan);
		et_text_liuyan.addTextChangedListener(contentWatcher);
		et_text_liuyan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(et_text_liuyan, hasFocus);
			}
		});
	}
	private void initDate() {
		// String concatenation turns a missing extra into the text "null" rather than throwing.
		tv_start_time.setText(courseTalkHours+"");
		// Shows the stored user name and phone; onActivityResult replaces this with the addressee
		// and mobile returned by the address screen.
		tv_namgecall.setText(StoreUtils.getProperty(OrderAddress.this, "user")+"   "+StoreUtils.getProperty(OrderAddress.this, "userphones"));
		tv_type_detailsww.setText("经典导读");
		tv_bookname.setText(productName);
		tv_nianji.setText(courseGradeGroup);
		tv_class_money.setText("费用: ¥" + shopPrice);
		tv_allmoney.setText( "¥" + shopPrice);
		ImageLoader.getInstance().displayImage(showImageUrl, img_book, options);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent runs only for touches that no view consumed, so tapping empty
		// space on ACTION_DOWN hides the keyboard; HIDE_NOT_ALWAYS leaves it open if it was shown
		// explicitly.
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null
                    && this.getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
		return super.onTouchEvent(event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_right:
			if ("".equals(memberId)||memberId==null) {
				//判断是否登录
				Toast.makeText(OrderAddress.this, "赶紧去登录吧", Toast.LENGTH_LONG).show();
			}else {
				startActivity(new Intent(this, ChatActivity.class).putExtra(
						"云舒写移动客服", "customerServiceAdmin1"));
			}
			break;
		case R.id.tv_add_address:
		case R.id.tv_open_add_address:
			// Both address entries go to the same screen, prefilled with the current address and
			// orderState; the reply arrives under FLAG_MODIFY_FINISH_ADR.
			startActivityForResult(new Intent(this, AddressActivity.class).putExtra("addressee", addressee).putExtra("mobile", mobile)
					.putExtra("streetDetail", streetDetail).putExtra("orderState", orderState), FLAG_MODIFY_FINISH_ADR);
			break;
		case R.id.tv_boot://支付
			liuYan = et_text_liuyan.getText().toString();
			// A remark of only spaces counts as non-empty here, but liuyanServer strips the
			// spaces, so it sends an empty orderRemark: "  " becomes "".
			if (!"".equals(liuYan)) {
				liuyanServer();
				if (isLiuyan == true) {
					
				}
			}else {
			// These extras match the ones built in liuyanServer's success branch, so the two paths
			// must be kept in step.
			final Intent intent = new Intent(OrderAddress.this,
					PaymodeActivity.class);
			// 订单单号
			intent.putExtra("orderSn", orderSn);
			// 商品单价
			intent.putExtra("shopPrice", shopPrice);
			// 商品名称
			intent.putExtra("productName", productName);

			intent.putExtra("courseId", courseId);

			// 商品图片URL
			intent.putExtra("url", showImageUrl);
			startActivityForResult(intent, FLAG_MODIFY_FINISH_PAY);
			}
			break;

		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled address or payment screen leaves every field
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FLAG_MODIFY_FINISH_ADR:
				if (data != null) {
					
					orderState = 8;
					addressee = data.getStringExtra("addressee");
					mobile = data.getStringExtra("mobile");
					streetDetail = data.getStringExtra("streetDetail");
					// Swaps the add-address prompt for the filled address block.
					tv_add_address.setVisibility(View.GONE);
					relativeLayout_address.setVisibility(View.VISIBLE);
					tv_have_address.setText("" + streetDetail);
					tv_namgecall.setText(addressee + "  " + mobile);
				}
				break;

			case FLAG_MODIFY_FINISH_PAY:
				// A payment result counts only when it carries data; a result with no Intent keeps
				// this screen open.
				if (data != null) {
					finish();
				}
				break;
			}
		}
	}
	/**
	 * Limits the remark to 45 characters by cutting the excess just before the cursor.
	 */
	TextWatcher contentWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart ;
		private int editEnd ;
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str=s.toString();
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}
		public void afterTextChanged(Editable s) {
			editStart = et_text_liuyan.getSelectionStart();
			editEnd = et_text_liuyan.getSelectionEnd();
			if (temp.length() > 45) {
				Toast.makeText(OrderAddress.this, "最多输入45字！",Toast.LENGTH_SHORT).show();
				// Worked case: 45 characters, then 5 pasted at position 10 gives length 50 and
				// cursor 15, so excess is 5, delStart is 15 - 5 = 10, and the pasted text [10, 15)
				// is removed with the cursor put back at 10.
				int excess = s.length() - 45;
				// Math.max keeps the start at 0 or above: cursor 2 with excess 5 gives delStart 0,
				// so the first 5 characters go.
				int delStart = Math.max(0, Math.min(editStart, s.length()) - excess);
				s.delete(delStart, delStart + excess);
				int tempSelection = delStart;
				// setText fires this watcher again; with the text now 45 characters long, that
				// nested call deletes nothing more.
				et_text_liuyan.setText(s);
				et_text_liuyan.setSelection(tempSelection);
			}
		}
	};
	/**
	 * These fields are shared by onClick, the background request and postTask; myResult is written
	 * in doInBack and read in postTask.
	 */
	private String liuYan = null;
	private boolean isLiuyan = false;
	String myResult = null;
	/**
	 * 留言功能
	 */
	private void liuyanServer() {
		// Cleared first so that a reply from an earlier send is not read again.
		myResult = null;
		progressHelper = AbDialogUtil.showProcessDialog(OrderAddress.this,
				null);
		// Spaces are removed before Uri.encode percent-encodes the rest, e.g. "a b&c" becomes
		// "ab%26c", so the remark cannot break the query string.
		String liuYanN = liuYan.replace(" ", "");
		url = ServiceUtils.SERVICE_PAYHTTPS_ADDR+ "pay_mobile/pay/update_orderInfo.do?memberId="+ memberId + "&orderSn=" + orderSn
				+ "&orderRemark=" + Uri.encode(liuYanN);
		new MyAsyncTask() {
			@Override
			public void preTask() {

			}

			@Override
			public void doInBack() {
				myResult = HttpsHelper.requestHTTPSPage(OrderAddress.this, url,
						ServiceUtils.SERVICE_CERHTTPS_ADDR);
				if (myResult != null) {
					Log.e("success", myResult + ">>>>>>" + url);
				} else {
					// doInBack runs off the UI thread, so the toast is posted through
					// runOnUiThread; postTask then also sees the null result.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(OrderAddress.this, "网络不给力！请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}
			}

			@Override
			public void postTask() {
				Log.e("wei","上传onSuccess"+myResult);
				AbDialogUtil.closeProcessDialog(progressHelper);
				// A null or empty reply, and the three error replies below, all show the same
				// toast and leave the user on this screen.
				if (myResult == null || myResult.equals("")) {
					Toast.makeText(OrderAddress.this, "网络不给力",
							Toast.LENGTH_SHORT).show();
				} else {
					if (myResult.equals("{\"error\":0}")) {
						Toast.makeText(OrderAddress.this, "网络不给力",
								Toast.LENGTH_SHORT).show();
					} else if (myResult.equals("{\"error\":1}")) {
						Toast.makeText(OrderAddress.this, "网络不给力",
								Toast.LENGTH_SHORT).show();
					} else if (myResult.equals("[{\"error\":\"2\"}]")) {
						Toast.makeText(OrderAddress.this, "网络不给力",
								Toast.LENGTH_SHORT).show();
					} else if (myResult.equals("{\"error\":\"3\"}")) {
					} else if (myResult.equals("{\"success\":\"2\"}")) {
						// Only this exact reply opens the payment screen; the error-3 reply and
						// any other text do nothing after the dialog closes.
						isLiuyan = true;
						final Intent intent = new Intent(OrderAddress.this,
								PaymodeActivity.class);
						// 订单单号
						intent.putExtra("orderSn", orderSn);
						// 商品单价
						intent.putExtra("shopPrice", shopPrice);
						// 商品名称
						intent.putExtra("productName", productName);

						intent.putExtra("courseId", courseId);

						// 商品图片URL
						intent.putExtra("url", showImageUrl);
						startActivityForResult(intent, FLAG_MODIFY_FINISH_PAY);
					}
				}
			}
		}.execute();
	}
}
