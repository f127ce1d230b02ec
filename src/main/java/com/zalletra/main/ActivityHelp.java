/*
 * Shows a help screen made of collapsible sections. Each section header's click, handled in
 * onClick, flips its content panel between GONE and VISIBLE and swaps a pair of arrow icons so
 * that one of the pair shows. A separate row opens NewHelpActivity, and the back button finishes.
 * The top-right consult button opens a chat screen only when a user name is stored; otherwise it
 * shows a login toast. initView must run after setContentView, since every field is looked up in
 * that layout.
 */
package com.zalletra.main;

import android.text.TextUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.hx.activity.ChatActivity;
import com.zalletra.utils.StoreUtils;

public class ActivityHelp extends Activity implements View.OnClickListener {
	
	private ImageButton main_top_left;//返回
	private TextView main_top_title;//标题
	
	private RelativeLayout text_password;
	private Button btn_support_work;
	/**
	 * Collapsible content panels, each shown or hidden by one header click in onClick, e.g.
	 * rl_layout_tow by text_password and rl_layout_workw by btn_support_workk.
	 */
	private RelativeLayout rl_layout_one,rl_layout_tow,rl_layout_san,rl_layout_banqun,rl_layout_workw;
	/**
	 * Arrows shown while their panel is collapsed; each pairs with the field in the same position
	 * on the next line and is swapped with it on every toggle.
	 */
	private ImageView text_image_one,text_image_tow,text_image_san,text_image_si,text_image_w;
	/**
	 * Arrows shown while their panel is expanded, e.g. text_image_one_one is the counterpart of
	 * text_image_one and text_image_one_w of text_image_w.
	 */
	private ImageView text_image_one_one,text_image_two_two,text_image_three,text_image_four,text_image_one_w;
	/**
	 * Holds the "isShow" extra; only the exact string "N" hides the consult button, so a missing
	 * extra (null) leaves it visible.
	 */
	private String idShow;
	/**
	 * Header rows: xiaoxi toggles rl_layout_san, banqun toggles rl_layout_banqun, and qita toggles
	 * rl_layout_qita.
	 */
	private RelativeLayout xiaoxi,banqun,qita;
	private RelativeLayout btn_support_workk;
	private TextView tv_author,tv_banben;
	
