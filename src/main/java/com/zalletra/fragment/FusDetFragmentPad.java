/*
 * Shows one timeline post with its comments: the author, title, text, images and praise state sit
 * in a header view above a list of comment rows. onCreateView takes the author and timeline ids
 * from the arguments and the stored member number, builds the views, then fetches the details. The
 * async result fills dataEntity and commList, which setDataView and setCommDateListView render.
 * The submit button posts a new comment, or a reply when the static isReply and position were set
 * by showMyKeyBoard, and success reloads the comment list. The praise button updates its text at
 * once, then saves or deletes the praise and reloads the details on success.
 */
package com.zalletra.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.FusionMyGridViewAdapter;
import com.zalletra.adapters.FusionPinglunAdapter;
import com.zalletra.bean.FusionComDetailBean;
import com.zalletra.bean.FusionCommListEntity;
import com.zalletra.bean.FusionDetailBean;
import com.zalletra.bean.FusionImgListEntity;
import com.zalletra.bean.FusionResPingBean;
import com.zalletra.bean.FusionZanResBean;
import com.zalletra.main.FusionDetailActivityPad;
import com.zalletra.main.FusionDetailOOActivityPad;
import com.zalletra.main.ImageScalShowActivity;
import com.zalletra.main.ImageScalShowActivityPad;
import com.zalletra.main.MyJobDetailActivityPad;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.Utils;
import com.zalletra.view.MyGridView;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks and the pull-to-refresh callbacks of main_pull_refresh; the header
 * callback refetches everything, the footer callback only reports that nothing more exists.
 */
