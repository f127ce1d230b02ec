/*
 * Fetches one reviewed work by moocStudentJobId and shows it as a list. The header holds the
 * author, class, score, teacher's remark and tag lines, and the remark pages below it come from
 * PgAdapter. onCreate builds the header and then starts the request. The background step fetches
 * the reply and parses it into piGaibean; postTask closes the dialog and fills the views only if
 * parsing produced a bean.
 */
package com.zalletra.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.PgAdapter;
import com.zalletra.bean.PiGaibean;
import com.zalletra.bean.TagTypesEntity;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

/**
 * 作品点评详情：老师对一份作品的点评（CheckActivity 传入 moocStudentJobId）。
 * 头部是作者、课程、得分、点评和评价标签，下面每页作品图和批注（PgAdapter）。
 */
public class JobDetailsActivity extends Activity implements View.OnClickListener {
	private ImageButton main_top_left;
	private ListView lv_pigai;
	private ImageView img_head;
	private TextView tv_name, tv_class, tv_code, title_comment, xipishijian, text_dianping;
	private LinearLayout ll_tags;
	/**
	 * Comes from the intent and is 0 when the extra is missing.
	 */
	private int moocStudentJobId;
	/**
	 * The raw reply and the parsed bean are fields so that the fetch step and postTask can share
	 * them.
	 */
	private String respose;
	private PiGaibean piGaibean;
	private DialogProgressHelper dialogProgressHelper;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_details);
		moocStudentJobId = getIntent().getIntExtra("moocStudentJobId", 0);
		// ph_icon is shown while loading, for an empty address, and when the load fails.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ph_icon).showImageForEmptyUri(R.drawable.ph_icon)
				.showImageOnFail(R.drawable.ph_icon).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		initView();
		getDataFromServer();
	}

	private void initView() {
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(this);
		lv_pigai = (ListView) findViewById(R.id.lv_pigai);
		View header = View.inflate(this, R.layout.include_job_details_header, null);
		img_head = (ImageView) header.findViewById(R.id.img_head);
		tv_name = (TextView) header.findViewById(R.id.tv_name);
		tv_class = (TextView) header.findViewById(R.id.tv_class);
		tv_code = (TextView) header.findViewById(R.id.tv_code);
		title_comment = (TextView) header.findViewById(R.id.title_comment);
		xipishijian = (TextView) header.findViewById(R.id.xipishijian);
		text_dianping = (TextView) header.findViewById(R.id.text_dianping);
		ll_tags = (LinearLayout) header.findViewById(R.id.ll_tags);
		// The header is added here, before showPiGai sets any adapter.
		lv_pigai.addHeaderView(header);
	}

	private void getDataFromServer() {
		// The dialog opens before the task starts and closes in postTask, whether or not a bean
		// came back.
		dialogProgressHelper = AbDialogUtil.showProcessDialog(this, null);
		final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "moocCorrectInterface/getCorrectJobDetail.do?memberId="
				+ StoreUtils.getProperty(this, "KEY_REG_NUMBER") + "&moocStudentJobId=" + moocStudentJobId;
		new MyAsyncTask() {
			@Override
			public void preTask() {
			}

			@Override
			public void doInBack() {
				// Only fetching and parsing happen here; every view update waits for postTask.
				respose = HttpHelper.get(url);
				LogUtil.e("pigai", respose);
				// 与 CheckActivity 相同的错误返回不解析
				if (!respose.equals("") && !respose.equals("{\"error\":\"0\"}") && !respose.equals("{\"error\":\"1\"}")
						&& !respose.equals("{\"error\":-1}")) {
					// An empty reply or any of the listed error bodies leaves piGaibean null, so
					// nothing is shown.
					piGaibean = JsonUtil.parseJsonToBean(respose, PiGaibean.class);
				}
			}

			@Override
			public void postTask() {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				if (piGaibean != null) {
					showPiGai();
				}
			}
		}.execute();
	}

	private void showPiGai() {
		ImageLoader.getInstance().displayImage(piGaibean.getHeadPicSmall(), img_head, options);
		tv_name.setText("作者:" + piGaibean.getStudentName());
		StringBuilder sb = new StringBuilder();
		// Non-empty school and class names are joined with spaces, and the grade is added only
		// when it is positive. For example, school "A", an empty class and grade 3 give "A 3年级".
		for (String s : new String[] { piGaibean.getStudentSchool(), piGaibean.getMoocClassName() }) {
			if (s != null && !s.equals("")) {
				sb.append(s).append(" ");
			}
		}
		if (piGaibean.getGrade() > 0) {
			sb.append(piGaibean.getGrade()).append("年级");
		}
		// trim() drops the trailing space left when no grade follows.
		tv_class.setText(sb.toString().trim());
		// Concatenating with "" turns the score into text for setText.
		tv_code.setText(piGaibean.getScrots() + "");
		title_comment.setText("《" + piGaibean.getCourseTitle() + "》" + piGaibean.getTitle());
		xipishijian.setText("精批细改 " + piGaibean.getRemarkDate());
		text_dianping.setText("名师点评: " + piGaibean.getRemarkContent());
		// 每组标签一行：组名: 标签★★…
		ll_tags.removeAllViews();
		if (piGaibean.getRemarkMap() != null && piGaibean.getRemarkMap().getTagTypeGroup() != null) {
			for (PiGaibean.RemarkMapEntity.TagTypeGroupEntity group : piGaibean.getRemarkMap().getTagTypeGroup()) {
				StringBuilder line = new StringBuilder(group.getTagTypeGroupName() + ":");
				if (group.getTagTypes() != null) {
					for (TagTypesEntity tag : group.getTagTypes()) {
						line.append(" ").append(tag.getTAG_TYPENAME());
						// One ★ is added per star level, so level 3 appends ★★★; zero or a
						// negative level adds none.
						for (int i = 0; i < tag.getTag_starlevel(); i++) {
							line.append("★");
						}
					}
				}
				TextView tv = new TextView(this);
				// Padding values here are raw pixels.
				tv.setPadding(12, 6, 12, 6);
				tv.setTextColor(getResources().getColor(R.color.text_dark));
				tv.setText(line.toString());
				ll_tags.addView(tv);
			}
		}
		if (piGaibean.getImgCorrectPostils() != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The remark pages and the screen width in pixels go to PgAdapter together.
			lv_pigai.setAdapter(new PgAdapter(this, piGaibean.getImgCorrectPostils(), dm.widthPixels));
		}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		default:
			break;
		}
	}
}
