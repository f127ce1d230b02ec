/*
 * Shows the member's notification list. onCreate reads the stored registration number, fetches the
 * messages over an HTTP GET, and fills a ListView whose rows open MyMsgDetailActivity with the
 * send date and content. The fetch callback and the row click share the list field, so a row
 * position indexes the same entries the adapter was built on. Pull-to-refresh is wired up, but
 * neither gesture starts a new request; each only closes its indicator.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalletra.adapters.MyMessageAdapter;
import com.zalletra.bean.MyMsgBean;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的->通知
 */
public class MyMessageActivity extends Activity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ImageButton main_top_left;// 返回按钮
	private TextView main_top_title;// 主题

	private ImageView img_blankpage;// 空页面

	private RelativeLayout rela_nodate;// 占位置
	private ListView listView;// 显示列表

	private MyMessageAdapter adapter;
	private PullToRefreshView main_pull_refresh; // 刷新控件
	private String url;
	/**
	 * Backing data for the adapter and the click handler; cleared at the start of each fetch and
	 * refilled only when the server returns a non-empty msgList.
	 */
	private ArrayList<MyMsgBean.MsgListEntity> list = new ArrayList<MyMsgBean.MsgListEntity>();
	/**
	 * Progress dialog opened when a fetch starts; both HTTP callbacks close it.
	 */
	private DialogProgressHelper dialogProgressHelper;
	/**
	 * Member id from local storage, sent as memberId in the query string; it must be read before
	 * initDate starts the fetch.
	 */
	String regNumber = null;
	private boolean refresh = false;// 上拉下啦刷新控制

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
		initDate();
		initView();
	}

	private void initView() {
		rela_nodate = (RelativeLayout) findViewById(R.id.rela_nodate);
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(this);
		main_top_title = (TextView) findViewById(R.id.main_top_title);
		main_top_title.setText("通知");

		img_blankpage = (ImageView) findViewById(R.id.img_blankpage);
		// 适配器list
		listView = (ListView) findViewById(R.id.listView);
		// Android shows rela_nodate while the list has no adapter or an empty one, which covers
		// the no-data replies that never set an adapter.
		listView.setEmptyView(rela_nodate);// listview为空时显示的view
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyMessageActivity.this,
						MyMsgDetailActivity.class);
				// position indexes list directly, in the order the adapter received it.
				intent.putExtra("time", list.get(position).getSendDate());
				intent.putExtra("content", list.get(position).getContent());

				startActivity(intent);
			}
		});

		main_pull_refresh = (PullToRefreshView) findViewById(R.id.main_pull_refresh);// 刷新控件

		main_pull_refresh.setOnHeaderRefreshListener(this);// 下拉刷新监听事件

		main_pull_refresh.setOnFooterRefreshListener(this);// 上拉加载监听事件

	}

	private void initDate() {
		getDataFromServer();
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	private void getDataFromServer() {
		dialogProgressHelper = AbDialogUtil.showProcessDialog(this, null);
		list.clear();
		// The stored number is appended as-is, so if none is stored the string concatenation
		// yields memberId=null.
		String url = ServiceUtils.SERVICE_MSG_ADDR
				+ "mobileMsgCenter/queryMsgList.do?memberId=" + regNumber;

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("wei", "onSuccess" + responseInfo.result + "++++"
								+ url);
						AbDialogUtil
								.closeProcessDialog(dialogProgressHelper);
						// Reply strings are matched exactly before parsing: error 0 and 1 toast a
						// network error, while [] and error "2" mean no messages and leave the
						// cleared list empty, so the empty view stays visible.
						if (!responseInfo.result.equals("")) {
							if (responseInfo.result.equals("[{\"error\":0}]")) {
								Toast.makeText(MyMessageActivity.this,
										"网络错误", Toast.LENGTH_SHORT).show();
							} else if (responseInfo.result
									.equals("[{\"error\":1}]")) {
								Toast.makeText(MyMessageActivity.this,
										"网络错误", Toast.LENGTH_SHORT).show();
							} else if (responseInfo.result.equals("[]")
									|| responseInfo.result
											.equals("[{\"error\":\"2\"}]")) {
								// 无数据时不做处理
							} else {
								Log.i("wei", responseInfo.result);
								// Any other body is parsed as a MyMsgBean; an absent or empty
								// msgList leaves the list as it was cleared at the start of the
								// fetch.
								MyMsgBean msgDate = JsonUtil.parseJsonToBean(
										responseInfo.result, MyMsgBean.class);
								List<MyMsgBean.MsgListEntity> item = msgDate
										.getMsgList();
								if (item != null) {
									if (item.size() > 0) {
										list.clear();
										list.addAll(item);
										// A new adapter is built around the shared list on every
										// successful load rather than reusing the previous one.
										adapter = new MyMessageAdapter(MyMessageActivity.this,
												list);
										listView.setAdapter(adapter);
										adapter.notifyDataSetChanged();
									}
								}
								if (list == null) {
								}
							}

						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						AbDialogUtil
								.closeProcessDialog(dialogProgressHelper);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refresh = false;
		Toast.makeText(MyMessageActivity.this, "没有更多数据了", Toast.LENGTH_SHORT)
				.show();
		main_pull_refresh.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling down does not refetch; it records the flag and closes the header at once.
		refresh = true;
		main_pull_refresh.onHeaderRefreshComplete();
	}

}
