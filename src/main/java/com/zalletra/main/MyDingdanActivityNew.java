/*
 * Shows two swipeable pages, an order list and a collection list, in a ViewPager kept in step with
 * a RadioGroup, with a back button and a customer-service chat button. onCreate reads the stored
 * registration number, builds the two fragments and the pager adapter, then initView wires the
 * clicks and the two-way link between the radio buttons and the pages. The chat button opens
 * ChatActivity only when a registration number is stored. Page visits are reported to StatService
 * in onResume and onPause.
 */
package com.zalletra.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easemob.hx.activity.ChatActivity;
import com.google.gson.Gson;
import com.zalletra.adapters.SelcectPagerAdapter;
import com.zalletra.bean.PersonCenterBean;
import com.zalletra.fragment.CollectFragment;
import com.zalletra.fragment.DingdanFragment;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDingdanActivityNew extends FragmentActivity implements View.OnClickListener{


	/**
	 * Stays null when no registration number is stored, which onClick treats as not logged in.
	 */
	String regNumber = null;
    private String respose;
    private PersonCenterBean personCenterBean=new PersonCenterBean();
	private ViewPager viewPager;
	private List<Fragment> listFragment;
	private RadioGroup radioGroup;
    private SelcectPagerAdapter frAdapter;
	private ImageView main_img_left;
	private TextView main_tv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_dingdan_new);
		regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		// The order of the list fixes page indexes: index 0 is the order fragment and 1 the
		// collection fragment, matching the setCurrentItem calls and the RadioGroup child
		// positions used in initView.
		listFragment = new ArrayList<Fragment>();
		Fragment fg1 = new DingdanFragment();
		listFragment.add(fg1);
		Fragment fg2 = new CollectFragment();
		listFragment.add(fg2);

		frAdapter = new SelcectPagerAdapter(this.getSupportFragmentManager(), listFragment);
		// initView must run after the adapter, viewPager and radioGroup are assigned, because it
		// sets the adapter on the pager and attaches listeners to both views.
		initView();
	}

	private void initView() {
		main_tv_right = (TextView) findViewById(R.id.main_tv_right);
		main_tv_right.setOnClickListener(this);

		main_img_left=(ImageView)findViewById(R.id.main_img_left);
		main_img_left.setOnClickListener(this);

		viewPager.setAdapter(frAdapter);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button id to its fixed page index; any other id leaves the page
                // unchanged.
                switch (checkedId) {
                    case R.id.rb_dingdan:
						viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_shoucang:
						viewPager.setCurrentItem(1);
                        break;
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Relies on the RadioGroup's children being RadioButtons laid out in page order.
                // Selecting page 1 checks the second child, which fires onCheckedChanged and sets
                // page 1 again, so the two listeners settle on the same page.
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(arg0);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause in onPause so the statistics service can time how long
		// this page is shown.
		StatService.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_img_left:
			finish();
			break;
		case R.id.main_tv_right:
            //在线咨询
            StatService.onEvent(this, "my_dingdan_chathelp", "我的订单-咨询", 1);
            if(regNumber==null){
                Toast.makeText(this,"赶紧去登录吧",Toast.LENGTH_LONG).show();
                return;
            }

            // The target id is put into the Intent under the key on the next lines; ChatActivity
            // has to read that same key to know whom to message.
            Intent intent = new Intent(MyDingdanActivityNew.this, ChatActivity.class);
            //传发送消息的目标环信ID
            String receiveID="customerServiceAdmin1";
            intent.putExtra("云舒写移动客服", receiveID);
            startActivity(intent);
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
	
	private void initUserData(){
		new MyAsyncTask() {

			@Override
			public void preTask() {
			}

			@Override
			public void doInBack() {

				respose = HttpsHelper
						.requestHTTPSPage(
								MyDingdanActivityNew.this,
								ServiceUtils.SERVICE_ADDR
										+ "getMemberInfo.do?memberId="
										+ regNumber,
								ServiceUtils.SERVICE_CERHTTPS_ADDR);
				LogUtil.e("用户个人中心", respose);
				if (!respose.equals("") && !respose.equals("{\"error\":\"0\"}")) {
					Gson gson = new Gson();
					personCenterBean = gson.fromJson(
							respose, PersonCenterBean.class);

				}
			}

			@Override
			public void postTask() {

			}
		}.execute();
	}
}
