/*
 * Shows a searchable, paged list of courses fetched by POST from the server, filtered by a grade
 * list, by a typed Chinese keyword, or by a tapped hot-search or history term. Every search path
 * sets the shared fields selGradle, keyCode and keySearch. getSelData then resets the page and
 * rows before selectList sends those fields, and onFooterRefresh reuses them to fetch the next
 * page. The text on main_tv_right ("搜索" or "取消") doubles as the mode flag that decides whether the
 * history panel or the result panel is visible. Search terms are stored per member in
 * SelBookHistoryDb and reloaded whenever the history panel opens.
 */
package com.zalletra.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalletra.adapters.SelBHisAdapter;
import com.zalletra.adapters.SelBHostAdapter;
import com.zalletra.adapters.SelBookAdapter;
import com.zalletra.adapters.SelBookClassAdapter;
import com.zalletra.bean.AllBookListInfo;
import com.zalletra.bean.AllClassbean;
import com.zalletra.bean.SelBHBean;
import com.zalletra.db.SelBookHistoryDb;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.Utils;
import com.zalletra.view.HorizontalListView;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelBookActivity extends Activity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{
    private ImageButton main_img_left;
    private TextView main_tv_right;
    private PullToRefreshView main_pull_refresh_view;
    /**
     * Static, so the last parsed pageCount is shared by all instances and outlives this activity;
     * onFooterRefresh compares page against it.
     */
    private static AllBookListInfo listInfo = new AllBookListInfo();
    /**
     * 1-based page of the current query: getSelData resets it to 1, onFooterRefresh increments it,
     * and an empty or failed load steps it back.
     */
    private int page = 1;
    /**
     * Backing rows for listview_book. The same list object is handed to every SelBookAdapter, and
     * item clicks index into it directly.
     */
    private ArrayList<AllClassbean> list;
    private ListView listview_book, listview_his, list_classsel;
    private SelBookAdapter adapter;
    private Context context;
    private List<String> listClass = new ArrayList<String>();
    private SelBookClassAdapter classAdapter;
    private LinearLayout iv_black;
    private DialogProgressHelper dialogProgressHelper;
    private EditText ed_text;
    private String keySearch = "";
    private String keyCode = "";
    private LinearLayout linear_his, linear_sel;
    private String regNumber;
    /**
     * Grade filter: 0 means no grade, otherwise the index in listClass, which selectList sends as
     * a comma followed by the number.
     */
    private int selGradle = 0;
    private SelBookHistoryDb selBookHistoryDb;
    private List<SelBHBean> hisList = new ArrayList<SelBHBean>();
    private List<SelBHBean> horList = new ArrayList<SelBHBean>();
    private List<String> theHisList = new ArrayList<String>();
    /**
     * Holds the label "热搜" at index 0 followed by the hot terms, so its indexes line up with
     * hor_list positions.
     */
    private List<String> theHorList = new ArrayList<String>();
    private TextView tv_clear_his;
    private RelativeLayout footerView;
    private HorizontalListView hor_list;
    private SelBHostAdapter hostAdapter;
    private SelBHisAdapter hisAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selbook);
        context = this;
        // Read before any request or history query, since both use it as the member key.
        regNumber = StoreUtils.getProperty(context, "KEY_REG_NUMBER");
        // Inflated before initView, which looks up tv_clear_his inside this footer.
        footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.selbook_hislist_footer, null);
        selBookHistoryDb = new SelBookHistoryDb(context);
        list = new ArrayList<>();
        // Created before initData calls selectList, because the offline branch there calls
        // adapter.notifyDataSetChanged().
        adapter = new SelBookAdapter(context, list, 0);
        initView();
        initData();
    }

    private void initView() {
        linear_his = (LinearLayout) findViewById(R.id.linear_his);
        linear_his.setVisibility(View.GONE);
        linear_sel = (LinearLayout) findViewById(R.id.linear_sel);
        linear_sel.setVisibility(View.VISIBLE);
        tv_clear_his = (TextView) footerView.findViewById(R.id.tv_clear_his);
        tv_clear_his.setOnClickListener(this);
        iv_black = (LinearLayout) findViewById(R.id.iv_black);
        main_img_left = (ImageButton) findViewById(R.id.main_img_left);
        main_img_left.setOnClickListener(this);
        main_tv_right = (TextView) findViewById(R.id.main_tv_right);
        main_tv_right.setOnClickListener(this);
        ed_text = (EditText) findViewById(R.id.ed_text);
        ed_text.setOnClickListener(this);
        ed_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Either the IME send action or a hardware Enter starts the search; returning true
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    selGradle = 0;
                    keySearch = ed_text.getText().toString().trim().replace(" ", "");
                    keySearch.replace(" ", "");
                    //首先判断是否为中文  如果不是就提示
                    // "[\u4e00-\u9fa5]"为unicode表中中文开始和表示的字符串
                    String regex = "^[\u4e00-\u9fa5]*$";
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(keySearch);
                    // An empty term also matches this pattern, so it passes here and is stopped by
                    // the next check instead; a term such as 书abc fails and shows the toast.
                    if (!m.find()) {
                        Toast.makeText(context, "请输入中文", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    if ("".equals(keySearch) || keySearch == null) {
                        return true;
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Clears the grade highlight, since a keyword search runs with selGradle 0.
                    classAdapter.setSelection(-1);
                    saveKeysearch();
                    // A show value of 0 skips the progress dialog for a keyboard search.
                    getSelData(0);
                    // Switches back to result mode; onClick checks this same label text to decide
                    // which panel to show.
                    if ("取消".equals(main_tv_right.getText())) {
                        main_tv_right.setText("搜索");
                        main_tv_right.setTextColor(Color
                                .parseColor("#22ccdb"));
                    }
                    linear_his.setVisibility(View.GONE);
                    linear_sel.setVisibility(View.VISIBLE);

                    return true;
                }
                return false;
            }
        });
        listview_book = (ListView) findViewById(R.id.listview_book);
        listview_book.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context,
                        BookDetailActivityT.class);
                // The bean of the tapped row is copied into extras under these keys for
                // BookDetailActivityT.
                AllClassbean allClassbean = list.get(position);
                intent.putExtra("title", allClassbean.getCourseTitle());
                intent.putExtra("courseId", allClassbean.getProductId());
                intent.putExtra("courseCover", allClassbean.getCourseCover());
                intent.putExtra("courseStartTime", allClassbean.getCourseStartTime());
                intent.putExtra("courseGradeGroup", allClassbean.getCourseGradeGroup());
                intent.putExtra("isStart", allClassbean.getIsStart());
                startActivity(intent);
            }
        });

        list_classsel = (ListView) findViewById(R.id.list_classsel);
        list_classsel.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Highlights the tapped grade; keyCode is left as it is.
                classAdapter.setSelection(position);
                ed_text.setText("");
                // A grade is listed without the last search term.
                keySearch = "";
                // “其他”不限年级
                if (position == 13) {
                    selGradle = 0;
                    getSelData(1);
                } else {
                    // Example: tapping index 3 (三年级) sets selGradle to 3, which is sent as grade
                    // ",3". Index 0 (热门推荐) gives 0, which with empty keys falls into the
                    // unfiltered, paged request.
                    selGradle = position;
                    getSelData(1);
                }
            }
        });

        hor_list = (HorizontalListView) findViewById(R.id.hor_list);
        hor_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "热搜" label added in initData, so only later items start a
                // search.
                if (position > 0) {
                    selGradle = 0;
                    keyCode = "";
                    keySearch = theHorList.get(position);
                    if ("取消".equals(main_tv_right.getText())) {
                        main_tv_right.setText("搜索");
                        main_tv_right.setTextColor(Color
                                .parseColor("#22ccdb"));
                    }
                    // Stores the tapped term as history and writes it into ed_text before the
                    // fetch.
                    saveKeysearch();
                    getSelData(1);
                    linear_his.setVisibility(View.GONE);
                    linear_sel.setVisibility(View.VISIBLE);
                    classAdapter.setSelection(-1);
                }
            }

        });

        listview_his = (ListView) findViewById(R.id.listview_his);
        listview_his.addFooterView(footerView);
        listview_his.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows at or past theHisList.size() are the footer holding tv_clear_his, so taps
                // on them start no search.
                if (position < theHisList.size()) {
                    selGradle = 0;
                    keyCode = "";
                    keySearch = theHisList.get(position);
                    if ("取消".equals(main_tv_right.getText())) {
                        main_tv_right.setText("搜索");
                        main_tv_right.setTextColor(Color
                                .parseColor("#22ccdb"));
                    }
                    saveKeysearch();
                    getSelData(1);
                    linear_his.setVisibility(View.GONE);
                    linear_sel.setVisibility(View.VISIBLE);
                    classAdapter.setSelection(-1);
                }
            }

        });
        main_pull_refresh_view = (PullToRefreshView) findViewById(R.id.main_pulltorefresh);
        main_pull_refresh_view.setOnHeaderRefreshListener(this);
        main_pull_refresh_view.setOnFooterRefreshListener(this);
    }

    /**
     * Starts a fresh query: old rows are dropped and page returns to 1, so the results are not
     * appended to a previous search.
     */
    private void getSelData(int show) {
        if (list.size() > 0) {
            list.clear();
        }
        page = 1;
        selectList(selGradle, keyCode, keySearch, show);
    }

    private void initData() {
        listClass.add("热门推荐");
        listClass.add("一年级");
        listClass.add("二年级");
        listClass.add("三年级");
        listClass.add("四年级");
        listClass.add("五年级");
        listClass.add("六年级");
        listClass.add("七年级(初一)");
        listClass.add("八年级(初二)");
        listClass.add("九年级(初三)");
        listClass.add("高一");
        listClass.add("高二");
        listClass.add("高三");
        listClass.add("其他");
        classAdapter = new SelBookClassAdapter(context, listClass);
        list_classsel.setAdapter(classAdapter);
        // First load with no grade or keys: requests page 1 of 6 items and shows the progress
        // dialog.
        selectList(0, "", "", 1);
        // 读取本地搜索记录  循环添加保存
        // 没有记录则设置默认数据
        horList = selBookHistoryDb.getAllCollect("ysx001001");
        if (horList.size() > 0) {
            for (int i = 0; i < horList.size(); i++) {
                theHorList.add(horList.get(i).getKeysearch());
            }
        } else {
            theHorList.add("小王子");
            theHorList.add("科学的旅程");
            theHorList.add("兔子坡");
            theHorList.add("格列佛游记");
            theHorList.add("水孩子");
        }
        // The label is inserted after the terms are added, so index 0 is never a search term.
        theHorList.add(0, "热搜");
        hostAdapter = new SelBHostAdapter(context, theHorList);
        hor_list.setAdapter(hostAdapter);
        hostAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the member's history each time the panel opens. A new SelBHisAdapter is built on
     * every call, and the list is hidden when no rows come back.
     */
    public void getSelHisList() {
        theHisList.clear();
        listview_his.setVisibility(View.VISIBLE);
        hisList = selBookHistoryDb.getAllCollect(regNumber);
        if (hisList.size() > 0) {
            for (int i = 0; i < hisList.size(); i++) {
                theHisList.add(hisList.get(i).getKeysearch());
            }
            hisAdapter = new SelBHisAdapter(context, theHisList);
            listview_his.setAdapter(hisAdapter);
            hisAdapter.notifyDataSetChanged();
        } else {
            listview_his.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the chosen term into the search box. The term goes to saveCourseFeedState only when
     * getOneSelKeysearch returns null for this member and term.
     */
    public void saveKeysearch() {
        ed_text.setText(keySearch);
        if (selBookHistoryDb.getOneSelKeysearch(regNumber, keySearch) == null) {
            selBookHistoryDb.saveCourseFeedState(regNumber, keySearch);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_img_left:
                this.finish();
                break;
            // The label text decides the action. "取消" closes the history panel and clears the
            // term; any other text opens the panel, toggles the keyboard and relabels the button
            // "取消".
            case R.id.main_tv_right:
                if ("取消".equals(main_tv_right.getText())) {
                    linear_his.setVisibility(View.GONE);
                    linear_sel.setVisibility(View.VISIBLE);
                    ed_text.setText("");
                    keySearch = "";
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    main_tv_right.setText("搜索");
                    main_tv_right.setTextColor(Color
                            .parseColor("#22ccdb"));
                } else {
                    ed_text.setText("");
                    getSelHisList();
                    main_tv_right.setText("取消");
                    main_tv_right.setTextColor(Color
                            .parseColor("#b3b5b5"));
                    linear_sel.setVisibility(View.GONE);
                    linear_his.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            // Tapping the search box opens the history panel the same way, but without toggling
            // the keyboard.
            case R.id.ed_text:
                ed_text.setText("");
                getSelHisList();
                if ("搜索".equals(main_tv_right.getText())) {
                    main_tv_right.setText("取消");
                    main_tv_right.setTextColor(Color
                            .parseColor("#b3b5b5"));
                }
                linear_sel.setVisibility(View.GONE);
                linear_his.setVisibility(View.VISIBLE);
                break;
            // After deleteAll the history is reloaded, which hides listview_his when the query
            // returns no rows.
            case R.id.tv_clear_his:
                selBookHistoryDb.deleteAll();
                getSelHisList();
                break;
            default:
                break;
        }

    }

    /**
     * Sends one page request and appends the parsed rows to list. Callers that start a new query
     * go through getSelData first, while onFooterRefresh calls this directly after incrementing
     * page.
     */
    public void selectList(int grade, String keyTag, String keySearc, int show) {
        // When offline, the list is emptied and the empty-state view iv_black is shown, but the
        // request below is still sent.
        if (!Utils.isNetworkConnected(context)) {
            if (list.size() > 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();
            iv_black.setVisibility(View.VISIBLE);
        } else {
            iv_black.setVisibility(View.GONE);
        }
        String url = ServiceUtils.SERVICE_HOME_ADDR
                + "personalCenter/V2/queryCourseList.do";
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("memberId", regNumber);
        // Only the unfiltered request carries paging, with pageSize 6 and the current page. A
        // grade or keyword request sends grade, keyTag and keySearch without page parameters.
        if (grade == 0 && keyTag.equals("") && keySearc.equals("")) {
            params.addBodyParameter("pageSize", "6");
            params.addBodyParameter("page", page + "");
        } else {
            if (grade == 0) {
                params.addBodyParameter("grade", "");
            } else {
                // Example: grade 7 becomes ",7"; grade 0 sends an empty string.
                params.addBodyParameter("grade", "," + grade);
            }
            params.addBodyParameter("keyTag", keyTag);
            params.addBodyParameter("keySearch", keySearc);
        }
        Log.e("sdkla", url);
        // With show 0 no dialog is created, and dialogProgressHelper keeps whatever an earlier
        // request stored in it.
        if (show != 0) {
            dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
        }
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.e("www", "我走了" + responseInfo.result);
                        String respose = responseInfo.result;
                        AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                        // An exact match on the response with a zero count detaches the adapter
                        // and shows the empty view.
                        if (respose.equals("[{\"pageCount\":\"0\"}]")) {
                            listview_book.setAdapter(null);
                            iv_black.setVisibility(View.VISIBLE);
                        } else {
                            if (!TextUtils.isEmpty(respose)) {
                                // Example: for [{"pageCount":"5"},... the slice (2,17) is
                                // "pageCount":"5", whose substring(12) is "5" in quotes, giving 5
                                // after the replace. With a count of 12, the slice ends at "12 and
                                // yields 12.
                                String s = respose.substring(2, 17);
                                String pageCounts = s.substring(12).replace(
                                        "\"", "");
                                if (TextUtils.isEmpty(pageCounts)) {
                                    listInfo.pageCount = 0;
                                } else {
                                    int pageCount = Integer
                                            .parseInt(pageCounts);
                                    listInfo.pageCount = pageCount;
                                }
                                // prefix runs to the end of the count object and its comma, e.g.
                                // {"pageCount":"5"}, or {"pageCount":"12"}, so removing it leaves
                                // [{...}], the plain course array that Gson parses.
                                String prefix = respose.substring(1, respose.indexOf('}') + 2);

                                String str = respose.replace(prefix, "");
                                List<AllClassbean> templist = (ArrayList<AllClassbean>) JsonUtil
                                        .parseJsonToList(str,
                                                new TypeToken<List<AllClassbean>>() {
                                                }.getType());
                                // When nothing parses, the rows already loaded stay in place and
                                // the refresh indicators are completed here as well.
                                if (templist != null && templist.size() > 0) {
                                    list.addAll(templist);
                                    // A new adapter over the same list is set each time, and then
                                    // the view jumps near the first new row.
                                    adapter = new SelBookAdapter(context, list, 0);
                                    listview_book.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    iv_black.setVisibility(View.INVISIBLE);
                                    if (page > 1) {
                                        // Example: page 2 selects row 4, two rows above that
                                        // page's first row (6); page 3 selects row 10.
                                        listview_book
                                                .setSelection((page - 1) * 6 - 2);
                                    }
                                    main_pull_refresh_view
                                            .onHeaderRefreshComplete();
                                    main_pull_refresh_view
                                            .onFooterRefreshComplete();
                                } else {
                                    // An empty page undoes the increment from onFooterRefresh, so
                                    // the next pull asks for the same page again.
                                    if (page > 1) {
                                        page--;
                                    }
                                    adapter.notifyDataSetChanged();
                                    main_pull_refresh_view
                                            .onHeaderRefreshComplete();
                                    main_pull_refresh_view
                                            .onFooterRefreshComplete();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                        // A failure drops all loaded rows, not only the requested page, and shows
                        // the empty view.
                        if (list.size() > 0) {
                            list.clear();
                        }
                        adapter.notifyDataSetChanged();
                        iv_black.setVisibility(View.VISIBLE);
                        // As with an empty page, a failed footer load rolls page back.
                        if (page > 1) {
                            page--;
                        }
                        main_pull_refresh_view.onHeaderRefreshComplete();
                        main_pull_refresh_view.onFooterRefreshComplete();
                        LogUtil.e("www", msg);
                    }
                });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // More pages are fetched only while page is below the count from the last response; with
        // pageCount 0 the toast shows.
        if (page < listInfo.getPageCount()) {
            page++;
            selectList(selGradle, keyCode, keySearch, 1);
        } else {
            Toast.makeText(context, "亲,没有更多数据了", Toast.LENGTH_SHORT).show();
            view.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling down only closes the indicator; it reloads nothing.
        view.onHeaderRefreshComplete();
    }


    @Override
    protected void onPause() {
        // Closes the soft keyboard before the activity pauses.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        super.onPause();
    }
}
