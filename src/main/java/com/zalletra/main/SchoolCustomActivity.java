/*
 * Fetches a school's custom course data from the server once, when the screen is created, and
 * shows it: the package list in one grid, the school list in a list view, the school name in a
 * text view, and the take-course list in a second grid that appears only when expanded.
 * getDataFromServer runs the HTTP GET in a MyAsyncTask, and postTask parses the body into
 * schoolCustomBean. That bean is the shared state read by both grid click listeners, onClick and
 * GridViewAdapter2. Tapping a grid item opens BookDetailActivityT with that item's title, id,
 * cover and start time, and tapping tv_text toggles the second grid.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.GridViewAdapter;
import com.zalletra.adapters.SchoolCustomAdapate;
import com.zalletra.bean.SchoolCustomBean;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

public class SchoolCustomActivity extends Activity implements View.OnClickListener {

    private ImageButton main_top_left;
    private TextView main_top_title;
    /**
     * Read from stored properties in onCreate and sent as the memberId query parameter.
     */
    String regNumber = null;
    private TextView tv_school_name;
    private ListView listview_school;
    private GridView gridView;

    private GridView gridView2;
    /**
     * Written by doInBack and read by postTask, so it is a field both anonymous methods can reach.
     */
    private String response;
    /**
     * Stays null until a response passes the checks in postTask and has non-null data, and is set
     * back to null when data is null; onClick tests for null, while the click listeners and
     * GridViewAdapter2 assume it is set.
     */
    private SchoolCustomBean schoolCustomBean;
    private DialogProgressHelper dialogProgressHelper;
    /**
     * Set to this in onCreate; GridViewAdapter2 uses it to inflate rows.
     */
    private Context context;
    private TextView tv_text;
    // true while gridView2 is hidden
    boolean isCollapsed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoolcustom_activity);
        regNumber = StoreUtils.getProperty(SchoolCustomActivity.this, "KEY_REG_NUMBER");
        context = this;
        // initView must run before initData, because postTask sets adapters on the views that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        main_top_left = (ImageButton) findViewById(R.id.main_top_left);
        main_top_left.setOnClickListener(this);
        main_top_title = (TextView) findViewById(R.id.main_top_title);
        main_top_title.setText("学校定制");

        tv_text = ((TextView) findViewById(R.id.tv_text));
        tv_text.setOnClickListener(this);

        tv_school_name = ((TextView) findViewById(R.id.tv_school_name));

        listview_school = ((ListView) findViewById(R.id.listview_school));

        gridView = (GridView) findViewById(R.id.gridView_file);
        gridView2 = (GridView) findViewById(R.id.gridView_file2);


        // Position indexes packageList, the same list the GridViewAdapter is built from in
        // postTask; the grid has no adapter before the data arrives, so no item click can happen
        // while schoolCustomBean is null.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SchoolCustomActivity.this, BookDetailActivityT.class);
                intent.putExtra("title", schoolCustomBean.getData().getPackageList().get(position).getCourseTitle());
                // Appending "" turns the numeric id into a String extra, e.g. 42 becomes "42".
                intent.putExtra("courseId", schoolCustomBean.getData().getPackageList().get(position).getProductId() + "");
                intent.putExtra("courseCover", schoolCustomBean.getData().getPackageList().get(position).getProductCourseSmallPic());
                // Package items take their start time from getMoocClassStartCourseTime, while
                // take-course items use getCourseStartTime under the same extra key.
                intent.putExtra("courseStartTime", schoolCustomBean.getData().getPackageList().get(position).getMoocClassStartCourseTime());
                startActivity(intent);
            }
        });

        // Position indexes takeCourseList, the list GridViewAdapter2 reads; this grid gets an
        // adapter only after onClick has checked that the bean is non-null.
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SchoolCustomActivity.this, BookDetailActivityT.class);
                intent.putExtra("title", schoolCustomBean.getData().getTakeCourseList().get(position).getCourseTitle());
                intent.putExtra("courseId", schoolCustomBean.getData().getTakeCourseList().get(position).getProductId() + "");
                intent.putExtra("courseCover", schoolCustomBean.getData().getTakeCourseList().get(position).getProductCourseSmallPic());
                intent.putExtra("courseStartTime", schoolCustomBean.getData().getTakeCourseList().get(position).getCourseStartTime());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        getDataFromServer();
    }

    private void getDataFromServer() {
        String moocClassId = StoreUtils.getProperty(this,"moocClassId");
        // The dialog is shown before the task starts and is closed first in postTask, whatever the
        // response was.
        dialogProgressHelper = AbDialogUtil.showProcessDialog(this, null);
        // The URL is built as base address + path + ?memberId=<regNumber>&classId=<moocClassId>.
        final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "/mobile/school_custom/get_school_custom.do?memberId=" + regNumber+"&classId="+moocClassId;
        LogUtil.e("response44", url);
        new MyAsyncTask() {
            @Override
            public void preTask() {

            }

            @Override
            public void doInBack() {
                // Runs in doInBack, off the UI thread; postTask then reads the stored body.
                response = HttpHelper.get(url);
                LogUtil.e("response44", response);
            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // Parsing happens only for a non-null, non-empty body that is neither of the two
                // exact error bodies; any other body, such as a different returnCode, goes to the
                // parser. When parsing is skipped, the views stay empty and schoolCustomBean stays
                // null, so tapping tv_text shows the toast.
                if (response != null && !response.equals("") && !response.equals("{\"error\":-1}") && !response.equals("{\"returnCode\":7,\"data\":null,\"returnMsg\":\"学校没有定制图书\"}")) {
                    schoolCustomBean = JsonUtil.parseJsonToBean(response, SchoolCustomBean.class);
                    // A null data object resets the bean so that onClick shows the toast instead
                    // of dereferencing it.
                    if (schoolCustomBean.getData() == null) {
                        schoolCustomBean = null;
                        return;
                    }
                    gridView.setAdapter(new GridViewAdapter(SchoolCustomActivity.this, schoolCustomBean.getData().getPackageList()));
                    listview_school.setAdapter(new SchoolCustomAdapate(SchoolCustomActivity.this, schoolCustomBean.getData().getSchoolList()));
                    // Passing null removes the row dividers.
                    listview_school.setDivider(null);
                    tv_school_name.setText(schoolCustomBean.getData().getSchoolName());
                }
            }
        }.execute();


    }

    @Override
    public void onClick(View v) {
        // Both the back button and tv_text register this listener in initView.
        switch (v.getId()) {
            case R.id.main_top_left:
                finish();
                break;
            case R.id.tv_text:
                if (schoolCustomBean == null) {
                    Toast.makeText(SchoolCustomActivity.this, "亲,没有数据了", Toast.LENGTH_LONG).show();
                } else {
                    if (isCollapsed) {
                        // A fresh adapter on each expand reads the current bean, so the row count
                        // matches the latest data.
                        gridView2.setAdapter(new GridViewAdapter2());
                        new GridViewAdapter2().notifyDataSetChanged();
                        gridView2.setVisibility(View.VISIBLE);
                        tv_text.setText("点击收起");
                        // setCompoundDrawables uses the drawable's existing bounds, unlike
                        // setCompoundDrawablesWithIntrinsicBounds, so setBounds must come first or
                        // the icon has zero size.
                        Drawable rightDrawable = getResources().getDrawable(
                                R.drawable.icon_costom_more_lei);// 获取dawable对象
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        tv_text.setCompoundDrawables(null, null, rightDrawable, null);
                        isCollapsed = false;
                    } else {
                        // GONE removes the grid from the layout; the next expand replaces its
                        // adapter.
                        gridView2.setVisibility(View.GONE);
                        tv_text.setText("点击查看更多");
                        Drawable rightDrawable = getResources().getDrawable(
                                R.drawable.icon_costom_more);// 获取dawable对象
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        tv_text.setCompoundDrawables(null, null, rightDrawable, null);
                        isCollapsed = true;
                    }
                }
                break;
        }
    }


    /**
     * Reads takeCourseList straight from schoolCustomBean on every call instead of holding its own
     * copy.
     */
    private class GridViewAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            // getItem returns null and getItemId returns 0 because the click listener looks items
            // up by position in the bean itself.
            return schoolCustomBean.getData().getTakeCourseList().size();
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
            ViewHolder holder;
            // Inflates and caches the child views in the tag only for new rows; recycled rows
            // reuse the cached views.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.myschool_list_item, null);
                holder = new ViewHolder();
                holder.text_num = (TextView) convertView.findViewById(R.id.text_num);
                // Hidden only when a row is inflated; a recycled row keeps it hidden because
                // nothing makes it visible again.
                holder.text_num.setVisibility(View.GONE);
                holder.book_img = (ImageView) convertView.findViewById(R.id.book_img);
                holder.tv_book_name = (TextView) convertView.findViewById(R.id.tv_book_name);
                holder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
                holder.tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
                holder.tv_text2 = (TextView) convertView.findViewById(R.id.tv_text2);
                holder.tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader imageLoader = ImageLoader.getInstance();
            // ImageLoader is a singleton that loads the cover into book_img.
            imageLoader.displayImage(schoolCustomBean.getData().getTakeCourseList().get(position).getProductCourseSmallPic(), holder.book_img);
            // The title is wrapped in book-title brackets, e.g. Math becomes 《Math》.
            holder.tv_book_name.setText("《" + schoolCustomBean.getData().getTakeCourseList().get(position).getCourseTitle() + "》");
            holder.textView_time.setText(schoolCustomBean.getData().getTakeCourseList().get(position).getCourseStartTime());

            // Zero keywords hides both tags, and INVISIBLE keeps their space; one keyword shows
            // only the first; exactly two shows both; three or more shows only the first, since
            // the size == 2 check fails. Each case sets both views, so a recycled row never keeps
            // the previous row's tags.
            if (schoolCustomBean.getData().getTakeCourseList().get(position).getTagKeywords().size() == 0) {
                holder.tv_text1.setVisibility(View.INVISIBLE);
                holder.tv_text2.setVisibility(View.INVISIBLE);
            }
            if (schoolCustomBean.getData().getTakeCourseList().get(position).getTagKeywords().size() != 0) {
                holder.tv_text1.setVisibility(View.VISIBLE);
                holder.tv_text1.setText("" + schoolCustomBean.getData().getTakeCourseList().get(position).getTagKeywords().get(0));
                if (schoolCustomBean.getData().getTakeCourseList().get(position).getTagKeywords().size() == 2) {
                    holder.tv_text2.setVisibility(View.VISIBLE);
                    holder.tv_text2.setText("" + schoolCustomBean.getData().getTakeCourseList().get(position).getTagKeywords().get(1));
                } else {
                    holder.tv_text2.setVisibility(View.INVISIBLE);
                }
            }

            // States 3, 6, 7 and 8 each set a label and a background. Any other state shows the
            // layout's own label and background, as a newly inflated row does.
            holder.tv_text3.setText("未开始");
            // Resetting before the checks keeps a recycled row from carrying over the previous
            // row's state label and background.
            holder.tv_text3.setBackgroundResource(R.drawable.icon_costom_nostart);
            // The states are distinct values, so at most one of these independent checks matches.
            if (schoolCustomBean.getData().getTakeCourseList().get(position).getCourseState() == 3) {
                holder.tv_text3.setText("已报名");
                holder.tv_text3.setBackgroundResource(R.drawable.icon_costom_apply);
            }
            if (schoolCustomBean.getData().getTakeCourseList().get(position).getCourseState() == 6) {
                holder.tv_text3.setText("未开始报名");
                holder.tv_text3.setBackgroundResource(R.drawable.icon_costom_apply);
            }
            if (schoolCustomBean.getData().getTakeCourseList().get(position).getCourseState() == 7) {
                holder.tv_text3.setText("正在报名");
                holder.tv_text3.setBackgroundResource(R.drawable.icon_costom_reading);
            }
            if (schoolCustomBean.getData().getTakeCourseList().get(position).getCourseState() == 8) {
                holder.tv_text3.setText("已经报满");
                holder.tv_text3.setBackgroundResource(R.drawable.icon_costom_nostart);
            }


            return convertView;
        }

        /**
         * getView fills these in once per inflated row and keeps them as the row's tag.
         */
        class ViewHolder {
            TextView text_num, tv_book_name, textView_time, tv_text1, tv_text2, tv_text3;
            ImageView book_img;
            View view;
        }
    }


}