	private TextView main_top_right;
	/**
	 * rl_layout_banqunnew is toggled by the re_layout1_banqun header, and rl_layout_qita by qita.
	 */
	private RelativeLayout rl_layout_banqunnew,re_layout1_banqun,rl_layout_qita;
	/**
	 * Collapsed and expanded arrows for the rl_layout_banqunnew panel.
	 */
	private ImageView text_image_wu,text_image_five;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiyhelp);
		// Read before initView, because initView uses it to decide whether the consult button
		// stays visible.
		idShow = getIntent().getStringExtra("isShow");
		initView();
	}

	private void initView() {
		main_top_right = (TextView) findViewById(R.id.main_top_right);
		main_top_right.setOnClickListener(this);
		main_top_right.setText("咨询");
		// Putting the constant first avoids a NullPointerException when the extra is absent.
		if("N".equals(idShow)){
			main_top_right.setVisibility(View.GONE);
		}
		text_image_one_one = (ImageView) findViewById(R.id.text_image_one_one);
		text_image_two_two = (ImageView) findViewById(R.id.text_image_two_two);
		text_image_three = (ImageView) findViewById(R.id.text_image_three);
		text_image_four = (ImageView) findViewById(R.id.text_image_four);
		text_image_w = (ImageView) findViewById(R.id.text_image_w);
		text_image_one_w = (ImageView) findViewById(R.id.text_image_one_w);
		text_image_wu = (ImageView) findViewById(R.id.text_image_wu);
		text_image_five = (ImageView) findViewById(R.id.text_image_five);
		rl_layout_banqunnew = (RelativeLayout) findViewById(R.id.rl_layout_banqunnew);
		btn_support_workk = (RelativeLayout) findViewById(R.id.btn_support_workk);
		btn_support_workk.setOnClickListener(this);
		rl_layout_workw = (RelativeLayout) findViewById(R.id.rl_layout_workw);
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(this);
		main_top_title = (TextView) findViewById(R.id.main_top_title);
		main_top_title.setText("使用帮助");
		main_top_title.setTextColor(getResources().getColor(R.color.white));
		text_image_one = (ImageView) findViewById(R.id.text_image_one);
		text_image_tow = (ImageView) findViewById(R.id.text_image_tow);
		text_image_san = (ImageView) findViewById(R.id.text_image_san);
		text_image_si = (ImageView) findViewById(R.id.text_image_si);
		tv_author = (TextView) findViewById(R.id.tv_author);
		tv_banben = (TextView) findViewById(R.id.tv_banben);
		rl_layout_one = (RelativeLayout) findViewById(R.id.rl_layout_one);
		rl_layout_one.setOnClickListener(this);
		text_password = (RelativeLayout) findViewById(R.id.text_password);
		text_password.setOnClickListener(this);
		rl_layout_tow = (RelativeLayout) findViewById(R.id.rl_layout_tow);
		qita = (RelativeLayout) findViewById(R.id.qita);
		rl_layout_qita = (RelativeLayout) findViewById(R.id.rl_layout_qita);
		qita.setOnClickListener(this);
		rl_layout_san = (RelativeLayout) findViewById(R.id.rl_layout_san);
		rl_layout_banqun = (RelativeLayout) findViewById(R.id.rl_layout_banqun);
		re_layout1_banqun = (RelativeLayout) findViewById(R.id.re_layout1_banqun);
		re_layout1_banqun.setOnClickListener(this);
		xiaoxi = (RelativeLayout) findViewById(R.id.xiaoxi);
		xiaoxi.setOnClickListener(this);
		banqun = (RelativeLayout) findViewById(R.id.banqun);
		banqun.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves every registered view; an id not listed here falls through and does
		// nothing.
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		case R.id.rl_layout_one:
			Intent gotohelpIntent = new Intent(this, NewHelpActivity.class);
			startActivity(gotohelpIntent);
			break;
		// Toggle pattern shared by all six sections: a GONE panel becomes VISIBLE and shows the
		// expanded arrow. Any other state, including INVISIBLE, collapses it and restores the
		// collapsed arrow.
		case R.id.text_password:
			if (rl_layout_tow.getVisibility() == View.GONE) {
				rl_layout_tow.setVisibility(View.VISIBLE);
				text_image_one.setVisibility(View.GONE);
				text_image_one_one.setVisibility(View.VISIBLE);
			} else {
				rl_layout_tow.setVisibility(View.GONE);
				text_image_one.setVisibility(View.VISIBLE);
				text_image_one_one.setVisibility(View.GONE);
			}
			
			break;
		case R.id.btn_support_workk:
			if (rl_layout_workw.getVisibility() == View.GONE) {
				rl_layout_workw.setVisibility(View.VISIBLE);
				text_image_w.setVisibility(View.GONE);
				text_image_one_w.setVisibility(View.VISIBLE);
			} else {
				rl_layout_workw.setVisibility(View.GONE);
				text_image_w.setVisibility(View.VISIBLE);
				text_image_one_w.setVisibility(View.GONE);
			}
			
			break;
		case R.id.xiaoxi:
			if (rl_layout_san.getVisibility() == View.GONE) {
				rl_layout_san.setVisibility(View.VISIBLE);
				text_image_tow.setVisibility(View.GONE);
				text_image_two_two.setVisibility(View.VISIBLE);
			} else {
				rl_layout_san.setVisibility(View.GONE);
				text_image_tow.setVisibility(View.VISIBLE);
				text_image_two_two.setVisibility(View.GONE);
			}
			
			break;
		case R.id.banqun:
			if (rl_layout_banqun.getVisibility() == View.GONE) {
				rl_layout_banqun.setVisibility(View.VISIBLE);
				text_image_san.setVisibility(View.GONE);
				text_image_three.setVisibility(View.VISIBLE);
			} else {
				rl_layout_banqun.setVisibility(View.GONE);
				text_image_san.setVisibility(View.VISIBLE);
				text_image_three.setVisibility(View.GONE);
			}
			
			break;
		case R.id.re_layout1_banqun:
			if(rl_layout_banqunnew.getVisibility()==View.GONE){
				rl_layout_banqunnew.setVisibility(View.VISIBLE);
				text_image_wu.setVisibility(View.GONE);
				text_image_five.setVisibility(View.VISIBLE);
			}else{
				rl_layout_banqunnew.setVisibility(View.GONE);
				text_image_wu.setVisibility(View.VISIBLE);
				text_image_five.setVisibility(View.GONE);
			}
			
			break;
		case R.id.qita:
			if(rl_layout_qita.getVisibility()==View.GONE){
				rl_layout_qita.setVisibility(View.VISIBLE);
				text_image_si.setVisibility(View.GONE);
				text_image_four.setVisibility(View.VISIBLE);
			}else{
				rl_layout_qita.setVisibility(View.GONE);
				text_image_si.setVisibility(View.VISIBLE);
				text_image_four.setVisibility(View.GONE);
			}
			
			break;
		case R.id.main_top_right:
			// A stored "user" name stands for being logged in; a null or empty value shows the
			// login toast instead of opening the chat.
			String nickName = StoreUtils.getProperty(this, "user");
			if (TextUtils.isEmpty(nickName)) {
				Toast.makeText(this, "赶紧去登录吧", Toast.LENGTH_LONG).show();
			} else {
			    Intent intent = new Intent(this, ChatActivity.class);
				// Passes the customer-service account id to the chat screen, plus helpIsShow set
				// to "N" for that screen to read.
				intent.putExtra("云舒写移动客服", "customerServiceAdmin1");
				intent.putExtra("helpIsShow", "N");
				
				startActivity(intent);
			}
			
			break;
		}
	}

	
}