public class FusDetFragmentPad extends Fragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private MyGridView mygridview;
	private ImageView main_img_left;
	/**
	 * Replaced by the post's own image list each time an image is opened, so its first value is
	 * never read.
	 */
	private List<FusionImgListEntity> imgList = new ArrayList<FusionImgListEntity>();
	/**
	 * Starts empty and is then swapped for the list object returned by the server; it can become
	 * null if the details carry no comment list.
	 */
	private List<FusionCommListEntity> commList = new ArrayList<FusionCommListEntity>();
	private TextView tv_class, tv_title, tv_detail;
	private ImageView img_only_one;
	private ImageView img_more;
	private RelativeLayout rl_more;

	private ArrayList<String> urlList = new ArrayList<String>();
	private ListView listView;
	private String timelineId;
	private TextView tv_name;
	/**
	 * Static so that the static showMyKeyBoard can reach it; it holds the field of whichever
	 * instance ran initView last.
	 */
	private static EditText et_comment;
	private Button tijiao_comment;
	private ImageView main_tv_right;

	private PullToRefreshView main_pull_refresh;
	private View headView;


	private DialogProgressHelper dialogProgressHelper;
	private TextView tv_zan_men;
	private TextView tv_zan_men_num;
	private Button img_zan;
	private ImageView img_zan_two;
	private int pageNum = 1;
	private int pageSize = 10;

	private FusionMyGridViewAdapter gridViewAdapter;
	private FusionPinglunAdapter adapter;
	private boolean refresh = false;

	private FusionDetailBean fusionDetailBean;
	private FusionComDetailBean comDetailBean;
	private FusionResPingBean fusionResPingBean;

	/**
	 * Member number read from StoreUtils; it is sent as memberId in every request URL.
	 */
	String regNumber = null;

	/**
	 * Raw response text, shared by the detail and comment-list tasks; each task writes it in the
	 * background and reads it back afterwards.
	 */
	private String myResult = null;
	/**
	 * Static switch read by the submit button: true sends the text as a reply to
	 * commList[position], false as a new comment. Only showMyKeyBoard sets it.
	 */
	private static boolean isReply = false;
	private FusionDetailBean.DataEntity dataEntity;

	/**
	 * Index into commList of the comment being replied to; it stays -1 until showMyKeyBoard runs
	 * and keeps its value across instances.
	 */
	private static int position = -1;
	private String authorMemberId;

	/**
	 * Used for the single-image view; the grid adapter gets only the image list.
	 */
	DisplayImageOptions options;

	private Context context;
	private String url;
	private RelativeLayout rela_nodate;

	private View view;

	/**
	 * Needs arguments holding authorMemberId and timelineId, because getArguments() is
	 * dereferenced directly.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_fusion_detail_comment_pad, container,false);

		context = getActivity();

		regNumber = StoreUtils.getProperty(context, "KEY_REG_NUMBER");

		// Inflated without a parent because initView adds it to the list as a header, so it
		// scrolls along with the comments.
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fusion_detail_head, null);

		Bundle bundle = getArguments();
		authorMemberId = bundle.getString("authorMemberId");
		timelineId = bundle.getString("timelineId");
		// Reset here because the static flag survives from an earlier instance; a stale true would
		// send the first submit as a reply.
		isReply = false;

		// initView must run first, since the fetch started by initData writes into the views it
		// binds.
		initView();

		initData();

		return view;
	}

	/**
	 * Binds the header widgets from headView and the input bar, list and refresh view from the
	 * fragment layout; view and headView must already be inflated.
	 */
	private void initView() {
		img_zan = (Button) headView.findViewById(R.id.img_zan);
		img_zan.setOnClickListener(this);
		img_zan_two = (ImageView) headView.findViewById(R.id.img_zan_two);
		tv_name = (TextView) headView.findViewById(R.id.tv_name);
		tv_name.setOnClickListener(this);
		tv_class = (TextView) headView.findViewById(R.id.tv_class);
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_detail = (TextView) headView.findViewById(R.id.tv_detail);

		tv_zan_men = (TextView) headView.findViewById(R.id.tv_zan_men);
		tv_zan_men_num = (TextView) headView.findViewById(R.id.tv_zan_men_num);
		img_more = (ImageView) headView.findViewById(R.id.img_more);
		img_more.setOnClickListener(this);
		rl_more = (RelativeLayout) headView.findViewById(R.id.rl_more);
		rl_more.setOnClickListener(this);

		img_only_one = (ImageView) headView.findViewById(R.id.img_only_one);
		img_only_one.setOnClickListener(this);

		mygridview = (MyGridView) headView.findViewById(R.id.mygridview);
		// Stays hidden until setDataView finds more than one image.
		mygridview.setVisibility(View.GONE);

		mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {

				// The grid position is used directly as the index of the image to open first.
				gotoImgShow(i);
			}
		});

		et_comment = (EditText) view.findViewById(R.id.et_comment);
		et_comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the text as it was before the edit; afterTextChanged and the submit button
				// both check its length.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = et_comment.getSelectionStart();
				editEnd = et_comment.getSelectionEnd();
				// Over 1000 characters, the characters beyond 1000 before the cursor are removed and
				// the text is set again. setText runs this watcher once more, and that second pass
				// is within the limit.
				if (temp.length() > 1000) {
					Toast.makeText(context, "字数在1000字以内",
							Toast.LENGTH_SHORT).show();
					// Example: with 1005 characters and the cursor at 400, excess is 5 and
					// delStart is 395, so characters 395 to 399 are removed and the cursor ends at
					// 395.
					int excess = s.length() - 1000;
					int delStart = Math.max(0, Math.min(editStart, s.length()) - excess);
					s.delete(delStart, delStart + excess);
					int tempSelection = delStart;
					et_comment.setText(s);
					et_comment.setSelection(tempSelection);
				}
			}
		});

		tijiao_comment = (Button) view.findViewById(R.id.tijiao_comment);
		tijiao_comment.setOnClickListener(this);

		main_tv_right = (ImageView) view.findViewById(R.id.main_tv_right);
		main_tv_right.setOnClickListener(this);
		main_img_left = (ImageView) view.findViewById(R.id.main_img_left);
		main_img_left.setVisibility(View.GONE);

		listView = (ListView) view.findViewById(R.id.lv_comment_detail);
		// Added before any adapter is set, which older ListView versions require for header views.
		listView.addHeaderView(headView);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tu_zhanweitu) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.tu_zhanweitu) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.tu_zhanweitu) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) //设置图片识别格式
				.build(); // 创建配置过得DisplayImageOption对象

		// The refresh view wraps the list; its header and footer gestures call back into this
		// fragment.
		main_pull_refresh = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view1);
		main_pull_refresh.setOnHeaderRefreshListener(this);
		main_pull_refresh.setOnFooterRefreshListener(this);

	}

	/**
	 * Loads the details and the comments in one request; there is no separate first comment fetch.
	 */
	private void initData() {
		getDetailConFromServer();

	}

	/**
	 * Needs dataEntity to be set; it is called only after a detail response with returnCode 0.
	 */
	private void setDataView() {
		// 点赞
		if ("N".equals(dataEntity.getIsPraise())) {
			img_zan.setSelected(false);
		} else {
			img_zan.setSelected(true);
		}
		img_zan.setText("" + dataEntity.getPraiseNum());
		// 姓名
		tv_name.setText(dataEntity.getNickName() + "");
		tv_title.setText(dataEntity.getTitle() + "");
		// INVISIBLE keeps the space for the class label, so the layout does not shift when it is
		// absent.
		if (dataEntity.getClassName() != null) {
			tv_class.setText(dataEntity.getClassName() + "");
		} else {
			tv_class.setVisibility(View.INVISIBLE);
		}
		tv_detail.setText(dataEntity.getContent() + "");

		if (dataEntity.getImgList() != null
				&& dataEntity.getImgList().size() > 0) {
			urlList.clear();
			for (int i = 0; i < dataEntity.getImgList().size(); i++) {
				urlList.add(dataEntity.getImgList().get(i).getTimelineImgUrl());
			}
		}
		// 图片
		if (dataEntity.getImgList() != null
				&& dataEntity.getImgList().size() > 1) {
			img_only_one.setVisibility(View.GONE);
			mygridview.setVisibility(View.VISIBLE);
			gridViewAdapter = new FusionMyGridViewAdapter(context,
					dataEntity.getImgList());
			mygridview.setAdapter(gridViewAdapter);
		} else if (dataEntity.getImgList() != null
				&& dataEntity.getImgList().size() == 1) {
			img_only_one.setVisibility(View.VISIBLE);
			mygridview.setVisibility(View.GONE);
			ImageLoader
					.getInstance()
					.displayImage(
							dataEntity.getImgList().get(0).getTimelineImgUrl(),
							img_only_one, options);
		} else {
			img_only_one.setVisibility(View.GONE);
			mygridview.setVisibility(View.GONE);
		}

		// 点赞人数
		if (dataEntity.getPraiseList() != null
				&& dataEntity.getPraiseList().size() > 0) {
			img_zan_two.setVisibility(View.VISIBLE);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < dataEntity.getPraiseList().size(); i++) {
				if (i != dataEntity.getPraiseList().size() - 1) {
					sb.append(dataEntity.getPraiseList().get(i).getNickName()
							+ ",");
				} else {
					sb.append(dataEntity.getPraiseList().get(i).getNickName());
				}
			}
			tv_zan_men.setText(sb);
			tv_zan_men_num.setText("共" + dataEntity.getPraiseNum() + "人");
		} else {
			tv_zan_men.setText("");
			tv_zan_men_num.setText("");
			img_zan_two.setVisibility(View.GONE);
		}
		// 评论
		if (commList != null && commList.size() > 0) {
			setCommDateListView();
		} else {
			listView.setAdapter(null);
		}

	}

	/**
	 * Builds a new adapter over the current commList on each call and also ends the header refresh
	 * animation.
	 */
	private void setCommDateListView() {

		adapter = new FusionPinglunAdapter(context, commList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		main_pull_refresh.onHeaderRefreshComplete();

	}

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public FusDetFragmentPad() {
	}

	/**
	 * i is the image to show first; the activity class depends on whether Utils.isPad reports a
	 * tablet.
	 */
	private void gotoImgShow(int i) {

		imgList = dataEntity.getImgList();
		// 图片
		Intent intent = null ;

		if (Utils.isPad(context)){
			intent = new Intent(context,
					ImageScalShowActivityPad.class);
		}else {
			intent = new Intent(context,
					ImageScalShowActivity.class);
		}
		intent.putExtra("imageUrlList", imgList.toArray());

		// Only posts of this type send type 2 together with the title and text.
		if ("作品".equals(dataEntity.getType())) {
			intent.putExtra("type", 2);
			intent.putExtra("title", dataEntity.getTitle() + "");
			intent.putExtra("content", dataEntity.getContent() + "");
		}
		// zanState is 1 when the member has not praised and 2 when they have.
		if ("N".equals(dataEntity.getIsPraise())) {

			intent.putExtra("zanState", 1);
		} else {
			intent.putExtra("zanState", 2);
		}
		intent.putExtra("zanNum", dataEntity.getPraiseNum());
		intent.putExtra("pinglunNum", dataEntity.getCommentNum() + "");
		intent.putExtra("currentItem", i);
		intent.putExtra("authorMemberId", dataEntity.getMemberId() + "");
		intent.putExtra("commentEntityId", dataEntity.getTimelineId() + "");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Opens the share dialog with fixed title, text, image path and link; nothing from the
		// current post goes into it.
		case R.id.main_tv_right:// 分享
			StatService.onEvent(context, "myjobdetail_share", "作品展示_分享", 1);
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			oks.setTitle(getString(R.string.share));
			// 标题的网络链接
			oks.setTitleUrl("http://services.reading.example/wap/mkhxsqbj/share.html");
			// 分享文本
			oks.setText("我正在参加经典导读 邀您与我共度美好阅读时光。在这里，阅读经验丰富的高手带着孩子们一起阅读。在这里，与学霸们共同探究经典。在这里，展现每个孩子的闪光点，从此爱上阅读。快来加入我们吧！");
			// 图片的本地路径
			oks.setImagePath("/sdcard/icon.png");
			oks.setUrl("http://services.reading.example/wap/mkhxsqbj/share.html");
			oks.setComment("我是测试评论文本");
			// 分享此内容的网站名称
			oks.setSite(getString(R.string.app_name));
			// 分享此内容的网站地址
			oks.setSiteUrl("http://services.reading.example/wap/mkhxsqbj/share.html");
			// 启动分享GUI
			oks.show(context);
			break;
		// The text is trimmed and each space becomes "\r" before sending; blank input shows a hint
		// and sends nothing.
		case R.id.tijiao_comment:// 提交评论按钮

			String comment = et_comment.getText().toString().trim()
					.replace(" ", "\r");
			if (TextUtils.isEmpty(comment)) {
				Toast.makeText(context, "说点什么吧...", Toast.LENGTH_SHORT).show();
				return;
			} else if (temp.length() > 1000) {
				Toast.makeText(context, "字数在1000字以内", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				// isReply is cleared as soon as the reply request starts, so the next submit is a
				// plain comment unless showMyKeyBoard runs again.
				if (isReply) {
					replyComment(comment);
					isReply = false;
				} else {
					tijiaoComment(comment);
				}
			}
			break;
		// The button text is computed at once from the last server values. With praiseNum 5 and
		// isPraise "N", praising shows 6 and cancelling shows 5 again; with isPraise set,
		// praiseNum already counts the member, so cancelling shows 4 and praising shows 5. A
		// successful request then reloads the details.
		case R.id.img_zan:
			if (img_zan.isSelected()) {
				cancelZan();
				img_zan.setSelected(false);
				if ("N".equals(dataEntity.getIsPraise())) {
					img_zan.setText("" + dataEntity.getPraiseNum());
				} else {
					img_zan.setText(dataEntity.getPraiseNum() - 1 + "");
				}
			} else {
				zanGetServes(position);
				img_zan.setSelected(true);
				if ("N".equals(dataEntity.getIsPraise())) {
					img_zan.setText(dataEntity.getPraiseNum() + 1 + "");
				} else {
					img_zan.setText("" + dataEntity.getPraiseNum());
				}
			}
			break;
		case R.id.img_only_one:
			gotoImgShow(0);

			break;

		default:
			break;
		}
	}

	/**
	 * Page tracking for StatService starts here and ends in onPause; the two calls must stay
	 * paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private CharSequence temp;// 监听前的文本
	private int editStart;// 光标开始位置
	private int editEnd;// 光标结束位置

	/**
	 * There is no paging: the footer gesture always reports that nothing more exists and closes
	 * the footer at once.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refresh = false;
		Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
		main_pull_refresh.onFooterRefreshComplete();
	}

	/**
	 * The header animation is closed before the request starts; setCommDateListView closes it
	 * again when comments arrive.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh = true;
		main_pull_refresh.onHeaderRefreshComplete();
		getDetailConFromServer();

	}

	/**
	 * 从服务器获取详情数据
	 */
	private void getDetailConFromServer() {
		// Kept in the shared dialogProgressHelper field; starting another request before this one
		// ends replaces the reference.
		dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
		String url = ServiceUtils.SERVICE_SERVICES_ADDR
				+ "mobile/timelime/get_timeline_details.do?"
				+ "commentEntityType=时光轴&authorMemberId=" + authorMemberId
				+ "&timelineId=" + timelineId + "&memberId=" + regNumber;
		new MyAsyncTask() {
			@Override
			public void preTask() {
			}

			@Override
			public void doInBack() {
				myResult = HttpHelper.get(url);
			}

			@Override
			public void postTask() {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				LogUtil.e("!!!!!!!mereeee!!!!!!!!!!!!", url);

				// A null or "" result means the request failed, and the view keeps its previous
				// content.
				if (myResult == null || myResult.equals("")) {
					Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
					return;
				}
				// A returnCode other than 0 leaves the view as it was, with no message shown.
				fusionDetailBean = JsonUtil.parseJsonToBean(
						myResult.toString(), FusionDetailBean.class);
				if (myResult == null
						|| fusionDetailBean.getReturnCode() != 0) {
					return;
				} else {
					// The old list is emptied, then replaced by the list object from dataEntity,
					// which setDataView renders.
					commList.clear();
					dataEntity = fusionDetailBean.getData();
					commList = dataEntity.getCommentList();
					setDataView();

				}

			}
		}.execute();

	}

	/**
	 * 提交评论
	 */
	private void tijiaoComment(String comment) {
		dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
		final String url = ServiceUtils.SERVICE_SERVICES_ADDR
				+ "mobile/timelime/save_comment.do?" + "memberId=" + regNumber
				+ "&commentEntityType=时光轴" + "&authorMemberId=" + authorMemberId
				+ "&commentEntityId=" + timelineId;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", comment);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AbDialogUtil.closeProcessDialog(dialogProgressHelper);
						if (responseInfo.result.toString() != null) {
							fusionResPingBean = JsonUtil.parseJsonToBean(
									responseInfo.result,
									FusionResPingBean.class);
							// Success needs both the fixed message text and returnCode 0; anything
							// else shows the failure toast.
							if ("操作成功".equals(fusionResPingBean.getReturnMsg())
									&& fusionResPingBean.getReturnCode() == 0) {
								Toast.makeText(context, "评论成功",
										Toast.LENGTH_SHORT).show();

								// Clears the input, broadcasts the "fusionpinglun" action so
								// registered receivers can refresh, then reloads only the comment
								// list.
								et_comment.setText("");
								Intent intent = new Intent();
								intent.setAction("fusionpinglun");
								context.sendBroadcast(intent);
								getComListFromServer();

							} else {
								Toast.makeText(context, "评论失败",
										Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						AbDialogUtil.closeProcessDialog(dialogProgressHelper);
						Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	/**
	 * 回复评论
	 */
	private void replyComment(String comment) {
		// reciveId is the commenter's member id; the local named memberId holds the comment id and
		// is sent as commentId.
		long reciveId = commList.get(position).getCommentMemberId();
		long memberId = commList.get(position).getCommentId();

		dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
		final String url = ServiceUtils.SERVICE_SERVICES_ADDR
				+ "mobile/timelime/save_comment_reply.do?reciveId=" + reciveId
				+ "&memberId=" + regNumber + "&commentId=" + memberId;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", comment);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AbDialogUtil.closeProcessDialog(dialogProgressHelper);
						LogUtil.e("提交评论", url);
						LogUtil.e("提交评论", responseInfo.result);
						if (responseInfo.result.toString() != null) {
							fusionResPingBean = JsonUtil.parseJsonToBean(
									responseInfo.result,
									FusionResPingBean.class);
							if ("操作成功".equals(fusionResPingBean.getReturnMsg())
									&& fusionResPingBean.getReturnCode() == 0) {
								// On success only the comment list is reloaded; unlike a new
								// comment, no broadcast is sent.
								et_comment.setText("");
								Toast.makeText(context, "回复成功",
										Toast.LENGTH_SHORT).show();
								getComListFromServer();

							} else {
								Toast.makeText(context, "回复失败",
										Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						AbDialogUtil.closeProcessDialog(dialogProgressHelper);
						Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 获取评论列表
	 */
	public void getComListFromServer() {
		dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
		String url = ServiceUtils.SERVICE_SERVICES_ADDR
				+ "mobile/timelime/get_comment_list.do?"
				+ "commentEntityType=时光轴&authorMemberId=" + authorMemberId
				+ "&timelineId=" + timelineId;
		new MyAsyncTask() {
			@Override
			public void preTask() {
			}

			@Override
			public void doInBack() {
				myResult = HttpHelper.get(url);
			}

			@Override
			public void postTask() {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);

				if (myResult == null || myResult.equals("")) {
					Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				} else {
					comDetailBean = JsonUtil.parseJsonToBean(
							myResult.toString(), FusionComDetailBean.class);
					if (comDetailBean.getReturnCode() == 0
							&& comDetailBean.getData().getCommentList().size() > 0) {
						commList = comDetailBean.getData().getCommentList();
						setCommDateListView();
					} else {
						listView.setAdapter(null);
					}
				}
			}
		}.execute();

	}

	/**
	 * 点赞
	 */
	private void zanGetServes(int pos) {

		long authorMemberId = dataEntity.getMemberId();
		long commentEntityId = dataEntity.getTimelineId();

		final String url = ServiceUtils.SERVICE_SERVICES_ADDR
				+ "mobile/timelime/save_praise.do?"
				+ "commentEntityType=时光轴&memberId=" + regNumber
				+ "&authorMemberId=" + authorMemberId + "&commentEntityId="
				+ commentEntityId;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						Log.e(">>>>>>>>>>>>>>>>", responseInfo.result.toString());
						Log.e(">>>>>>>>>>>>>>>>", url);
						FusionZanResBean fusionZanResBean = JsonUtil
								.parseJsonToBean(responseInfo.result.toString(),
										FusionZanResBean.class);
						if ("操作成功".equals(fusionZanResBean.getReturnMsg())
								&& fusionZanResBean.getReturnCode() == 0) {

							Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT)
									.show();
							Intent intent = new Intent();
							intent.setAction("fusionpinglun");
							context.sendBroadcast(intent);
							// Reloading the details resets the button's state and count from the
							// server.
							getDetailConFromServer();
						} else {
							Toast.makeText(context, "点赞失败,请重试!",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {

					}
				});

	}

	/**
	 * 取消点赞
	 */
	private void cancelZan() {

		long commentEntityId = dataEntity.getTimelineId();

		final String url = ServiceUtils.SERVICE_SERVICES_ADDR
				+ "mobile/timelime/delete_praise.do?" + "memberId="
				+ regNumber + "&commentEntityId=" + commentEntityId
				+ "&commentEntityType=时光轴";

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						Log.e(">>>>>>>>>>>>>>>>", responseInfo.result.toString());
						Log.e(">>>>>>>>>>>>>>>>", url);
						FusionZanResBean zan = JsonUtil.parseJsonToBean(
								responseInfo.result.toString(), FusionZanResBean.class);
						if ("操作成功".equals(zan.getReturnMsg())
								&& zan.getReturnCode() == 0) {

							Toast.makeText(context, "已取消点赞", Toast.LENGTH_SHORT)
									.show();
							Intent intent = new Intent();
							intent.setAction("fusionpinglun");
							context.sendBroadcast(intent);
							getDetailConFromServer();
						} else {
							Toast.makeText(context, "取消点赞失败,请重试!",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {

					}
				});

	}

	/**
	 * 显示软键盘
	 */
	public static void showMyKeyBoard(int pos, Context context) {
		position = pos;
		isReply = true;

		FusionDetailActivityPad.showJianpan();
		MyJobDetailActivityPad.showJianpan();
		FusionDetailOOActivityPad.showJianpan();

		// 模拟按下事件
		et_comment.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
				et_comment.getLeft() + 5, et_comment.getTop() + 5, 0));
		// 模拟抬起事件
		et_comment.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				et_comment.getLeft() + 5, et_comment.getTop() + 5, 0));
	}

	/**
	 * Returns true only when v is an EditText and the touch falls outside its window rectangle;
	 * the bounds are strict. Example: a field at left 100, top 500, 300 wide and 80 high counts x
	 * from 101 to 399 and y from 501 to 579 as inside, so a touch at x 100 returns true.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
