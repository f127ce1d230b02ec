/*
 * Builds one list row per order from the first course of that order, and switches the row's status
 * text, buttons and rating bar on the order state. getView fills a recycled row through a cached
 * ViewHolder and attaches click and rating listeners that capture the row position. Those
 * listeners call back into the adapter, which opens the payment or course screen with Intent
 * extras, broadcasts a cancel request, or uploads a rating over HTTPS. The order list is held by
 * reference, so rows read whatever the caller's list holds when they are bound. Each order must
 * carry at least one course, because get(0) is read without a size check.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.Dingdan;
import com.zalletra.main.BookDetailActivityT;
import com.zalletra.main.OrderAddress;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.ServiceUtils;

import java.util.ArrayList;
import java.util.List;

public class DingdanAdapter extends BaseAdapter {
	private Context context;
	private List<Dingdan> list;
	private int selectedPosition;
	/**
	 * Image options for the covers: decoded images are cached in memory and on disk, and RGB_565
	 * stores 2 bytes per pixel instead of 4, which halves bitmap memory but drops alpha.
	 */
	DisplayImageOptions options;
	/**
	 * Response body of the latest rating upload; it is reset to null before each request and then
	 * filled by the background step.
	 */
	private String myResult;
	private String memberId;
	/**
	 * memberId is sent when a rating is uploaded.
	 */
	public DingdanAdapter(Context context, ArrayList<Dingdan> lists,
                          String memberId) {
		this.memberId = memberId;
		this.context = context;
		this.list = lists;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// Counts orders straight from the shared list, so the caller must call
		// notifyDataSetChanged after changing that list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public void setSelection(int position) {
		this.selectedPosition = position;
		 notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// Only a fresh row is inflated and has its child views looked up; a recycled row gets its
		// holder back from the tag. Every field set below must therefore be set in every state, or
		// the previous order's values would stay visible.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mydingdan_list_item, null);
			holder = new ViewHolder();
			holder.img_book = (ImageView) convertView.findViewById(R.id.img_book);
			holder.tv_bookname = (TextView) convertView.findViewById(R.id.tv_bookname);
			holder.tv_booknum = (TextView) convertView.findViewById(R.id.tv_booknum);
			holder.tv_dingdanhao = (TextView) convertView.findViewById(R.id.tv_dingdanhao);
			holder.tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
			holder.tv_ispay = (TextView) convertView.findViewById(R.id.tv_ispay);
			holder.tv_nianji = (TextView) convertView.findViewById(R.id.tv_nianji);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_allmoney = (TextView) convertView.findViewById(R.id.tv_allmoney);
			holder.tv_buytime = (TextView) convertView.findViewById(R.id.tv_buytime);
			holder.bt_left = (Button) convertView.findViewById(R.id.bt_left);
			holder.bt_right = (Button) convertView.findViewById(R.id.bt_right);
			holder.linearLayout_button = (LinearLayout) convertView.findViewById(R.id.linearLayout_button);
			holder.relativeLayout_ratingbar = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_ratingbar);
			holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.linearLayout_item = (LinearLayout) convertView.findViewById(R.id.linearLayout_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Most texts come from the first course of the order; for example, a grade group of 3
		// shows as "3年级".
		Dingdan dingdan=list.get(position);
		ImageLoader.getInstance().displayImage(dingdan.getCourseBean().get(0).getShowImageUrl(), holder.img_book, options);
		holder.tv_dingdanhao.setText("订单号 : "+dingdan.getOrderSn());
		holder.tv_buytime.setText("下单时间 : "+dingdan.getCreateDate());
		holder.tv_allmoney.setText("合计 : ¥"+dingdan.getOrderAmount());
		holder.tv_bookname.setText(dingdan.getCourseBean().get(0).getProductName());
		holder.tv_nianji.setText(dingdan.getCourseBean().get(0).getCourseGradeGroup()+"年级");
		holder.tv_time.setText("开课时间 : "+dingdan.getCourseBean().get(0).getCourseTalkHours());
		holder.tv_money.setText("费用 : ¥"+dingdan.getCourseBean().get(0).getShopPrice());
		// Removes a click left behind by a purchased order on a recycled row; only state 2 turns
		// opening the course details back on.
		holder.linearLayout_item.setOnClickListener(null);
		holder.linearLayout_item.setClickable(false);

		// State 0 shows the cancel and pay buttons. Their listeners capture the final position, so
		// a tap acts on whatever order sits at that index when tapped.
		if(dingdan.getOrderState()==0){
			holder.linearLayout_button.setVisibility(View.VISIBLE);
			holder.relativeLayout_ratingbar.setVisibility(View.GONE);
			holder.tv_ispay.setVisibility(View.VISIBLE);
			holder.tv_zhuangtai.setText("等待付款");
			holder.tv_ispay.setText("未付款");
			holder.bt_left.setText("取消");
			holder.bt_right.setText("付款");
			holder.bt_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showBuActivity(position);
				}
			});
			holder.bt_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeDingdan(position);
				}
			});
		}else if(dingdan.getOrderState()==2){
			// State 2 hides the buttons and shows an editable rating bar, and makes the whole row
			// open the course page.
			holder.linearLayout_button.setVisibility(View.GONE);
			holder.relativeLayout_ratingbar.setVisibility(View.VISIBLE);
			holder.tv_zhuangtai.setText("购买成功");
			holder.tv_ispay.setVisibility(View.VISIBLE);
			holder.tv_ispay.setText("已付款");
			// Cleared so setRating cannot fire the listener of the order this row showed before.
			holder.ratingbar.setOnRatingBarChangeListener(null);
			if(!"".equals(dingdan.getEvaluation())){
				holder.ratingbar.setRating(dingdan.getEvaluation());
			}
			holder.ratingbar.setIsIndicator(false);
			// The new listener is attached only after the stored rating is restored, so binding a
			// row does not upload its own rating. A user change is uploaded truncated to a whole
			// number; for example, 3.5 stars sends 3.
			holder.ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					int rat = (int) rating;
					setRatingBar(position,rat);
				}
			});
			holder.linearLayout_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startItem(position);
				}
			});
		}else if(dingdan.getOrderState()==11){
			// State 11, state 1 and every other value hide the buttons, the rating bar and the
			// payment label, and differ only in status text; any unknown state shows as cancelled.
			holder.tv_zhuangtai.setText("订单超时关闭");
			holder.linearLayout_button.setVisibility(View.GONE);
			holder.relativeLayout_ratingbar.setVisibility(View.GONE);
			holder.tv_ispay.setVisibility(View.GONE);
		}else if(dingdan.getOrderState()==1){
			holder.tv_zhuangtai.setText("已付款，系统处理中");
			holder.linearLayout_button.setVisibility(View.GONE);
			holder.relativeLayout_ratingbar.setVisibility(View.GONE);
			holder.tv_ispay.setVisibility(View.GONE);
		}else{
			holder.tv_zhuangtai.setText("订单已取消");
			holder.linearLayout_button.setVisibility(View.GONE);
			holder.relativeLayout_ratingbar.setVisibility(View.GONE);
			holder.tv_ispay.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Opens the payment and address screen for the order. Most values are prefixed with "" so they
	 * travel as strings, and a null field becomes the text "null"; orderState and orderAmount keep
	 * their own types.
	 */
	private void showBuActivity(int position) {
		Intent myIntent=new Intent(context,OrderAddress.class);

		myIntent.putExtra("orderSn",""+list.get(position).getOrderSn());
		myIntent.putExtra("orderState",list.get(position).getOrderState());
		myIntent.putExtra("orderAmount",list.get(position).getOrderAmount());
		myIntent.putExtra("streetDetail",""+list.get(position).getStreetDetail());
		myIntent.putExtra("addressee",""+list.get(position).getAddressee());
		myIntent.putExtra("mobile",""+list.get(position).getMobile());

		myIntent.putExtra("startTime",""+list.get(position).getCreateDate());
		myIntent.putExtra("courseGradeGroup",""+list.get(position).getCourseBean().get(0).getCourseGradeGroup());
		myIntent.putExtra("shopPrice",""+list.get(position).getCourseBean().get(0).getShopPrice());
		myIntent.putExtra("productName",""+list.get(position).getCourseBean().get(0).getProductName());
		myIntent.putExtra("showImageUrl",""+list.get(position).getCourseBean().get(0).getShowImageUrl());
		myIntent.putExtra("courseId",""+list.get(position).getCourseBean().get(0).getProductId());
		myIntent.putExtra("courseTalkHours",""+list.get(position).getCourseBean().get(0).getCourseTalkHours());
		context.startActivity(myIntent);
	}

	/**
	 * Cached child views of one row, stored in the row's tag so findViewById runs once per
	 * inflated view.
	 */
	static class ViewHolder {
		TextView tv_bookname,tv_nianji,tv_booknum,tv_money,
				tv_dingdanhao,tv_zhuangtai,tv_allmoney,tv_buytime,tv_ispay,tv_time;
		LinearLayout linearLayout_button,linearLayout_item;
		RelativeLayout relativeLayout_ratingbar;
		ImageView img_book;
		Button bt_left,bt_right;
		RatingBar ratingbar;
	}

	/**
	 * Nothing is cancelled here. It only sends a broadcast with action "quxiao" whose single extra
	 * is the row position, so that position only has meaning against a list indexed like this one.
	 */
	private void closeDingdan(int position) {
		Intent intent2 = new Intent("quxiao");
		intent2.putExtra("position", position);
		context.sendBroadcast(intent2);
	}


	/**
	 * Public entry called by the rating listener; it forwards straight to the upload.
	 */
	public void setRatingBar(int position,int num) {
		pinglunDingdanServer(position,num);
	}

	/**
	 * Opens the course detail screen from the first course of the order. courseId is sent as a
	 * string, while the other extras keep the types their getters return.
	 */
	private void startItem(int position) {
		Intent intent1 = new Intent(context, BookDetailActivityT.class);
		Dingdan dingdan=list.get(position);
		intent1.putExtra("title",dingdan.getCourseBean().get(0).getProductName() );
		intent1.putExtra("courseId", ""+dingdan.getCourseBean().get(0).getProductId()); // 课程id
		intent1.putExtra("courseCover", dingdan.getCourseBean().get(0).getShowImageUrl());
		intent1.putExtra("courseStartTime", dingdan.getCourseBean().get(0).getStartTime());
		intent1.putExtra("courseGradeGroup", dingdan.getCourseBean().get(0).getCourseGradeGroup());
		context.startActivity(intent1);
	}

	/**
	 * Rating upload: the order number, member id and whole-number score go into the query string
	 * of the update URL.
	 */
	private void pinglunDingdanServer(int position, int num) {
		myResult = null;
		final String url = ServiceUtils.SERVICE_PAYHTTPS_ADDR + "pay_mobile/pay/update_orderInfo.do?orderSn="+list.get(position).getOrderSn()+"&memberId="+memberId+"&evaluation="+num;
		new MyAsyncTask() {

			@Override
			public void preTask() {

			}

			@Override
			public void doInBack() {
				// A null result leaves myResult null, and postTask then skips all of its
				// comparisons.
				myResult = HttpsHelper.requestHTTPSPage(context, url, ServiceUtils.SERVICE_CERHTTPS_ADDR);
				if (myResult != null) {

					Log.e("success", myResult + ">>>>>>");
				}
			}

			@Override
			public void postTask() {


				Log.e("wei","上传onSuccess"+myResult);
				Log.e("wei","上传onSuccess"+url);
				// Only a non-null, non-empty body is checked, and only by exact string equality,
				// so the same JSON with different spacing matches none of the cases.
				if(myResult != null && !myResult.equals("")) {
					if(myResult.equals("{\"error\":0}")) {
					}else if(myResult.equals("[]")) {

					}else if(myResult.equals("[{\"error\":\"2\"}]")){

					}else {
						if(myResult.equals("{\"success\":\"1\"}")){

						}

					}
				}
			}

		}.execute();
	}
}
