/*
 * Collects a recipient name, mobile number and street address, and validates them. It returns them
 * to the caller as an OK result and saves them on the pay server. Name and mobile are prefilled
 * from intent extras, and the street only when orderState is 8. On a valid submit, saveAdr builds
 * a GET URL from the stored member number and the URL-encoded fields, then fetches it on a
 * background task through HttpsHelper. postTask then either shows a network toast or parses the
 * reply into a BuybookAddress and finishes.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletra.bean.BuybookAddress;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.FormatCheckUtils;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

public class AddressActivity extends Activity implements View.OnClickListener{

	private ImageView top_back;
	private EditText et_name,et_call,et_address;
	private TextView bt_button;
	private BuybookAddress adrMessage = new BuybookAddress();
	/**
	 * Static, and shown when a save starts; only the success branch of postTask hides it again.
	 */
	private static ProgressBar pb_allbook;
	private String addressee = null;
	private String mobile = null;
	private String streetDetail = null;
	/**
	 * Stays -1 when the extra is absent; 8 is the only value the code checks.
	 */
	private int orderState = -1;
	/**
	 * Member number sent as memberId in the save URL.
	 */
	String regNumber = null;
	private String url = null;
	/**
	 * Raw server reply, reset to null before each save so a previous reply is not re-examined.
	 */
	String myResult = null;

	private static final String TEMP_INFO = "temp_info";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_address_two);
		regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
		orderState = getIntent().getIntExtra("orderState", -1);
		initView();
		addressee = getIntent().getStringExtra("addressee");
		mobile = getIntent().getStringExtra("mobile");
		et_name.setText(addressee);
		et_call.setText(mobile);
		if(orderState==8){
			streetDetail = getIntent().getStringExtra("streetDetail");
			et_address.setText(streetDetail);
		}
		// Re-reads the fields after prefill; setText(null) leaves an EditText empty, so a missing
		// extra ends up as an empty string here.
		initDate();
	}
	private void initDate(){
		addressee = et_name.getText().toString();
		mobile = et_call.getText().toString();
		streetDetail = et_address.getText().toString();
	}
	private void initView() {
		pb_allbook = (ProgressBar) findViewById(R.id.pb_allbook);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_call = (EditText) findViewById(R.id.et_call);
		et_address = (EditText) findViewById(R.id.et_address);
		bt_button = (TextView) findViewById(R.id.bt_button);
		bt_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.bt_button:
			lodTheAddress();
			break;
		}

	}

	/**
	 * Validates the name first, then the mobile; the first failure sets an error on its field,
	 * focuses it and sends nothing. The street is not checked, so an empty street is saved as is.
	 */
	private void lodTheAddress() {
		addressee = et_name.getText().toString();
		mobile = et_call.getText().toString();
		streetDetail = et_address.getText().toString();
		if(!FormatCheckUtils.isName(addressee)){
			et_name.setError(this.getResources().getString(R.string.format_error_chinese));
			et_name.requestFocus();
		}else if(!FormatCheckUtils.isMobileNum(mobile)){
			et_call.setError(this.getResources().getString(R.string.format_error_mobile));
			et_call.requestFocus();
		}else{
			Intent it = new Intent();
			it.putExtra("addressee", addressee);
			it.putExtra("mobile", mobile);
			it.putExtra("streetDetail", streetDetail);
			// The OK result is set before the save runs, while the activity itself finishes only
			// when the reply parses.
			setResult(RESULT_OK, it);
			saveAdr();
		}


	}
	private void updateAdrian(){
	}
	private void saveAdr() {
		myResult = null;
		pb_allbook.setVisibility(View.VISIBLE);
		// Each typed value goes through Uri.encode so spaces or Chinese characters survive in the
		// query string; postCode is always sent empty.
		url = ServiceUtils.SERVICE_PAYHTTPS_ADDR +"pay_mobile/"+"pay/save_address.do?memberId="+regNumber+"&addressee="+Uri.encode(addressee)+"&mobile="+Uri.encode(mobile)+"&streetDetail="+Uri.encode(streetDetail)+"&postCode=";
		new MyAsyncTask(){

			@Override
			public void preTask() {
			}


			@Override
			public void doInBack() {
				// Runs off the UI thread, which is why the failure toast is posted through
				// runOnUiThread.
				myResult = HttpsHelper.requestHTTPSPage(AddressActivity.this,url,ServiceUtils.SERVICE_CERHTTPS_ADDR);
				if(myResult!=null){
					Log.e("success", myResult+">>>>>>");
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(AddressActivity.this, "网络不给力！请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
				}

			}

			@Override
			public void postTask() {
				Log.e("wei", "上传"+"onSuccess");
				// Null, empty, the known error objects and an empty array all end in the same
				// toast and keep the screen open with the progress bar showing.
				if(myResult == null || myResult.toString().equals("")){
					Toast.makeText(AddressActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				}else if(myResult.toString().equals("{\"error\":\"0\"}")){
					Toast.makeText(AddressActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				}else if(myResult.toString().equals("{\"error\":\"1\"}")){
					Toast.makeText(AddressActivity.this,"网络不给力",Toast.LENGTH_SHORT).show();
				}else if(myResult.toString().equals("[]")){
					Toast.makeText(AddressActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				}else if(myResult.toString().equals("[{\"error\":\"2\"}]")){
					Toast.makeText(AddressActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				}else{
					pb_allbook.setVisibility(View.GONE);
					Log.e("address", myResult+"result ");
					// Parsed values overwrite the fields just before finishing; the returned
					// intent already carries the typed values.
					adrMessage = JsonUtil.parseJsonToBean(myResult, BuybookAddress.class);
					addressee = adrMessage.getAddressee();
					mobile = adrMessage.getMobile();
					streetDetail = adrMessage.getStreetDetail();
					finish();
				}
			}

		}.execute();
	}
	
}
