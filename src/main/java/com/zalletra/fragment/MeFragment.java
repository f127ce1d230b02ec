/*
 * Shows the member's head picture, name and school/class line, and routes each entry row to a
 * personal page. onCreateView binds the views and sets this fragment as the click listener on
 * every id in ROWS. onResume reads the stored member id each time the page shows, then either
 * draws the logged-out state or calls getMemberInfo. That call fetches the profile over HTTPS on a
 * worker thread, then on the main thread parses it, writes several values to local storage and
 * fills the header. onClick reads some of those stored values (type, school, moocClassId) to
 * choose a target page, so they reflect the last successful fetch. A subclass can reuse everything
 * with another layout by overriding getLayoutId, as long as that layout has the same view ids.
 */
package com.zalletra.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.PersonCenterBean;
import com.zalletra.main.AmendDataActivity;
import com.zalletra.main.CheckActivity;
import com.zalletra.main.LoginActivity;
import com.zalletra.main.MyBookActivity;
import com.zalletra.main.MyCenterActivity;
import com.zalletra.main.MyClassScheduleActivity;
import com.zalletra.main.MyDingdanActivityNew;
import com.zalletra.main.MyEvaluatListActivity;
import com.zalletra.main.MyMessageActivity;
import com.zalletra.main.MySchool;
import com.zalletra.main.MySchool_ll;
import com.zalletra.main.MyTimeActivity;
import com.zalletra.main.MyTimeAxisActivity;
import com.zalletra.main.MyenergyValue;
import com.zalletra.main.MyenergyValue_mei;
import com.zalletra.main.R;
import com.zalletra.main.SelBookActivity;
import com.zalletra.main.StudentMessageActivity;
import com.zalletra.main.WorkCenterActivity;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "我"页签：头像、昵称、学校班级，以及进入各个个人页面的入口。
 * 每次显示时取 getMemberInfo.do，把其它页面要读的身份(type)、班级(moocClassId)、学校(school)、
 * 导读老师标记(isReadingGuide)和 QQ/微信绑定状态存到本地，有手机号时也存 phone。未登录时各入口先进入 LoginActivity。
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    /**
     * Every id here must exist in the layout from getLayoutId. onCreateView calls
     * setOnClickListener on each one without a null check, so a layout missing one of them throws.
     */
    private static final int[] ROWS = {R.id.ll_me_head, R.id.tv_me_mybook, R.id.tv_me_evaluat, R.id.tv_me_check,
            R.id.tv_me_schedule, R.id.tv_me_energy, R.id.tv_me_time, R.id.tv_me_dingdan, R.id.tv_me_class,
            R.id.tv_me_school, R.id.tv_me_notice, R.id.tv_me_message, R.id.tv_me_search, R.id.tv_me_amend,
            R.id.tv_me_axis, R.id.tv_me_center};
    private Context context;
    private ImageView iv_me_head;
    private TextView tv_me_name;
    private TextView tv_me_info;
    /**
     * Refreshed in onResume. onClick passes it to the class page, so it holds the id read at the
     * last resume.
     */
    private String regNumber;
    /**
     * Written on the worker thread in doInBack and read in postTask.
     */
    private String response;
    /**
     * Starts as a new bean, so onClick can read its fields before the first fetch returns.
     */
    private PersonCenterBean personCenterBean = new PersonCenterBean();

    /** 本页的布局；侧拉菜单 LeftFragment 用不带标题栏的 fragment_left */
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Kept for the async callback and onClick. It is the activity the view was created in.
        context = getActivity();
        iv_me_head = (ImageView) view.findViewById(R.id.iv_me_head);
        tv_me_name = (TextView) view.findViewById(R.id.tv_me_name);
        tv_me_info = (TextView) view.findViewById(R.id.tv_me_info);
        // One listener serves every row, and onClick tells the rows apart by view id.
        for (int id : ROWS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume, so logging in or out on another page shows up when this page
        // returns.
        regNumber = StoreUtils.getProperty(context, "KEY_REG_NUMBER");
        if (TextUtils.isEmpty(regNumber)) {
            // The logged-out state replaces whatever was shown for a previous member.
            iv_me_head.setImageResource(R.drawable.tu_zhanweitu_houzi_gray);
            tv_me_name.setText("未登录");
            tv_me_info.setText("登录后立即体验全部功能");
        } else {
            getMemberInfo();
        }
    }

    /**
     * 个人信息；回复为空或 {"error":"0"} 时什么也不改
     */
    private void getMemberInfo() {
        // The member id is appended to the account service address.
        final String url = ServiceUtils.SERVICE_ADDR + "getMemberInfo.do?memberId=" + regNumber;
        new MyAsyncTask() {
            @Override
            public void preTask() {
            }

            @Override
            public void doInBack() {
                // The HTTPS request uses the account certificate address and runs off the main
                // thread.
                response = HttpsHelper.requestHTTPSPage(context, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
            }

            @Override
            public void postTask() {
                // A null activity means the fragment detached while the request ran, so no views
                // or storage are touched.
                if (getActivity() == null || response.equals("") || response.equals("{\"error\":\"0\"}")) {
                    return;
                }
                String school;
                try {
                    // Gson fills the bean, while school is read separately from the raw JSON
                    // object below.
                    personCenterBean = new Gson().fromJson(response, PersonCenterBean.class);
                    // optString gives "" when school is missing. For example, a reply without a
                    // school key stores "" and shows only the class name.
                    school = new JSONObject(response).optString("school");
                } catch (RuntimeException e) {
                    LogUtil.e("MeFragment", e.toString());
                    return;
                } catch (JSONException e) {
                    LogUtil.e("MeFragment", e.toString());
                    return;
                }
                // 本地没有别处写这些值：身份 "-1" 要选身份，"N" 不是导读老师，绑定状态 "0" 提示去绑定
                StoreUtils.setProperty(context, "type", String.valueOf(personCenterBean.type));
                // onClick treats an empty value here as having no class and then passes qiehuan
                // "no".
                StoreUtils.setProperty(context, "moocClassId", personCenterBean.moocClassId);
                StoreUtils.setProperty(context, "school", school);
                StoreUtils.setProperty(context, "isReadingGuide", personCenterBean.isReadingGuide);
                // String.valueOf stores the status as text, for example 1 becomes "1".
                StoreUtils.setProperty(context, "qqBindStatus", String.valueOf(personCenterBean.qqBindStatus));
                StoreUtils.setProperty(context, "weichatBindStatus", String.valueOf(personCenterBean.weichatBindStatus));
                // 有手机号就不再要求补全手机号(MyBookDetailsTwo 在 phone 为空时打开 PerfectActivity03)
                if (!TextUtils.isEmpty(personCenterBean.phone)) {
                    StoreUtils.setProperty(context, "phone", personCenterBean.phone);
                }

                tv_me_name.setText(personCenterBean.nickName);
                // A missing class name becomes "" so the line never reads "null".
                String className = personCenterBean.trueClassName == null ? "" : personCenterBean.trueClassName;
                // trim removes the joining space when the class name is empty. For example, school
                // "A" with no class gives "A" instead of "A ".
                tv_me_info.setText((school + " " + className).trim());
                // Without a picture address the current image stays, which after the logged-out
                // state is the placeholder.
                if (personCenterBean.headPicUrl != null) {
                    ImageLoader.getInstance().displayImage(personCenterBean.headPicUrl, iv_me_head);
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Checks the store rather than regNumber, so a login since the last resume already counts.
        if (TextUtils.isEmpty(StoreUtils.getProperty(context, "KEY_REG_NUMBER"))) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        // Stays null for an id the switch does not list, and then no page starts.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_me_head:
            case R.id.tv_me_center:// 设置
                intent = new Intent(context, MyCenterActivity.class);
                break;
            case R.id.tv_me_mybook:// 我的导读
                intent = new Intent(context, MyBookActivity.class);
                break;
            case R.id.tv_me_evaluat:// 我的测评
                intent = new Intent(context, MyEvaluatListActivity.class);
                break;
            case R.id.tv_me_check:// 作品点评
                intent = new Intent(context, CheckActivity.class);
                break;
            case R.id.tv_me_schedule:// 我的课表
                intent = new Intent(context, MyClassScheduleActivity.class);
                break;
            case R.id.tv_me_energy:// 我的统计：老师看教学统计
                // type is the text saved by getMemberInfo. "1" opens the teaching statistics page,
                // and any other value, including none yet, opens the other page.
                if ("1".equals(StoreUtils.getProperty(context, "type"))) {
                    intent = new Intent(context, MyenergyValue_mei.class);
                } else {
                    intent = new Intent(context, MyenergyValue.class);
                }
                break;
            case R.id.tv_me_time:// 榜
                intent = new Intent(context, MyTimeActivity.class);
                break;
            case R.id.tv_me_dingdan:// 我的订单与收藏
                intent = new Intent(context, MyDingdanActivityNew.class);
                break;
            case R.id.tv_me_class:// 加入班级；已有班级时是切换班级
                intent = new Intent(context, WorkCenterActivity.class);
                // regNumber holds the id read at the last onResume.
                intent.putExtra("memberId", regNumber);
                // Null before the first fetch returns, or when the member has no class.
                intent.putExtra("trueClassName", personCenterBean.trueClassName);
                // An empty or missing moocClassId gives "no", and any other value gives "yes".
                intent.putExtra("qiehuan", TextUtils.isEmpty(StoreUtils.getProperty(context, "moocClassId")) ? "no" : "yes");
                break;
            case R.id.tv_me_school:// 学校定制：本地没有学校信息时进入申请建班的页面
                // getMemberInfo stores "" when the reply has no school, which leads to the page
                // for applying to set up a class.
                if (TextUtils.isEmpty(StoreUtils.getProperty(context, "school"))) {
                    intent = new Intent(context, MySchool_ll.class);
                } else {
                    intent = new Intent(context, MySchool.class);
                }
                break;
            case R.id.tv_me_notice:// 通知
                intent = new Intent(context, MyMessageActivity.class);
                break;
            case R.id.tv_me_message:// 我的消息
                intent = new Intent(context, StudentMessageActivity.class);
                break;
            case R.id.tv_me_search:// 搜索
                intent = new Intent(context, SelBookActivity.class);
                break;
            case R.id.tv_me_amend:// 修改资料
                intent = new Intent(context, AmendDataActivity.class);
                break;
            case R.id.tv_me_axis:// 我的时光轴
                intent = new Intent(context, MyTimeAxisActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
