/*
 * Loads the member's list of scene entries from the server and shows their covers in a grid, where
 * tile 0 acts as an add tile and every other tile opens its entry's page. onCreateView wires the
 * views, then starts the fetch task, whose postTask parses the reply into myShowActivityBean and
 * attaches a fresh GridViewAdapter. The adapter reads its count and covers straight from that
 * bean, so it is attached only after a successful parse. The fragment fields response, weiId,
 * dataEntity and exitDialog are shared by the tasks, the tile listeners and the dialogs.
 */
package com.zalletra.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.activity.SubmitActivity_Tow;
import com.zalletra.bean.MyShowActivityBean;
import com.zalletra.main.R;
import com.zalletra.main.WebShowActivity;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class XiuchangFragment extends Fragment implements View.OnClickListener{

	private View view; 
	private Context context;
	/**
	 * Member id read from stored properties; it is placed in the list request as memberId.
	 */
	String regNumber = null;
	private DialogProgressHelper dialogProgressHelper;
	/**
	 * Raw reply text, written by whichever request task last ran in the background and read in
	 * that task's postTask.
	 */
	private String response;
	private GridView gridView;
	/**
	 * image_bt1 to image_bt5 are one indicator per grid row of three tiles; getView turns them on
	 * as it binds deeper positions.
	 */
	private ImageView image_bt1,image_bt2,image_bt3,image_bt4,image_bt5,delete_but;
	private List<MyShowActivityBean.DataEntity> list = new ArrayList<MyShowActivityBean.DataEntity>();
	/**
	 * Null until the first usable reply is parsed; every adapter method and tile listener reads
	 * its data list directly.
	 */
	MyShowActivityBean myShowActivityBean;
	/**
	 * Holds the dialog currently shown, so the button listeners can dismiss it.
	 */
	private Dialog exitDialog;
	/**
	 * Scene id sent to the delete request; only MyListener assigns it.
	 */
	private String weiId;
	/**
	 * Entry that the delete confirmation removes from the local list; nothing shown here assigns
	 * it, so it stays null.
	 */
	private MyShowActivityBean.DataEntity dataEntity;
	/**
	 * context must be set before StoreUtils reads the reg number, and initView must run before the
	 * fetch because postTask sets the adapter on gridView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_xiuchang, container, false);
		context = this.getActivity();
		regNumber = StoreUtils.getProperty(context, "KEY_REG_NUMBER");
		initView();
		getDataFromServer();
		return view;
	}
	
	private void initView() {
		image_bt1=(ImageView) view.findViewById(R.id.image_bt1);
		image_bt2=(ImageView) view.findViewById(R.id.image_bt2);
		image_bt3=(ImageView) view.findViewById(R.id.image_bt3);
		image_bt4=(ImageView) view.findViewById(R.id.image_bt4);
		image_bt5=(ImageView) view.findViewById(R.id.image_bt5);
		gridView = (GridView) view.findViewById(R.id.gridView_file);
		// Taps are handled by the listener that getView puts on each tile's image, so this item
		// listener does nothing.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
	}
	
	/**
	 * Requests the system-type list for regNumber; if no reg number is stored, string
	 * concatenation puts the text null into the URL.
	 */
	private void getDataFromServer() {

		final String url = ServiceUtils.SERVICE_HOME_ADDR
				+ "weiscene/mobile/getMemberWeiSceneList.do?memberId="+regNumber+"&type=system";
		LogUtil.e("response44", url);
		new MyAsyncTask() {
			// Shows a progress dialog that postTask closes whatever the reply was.
			public void preTask() {
				dialogProgressHelper = AbDialogUtil.showProcessDialog(context,
						null);
			};

			@Override
			public void doInBack() {
				response = HttpHelper.get(url);
				LogUtil.e("response44", response);
			}

			public void postTask() {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				// A null, empty or error -1 reply skips parsing, so the previous bean and adapter
				// stay in place.
				if (response != null && !response.equals("")
						&& !response.equals("{\"error\":-1}")) {
					
					myShowActivityBean = JsonUtil.parseJsonToBean(response,  MyShowActivityBean.class);
					gridView.setAdapter(new GridViewAdapter());

				}
				
			}
			
		}.execute();
	}
	/**
	 * Sends the delete for the scene in weiId, using the same reply guard as the list fetch.
	 */
	private void getDataFromServerTow() {

		final String url = ServiceUtils.SERVICE_HOME_ADDR
				+ "weiscene/mobile/delWeiScene.do?weisceneId="+weiId;
		new MyAsyncTask() {
			public void preTask() {
			};

			@Override
			public void doInBack() {
				response = HttpHelper.get(url);
				LogUtil.e("response44", response);
			}

			public void postTask() {
				if (response != null && !response.equals("")
						&& !response.equals("{\"error\":-1}")) {
					
					GridViewAdapter adapter = new GridViewAdapter();
					adapter.notifyDataSetChanged();

				}
				
			}
			
		}.execute();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {

	}

	/**
	 * layoutImage keeps the drawable the tile layout had when it was inflated, so tile 0 can be
	 * restored to it after a recycled view has shown a cover.
	 */
	class  ViewHolder {
		ImageView imageView,delete_but;
		Drawable layoutImage;

	}

	/**
	 * getItem and getItemId return fixed values, so everything keys off the position alone.
	 */
	private class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myShowActivityBean.getData().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A fresh inflation builds the holder and stores it as the tag; a recycled view gets
			// its holder back from that tag.
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.myshow_file_list_item_tt, null);
				delete_but=(ImageView)convertView.findViewById(R.id.delete_but);
				holder = new ViewHolder();
				holder.imageView=(ImageView)convertView.findViewById(R.id.imageView);
				holder.layoutImage = holder.imageView.getDrawable();
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			// The listener is bound on every call, so it carries the current position.
			holder.imageView.setOnClickListener(new MyListenerDetail(position));
			
			if(position==0){
				delete_but.setVisibility(View.GONE);
			}else{
				delete_but.setVisibility(View.GONE);
			}
			// Tile 0 shows the image its layout had when inflated; every other tile shows the
			// placeholder until its cover loads.
			if(position!=0){
				holder.imageView.setImageResource(R.drawable.tu_woxiu_zhanwei);
				ImageLoader.getInstance().displayImage(myShowActivityBean.getData().get(position).getCover(), holder.imageView);
			}else{
				ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
				holder.imageView.setImageDrawable(holder.layoutImage);
			}
			
			// Positions are grouped in rows of three: position 7 falls in 6 to 8, the third row,
			// so image_bt1 to image_bt3 are made visible. These calls only ever make indicators
			// visible, and positions from 15 upward set none.
			if (position >= 0 && position < 3) {//刚好一格,第一行  第一个按钮有
				image_bt1.setVisibility(View.VISIBLE);
			} else if (position >= 3 && position < 6) {//第二行  第二个按钮有
				image_bt1.setVisibility(View.VISIBLE);
				image_bt2.setVisibility(View.VISIBLE);
			} else if (position >= 6 && position < 9) {//第三行  第三个按钮有
				image_bt1.setVisibility(View.VISIBLE);
				image_bt2.setVisibility(View.VISIBLE);
				image_bt3.setVisibility(View.VISIBLE);
			} else if (position >= 9 && position < 12) {//第四行  第四个按钮有
				image_bt1.setVisibility(View.VISIBLE);
				image_bt2.setVisibility(View.VISIBLE);
				image_bt3.setVisibility(View.VISIBLE);
				image_bt4.setVisibility(View.VISIBLE);
			} else if (position >= 12 && position < 15) {//第五行  第五个按钮有
				image_bt1.setVisibility(View.VISIBLE);
				image_bt2.setVisibility(View.VISIBLE);
				image_bt3.setVisibility(View.VISIBLE);
				image_bt4.setVisibility(View.VISIBLE);
				image_bt5.setVisibility(View.VISIBLE);
			}  
			return convertView;
		}

		/**
		 * Records the tapped entry's scene id in weiId for the delete request.
		 */
		private class MyListener implements View.OnClickListener{

			int mPosition;
			public MyListener(int inPosition){
				mPosition=inPosition;
			}
			@Override
			public void onClick(View v) {

				MyShowActivityBean.DataEntity dataEntity = myShowActivityBean.getData().get(mPosition);

                weiId=myShowActivityBean.getData().get(mPosition).getWeisceneId();

			}
		}

		/**
		 * Position 0 is the add tile and every other position opens its entry.
		 */
		private class MyListenerDetail implements View.OnClickListener{

				int mPosition;
				public MyListenerDetail(int inPosition){
					mPosition=inPosition;
				}
				@Override
				public void onClick(View v) {

					MyShowActivityBean.DataEntity dataEntity = myShowActivityBean.getData().get(mPosition);
				
					if(mPosition == 0){
						// Fifteen entries fill the five rows of three that the row indicators
						// cover, so the add tile shows the full notice instead of opening
						// SubmitActivity_Tow.
						if(myShowActivityBean.getData().size()==15){
							showDialogTTTT();
						}else{
							Intent intent = new Intent(context, SubmitActivity_Tow.class);
							 startActivity(intent);
						}
						
					}else{
						Intent intent = new Intent(context, WebShowActivity.class);
						// The entry's URL is passed to WebShowActivity under the key jsp.
						intent.putExtra("jsp", myShowActivityBean.getData().get(mPosition).getUrl());
						 startActivity(intent);
					}
				}
			}

	}
	/**
	 * Yes/no confirmation dialog built on exit_layout; its labels and message are set here.
	 */
	private void showDialogT() {

		exitDialog = new Dialog(context, R.style.dlg_priority);
		View dialoglayout = LayoutInflater.from(context).inflate(
				R.layout.exit_layout, null);
		exitDialog.setContentView(dialoglayout);
		final Button ButtonCancel = (Button) dialoglayout
				.findViewById(R.id.btn_cancel);
		ButtonCancel.setText("否");
		Button ButtonLogin = (Button) dialoglayout
				.findViewById(R.id.btn_login);
		ButtonLogin.setText("是");
		TextView textview = (TextView) dialoglayout.findViewById(R.id.text);
		textview.setText("确定要删除您的微秀作品吗？");

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_cancel:
					if (exitDialog != null) {
						exitDialog.dismiss();
					}
					break;
				case R.id.btn_login:
					if (exitDialog != null) {
						exitDialog.dismiss();
					}
					// List.remove returns false and changes nothing when dataEntity is null or not
					// in the list.
					myShowActivityBean.getData().remove(dataEntity);
					// Starts a fresh list fetch and then the delete request for weiId; both tasks
					// write the shared response field.
					getDataFromServer();
					getDataFromServerTow();

					break;

				default:
					if (exitDialog != null) {
						exitDialog.dismiss();
					}
					break;

				}
			}
		};
		ButtonCancel.setOnClickListener(clickListener);
		ButtonLogin.setOnClickListener(clickListener);

		exitDialog.show();
	}

	/**
	 * Notice dialog shown when the list is full; it keeps the layout's button labels, and every
	 * button only dismisses it.
	 */
	private void showDialogTTTT() {
		exitDialog = new Dialog(context, R.style.dlg_priority);
		View dialoglayout = LayoutInflater.from(context).inflate(
				R.layout.exit_layout, null);
		exitDialog.setContentView(dialoglayout);
		final Button ButtonCancel = (Button) dialoglayout
				.findViewById(R.id.btn_cancel);
		Button ButtonLogin = (Button) dialoglayout
				.findViewById(R.id.btn_login);
		TextView textview = (TextView) dialoglayout.findViewById(R.id.text);
		textview.setText("添加微秀图片已满,不能再添加了");

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_cancel:
					if (exitDialog != null) {
						exitDialog.dismiss();
					}
					break;
				case R.id.btn_login:
					if (exitDialog != null) {
						exitDialog.dismiss();
					}
					break;

				default:
					if (exitDialog != null) {
						exitDialog.dismiss();
					}
					break;

				}
			}
		};
		ButtonCancel.setOnClickListener(clickListener);
		ButtonLogin.setOnClickListener(clickListener);

		exitDialog.show();
	}
	
}
