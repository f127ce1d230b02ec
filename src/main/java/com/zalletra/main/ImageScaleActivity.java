/*
 * Builds urlList from the intent, then pages through it with a ViewPager; each page wraps its
 * ImageView in a PhotoViewAttacher. For the entity array, urlList and lists are filled in one
 * loop, so index i in both refers to the same work. For the plain URL list, lists stays empty and
 * the name line is hidden. A tap on a picture slides the title bar out or back in.
 */
package com.zalletra.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalletra.bean.StudentOpusListEntity;
import com.zalletra.lib.photoview.PhotoViewAttacher;
import com.zalletra.utils.Utils;

import java.util.ArrayList;

/**
 * 图片缩放查看（孩子作品、作业图片）。两种传入方式：
 * "imageUrl" 为 StudentOpusListEntity 的 Object[]（导读详情的孩子作品），
 * "imageUrl1" 为图片地址的 ArrayList<String>（作业详情）。每页一张图，可双指缩放，单击显示/隐藏标题栏。
 */
public class ImageScaleActivity extends Activity implements View.OnClickListener {

	private ImageButton main_top_left;
	private RelativeLayout rel_title;
	private ViewPager viewPager;
	private TextView tv_name;
	/**
	 * Holds one image address per page; its size is the page count.
	 */
	private ArrayList<String> urlList = new ArrayList<String>();
	/**
	 * Holds the entities behind the pages; it is empty when only "imageUrl1" was passed.
	 */
	private ArrayList<StudentOpusListEntity> lists = new ArrayList<StudentOpusListEntity>();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_scale);
		// RGB_565 takes half the memory per pixel of ARGB_8888, which helps with large zoomable
		// images.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		rel_title = (RelativeLayout) findViewById(R.id.rel_title);
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		initData();
	}

	private void initData() {
		// The entity array wins: "imageUrl1" is read only when "imageUrl" is absent.
		Object[] obj = (Object[]) getIntent().getSerializableExtra("imageUrl");
		if (obj != null) {
			for (int i = 0; i < obj.length; i++) {
				// Every element must be a StudentOpusListEntity, or the cast throws.
				StudentOpusListEntity entity = (StudentOpusListEntity) obj[i];
				lists.add(entity);
				// 大图为空时用封面小图
				if (entity.getMoocCoverImage() == null || "".equals(entity.getMoocCoverImage())) {
					urlList.add(entity.getMoocCoverImageSmall());
				} else {
					urlList.add(entity.getMoocCoverImage());
				}
			}
		} else if (getIntent().getStringArrayListExtra("imageUrl1") != null) {
			urlList.addAll(getIntent().getStringArrayListExtra("imageUrl1"));
		}
		viewPager.setAdapter(new ImageScaleAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showName(position);
			}
		});
		// The name for the first page is set here, because only later page changes go through
		// onPageSelected.
		showName(0);
	}

	// 孩子作品显示作者、班级和学校
	private void showName(int position) {
		// Any position past lists hides the name, which covers every page when the input was the
		// plain URL list.
		if (position < lists.size()) {
			StudentOpusListEntity entity = lists.get(position);
			tv_name.setVisibility(View.VISIBLE);
			tv_name.setText(entity.getMoocStudentName() + "  " + entity.getMoocClassName() + "  " + entity.getMoocSchoolName());
		} else {
			tv_name.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_top_left:
				finish();
				break;
			default:
				break;
		}
	}

	private class ImageScaleAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(ImageScaleActivity.this, R.layout.adapter_image_scale_new, null);
			TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
			ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
			// Each page gets its own attacher, held in a final local so that the load callback can
			// refit it.
			final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
			attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					if (rel_title.getVisibility() == View.VISIBLE) {
						// The title bar's current visibility decides the direction, so each tap on
						// the picture toggles it.
						Utils.animationHideView(rel_title, 0f, 0f, 0f, -1f, true);
					} else {
						Utils.animationShowView(rel_title, 0f, 0f, -1f, 0f);
					}
				}
			});
			// The counter is 1-based, so the third of five images reads "3/5".
			tv_count.setText((position + 1) + "/" + urlList.size());
			ImageLoader.getInstance().displayImage(urlList.get(position), imageView, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View loadingView) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {
					// The attacher fitted the view before the bitmap arrived, so it has to
					// recompute the fit once the image is set.
					attacher.update();
				}

				@Override
				public void onLoadingCancelled(String imageUri, View loadingView) {
				}
			});
			// The page view itself is returned as the key object, and isViewFromObject matches it
			// by identity.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The removed page is rebuilt from scratch, with a new attacher, if it is shown again.
			container.removeView((View) object);
		}
	}
}
