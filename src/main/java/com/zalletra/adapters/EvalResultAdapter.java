/*
 * Lists answered quiz questions, one row each, and marks each row right or wrong. The questions
 * and the user's answers are two parallel lists matched by index, so userList needs an entry for
 * every question position. Each row also gets a nested list adapter showing that question's
 * options.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalletra.bean.EvaluatingBean;
import com.zalletra.main.R;
import com.zalletra.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class EvalResultAdapter extends BaseAdapter {
	private Context context;
	private List<EvaluatingBean.DataEntity> list=new ArrayList<EvaluatingBean.DataEntity>();
	private List<String> userList=new ArrayList<String>();
	private int selectedPosition;
    DisplayImageOptions options;
	public EvalResultAdapter(Context context, List<EvaluatingBean.DataEntity> lists,List<String> userList){
		this.context=context;
		this.list=lists;
		this.userList=userList;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	
	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.evaluat_result_list_item, null);
			holder = new ViewHolder();
			holder.img_sad = (ImageView) convertView.findViewById(R.id.img_sad);
			holder.img_good = (ImageView) convertView.findViewById(R.id.img_good);
			
			holder.tv_questions_num = (TextView) convertView.findViewById(R.id.tv_questions_num);
			holder.tv_questions_content = (TextView) convertView.findViewById(R.id.tv_questions_content);
			holder.tv_user_ans = (TextView) convertView.findViewById(R.id.tv_user_ans);
			holder.tv_right_ans = (TextView) convertView.findViewById(R.id.tv_right_ans);
			holder.mylistview = (MyListView) convertView.findViewById(R.id.mylistview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(list!=null){
			if(holder.mylistview!=null){
				// A new option adapter is built on every bind, so a recycled row's nested list
				// always shows the options of the question at this position.
				EvaluatMyListViewAdapter gridViewAdapter=new EvaluatMyListViewAdapter (context,list.get(position).getOptionList());
				holder.mylistview.setAdapter(gridViewAdapter);
			}
		}
		// Exact, case-sensitive string match: a correct answer "B" against a user answer "B" shows
		// the good icon, while "b" or "B " shows the sad one. The correct answer must be non-null.
		if(list.get(position).getAnswer().equals(userList.get(position))){
			holder.img_good.setVisibility(View.VISIBLE);
			holder.img_sad.setVisibility(View.GONE);
		}else{
			holder.img_good.setVisibility(View.GONE);
			holder.img_sad.setVisibility(View.VISIBLE);
		}
        // Positions start at zero, so position 0 is labeled "第1题".
        holder.tv_questions_num.setText("第"+(position+1)+"题");
        holder.tv_questions_content.setText(""+list.get(position).getTitle());
		holder.tv_user_ans.setText("您的答案:"+userList.get(position));
		holder.tv_right_ans.setText("正确答案:"+list.get(position).getAnswer());

		return convertView;
	}
	static class ViewHolder {
		TextView tv_questions_num,tv_questions_content;
		MyListView mylistview;
		TextView tv_user_ans,tv_right_ans;
		ImageView img_sad,img_good;
	}
}
