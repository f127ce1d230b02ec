/*
 * Shows the registration agreement. findView wires the title back button and the confirm button so
 * that either one finishes the activity, and showProtocol loads the asset ProtocolContent.txt as
 * UTF-8 text into the content view. Baidu StatService is told of each resume and pause.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 协议
 * 
 * */
public class RegProtoActivity extends Activity{

	// 标题栏返回按钮
	private ImageButton imgBtnTitleBack;
	// 协议内容
	private TextView txvRegProto;
	// 确定
	private Button btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A custom title must be requested before setContentView, and setFeatureInt after it
		// installs reg_proto_title as the title bar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_reg_proto);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.reg_proto_title);
		
		findView();
		
		showProtocol();
	}

	private void findView() {
		imgBtnTitleBack = (ImageButton) findViewById(R.id._btn_proto_back);
		imgBtnTitleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegProtoActivity.this.finish();
			}
		});
		
		txvRegProto = (TextView) findViewById(R.id._txv_protocol_content);
		
		btnConfirm = (Button) findViewById(R.id._btn_protocol_confim);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RegProtoActivity.this.finish();
			}
		});
	}

	private void showProtocol() {
		String fileName = "ProtocolContent.txt";
		String res = "";
		Resources resources = RegProtoActivity.this.getResources();
		AssetManager assets = resources.getAssets();
		InputStream in = null;
		try {
			in = assets.open(fileName);

			// The buffer is sized from available(), then decoded as UTF-8 in one step.
			int length = in.available();
			byte [] buffer = new byte[length];

			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");

		} catch (IOException e) {
			// On failure the exception message is shown in place of the agreement text.
			res = e.getMessage();
		} catch (Exception e) {
			res = e.getMessage();
		} finally {
			// The stream is closed whether or not reading succeeded, and a failure while closing
			// is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		txvRegProto.setText(res);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
	
	protected void onResume() {
		super.onResume();
		// StatService.onResume and onPause are paired with the activity lifecycle so Baidu
		// statistics can count time spent on this screen.
		StatService.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
