/*
 * Shows corrected pages as list rows, each holding a page image sized to a fixed width with one
 * small marker view laid over it per correction postil. Each marker is placed from that postil's
 * JSON position. The image's aspect ratio is read from the image loader's disk cache and used both
 * for the row height and to scale marker coordinates. Tapping a marker of an unlisted type calls
 * showPopupWindow, which opens a popup near it with the postil's remark, while the f001 to f018
 * types get their own icon and no tap action. Rows are recycled through a ViewHolder, and stale
 * markers are removed before new ones are added.
 */
package com.zalletra.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.PiGaibean;
import com.zalletra.main.R;
import com.zalletra.utils.DisplayUtils;

import java.util.List;

import org.json.JSONObject;

public class PgAdapter extends BaseAdapter {
	private Context context;
	/**
	 * There is one entry per page, and each holds the image URL and its list of correction
	 * postils.
	 */
	private List<PiGaibean.ImgCorrectPostilsEntity> lists ;
	/**
	 * These display options are shared by all rows and use memory and disk caching with RGB_565
	 * bitmaps, which take two bytes per pixel.
	 */
	DisplayImageOptions options;
	/**
	 * Holds the text view of the most recently created popup, and each showPopupWindow call
	 * replaces it.
	 */
	private TextView tv_name;
	/**
	 * The width in pixels given to every page image, from which each image's height is derived.
	 */
	private int w;


	public PgAdapter(Context context,List<PiGaibean.ImgCorrectPostilsEntity> lists, int w){
		this.context = context;
		this.lists = lists;
		this.w= w;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public View getView(final int position, View conView, ViewGroup parent){
		final ViewHolder holder;
		if (conView == null){
			conView = View.inflate(context, R.layout.frame_pingai, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) conView.findViewById(R.id.image_pigai);
			holder.textName = (TextView) conView.findViewById(R.id.text_name_tt);
			holder.ly_out = (RelativeLayout) conView.findViewById(R.id.ly_out);
			holder.ly_out_ly = (FrameLayout) conView.findViewById(R.id.ly_out_ly);
			conView.setTag(holder);
		}else{
			holder = (ViewHolder) conView.getTag();
		}
		final PiGaibean.ImgCorrectPostilsEntity bean = lists.get(position);
		// The label uses a one-based page number, so position 0 shows page 1.
		holder.textName.setText("第"+(position+1)+"页来源: www.sample.example");
		ImageLoader.getInstance().displayImage(bean.getImgUrl(), holder.imageView, options);
		// The path comes from the disk cache entry for the URL, so the bounds read below depend on
		// that file already holding the downloaded image.
		String piclocalpath = ImageLoader.getInstance().getDiskCache().get(bean.getImgUrl()).getPath();
		// Read only the bounds of the cached image to get its aspect ratio
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(piclocalpath, opts);
		opts.inJustDecodeBounds = false;  
        final double option = opts.outWidth;
		final double option1 = opts.outHeight;
		// Despite its name, newheight holds width divided by height. For example, an 800 by 1200
		// image gives 0.667, and with w of 600 the image height becomes 600 / 0.667 = 900.
		double newheight = option / option1;
		opts.inSampleSize = 1;
		ViewGroup.LayoutParams lp;
		lp = holder.imageView.getLayoutParams();
		lp.width = w;
		int h1 = (int) (w / newheight);
		lp.height = h1;
		holder.imageView.setLayoutParams(lp);
		// A reused row still holds the markers of the page it showed before; only the page image
		// (the first child) stays.
		holder.ly_out_ly.removeViews(1, holder.ly_out_ly.getChildCount() - 1);
		// Each postil adds one 20 by 20 dp marker, and its position field is a JSON object whose
		// left and top strings are parsed as floats.
		for (int j = 0;j<lists.get(position).getCorrectPostils().size();j++){
			final TextView addview = new TextView(context);
			String str = lists.get(position).getCorrectPostils().get(j).getPostilPostion();
			try {
				JSONObject object = new JSONObject(str);
				String intX = object.optString("left",null);
				String intY = object.optString("top",null);
				int width1 = DisplayUtils.dip2px(context,20);
				int height1 = DisplayUtils.dip2px(context,20);
				addview.setBackgroundResource(R.drawable.icon_piyue_touch);
				ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(width1, height1);
				// If left or top is missing, optString returns null and parseFloat throws, so that
				// postil gets no marker.
				float y = Float.parseFloat(intY);
				float x = Float.parseFloat(intX);
				// Coordinates are divided by the aspect ratio and then shifted by fixed amounts.
				// With a ratio of 0.667, a top of 300 becomes 450 - 50 = 400, and a left of 300
				// becomes 450 - 140 = 310.
				addview.setY((float) (y/newheight)-50);
				addview.setX((float) (x/newheight)-140);
				addview.setLayoutParams(params2);
				holder.ly_out_ly.addView(addview);
				// The remark is captured per marker, so each click listener shows its own postil's
				// text.
				final String strr = lists.get(position).getCorrectPostils().get(j).getPostilRemark();
				addview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							showPopupWindow(v,strr);
					}
				});
				// The known types f001 to f018 swap in their matching icon and drop the click
				// listener, so only markers of other types keep the touch icon and open a remark
				// popup.
				if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f001")){
					addview.setBackgroundResource(R.drawable.f001);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f002")){
					addview.setBackgroundResource(R.drawable.f002);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f003")){
					addview.setBackgroundResource(R.drawable.f003);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f004")){
					addview.setBackgroundResource(R.drawable.f004);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f005")){
					addview.setBackgroundResource(R.drawable.f005);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f006")){
					addview.setBackgroundResource(R.drawable.f006);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f007")){
					addview.setBackgroundResource(R.drawable.f007);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f008")){
					addview.setBackgroundResource(R.drawable.f008);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f009")){
					addview.setBackgroundResource(R.drawable.f009);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f010")){
					addview.setBackgroundResource(R.drawable.f010);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f011")){
					addview.setBackgroundResource(R.drawable.f011);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f012")){
					addview.setBackgroundResource(R.drawable.f012);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f013")){
					addview.setBackgroundResource(R.drawable.f013);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f014")){
					addview.setBackgroundResource(R.drawable.f014);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f015")){
					addview.setBackgroundResource(R.drawable.f015);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f016")){
					addview.setBackgroundResource(R.drawable.f016);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f017")){
					addview.setBackgroundResource(R.drawable.f017);
					addview.setOnClickListener(null);
				}else if (lists.get(position).getCorrectPostils().get(j).getPostilType().equals("f018")){
					addview.setBackgroundResource(R.drawable.f018);
					addview.setOnClickListener(null);
				}
			}catch (Exception e){
				e.getStackTrace();
			}
		}
		return conView;
	}
	/**
	 * Inflates popupwindow_text with the remark and shows it at the tapped marker's screen
	 * position, in a popup that is focusable and wraps its content.
	 */
	private void showPopupWindow(View view,String s) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_text, null);
		tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		tv_name.setText(s);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);

		// Returning false lets every touch go on to the popup's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// The background drawable frames the popup, and PopupWindow relies on having a background
		// to react to outside touches on older platforms.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_read_pigai));
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
	}
	/**
	 * Caches the row's views, and ly_out_ly holds the markers as the children added after its
	 * first one.
	 */
	static class ViewHolder{
		ImageView imageView;
		TextView textName;
		RelativeLayout ly_out;
		FrameLayout ly_out_ly;
	}
}
