/*
 * Loads the current course's material packages for the logged-in member, lists them with cover,
 * name and date, and opens the tapped one in AutoTitleActivity with its source address and name.
 * The fetch runs once per view creation through MyAsyncTask. preTask shows a progress dialog,
 * doInBack stores the raw reply in a field on the worker thread, and postTask parses it on the
 * main thread. postTask then refills the shared list, sets a fresh adapter and toggles the no-file
 * text.
 */
package com.zalletra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.BookFileBean;
import com.zalletra.main.AutoTitleActivity;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拓展资料 tab of the course detail: the course's material packages, each opened as a page.
 * Like TeacherFragment it reads the course id from the host activity's intent ("productId").
 */
public class FileFragment extends Fragment {
	private View view;
	private MyListView lv_file;
	private TextView tv_no_file;
	private String productId;
	/**
	 * Written by doInBack and read by postTask, so it carries the reply between the two threads.
	 */
	private String response;
	private DialogProgressHelper dialogProgressHelper;
	/**
	 * One list backs both the adapter and the click handler, so click positions match the rows
	 * shown.
	 */
	private List<BookFileBean.ProductDataPackageList> list = new ArrayList<BookFileBean.ProductDataPackageList>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params from fragment_file are not applied.
		view = View.inflate(getActivity(), R.layout.fragment_file, null);
		// The host activity must put "productId" in its intent. Without it, string concatenation
		// sends productId=null in the request.
		productId = getActivity().getIntent().getStringExtra("productId");
		lv_file = (MyListView) view.findViewById(R.id.lv_file);
		tv_no_file = (TextView) view.findViewById(R.id.tv_no_file);
		lv_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), AutoTitleActivity.class);
				// dpSource becomes the page address and dpName the page title.
				intent.putExtra("url", list.get(position).dpSource);
				intent.putExtra("title", list.get(position).dpName);
				startActivity(intent);
			}
		});
		getDataFromServer();
		return view;
	}

	/**
	 * 获取课程资料
	 */
	private void getDataFromServer() {
		// The member id from local storage and the course id go into the query string.
		final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "v1/productCourseInterface/getProductDataPackage.do?memberId="
				+ StoreUtils.getProperty(getActivity(), "KEY_REG_NUMBER") + "&productId=" + productId;
		new MyAsyncTask() {

			@Override
			public void preTask() {
				dialogProgressHelper = AbDialogUtil.showProcessDialog(getActivity(), null);
			}

			@Override
			public void doInBack() {
				response = HttpHelper.get(url);
			}

			@Override
			public void postTask() {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				// Cleared before parsing, so a reply with no packages leaves an empty list and
				// shows the placeholder.
				list.clear();
				// An empty reply and a bare {"error":"0"} both mean there is nothing to show, so
				// parsing is skipped.
				if (!response.equals("") && !response.equals("{\"error\":\"0\"}")) {
					BookFileBean bookFileBean = JsonUtil.parseJsonToBean(response, BookFileBean.class);
					// A null bean or a bean without the list both leave the list empty.
					if (bookFileBean != null && bookFileBean.productDataPackageList != null) {
						list.addAll(bookFileBean.productDataPackageList);
					}
				}
				// A new adapter is set on each load. It reads the fragment's list field directly.
				lv_file.setAdapter(new FileAdapter());
				// For example, zero packages make the no-file text visible, and three packages
				// hide it.
				tv_no_file.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}

	/**
	 * One material per row: cover, name and the date it was added.
	 */
	class FileAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused through convertView without a holder, so the three findViewById
				// lookups run on every bind.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cover_list_item, null);
			}
			BookFileBean.ProductDataPackageList file = list.get(position);
			// The cover is loaded from dpCover by the shared ImageLoader.
			ImageLoader.getInstance().displayImage(file.dpCover, (ImageView) convertView.findViewById(R.id.iv_cover));
			((TextView) convertView.findViewById(R.id.tv_name)).setText(file.dpName);
			((TextView) convertView.findViewById(R.id.tv_line1)).setText(file.createDate);
			return convertView;
		}
	}
}
