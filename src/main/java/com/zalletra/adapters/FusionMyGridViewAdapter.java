/*
 * Shows a post's images in a grid, one cell per entry, loading each through the shared ImageLoader
 * with options built once per adapter. A null list counts as empty. Each cell uses the small image
 * URL, or the full one when the small URL is null or empty; the placeholder drawable covers
 * loading, empty URIs and failures.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.FusionImgListEntity;
import com.zalletra.main.R;

import java.util.List;

/**
 * 时光轴一条动态的多张图片（九宫格）。格子里显示小图，点击由调用方的 OnItemClickListener 处理，
 * 位置即图片在 imgList 中的下标。
 */
public class FusionMyGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<FusionImgListEntity> mList;
	DisplayImageOptions options;

	public FusionMyGridViewAdapter(Context mContext, List<FusionImgListEntity> mList) {
		this.mContext = mContext;
		this.mList = mList;
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, halving bitmap memory
		// for the thumbnails; both caches are on, so scrolling back reuses loaded images.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tu_zhanweitu)
				.showImageForEmptyUri(R.drawable.tu_zhanweitu)
				.showImageOnFail(R.drawable.tu_zhanweitu)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fusion_grid_image_item, parent, false);
		}
		imageView = (ImageView) convertView.findViewById(R.id.image_view);
		// 小图为空时用大图
		String url = mList.get(position).getTimelineImgUrlSmall();
		if (url == null || "".equals(url)) {
			url = mList.get(position).getTimelineImgUrl();
		}
		ImageLoader.getInstance().displayImage(url, imageView, options);
		return convertView;
	}
}
