/*
 * Shows one quiz result row per question, taking the user's own answer from the same entity as the
 * correct one rather than from a separate list. Each bind puts a fresh options adapter into the
 * nested list, shows a good or sad icon depending on whether the two answers match, and writes the
 * question number, the question text and both answers.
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
import com.zalletra.bean.EvaluatResultBean;
import com.zalletra.main.R;
import com.zalletra.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class EvalResultAdapterNew extends BaseAdapter {
	private Context context;
	private List<EvaluatResultBean.DataEntity.EvaluationQuestionsListEntity> list=new ArrayList<EvaluatResultBean.DataEntity.EvaluationQuestionsListEntity>();
	private int selectedPosition;
	DisplayImageOptions options;
	public EvalResultAdapterNew(Context context, List<EvaluatResultBean.DataEntity.EvaluationQuestionsListEntity> lists){
		this.context=context;
		this.list=lists;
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
				// The option adapter is rebuilt on each bind, so a reused row never keeps the
				// previous question's options.
				EvaluatMyListViewAdapterNew gridViewAdapter=new EvaluatMyListViewAdapterNew (context,list.get(position).getOptionList());
				holder.mylistview.setAdapter(gridViewAdapter);
			}
		}
		// Compared with String.equals on getAnswer, so the correct answer must be non-null. "C"
		// against "C" counts as right, and "C" against "c" as wrong.
		if(list.get(position).getAnswer().equals(list.get(position).getOwnerAswer())){
			holder.img_good.setVisibility(View.VISIBLE);
			holder.img_sad.setVisibility(View.GONE);
		}else{
			holder.img_good.setVisibility(View.GONE);
			holder.img_sad.setVisibility(View.VISIBLE);
		}
		// Adds 1 because list positions start at 0; for example, the third row reads "第3题".
		holder.tv_questions_num.setText("第"+(position+1)+"题");
		holder.tv_questions_content.setText(""+list.get(position).getTitle());
		holder.tv_user_ans.setText("您的答案:"+list.get(position).getOwnerAswer());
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
