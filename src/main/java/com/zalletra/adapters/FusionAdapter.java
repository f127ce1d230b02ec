/*
 * Binds a list of timeline entries to rows of R.layout.fusionlist_item and reuses row views
 * through a ViewHolder stored as the view tag. For each row, the size of the entry's image list
 * picks a grid, a single image or no image, and the row's position sets which divider lines show.
 * Clicks open an image viewer or a member screen, using the pad activity when Utils.isPad is true.
 * Tapping img_zan changes the entry's praise flag and count in mList at once, then sends a GET to
 * the save or delete praise endpoint with regNumber as memberId; the reply only decides whether a
 * Toast appears.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.FusionImgListEntity;
import com.zalletra.bean.FusionZanResBean;
import com.zalletra.bean.FusionlistBean;
import com.zalletra.main.FusionDetailOOActivityPad;
import com.zalletra.main.FusionListActivity;
import com.zalletra.main.ImageScalShowActivity;
import com.zalletra.main.ImageScalShowActivityPad;
import com.zalletra.main.R;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.Utils;
import com.zalletra.view.MyGridView;
import com.zalletra.view.PrototypeImageView;

import java.util.ArrayList;
import java.util.List;

public class FusionAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so the praise changes made in getView write into the caller's list.
	 * getCount and getItem treat null as empty, but getView indexes this list directly.
	 */
	private List<FusionlistBean.DataEntity.ResultListEntity> mList;
	private Context mContext;
	DisplayImageOptions options;
	private String regNumber;
	/**
	 * Starts empty and is replaced in gotoImgShow by the clicked entry's image list; it is read
	 * only there.
	 */
	private List<FusionImgListEntity> imgList = new ArrayList<FusionImgListEntity>();
	/**
	 * Set once in the constructor, so every row compares its createDate against the day this
	 * adapter was built.
	 */
	private String dataString;

	public FusionAdapter(List<FusionlistBean.DataEntity.ResultListEntity> mList,
			Context mContext, String regNumber) {
		this.mList = mList;
		this.mContext = mContext;
		this.regNumber = regNumber;
		// Memory and disc caching let rows scrolled back into view reload without a new download;
		// RGB_565 stores two bytes per pixel instead of four and has no alpha.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		dataString = Utils.getNowData();

	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// The row is inflated without a parent and without attaching; the ListView adds it
			// itself.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fusionlist_item, null, false);
			holder.mygridview = (MyGridView) convertView
					.findViewById(R.id.mygridview);
			holder.tv_time_mouth = (TextView) convertView
					.findViewById(R.id.tv_time_mouth);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_detail = (TextView) convertView
					.findViewById(R.id.tv_detail);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_class = (TextView) convertView
					.findViewById(R.id.tv_class);
			holder.tv_pinglun = (TextView) convertView
					.findViewById(R.id.tv_pinglun);
			holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.view_white_xian1 = convertView
					.findViewById(R.id.view_white_xian1);
			holder.view_white_xian2 = convertView
					.findViewById(R.id.view_white_xian2);
			holder.img_zan = (Button) convertView.findViewById(R.id.img_zan);
			holder.img_type_zuopin = (ImageView) convertView
					.findViewById(R.id.img_type_zuopin);
			holder.img_type_fusion = (ImageView) convertView
					.findViewById(R.id.img_type_fusion);
			holder.img_only_one = (ImageView) convertView
					.findViewById(R.id.img_only_one);
			holder.image_head = (PrototypeImageView) convertView
					.findViewById(R.id.image_head);
			holder.rel_pinglun = (RelativeLayout) convertView
					.findViewById(R.id.rel_pinglun);
			holder.rel_zan = (RelativeLayout) convertView
					.findViewById(R.id.rel_zan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// More than one image selects the grid. A new FusionMyGridViewAdapter is set on every
		// bind, so a recycled row never keeps the previous entry's images.
		if (mList.get(position).getImgList() != null
				&& mList.get(position).getImgList().size() > 1) {// 多张图片用网格显示
			holder.mygridview.setVisibility(View.VISIBLE);
			holder.img_only_one.setVisibility(View.GONE);
			if (holder.mygridview != null) {
				FusionMyGridViewAdapter gridViewAdapter = new FusionMyGridViewAdapter(
						mContext, mList.get(position).getImgList());
				holder.mygridview.setAdapter(gridViewAdapter);
				holder.mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						// position is the row index captured from getView; pos is the tapped grid
						// cell and becomes the viewer's starting item.
						gotoImgShow(position, pos);

					}
				});
			}
		} else {
			if (mList.get(position).getImgList() != null
					&& mList.get(position).getImgList().size() == 1) {// 单张图片
				holder.img_only_one.setVisibility(View.VISIBLE);
				holder.img_only_one.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoImgShow(position, 0);
					}
				});
				holder.mygridview.setVisibility(View.GONE);
				// Exactly one image shows the first entry's getTimelineImgUrl in img_only_one. A
				// null or empty list falls through and hides both image views.
				ImageLoader.getInstance().displayImage(
						mList.get(position).getImgList().get(0)
								.getTimelineImgUrl(), holder.img_only_one,
						options);
			} else {// 没有图片

				holder.img_only_one.setVisibility(View.GONE);
				holder.mygridview.setVisibility(View.GONE);

			}

		}

		// 灰色白线修改(首、尾则不设)
		if (mList.size() == 1) {
			// Every branch sets both lines because a recycled row keeps whatever the last entry
			// left. With three entries, row 0 hides xian1, row 2 hides xian2, and row 1 shows
			// both; a single entry hides both.
			holder.view_white_xian1.setVisibility(View.INVISIBLE);
			holder.view_white_xian2.setVisibility(View.INVISIBLE);
		} else {
			if (position == 0) {
				holder.view_white_xian1.setVisibility(View.INVISIBLE);
				holder.view_white_xian2.setVisibility(View.VISIBLE);
			} else if (position == mList.size() - 1) {
				holder.view_white_xian2.setVisibility(View.INVISIBLE);
				holder.view_white_xian1.setVisibility(View.VISIBLE);
			} else {
				holder.view_white_xian2.setVisibility(View.VISIBLE);
				holder.view_white_xian1.setVisibility(View.VISIBLE);
			}
		}

		// 评论按钮
		final ViewHolder finalHolder = holder;
		// finalHolder gives the anonymous listeners below a final reference to this row's holder.
		holder.rel_pinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pingLun(position);
			}
		});

		// Only the exact value "N" counts as not praised; any other value, null included, selects
		// the button.
		if ("N".equals(mList.get(position).getIsPraise())) {// N没有赞
			holder.img_zan.setSelected(false);
		} else {
			holder.img_zan.setSelected(true);
		}
		// 点赞按钮
		holder.img_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (finalHolder.img_zan.isSelected()) {// 取消点赞
					cancelZan(position);
					finalHolder.img_zan.setSelected(false);
					finalHolder.img_zan.setText(""
							+ (mList.get(position).getPraiseNum() - 1));
					mList.get(position).setPraiseNum(
							mList.get(position).getPraiseNum() - 1);
					mList.get(position).setIsPraise("N");
				} else {// 点赞
					zanGetServes(position);
					finalHolder.img_zan.setSelected(true);
					finalHolder.img_zan.setText(""
							+ (mList.get(position).getPraiseNum() + 1));
					mList.get(position).setPraiseNum(
							mList.get(position).getPraiseNum() + 1);
					mList.get(position).setIsPraise("Y");
				}
			}
		});

		// A type equal to this literal shows the title with the content below it in tv_detail. Any
		// other type puts the content into tv_title and hides tv_detail.
		if ("作品".equals(mList.get(position).getType())) {// 作品
			holder.img_type_zuopin.setVisibility(View.VISIBLE);
			holder.img_type_fusion.setVisibility(View.GONE);
			holder.tv_detail.setVisibility(View.VISIBLE);
			holder.tv_title.setText("" + mList.get(position).getTitle());
			holder.tv_detail.setText(mList.get(position).getContent());
		} else {// fusion
			holder.tv_title.setText("" + mList.get(position).getContent());
			holder.img_type_fusion.setVisibility(View.VISIBLE);
			holder.img_type_zuopin.setVisibility(View.GONE);
			holder.tv_detail.setVisibility(View.GONE);
		}

		// The class name is shown with a "#" prefix and is hidden when it is null or empty.
		if (mList.get(position).getClassName() == null
				|| "".equals(mList.get(position).getClassName())) {
			holder.tv_class.setVisibility(View.GONE);
		} else {
			holder.tv_class.setVisibility(View.VISIBLE);
			holder.tv_class.setText("#" + "" + mList.get(position).getClassName());
		}

		// Only an empty string selects the placeholder drawable; any other value, null included,
		// goes to ImageLoader.
		if (!"".equals(mList.get(position).getHeadPicSmall())) {
			ImageLoader.getInstance().displayImage(
					mList.get(position).getHeadPicSmall(), holder.image_head,
					options);
		} else {
			holder.image_head.setImageResource(R.drawable.tu_zhanweitu_houzi_gray);
		}

		// 进入详情
		holder.image_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent;
				// The avatar and the name open the same screen, and memberId is passed as a
				// String.
				if (Utils.isPad(mContext)) {
					intent = new Intent(mContext,
							FusionDetailOOActivityPad.class);
				} else {
					intent = new Intent(mContext, FusionListActivity.class);
				}
				intent.putExtra("memberId", ""
						+ mList.get(position).getMemberId());
				mContext.startActivity(intent);

			}
		});
		// 进入详情
		holder.tv_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				if (Utils.isPad(mContext)) {
					intent = new Intent(mContext,
							FusionDetailOOActivityPad.class);
				} else {
					intent = new Intent(mContext, FusionListActivity.class);
				}
				intent.putExtra("memberId", ""
						+ mList.get(position).getMemberId());
				mContext.startActivity(intent);

			}
		});

		String createDate = mList.get(position).getCreateDate();
		// createDate must have at least ten characters. If its first ten match dataString, the
		// rest of the string follows the today prefix; for a sixteen-character value, that is its
		// last six characters. Otherwise the whole value is shown.
		if (dataString.equals(createDate.substring(0, 10))) {
			holder.tv_time.setText("今天" + createDate.substring(10, createDate.length()));
		} else {
			holder.tv_time.setText("" + createDate);
		}
		// The month label is getMonth followed by a fixed suffix character.
		holder.tv_time_mouth.setText(mList.get(position).getMonth() + "月");
		holder.tv_name.setText("" + mList.get(position).getNickName());
		holder.tv_pinglun.setText("" + mList.get(position).getCommentNum());
		holder.img_zan.setText("" + mList.get(position).getPraiseNum());
		return convertView;

	}

	/**
	 * This method is only reached from image clicks, and those are wired only when the entry's
	 * image list is non-null. The list goes to the viewer as an Object[] extra, together with the
	 * praise and comment state the viewer displays.
	 */
	private void gotoImgShow(int position, int pos) {
		imgList = mList.get(position).getImgList();
		Intent intent;
		if (Utils.isPad(mContext)) {
			intent = new Intent(mContext, ImageScalShowActivityPad.class);
		} else {
			intent = new Intent(mContext, ImageScalShowActivity.class);
		}
		intent.putExtra("imageUrlList", imgList.toArray());
		if ("作品".equals(mList.get(position).getType())) {// 作品
			// type 2 is added only for the work-type literal; other entries send no type extra.
			intent.putExtra("type", 2);
			intent.putExtra("title", ""+mList.get(position).getTitle());
			intent.putExtra("content", "" + mList.get(position).getContent());
		}
		if ("N".equals(mList.get(position).getIsPraise())) {
			// zanState is 1 when isPraise is "N" and 2 otherwise. zanNum is sent as an int, while
			// pinglunNum is sent as a String.
			intent.putExtra("zanState", 1);
		} else {
			intent.putExtra("zanState", 2);
		}
		intent.putExtra("zanNum", mList.get(position).getPraiseNum());
		intent.putExtra("pinglunNum",
				"" + mList.get(position).getCommentNum());
		intent.putExtra("currentItem", pos);
		intent.putExtra("authorMemberId", ""
				+ mList.get(position).getMemberId());
		intent.putExtra("commentEntityId", ""
				+ mList.get(position).getTimelineId());
		mContext.startActivity(intent);
	}

	// 评论
	private void pingLun(int position) {
	}

	// 点赞接口
	private void zanGetServes(final int position) {

		// The request identifies the viewer by regNumber, the entry's owner by authorMemberId and
		// the entry by its timeline id, along with a fixed commentEntityType literal.
		long authorMemberId = mList.get(position).getMemberId();
		long commentEntityId = mList.get(position).getTimelineId();

		final String url = ServiceUtils.SERVICE_SERVICES_ADDR
				+ "mobile/timelime/save_praise.do?commentEntityType=时光轴&memberId="
				+ regNumber + "&authorMemberId=" + authorMemberId
				+ "&commentEntityId=" + commentEntityId;

		// A new HttpUtils is created for each tap, and send returns at once; the outcome arrives
		// only through the callback.
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {

				// The raw response and the request URL are both logged at error level.
				Log.e(">>>>>>>>>>>>>>>>", responseInfo.result.toString());
				Log.e(">>>>>>>>>>>>>>>>", url);

				FusionZanResBean bean = JsonUtil.parseJsonToBean(
						responseInfo.result.toString(), FusionZanResBean.class);
				// The Toast appears only when both the message literal and a return code of 0
				// match; any other reply does nothing visible.
				if ("操作成功".equals(bean.getReturnMsg())
						&& bean.getReturnCode() == 0) {
					Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
			}
		});

	}

	// 取消点赞接口
	private void cancelZan(int position) {
		// Unlike the save request, deletion sends only the viewer and the timeline id, with no
		// author.
		long commentEntityId = mList.get(position).getTimelineId();
		final String url = ServiceUtils.SERVICE_SERVICES_ADDR
				+ "mobile/timelime/delete_praise.do?memberId=" + regNumber
				+ "&commentEntityId=" + commentEntityId
				+ "&commentEntityType=时光轴";

		HttpUtils httpUtils = new HttpUtils();

		// The request is sent asynchronously just as in zanGetServes; the button state was already
		// changed by the caller.
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {

				Log.e(">>>>>>>>>>>>>>>>", responseInfo.result.toString());
				Log.e(">>>>>>>>>>>>>>>>", url);

				FusionZanResBean bean = JsonUtil.parseJsonToBean(
						responseInfo.result.toString(), FusionZanResBean.class);
				if ("操作成功".equals(bean.getReturnMsg())
						&& bean.getReturnCode() == 0) {
					Toast.makeText(mContext, "已取消点赞", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
			}
		});

	}

	/**
	 * One holder is created per inflated row and stored in its tag, so later binds skip the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		PrototypeImageView image_head;
		private TextView tv_class, tv_zan, tv_pinglun, tv_time_mouth,
				tv_detail, tv_title;
		MyGridView mygridview;
		ImageView img_only_one;
		private TextView tv_name;
		private TextView tv_time;
		private View view_white_xian1;
		private View view_white_xian2;
		private Button img_zan;
		private ImageView img_type_zuopin, img_type_fusion;
		RelativeLayout rel_pinglun, rel_zan;

	}

}
