/*
 * Lists one question's options as "number. content" rows. Options live in two parallel lists that
 * only addOption fills, adding one entry to each, so the lists always have the same length. The
 * public constructor fills them from question data; a subclass uses the protected constructor and
 * its own source.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalletra.bean.EvaluatingBean;
import com.zalletra.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 测评结果里一道题的选项列表：每行是“选项号. 选项内容”。
 * EvaluatResultActivity 本地判分时用题目数据（EvaluatingBean）构造。
 */
public class EvaluatMyListViewAdapter extends BaseAdapter {
	private Context context;
	private List<String> numbers = new ArrayList<String>();
	private List<String> contents = new ArrayList<String>();

	public EvaluatMyListViewAdapter(Context context, List<EvaluatingBean.DataEntity.OptionListEntity> list) {
		this(context);
		if (list != null) {
			for (EvaluatingBean.DataEntity.OptionListEntity option : list) {
				addOption(option.getOptionNumber(), option.getContent());
			}
		}
	}

	protected EvaluatMyListViewAdapter(Context context) {
		this.context = context;
	}

	/** 没有选项号时按顺序用 A、B、C、D */
	protected void addOption(String number, String content) {
		if (number == null || number.equals("")) {
			// A missing number becomes a letter from the option's position: the third option added
			// (size 2) gets 'A' + 2, i.e. C. Numbered options count too, so a blank number after
			// two explicit ones still becomes C.
			number = String.valueOf((char) ('A' + numbers.size()));
		}
		numbers.add(number);
		contents.add(content == null ? "" : content);
	}

	@Override
	public int getCount() {
		return numbers.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.evaluat_option_item, null);
		}
		TextView tv_option = (TextView) convertView.findViewById(R.id.tv_option);
		tv_option.setText(numbers.get(position) + ". " + contents.get(position));
		return convertView;
	}
}
