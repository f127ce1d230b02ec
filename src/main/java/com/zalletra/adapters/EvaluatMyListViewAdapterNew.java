/*
 * Builds the same option rows from server result data through the parent's empty constructor and
 * addOption, so missing numbers get the same letter fallback; a null list gives no rows.
 */
package com.zalletra.adapters;

import android.content.Context;

import com.zalletra.bean.EvaluatResultBean;

import java.util.List;

/**
 * 与 EvaluatMyListViewAdapter 相同的选项行，数据来自服务器的测评结果（EvaluatResultBean）。
 */
public class EvaluatMyListViewAdapterNew extends EvaluatMyListViewAdapter {

	public EvaluatMyListViewAdapterNew(Context context, List<EvaluatResultBean.DataEntity.EvaluationQuestionsListEntity.OptionListEntity> list) {
		super(context);
		if (list != null) {
			for (EvaluatResultBean.DataEntity.EvaluationQuestionsListEntity.OptionListEntity option : list) {
				addOption(option.getOptionNumber(), option.getContent());
			}
		}
	}
}
