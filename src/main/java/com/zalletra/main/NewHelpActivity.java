/*
 * Reuses everything from LawActivity and only supplies the beginner-guide layout through
 * getLayoutId.
 */
package com.zalletra.main;

/**
 * 新手指南（本地文字），与法律声明同样是标题栏加一页文字
 */
public class NewHelpActivity extends LawActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_newhelp;
	}
}
