/*
 * Shows a course's evaluation questions one at a time. onCreate reads the member and course ids,
 * then getServecData fetches the questions over HTTP and, on success, fills list and renders the
 * first question through initNorDate and initDate. A tap on a choice row stores its letter in
 * tabList at the current index and calls setItemSelState, which highlights the row, raises
 * theMaxNum and picks which navigation buttons are visible. The up, start and next buttons move
 * thisOptionNum and re-render through initDate, which restores the stored answer for questions
 * already reached. The submit button posts all answers through tijiaoAns, and an exact success
 * reply opens the result screen with the answers and the raw question JSON.
 */
package com.zalletra.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalletra.bean.EvaluatingBean;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评测
 */

public class EvaluatingActivity extends Activity implements View.OnClickListener {

    private DialogProgressHelper dialogProgressHelper;
    /**
     * beanString keeps the raw question JSON from the load reply so it can be passed to the result
     * screen; title and productCourseId come from the launching Intent.
     */
    private String productCourseId, title, beanString, degree, teacherName, headPicSmall, productCourseName;
    private ImageView main_img_left, img_up_qustion, img_down_qustion, img_over_qustion;
    private ImageView img_down_qustion_start, img_down_qustion_gray, img_down_qustion_start_grap, img_over_qustion_grap;
    private ImageView img_nodata;
    private TextView tv_option_allnum, main_tv_score, tv_questions_content, tv_questions_num, tv_questions_num_more;
    private TextView tv_ans_acontent, tv_ans_bcontent, tv_ans_ccontent, tv_ans_dcontent;
    private MyGridView mygridview_a, mygridview_b, mygridview_c, mygridview_d;
    private RelativeLayout re_layout_a, re_layout_b, re_layout_c, re_layout_d;
    /**
     * Questions from the server in display order; the empty initial list is replaced wholesale by
     * the loaded data, and index i here pairs with index i of tabList.
     */
    private List<EvaluatingBean.DataEntity> list = new ArrayList<>();
    private SeekBar seekbar;
    private EvaluatingBean evaluatingBean;
    /**
     * Each show method builds a new dialog and overwrites its field, so the click handlers dismiss
     * whichever dialog was shown last.
     */
    private Dialog exitDialog, hintDialog;
    /**
     * thisOptionNum is the zero-based index of the shown question, allOptionNum the question
     * count, and theMaxNum the highest index answered so far, with -1 meaning none yet.
     */
    private int allOptionNum = 0,thisOptionNum = 0,theMaxNum = -1 ;
    private String memberId;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluating);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // memberId is read from local storage and later sent with the submitted answers.
        memberId = StoreUtils.getProperty(EvaluatingActivity.this, "KEY_REG_NUMBER");
        title = getIntent().getStringExtra("title");
        productCourseId = getIntent().getStringExtra("productCourseId");
        // Views must be bound before the request starts, because the reply callbacks write into
        // them.
        initView();
        getServecData();
    }

    /**
     * Binds the views and registers this activity as click listener for the navigation images and
     * the four choice rows; the seek bar is disabled so it only shows progress and cannot be
     * dragged.
     */
    private void initView() {

        img_nodata = (ImageView) findViewById(R.id.img_nodata);
        img_nodata.setVisibility(View.GONE);

        main_img_left = (ImageView) findViewById(R.id.main_img_left);
        main_img_left.setOnClickListener(this);
        img_up_qustion = (ImageView) findViewById(R.id.img_up_qustion);
        img_up_qustion.setOnClickListener(this);
        img_down_qustion_gray = (ImageView) findViewById(R.id.img_down_qustion_gray);
        img_down_qustion_gray.setOnClickListener(this);
        img_down_qustion = (ImageView) findViewById(R.id.img_down_qustion);
        img_down_qustion.setOnClickListener(this);
        img_over_qustion = (ImageView) findViewById(R.id.img_over_qustion);
        img_over_qustion.setOnClickListener(this);

        img_down_qustion_start = (ImageView) findViewById(R.id.img_down_qustion_start);
        img_down_qustion_start.setOnClickListener(this);

        img_down_qustion_start_grap = (ImageView) findViewById(R.id.img_down_qustion_start_grap);
        img_down_qustion_start_grap.setOnClickListener(this);

        img_over_qustion_grap = (ImageView) findViewById(R.id.img_over_qustion_grap);
        img_over_qustion_grap.setOnClickListener(this);

        tv_option_allnum = (TextView) findViewById(R.id.tv_option_allnum);
        main_tv_score = (TextView) findViewById(R.id.main_tv_score);
        tv_questions_content = (TextView) findViewById(R.id.tv_questions_content);
        tv_questions_num = (TextView) findViewById(R.id.tv_questions_num);
        tv_ans_acontent = (TextView) findViewById(R.id.tv_ans_acontent);
        tv_ans_bcontent = (TextView) findViewById(R.id.tv_ans_bcontent);
        tv_ans_ccontent = (TextView) findViewById(R.id.tv_ans_ccontent);
        tv_ans_dcontent = (TextView) findViewById(R.id.tv_ans_dcontent);
        tv_questions_num_more = (TextView) findViewById(R.id.tv_questions_num_more);

        mygridview_a = (MyGridView) findViewById(R.id.mygridview_a);
        mygridview_b = (MyGridView) findViewById(R.id.mygridview_b);
        mygridview_c = (MyGridView) findViewById(R.id.mygridview_c);
        mygridview_d = (MyGridView) findViewById(R.id.mygridview_d);

        seekbar = (SeekBar) findViewById(R.id.seekbar);
        seekbar.setEnabled(false);
        re_layout_a = (RelativeLayout) findViewById(R.id.re_layout_a);
        re_layout_a.setOnClickListener(this);
        re_layout_b = (RelativeLayout) findViewById(R.id.re_layout_b);
        re_layout_b.setOnClickListener(this);
        re_layout_c = (RelativeLayout) findViewById(R.id.re_layout_c);
        re_layout_c.setOnClickListener(this);
        re_layout_d = (RelativeLayout) findViewById(R.id.re_layout_d);
        re_layout_d.setOnClickListener(this);
    }

    /**
     * Renders the question at thisOptionNum from list: score, progress, number, title and choice
     * rows. It needs list to hold at least thisOptionNum + 1 entries, and for an answered question
     * tabList must hold its letter at the same index.
     */
    private void initDate() {

        // On the first question the start button is active only when theMaxNum > 0, meaning a
        // later question was already answered; otherwise the grey start button shows. If question
        // 0 itself has an answer, setItemSelState below replaces this choice of buttons.
        if(thisOptionNum == 0){
            if(theMaxNum > 0){
                img_down_qustion_start.setVisibility(View.VISIBLE);
                img_down_qustion_start_grap.setVisibility(View.GONE);
                img_up_qustion.setVisibility(View.GONE);
                img_down_qustion.setVisibility(View.GONE);
                img_down_qustion_gray.setVisibility(View.GONE);
            }else {
                img_down_qustion_start_grap.setVisibility(View.VISIBLE);
                img_down_qustion_start.setVisibility(View.GONE);
                img_up_qustion.setVisibility(View.GONE);
                img_down_qustion.setVisibility(View.GONE);
                img_down_qustion_gray.setVisibility(View.GONE);
            }
        }

        // An index at or below theMaxNum has a stored answer, so its row is highlighted again and
        // setItemSelState also resets the navigation buttons; with theMaxNum 2, going back to
        // index 1 reselects tabList.get(1). Rows of a question not yet answered are all cleared to
        // white.
        if(thisOptionNum <= theMaxNum ){
            String theSelOption = tabList.get(thisOptionNum);
            switch (theSelOption) {
                case "A":
                    setItemSelState(re_layout_a);
                    break;
                case "B":
                    setItemSelState(re_layout_b);
                    break;
                case "C":
                    setItemSelState(re_layout_c);
                    break;
                case "D":
                    setItemSelState(re_layout_d);
                    break;
            }
        }else {
            re_layout_a.setBackgroundResource(R.drawable.btn_white_shape);
            re_layout_b.setBackgroundResource(R.drawable.btn_white_shape);
            re_layout_c.setBackgroundResource(R.drawable.btn_white_shape);
            re_layout_d.setBackgroundResource(R.drawable.btn_white_shape);
        }

        main_tv_score.setText("本题分值" + list.get(thisOptionNum).getScore() + "分");
        // Progress is one-based against a maximum of allOptionNum, so the third of five questions
        // shows 3 of 5.
        seekbar.setProgress(thisOptionNum + 1);
        tv_questions_num.setText("第" + (thisOptionNum + 1) + "题");
        tv_questions_content.setText(list.get(thisOptionNum).getTitle());
        // A question without options hides all four rows, so no choice can be tapped on it.
        if (list.get(thisOptionNum).getOptionList() == null || list.get(thisOptionNum).getOptionList().size() == 0) {
            re_layout_a.setVisibility(View.GONE);
            re_layout_b.setVisibility(View.GONE);
            re_layout_c.setVisibility(View.GONE);
            re_layout_d.setVisibility(View.GONE);
        } else {
            // All four rows show again, then two or three options hide the unused choice rows. Any
            // other non-zero count fills all four rows from options 0 to 3.
            re_layout_a.setVisibility(View.VISIBLE);
            re_layout_b.setVisibility(View.VISIBLE);
            re_layout_c.setVisibility(View.VISIBLE);
            re_layout_d.setVisibility(View.VISIBLE);
            int selNum = list.get(thisOptionNum).getOptionList().size();
            if (selNum == 2) {
                re_layout_c.setVisibility(View.GONE);
                re_layout_d.setVisibility(View.GONE);
                tv_ans_acontent.setText(list.get(thisOptionNum).getOptionList().get(0).getContent());
                tv_ans_bcontent.setText(list.get(thisOptionNum).getOptionList().get(1).getContent());
            } else if (selNum == 3) {
                re_layout_d.setVisibility(View.GONE);
                tv_ans_acontent.setText(list.get(thisOptionNum).getOptionList().get(0).getContent());
                tv_ans_bcontent.setText(list.get(thisOptionNum).getOptionList().get(1).getContent());
                tv_ans_ccontent.setText(list.get(thisOptionNum).getOptionList().get(2).getContent());
            } else {
                tv_ans_acontent.setText(list.get(thisOptionNum).getOptionList().get(0).getContent());
                tv_ans_bcontent.setText(list.get(thisOptionNum).getOptionList().get(1).getContent());
                tv_ans_ccontent.setText(list.get(thisOptionNum).getOptionList().get(2).getContent());
                tv_ans_dcontent.setText(list.get(thisOptionNum).getOptionList().get(3).getContent());
            }
        }
    }


    /**
     * Sets the total-count label and the seek bar maximum; it runs after a successful load, before
     * the first initDate.
     */
    private void initNorDate() {
        tv_option_allnum.setText("共" + allOptionNum + "题");
        seekbar.setMax(allOptionNum);
    }

    /**
     * Chosen letters A to D, one per answered question. A letter is appended only when
     * thisOptionNum is past theMaxNum, and the next buttons let thisOptionNum reach at most
     * theMaxNum + 1, so index i holds the answer to question i and the size stays theMaxNum + 1.
     */
    List<String> tabList = new ArrayList<>();

    public void getSelItem() {
    }

    /**
     * Marks the given row as chosen for the current question: records the index as reached, paints
     * that row yellow and the other three white, then shows the navigation buttons that fit the
     * position. It runs both for a new tap and from initDate when a stored answer is redisplayed.
     */
    private void setItemSelState(RelativeLayout relativeLayout) {

        // theMaxNum only grows, so stepping back and changing an earlier answer keeps later
        // answers reachable.
        if(theMaxNum < thisOptionNum){
            theMaxNum =  thisOptionNum;
        }

        if (relativeLayout == re_layout_a) {
            re_layout_a.setBackgroundResource(R.drawable.btn_yellow_shape);
            re_layout_b.setBackgroundResource(R.drawable.btn_white_shape);
            re_layout_c.setBackgroundResource(R.drawable.btn_white_shape);
            re_layout_d.setBackgroundResource(R.drawable.btn_white_shape);
        } else if (relativeLayout == re_layout_b) {
            re_layout_b.setBackgroundResource(R.drawable.btn_yellow_shape);
            re_layout_a.setBackgroundResource(R.drawable.btn_white_shape);
            re_layout_c.setBackgroundResource(R.drawable.btn_white_shape);
            re_layout_d.setBackgroundResource(R.drawable.btn_white_shape);
        } else if (relativeLayout == re_layout_c) {
            re_layout_c.setBackgroundResource(R.drawable.btn_yellow_shape);
            re_layout_b.setBackgroundResource(R.drawable.btn_white_shape);
            re_layout_a.setBackgroundResource(R.drawable.btn_white_shape);
            re_layout_d.setBackgroundResource(R.drawable.btn_white_shape);
        } else {
            re_layout_d.setBackgroundResource(R.drawable.btn_yellow_shape);
            re_layout_b.setBackgroundResource(R.drawable.btn_white_shape);
            re_layout_a.setBackgroundResource(R.drawable.btn_white_shape);
            re_layout_c.setBackgroundResource(R.drawable.btn_white_shape);
        }
        // On the last question the submit button appears, with the up button unless the test has a
        // single question; elsewhere question 0 gets the start button and later questions get up
        // and next. With five questions, answering index 4 shows up and submit, and answering
        // index 2 shows up and next.
        if (thisOptionNum == allOptionNum - 1) {
            if (thisOptionNum == 0) {
                img_over_qustion.setVisibility(View.VISIBLE);
                img_up_qustion.setVisibility(View.GONE);
                img_down_qustion.setVisibility(View.GONE);
                img_down_qustion_start.setVisibility(View.GONE);
                img_down_qustion_gray.setVisibility(View.GONE);
                img_down_qustion_start_grap.setVisibility(View.GONE);
                img_over_qustion_grap.setVisibility(View.GONE);
            } else {
                img_up_qustion.setVisibility(View.VISIBLE);
                img_over_qustion.setVisibility(View.VISIBLE);
                img_down_qustion.setVisibility(View.GONE);
                img_down_qustion_start.setVisibility(View.GONE);
                img_down_qustion_gray.setVisibility(View.GONE);
                img_down_qustion_start_grap.setVisibility(View.GONE);
                img_over_qustion_grap.setVisibility(View.GONE);
            }
        } else {
            if (thisOptionNum == 0) {
                img_down_qustion_start.setVisibility(View.VISIBLE);
                img_down_qustion_start_grap.setVisibility(View.GONE);
                img_down_qustion.setVisibility(View.GONE);
                img_up_qustion.setVisibility(View.GONE);
                img_over_qustion.setVisibility(View.GONE);
                img_down_qustion_gray.setVisibility(View.GONE);
                img_over_qustion_grap.setVisibility(View.GONE);
            } else {
                img_up_qustion.setVisibility(View.VISIBLE);
                img_down_qustion.setVisibility(View.VISIBLE);
                img_over_qustion.setVisibility(View.GONE);
                img_down_qustion_start.setVisibility(View.GONE);
                img_down_qustion_gray.setVisibility(View.GONE);
                img_down_qustion_start_grap.setVisibility(View.GONE);
                img_over_qustion_grap.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_img_left://返回
                showExitDialog();
                break;
            case R.id.re_layout_a:
                // A question up to theMaxNum already has a letter in tabList, which is
                // overwritten; a question just past it gets a new letter appended, which lands at
                // index thisOptionNum.
                if(thisOptionNum <= theMaxNum){
                    tabList.set(thisOptionNum,"A");
                }else {
                    tabList.add("A");
                }
                setItemSelState(re_layout_a);
                break;
            case R.id.re_layout_b:
                if(thisOptionNum <= theMaxNum){
                    tabList.set(thisOptionNum,"B");
                }else {
                    tabList.add("B");
                }
                setItemSelState(re_layout_b);
                break;
            case R.id.re_layout_c:
                if(thisOptionNum <= theMaxNum){
                    tabList.set(thisOptionNum,"C");
                }else {
                    tabList.add("C");
                }
                setItemSelState(re_layout_c);
                break;
            case R.id.re_layout_d:
                if(thisOptionNum <= theMaxNum){
                    tabList.set(thisOptionNum,"D");
                }else {
                    tabList.add("D");
                }
                setItemSelState(re_layout_d);
                break;
            case R.id.img_up_qustion://上一题
                // The up button is only made visible from index 1 on, so the index stays
                // non-negative; initDate then re-renders and, since every earlier question has an
                // answer, restores its selection and buttons.
                thisOptionNum--;
                img_up_qustion.setVisibility(View.VISIBLE);
                img_down_qustion.setVisibility(View.VISIBLE);
                img_down_qustion_start.setVisibility(View.GONE);
                img_down_qustion_gray.setVisibility(View.GONE);
                img_over_qustion.setVisibility(View.GONE);
                img_down_qustion_start_grap.setVisibility(View.GONE);
                initDate();
                break;
            case R.id.img_down_qustion://下一题
                // Moving to an answered question shows the active next button; moving to the first
                // unanswered one shows the grey next button until a choice is made. With theMaxNum
                // 3, going from index 2 to 3 keeps next active, and from 3 to 4 greys it.
                thisOptionNum++;
                if(thisOptionNum <= theMaxNum){
                    img_up_qustion.setVisibility(View.VISIBLE);
                    img_down_qustion.setVisibility(View.VISIBLE);
                    img_down_qustion_gray.setVisibility(View.GONE);
                    img_down_qustion_start.setVisibility(View.GONE);
                    img_over_qustion.setVisibility(View.GONE);
                    img_down_qustion_start_grap.setVisibility(View.GONE);
                }else {
                    img_up_qustion.setVisibility(View.VISIBLE);
                    img_down_qustion_gray.setVisibility(View.VISIBLE);
                    img_down_qustion_start.setVisibility(View.GONE);
                    img_down_qustion.setVisibility(View.GONE);
                    img_over_qustion.setVisibility(View.GONE);
                    img_down_qustion_start_grap.setVisibility(View.GONE);
                }
                // Reaching the last index swaps in the grey submit button with up; it turns into
                // the active submit once setItemSelState runs for an answer, either from initDate
                // or from a later tap.
                if(thisOptionNum == allOptionNum - 1){
                    img_over_qustion_grap.setVisibility(View.VISIBLE);
                    img_up_qustion.setVisibility(View.VISIBLE);
                    img_down_qustion.setVisibility(View.GONE);
                    img_down_qustion_gray.setVisibility(View.GONE);
                    img_down_qustion_start.setVisibility(View.GONE);
                    img_over_qustion.setVisibility(View.GONE);
                    img_down_qustion_start_grap.setVisibility(View.GONE);
                }
                // initDate runs after the button choice so that, for an already answered question,
                // the button set from setItemSelState wins.
                initDate();
                getSelItem();
                break;
            case R.id.img_over_qustion://评测完成
                // The active submit button is only made visible by setItemSelState on the last
                // question, so by then every question has a letter in tabList.
                tijiaoAns();
                break;
            case R.id.img_down_qustion_start://评测开始
                // Without loaded questions (failed or empty load) there is nothing to start.
                if (list.isEmpty()) {
                    break;
                }
                // Same step as the next button, used to leave question 0; with a single question
                // it is not shown after answering, since setItemSelState shows submit instead.
                thisOptionNum++;
                if(thisOptionNum <= theMaxNum){
                    img_up_qustion.setVisibility(View.VISIBLE);
                    img_down_qustion.setVisibility(View.VISIBLE);
                    img_down_qustion_gray.setVisibility(View.GONE);
                    img_down_qustion_start.setVisibility(View.GONE);
                    img_over_qustion.setVisibility(View.GONE);
                    img_down_qustion_start_grap.setVisibility(View.GONE);
                }else {
                    img_up_qustion.setVisibility(View.VISIBLE);
                    img_down_qustion_gray.setVisibility(View.VISIBLE);
                    img_down_qustion_start.setVisibility(View.GONE);
                    img_down_qustion.setVisibility(View.GONE);
                    img_over_qustion.setVisibility(View.GONE);
                    img_down_qustion_start_grap.setVisibility(View.GONE);
                }
                if(thisOptionNum == allOptionNum - 1){
                    img_over_qustion_grap.setVisibility(View.VISIBLE);
                    img_up_qustion.setVisibility(View.VISIBLE);
                    img_down_qustion.setVisibility(View.GONE);
                    img_down_qustion_gray.setVisibility(View.GONE);
                    img_down_qustion_start.setVisibility(View.GONE);
                    img_over_qustion.setVisibility(View.GONE);
                    img_down_qustion_start_grap.setVisibility(View.GONE);
                }
                initDate();
                getSelItem();
                break;
            default:
                break;
        }
    }


    /**
     * 提示退出
     */
    private void showExitDialog() {
        // Confirming closes the dialog and finishes the activity without submitting, so the
        // answers in tabList are not sent; declining only closes the dialog.
        exitDialog = new Dialog(EvaluatingActivity.this, R.style.dlg_priority);
        LayoutInflater inflater = LayoutInflater.from(EvaluatingActivity.this);
        View dialog = inflater.inflate(R.layout.evaluating_exit_layout, null);
        exitDialog.setContentView(dialog);
        TextView iv_yes = (TextView) dialog.findViewById(R.id.iv_yes);
        TextView iv_no = (TextView) dialog.findViewById(R.id.iv_no);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_yes:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                            finish();
                        }
                        break;
                    case R.id.iv_no:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        break;
                }
            }
        };
        iv_yes.setOnClickListener(clickListener);
        iv_no.setOnClickListener(clickListener);
        exitDialog.show();
    }

    /**
     * 进入
     */
    private void showhintDialog() {
        // Shown after the questions have loaded. Its yes button closes the dialog and finishes the
        // activity, as in the exit dialog; its no button only dismisses it and leaves the first
        // question on screen.
        hintDialog = new Dialog(EvaluatingActivity.this, R.style.dlg_priority);
        LayoutInflater inflater = LayoutInflater.from(EvaluatingActivity.this);
        View dialog = inflater.inflate(R.layout.evaluating_hint_layout, null);
        hintDialog.setContentView(dialog);
        TextView iv_yes = (TextView) dialog.findViewById(R.id.iv_yes);
        TextView iv_no = (TextView) dialog.findViewById(R.id.iv_no);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_yes:
                        if (hintDialog != null) {
                            hintDialog.dismiss();
                            finish();
                        }
                        break;
                    case R.id.iv_no:
                        if (hintDialog != null) {
                            hintDialog.dismiss();
                        }
                        break;
                }
            }
        };
        iv_yes.setOnClickListener(clickListener);
        iv_no.setOnClickListener(clickListener);
        hintDialog.show();
    }

    /**
     * Opens the result screen with type 1, the title, the answer letters, the raw question JSON
     * and the course id, then finishes so Back does not return to the answered test. The cast
     * works because tabList is created as an ArrayList.
     */
    private void startEvaluatResult() {
        Intent intent = new Intent(this, EvaluatResultActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("title", title);
        intent.putStringArrayListExtra("userans", (ArrayList<String>) tabList);
        intent.putExtra("bean", beanString);
        intent.putExtra("productCourseId", productCourseId);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the questions with a GET request that carries the course id in the query string; the
     * progress dialog opened here is closed in both callbacks.
     */
    public void getServecData() {
        dialogProgressHelper = AbDialogUtil.showProcessDialog(EvaluatingActivity.this, null);
        final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/evaluation/get_evaluation_questions.do?productCourseId=" + productCourseId;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // The raw reply is kept before parsing, so beanString is set even when the reply
                // carries no questions.
                beanString = responseInfo.result.toString();
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                Log.e("测试题目>>>>>>>>>", url);
                Log.e("测试题目>>>>>>>>>", responseInfo.result.toString());
                evaluatingBean = JsonUtil.parseJsonToBean(responseInfo.result.toString(), EvaluatingBean.class);
                // A non-zero returnCode or an empty question list leaves list empty and the
                // question views unfilled, showing only the no-data image.
                if (evaluatingBean.getReturnCode() == 0 && evaluatingBean.getData() != null
                        && !evaluatingBean.getData().isEmpty()) {
                    img_nodata.setVisibility(View.GONE);
                    // The parsed list replaces the initial one, and allOptionNum must be set
                    // before initNorDate and initDate read it.
                    list = evaluatingBean.getData();
                    allOptionNum = list.size();
                    initNorDate();
                    initDate();
                    showhintDialog();
                } else {
                    img_nodata.setVisibility(View.VISIBLE);
                    Toast.makeText(EvaluatingActivity.this, "本课程暂时没有测试题", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the progress dialog is closed, the question list stays
                // empty, and the no-data image and a message are shown.
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                Log.e("测试题目错误>>>>>>>>>", s);
                img_nodata.setVisibility(View.VISIBLE);
                Toast.makeText(EvaluatingActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the answer string by pairing each letter in tabList with the question id at the same
     * index in list, comma-separated with no trailing comma. For ids 11 and 12 answered A and C it
     * yields 11:A,12:C; an empty tabList yields an empty string.
     */
    public void tijiaoAns() {
        dialogProgressHelper = AbDialogUtil.showProcessDialog(EvaluatingActivity.this, null);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tabList.size(); i++) {
            if (i != tabList.size() - 1) {
                sb.append(list.get(i).getEvaluationQuestionsId() + ":" + tabList.get(i) + ",");
            } else {
                sb.append(list.get(i).getEvaluationQuestionsId() + ":" + tabList.get(i));
            }
        }
        Log.e("课程反馈11111111>>>>>>>>>", sb.toString());
        String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/evaluation/save_evaluation_answer.do?";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The empty-string prefix turns each value into text, so a null memberId or course id is
        // sent as the word null.
        params.addBodyParameter("memberId", "" + memberId);
        params.addBodyParameter("evaluationAnswers", "" + sb);
        params.addBodyParameter("productCourseId", "" + productCourseId);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                Log.e("课程反馈11111111>>>>>>>>>", responseInfo.result.toString());
                // Success requires the reply to equal this exact text; any other body, including
                // the same JSON with different spacing or key order, counts as failure and only
                // shows a message.
                if ("{\"returnCode\":0,\"data\":null,\"returnMsg\":\"操作成功\"}".equals(responseInfo.result)) {
                    Toast.makeText(EvaluatingActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // The evaluating broadcast goes out before the result screen opens, for any
                    // receiver registered for that action.
                    intent.setAction("evaluating");
                    sendBroadcast(intent);
                    startEvaluatResult();
                } else {
                    Toast.makeText(EvaluatingActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only closes the progress dialog and logs; no message is shown,
                // and the user stays on the last question with the answers kept.
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                Log.e("课程反馈>>>>>>>>>", s);
            }
        });
    }
}
