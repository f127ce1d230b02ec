package com.zalletra.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalletra.adapters.FusionMyGridViewAdapter;
import com.zalletra.bean.FusionImgListEntity;
import com.zalletra.bean.FusionResPingBean;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.FileUtil;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.PictureUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 时光轴 发表状态：文字加最多9张相册图片。发表成功后发送"fusionpinglun"广播（时光轴列表刷新）并关闭。
 */
public class FusionPostActivity extends Activity implements View.OnClickListener {

	/**
	 * This is the request code for the gallery pick; onActivityResult ignores results that carry
	 * any other code.
	 */
	public static final int FLAG_CHOOSE_IMG = 1;
	/** 最多9张图片 */
	private static final int MAX_PIC = 9;
	/** 图片长边不超过此值，按2的倍数缩小 */
	private static final int MAX_SIDE = 1280;

	private Context context;
	private ImageButton main_img_left;
	private TextView main_tv_right, tv_add_pic;
	private EditText et_content;
	private MyGridView mygridview;
	/**
	 * Holds local paths of the resized images in the order they were picked; its size drives both
	 * the picture limit and the files index.
	 */
	private List<String> picList = new ArrayList<String>();
	/**
	 * Holds preview entities in step with picList; orderNo is the 1-based position.
	 */
	private List<FusionImgListEntity> imgList = new ArrayList<FusionImgListEntity>();
	private DialogProgressHelper dialogProgressHelper;
	/**
	 * The member id is read once in onCreate and sent as memberId.
	 */
	private String regNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fusion_post);
		context = this;
		regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
		main_img_left = (ImageButton) findViewById(R.id.main_img_left);
		main_img_left.setOnClickListener(this);
		main_tv_right = (TextView) findViewById(R.id.main_tv_right);
		main_tv_right.setOnClickListener(this);
		tv_add_pic = (TextView) findViewById(R.id.tv_add_pic);
		tv_add_pic.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		mygridview = (MyGridView) findViewById(R.id.mygridview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_img_left:
				finish();
				break;
			case R.id.tv_add_pic:
				// The limit is checked before the gallery opens, so this button cannot push
				// picList past MAX_PIC.
				if (picList.size() >= MAX_PIC) {
					Toast.makeText(this, "最多添加9张图片", Toast.LENGTH_SHORT).show();
				} else {
					gallery();
				}
				break;
			case R.id.main_tv_right:
				String content = et_content.getText().toString().trim();
				// Either text or at least one picture is enough to post; because the text is
				// trimmed, spaces alone count as empty.
				if (content.length() == 0 && picList.size() == 0) {
					Toast.makeText(this, "说点什么吧...", Toast.LENGTH_SHORT).show();
				} else if (content.length() > 1000) {
					Toast.makeText(this, "字数在1000字以内", Toast.LENGTH_SHORT).show();
				} else {
					post(content);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 从相册选择图片
	 */
	private void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		try {
			// When no app handles ACTION_PICK, the exception is only printed, so the tap has no
			// visible effect.
			startActivityForResult(intent, FLAG_CHOOSE_IMG);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, a different request code, or a missing Uri leaves both lists
		// unchanged.
		if (requestCode != FLAG_CHOOSE_IMG || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// 选中的图片缩小后存成本地文件，上传时用
		String path = FileUtil.saveBitmap(PictureUtil.decode(this, data.getData(), MAX_SIDE));
		// A null path means decoding or saving failed, and nothing is added.
		if (path == null) {
			Toast.makeText(this, "没有找到图片,请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		picList.add(path);
		FusionImgListEntity entity = new FusionImgListEntity();
		entity.setTimelineImgUrl("file://" + path);
		// orderNo takes the new count, so the first picture gets 1 and the third gets 3.
		entity.setOrderNo(picList.size());
		imgList.add(entity);
		// A new adapter over the whole imgList is set after every pick.
		mygridview.setAdapter(new FusionMyGridViewAdapter(context, imgList));
	}

	/**
	 * 发表：memberId、content 和图片 files0…filesN 一起以 multipart 提交
	 */
	private void post(String content) {
		// The dialog handle is kept in a field so that either callback can close it.
		dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
		final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/timelime/save_timeline.do";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", regNumber);
		params.addBodyParameter("content", content);
		for (int i = 0; i < picList.size(); i++) {
			// Part names follow picList order: files0, files1, and so on up to files8.
			params.addBodyParameter("files" + i, new File(picList.get(i)), "multipart/form-data");
		}
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				LogUtil.e("发表状态", responseInfo.result);
				FusionResPingBean bean = JsonUtil.parseJsonToBean(responseInfo.result, FusionResPingBean.class);
				// Success requires returnCode 0 and exactly this return message; an unparsable
				// reply gives a null bean and counts as failure.
				if (bean != null && "操作成功".equals(bean.getReturnMsg()) && bean.getReturnCode() == 0) {
					Toast.makeText(context, "发表成功", Toast.LENGTH_SHORT).show();
					// 时光轴列表收到广播后重新加载
					Intent intent = new Intent();
					intent.setAction("fusionpinglun");
					sendBroadcast(intent);
					finish();
				} else {
					Toast.makeText(context, "发表失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				// After a network failure the activity stays open with its text and pictures, so
				// the user can send again.
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// StatService is called in matching pairs from onResume and onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
