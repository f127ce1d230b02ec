/*
 * Collects user feedback (a score, a problem category, six canned opinion checkboxes and up to 200
 * characters of free text) and posts it as one string to the feedback service. initView wires
 * listeners that store each choice in a string field as it changes, and nothing is sent until the
 * title bar's send button reaches onClick. onClick joins the fields in a fixed order, appends the
 * value stored under KEY_REG_NUMBER, shows a progress dialog and posts the result. Both callbacks
 * close the dialog. Success finishes the screen, while failure leaves it open with its inputs
 * intact so sending can be retried.
 */
package com.zalletra.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

/**
 * 用户反馈界面加人评分
 */
public class UserFeedbackActivity extends Activity implements View.OnClickListener {

	private ImageButton main_top_left;
	private TextView main_top_title;
	private TextView main_top_right;
	private TextView tv_name;
	private TextView tv_set_fen;
	private EditText et_user_freeback_content;// 反馈内容的输入框

	private RadioGroup userfeed_radiogroup_setfen;
	private RadioGroup userfeed_radiogroup_setclass;

	private RadioButton rb_setfen_ten;
	private RadioButton rb_setfen_five;
	private RadioButton rb_setfen_zero;

	private RadioButton rb_class_neirong;
	private RadioButton rb_class_gongneng;
	private RadioButton rb_class_jiemian;

	private CheckBox cb_gongneng_good;
	private CheckBox cb_jiemian_good;
	private CheckBox cb_gongneng_bad;
	private CheckBox cb_jiemian_bad;
	private CheckBox cb_neirong_bad;
	private CheckBox cb_neirong_good;

	/**
	 * Each canned phrase field stays null until its checkbox is first toggled. It holds the phrase
	 * while the box is checked and "" after unchecking, and onClick turns any remaining null into
	 * "".
	 */
	private String gnGood;// 功能好
	private String jmGood;// 界面好
	private String gnBad;// 功能不好
	private String jmBad;// 界面不好
	private String nrBad;// 内容不好
	private String nrGood;// 内容好
	private String email;// 邮箱

	/**
	 * The score and category labels keep their last value until another button in the same radio
	 * group is picked, since a radio group offers no way back to nothing selected.
	 */
	private String setFen = null;
	private String setClass = null;
	private String content = null;
	private String allContent;

