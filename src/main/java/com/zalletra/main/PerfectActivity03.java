/*
 * Lets the user enter a mobile number, password and one-time code, then updates the member saved
 * under KEY_REG_NUMBER with them. The code button first asks the server whether the number is
 * already registered, and it requests an SMS code only when the answer is "0". The confirm button
 * checks all three fields locally, sends them with regNumber, and on success stores the returned
 * memberId and closes. regNumber is read in onCreate before initView, so both click handlers can
 * rely on it.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletra.bean.RegResponseBean;
import com.zalletra.bean.ResponseBean;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.FormatCheckUtils;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.OTPCountDown;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.StringUtils;

public class PerfectActivity03 extends Activity implements View.OnClickListener{
	private TextView tv_back;
	private EditText edtMobile;
	private EditText edtPwd1;
	private EditText edtOtp;
	private Button btnOtp;
	private Button  btn_yes;
	private String userMobile;
	private String pwd1;
	private OTPCountDown otpCountDown;
	private RegResponseBean responseBean1;
	private String result;
	/**
	 * Holds the parsed isExistPhone reply. It is replaced in the background step and read in
	 * postTask only when the raw reply is non-empty.
	 */
	ResponseBean responseBean =new ResponseBean();
	private String response11;
	private Context mContext;
	private DialogProgressHelper dialogProgressHelper;
	private String regNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.perfect_activity03);
		mContext=this;
		// Read once here and sent as memberId in the confirm request.
		regNumber=StoreUtils.getProperty(mContext, "KEY_REG_NUMBER");
		initView();
	}
	private void initView() {
		tv_back=(TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		edtMobile = (EditText) findViewById(R.id._edt_parentreg_mobile);
		edtMobile.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtMobile, hasFocus);
			}
		});
		
		edtPwd1 = (EditText) findViewById(R.id._edt_parentreg_pwd1);
		edtPwd1.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtPwd1, hasFocus);
			}
		});
		
		edtOtp = (EditText) findViewById(R.id._edt_parentreg_otp);
		edtOtp.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtOtp, hasFocus);
			}
		});
		
		btnOtp = (Button) findViewById(R.id._btn_parentreg_otp);
		btnOtp.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty check comes first, so an empty field gets its own message instead of
				// the generic mobile format error.
				if(TextUtils.isEmpty(edtMobile.getText().toString())){
					edtMobile.setError("手机号不能为空");
		 			edtMobile.requestFocus();
				}else{
				if (FormatCheckUtils.isMobileNum(edtMobile.getText().toString())) {
					new MyAsyncTask() {
						@Override
						public void preTask() {
							// Disabling the button stops a second existence check while one is in
							// flight.
							btnOtp.setEnabled(false);
						}

						@Override
						public void doInBack() {
							String url = ServiceUtils.SERVICE_ADDR+"isExistPhone.do?phone="+edtMobile.getText().toString();
							response11=HttpsHelper.requestHTTPSPage(mContext, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
							if (!response11.equals("")) {
								responseBean = StringUtils.JSON2Object(response11,ResponseBean.class);
							}
						}

						@Override
						public void postTask() {
							btnOtp.setEnabled(true);
							// Reply codes: "-1" means already registered; "0" starts a 60000 ms
							// countdown ticking every 1000 ms and requests a "register" code; "-2"
							// means a format error. Any other code only re-enables the button.
							if (!response11.equals("")) {
								if(responseBean.getCode().equalsIgnoreCase("-1")){
									Toast.makeText(mContext, "该号码已注册", Toast.LENGTH_SHORT).show();
								}else{
								if(responseBean.getCode().equalsIgnoreCase("0")){
									otpCountDown = new OTPCountDown(btnOtp,mContext,60000,1000);
									otpCountDown.start();
									// Overrides the re-enable at the top of postTask, so the
									// button stays off while the countdown runs.
									btnOtp.setEnabled(false);
									AndroidUtils.getValidCode(mContext, edtMobile.getText().toString(), "register");
									};
								if(responseBean.getCode().equalsIgnoreCase("-2")){
										Toast.makeText(mContext, "手机格式有误", Toast.LENGTH_SHORT).show();
								}
								}
			 				 }
						}
					}.execute();

				}  else {
					edtMobile.setError(getResources().getString(R.string.format_error_mobile));
					edtMobile.requestFocus();
				}
				}
				
			}
		});
		
		btn_yes=(Button) findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userMobile = edtMobile.getText().toString();
				pwd1 = edtPwd1.getText().toString();
				String otp = edtOtp.getText().toString();
				if (!FormatCheckUtils.isMobileNum(userMobile)) {
					edtMobile.setError(getResources().getString(R.string.format_error_mobile));
					edtMobile.requestFocus();
				} else if (!FormatCheckUtils.isPassword(pwd1)) {
					edtPwd1.setError(getResources().getString(R.string.format_error_password));
					edtPwd1.requestFocus();
				} else if (!((FormatCheckUtils.isStuNumber(otp)) || (otp.length() == 6))) {
					edtOtp.setError(getResources().getString(R.string.format_error_otp));
					edtOtp.requestFocus();
				} else {
					// Only the password is transformed: its bytes in the platform default charset
					// are Base64-encoded. Phone, code and regNumber are appended as typed.
					final String url = ServiceUtils.SERVICE_ADDR+"V2_1/modifyMemberInfo.do?phone="+userMobile+"&validate="+otp+"&pwd="+StringUtils.base64Encode(pwd1.getBytes())+"&memberId="+regNumber;
					new MyAsyncTask() {
						@Override
						public void preTask() {
		                    dialogProgressHelper = AbDialogUtil.showProcessDialog(mContext, null);
						}

						@Override
						public void doInBack() {
							result=HttpsHelper.requestHTTPSPage(mContext, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);	
							LogUtil.e("fsdfsfASWF",result);
						}

						@Override
						public void postTask() {
							AbDialogUtil.closeProcessDialog(dialogProgressHelper);
							// Parsing happens on the UI thread after the dialog closes. If parsing
							// yields null, nothing is shown and the screen stays open.
							responseBean1=StringUtils.JSON2Object(result,RegResponseBean.class);
							if (responseBean1 != null) {
								// The return code is turned into text and compared with "0".
								if ("0".equals(""+responseBean1.getReturnCode())) {
									// The memberId from the reply is saved under the key "phone".
									StoreUtils.setProperty(mContext,"phone",""+responseBean1.getData().getMemberId());
									finish();
								} else {
									Toast.makeText(mContext, responseBean1.getReturnMsg(), Toast.LENGTH_SHORT).show();
								}
							}
						}
					}.execute();
				}
 				
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Only tv_back is registered with this listener; the other buttons use their own anonymous
		// listeners.
		switch(v.getId()){
		case R.id.tv_back:
			finish();
		break;
		}
	}
	
	
}
