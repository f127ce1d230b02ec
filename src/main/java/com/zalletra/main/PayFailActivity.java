/*
 * Shows a payment-failure screen with two choices. The return-to-order view sets RESULT_OK with a
 * marker extra before closing. The pay-again view just closes, so the caller receives the default
 * canceled result.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 支付失败
 */
public class PayFailActivity extends Activity implements View.OnClickListener {
	private TextView tv_fanhuidingdan;
	private TextView tv_chongxinzhifu;

	private String orderSn = null;
	private String shopPrice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payfail);

		tv_fanhuidingdan = (TextView) findViewById(R.id.tv_fanhuidingdan);
		tv_fanhuidingdan.setOnClickListener(this);

		tv_chongxinzhifu = (TextView) findViewById(R.id.tv_chongxinzhifu);
		tv_chongxinzhifu.setOnClickListener(this);

	}

	private void findView() {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_fanhuidingdan:
			Intent intent = new Intent();
			// The caller can read this extra to tell the return-to-order choice apart from a plain
			// close.
			intent.putExtra("fanhuidingdan", "ysx");
			setResult(Activity.RESULT_OK, intent);
			finish();

			break;
		case R.id.tv_chongxinzhifu:
			finish();
			break;
		default:
			break;
		}
	}

}