	private DialogProgressHelper dialogProgressHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userfeedback_layout);
		initView();
	}

	private void initView() {
		// 设置 设置给几分
		tv_set_fen = (TextView) findViewById(R.id.tv_set_fen);
		rb_setfen_ten = (RadioButton) findViewById(R.id.rb_setfen_ten);
		rb_setfen_five = (RadioButton) findViewById(R.id.rb_setfen_five);
		rb_setfen_zero = (RadioButton) findViewById(R.id.rb_setfen_zero);

		rb_class_neirong = (RadioButton) findViewById(R.id.rb_class_neirong);
		rb_class_gongneng = (RadioButton) findViewById(R.id.rb_class_gongneng);
		rb_class_jiemian = (RadioButton) findViewById(R.id.rb_class_jiemian);
		userfeed_radiogroup_setfen = (RadioGroup) findViewById(R.id.userfeed_radiogroup_setfen);

		userfeed_radiogroup_setfen
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Ids are compared through the looked-up buttons, and an id matching none
						// of the three leaves both the on-screen label and setFen unchanged.
						if (checkedId == rb_setfen_ten.getId()) {
							tv_set_fen.setText("10分");
							setFen = "10分";
						} else if (checkedId == rb_setfen_five.getId()) {
							tv_set_fen.setText("5分");
							setFen = "5分";
						} else if (checkedId == rb_setfen_zero.getId()) {
							tv_set_fen.setText("0分");
							setFen = "0分";
						}

					}
				});
		userfeed_radiogroup_setclass = (RadioGroup) findViewById(R.id.userfeed_radiogroup_setclass);
		userfeed_radiogroup_setclass
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Unlike the score, the category label is never shown on screen; it is
						// only kept for the sent message.
						switch (checkedId) {
						case R.id.rb_class_neirong:
							setClass = "内容问题";
							break;
						case R.id.rb_class_gongneng:
							setClass = "功能问题";
							break;
						case R.id.rb_class_jiemian:
							setClass = "界面问题";
							break;
						default:
							break;
						}

					}
				});

		cb_gongneng_good = (CheckBox) findViewById(R.id.cb_gongneng_good);
		cb_gongneng_good.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking writes "" rather than null, so a box that is checked and then
				// unchecked adds nothing to the message; the other five checkboxes follow the same
				// pattern.
				if (isChecked) {
					gnGood = "这个功能做得好，给你赞一个";
				} else {
					gnGood = "";
				}

			}
		});

		cb_jiemian_good = (CheckBox) findViewById(R.id.cb_jiemian_good);
		cb_jiemian_good.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					jmGood = "界面好Nice,喜欢得不得了";
				} else {
					jmGood = "";
				}

			}
		});

		cb_gongneng_bad = (CheckBox) findViewById(R.id.cb_gongneng_bad);
		cb_gongneng_bad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					gnBad = "功能小问题太多,使用不流畅";
				} else {
					gnBad = "";
				}

			}
		});

		cb_jiemian_bad = (CheckBox) findViewById(R.id.cb_jiemian_bad);
		cb_jiemian_bad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					jmBad = "界面不好,体验不佳,不稀饭";
				} else {
					jmBad = "";
				}

			}
		});

		cb_neirong_bad = (CheckBox) findViewById(R.id.cb_neirong_bad);
		cb_neirong_bad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					nrBad = "内容太乏味,兴趣不高";
				} else {
					nrBad = "";
				}

			}
		});
		cb_neirong_good = (CheckBox) findViewById(R.id.cb_neirong_good);
		cb_neirong_good.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					nrGood = "内容好丰富,对我有帮助";
				} else {
					nrGood = "";
				}

			}
		});

		// 返回键
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(this);
		// 标题栏
		main_top_title = (TextView) findViewById(R.id.main_top_title);
		main_top_title.setTextColor(getResources().getColor(R.color.white));
		main_top_title.setText("意见反馈");
		main_top_right = (TextView) findViewById(R.id.main_top_right);
		main_top_right.setText("发送");
		main_top_right.setTextColor(getResources().getColor(R.color.white));
		main_top_right.setOnClickListener(this);
		// 内容栏
		et_user_freeback_content = (EditText) findViewById(R.id.et_user_freeback_content);
		// The watcher enforces the 200-character cap, and on each focus change the focus listener
		// passes hint handling to AndroidUtils.
		et_user_freeback_content.addTextChangedListener(contentWatcher);
		et_user_freeback_content
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						AndroidUtils.processHint(et_user_freeback_content,
								hasFocus);

					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		case R.id.main_top_right:
			// Trimming means whitespace-only input counts as no text at all.
			content = et_user_freeback_content.getText().toString().trim();
			// Every part must be non-null before concatenation, because Java string concatenation
			// appends the characters "null" for a null reference.
			if (nrBad == null) {
				nrBad = "";
			}
			if (nrGood == null) {
				nrGood = "";
			}
			if (jmBad == null) {
				jmBad = "";
			}
			if (jmGood == null) {
				jmGood = "";
			}
			if (gnBad == null) {
				gnBad = "";
			}
			if (gnGood == null) {
				gnGood = "";
			}
			if (setFen == null) {
				setFen = "";
			}
			if (setClass == null) {
				setClass = "";
			}

			// Parts are joined with no separator in this fixed order: content bad/good, interface
			// bad/good, function bad/good, score, category, typed text. For example, choosing only
			// the 5-point score and typing "ab" gives "5分ab".
			allContent = nrBad + nrGood + jmBad + jmGood + gnBad + gnGood
					+ setFen + setClass + content;
			// Because every part was made non-null above, allContent is empty only when no score,
			// category, checkbox phrase or text was given. In that case the toast asks for a
			// choice and no request is made.
			if (("nullnullnullnullnullnullnullnull".equals(allContent) || ""
					.equals(allContent))) {
				Toast.makeText(this, "选择你的意见", Toast.LENGTH_SHORT).show();
			} else {
				String memberId = StoreUtils.getProperty(this,
						"KEY_REG_NUMBER");
				// The member value follows the feedback directly with no separator, and the whole
				// string goes out as the single "describe" body parameter.
				String allMsg = allContent + memberId;
				// The dialog is kept in a field so that whichever callback runs can close it.
				dialogProgressHelper = AbDialogUtil
						.showProcessDialog(this, null);
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("describe", allMsg);
				String url = ServiceUtils.SERVICE_MSG_ADDR + "msg/bugSub.do?";
				http.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								AbDialogUtil.closeProcessDialog(dialogProgressHelper);
								String json = responseInfo.result;
								// Only a body exactly equal to this literal counts as success. Any
								// other body, including the same JSON with different spacing,
								// shows the retry toast and keeps the screen open.
								if ("{\"code\":\"0\"}".equals(json)) {
									Toast.makeText(UserFeedbackActivity.this,
											"提交成功，谢谢你的反馈，我们会在第一时间给你回复",
											Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(UserFeedbackActivity.this,
											"提交失败，请重试", Toast.LENGTH_SHORT)
											.show();
								}
							}

							@Override
							public void onFailure(HttpException e, String msg) {
								// On a network failure the fields keep their values, so pressing
								// send again rebuilds and resends the same message.
								Toast.makeText(UserFeedbackActivity.this,
										"网络出现异常", Toast.LENGTH_SHORT).show();
								AbDialogUtil
										.closeProcessDialog(dialogProgressHelper);
							}
						});
			}

			break;
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Keeps the feedback text at most 200 characters by cutting the overflow from just before the
	 * cursor, so text after the cursor survives.
	 */
	TextWatcher contentWatcher = new TextWatcher() {
		private CharSequence temp; // 监听前的文本
		private int editStart; // 光标开始位置
		private int editEnd; // 光标结束位置

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String editable = s.toString();
		}

		public void afterTextChanged(Editable s) {
			// The selection is read before any deletion so that the cut can be placed relative to
			// where the user was typing.
			editStart = et_user_freeback_content.getSelectionStart();
			editEnd = et_user_freeback_content.getSelectionEnd();
			if (s.length() > 200) {
				Toast.makeText(UserFeedbackActivity.this, "最多输入200字！",
						Toast.LENGTH_SHORT).show();
				// Removes the characters beyond 200 that sit just before the cursor.
				int excess = s.length() - 200;
				// Example: with 203 characters and the cursor at 150, excess is 3 and delStart is
				// 147, so characters 147 to 149 are removed. Clamping to 0 and to the length
				// covers a paste near the start or an out-of-range cursor.
				int delStart = Math.max(0, Math.min(editStart, s.length()) - excess);
				s.delete(delStart, delStart + excess);
				int tempSelection = delStart;
				// setText fires this watcher again, but the length is now 200, so no second cut
				// happens. setSelection then puts the cursor at the point where the text was cut.
				et_user_freeback_content.setText(s);
				et_user_freeback_content.setSelection(tempSelection);
			}
		}
	};
}
