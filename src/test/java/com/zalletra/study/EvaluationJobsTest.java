package com.zalletra.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletra.main.EvaluatResultActivity;
import com.zalletra.main.EvaluatingActivity;
import com.zalletra.main.MyEvaluatListActivity;
import com.zalletra.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Seed;

/** My evaluations, the quiz and its results. */
public class EvaluationJobsTest extends StudyTest {

    /** My evaluations from the 我 tab, page 0 pending or page 1 done. */
    private ListView evaluations(int page) {
        MyEvaluatListActivity screen = fromMeTab(R.id.tv_me_evaluat, MyEvaluatListActivity.class);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.workDetail_center_vp);
        ListView list = (ListView) ((ViewGroup) pager.getChildAt(page)).getChildAt(0);
        waitFor("evaluations", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        return list;
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** The quiz of 小王子, opened from the pending list, with its hint dialog closed. */
    private ListView pending;

    private EvaluatingActivity quiz() {
        pending = evaluations(0);
        List<String> row = texts(pending.getAdapter().getView(0, null, pending));
        assertTrue(row.toString(), row.contains("小王子") && row.contains("去测评"));
        click(pending, 0);
        EvaluatingActivity quiz = next(EvaluatingActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_no).performClick(); // 开始测评
        assertEquals("共3题", text(quiz, R.id.tv_option_allnum));
        return quiz;
    }

    /** The text of an option row under a result row. */
    private static String option(View row, int i) {
        ListView options = (ListView) row.findViewById(R.id.mylistview);
        return texts(options.getAdapter().getView(i, null, options)).get(0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The quiz (type 1): answering every question saves the answers and scores the right ones. */
    @Test
    public void finishedQuizIsSavedAndScored() {
        EvaluatingActivity quiz = quiz();
        assertEquals("本题分值30分", text(quiz, R.id.main_tv_score));
        quiz.findViewById(R.id.re_layout_b).performClick();        // B612小行星: right (30)
        quiz.findViewById(R.id.img_down_qustion_start).performClick();
        assertEquals("第2题", text(quiz, R.id.tv_questions_num));
        quiz.findViewById(R.id.re_layout_b).performClick();        // 百合: wrong
        quiz.findViewById(R.id.img_down_qustion).performClick();
        assertEquals(View.GONE, quiz.findViewById(R.id.img_over_qustion).getVisibility()); // not yet answered
        // four options after a question of three: D shows again
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.re_layout_d).getVisibility());
        assertEquals("命令", text(quiz, R.id.tv_ans_dcontent));
        quiz.findViewById(R.id.re_layout_c).performClick();        // 建立联系: right (40)
        quiz.findViewById(R.id.img_over_qustion).performClick();
        waitFor("saved", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        Seed.Answer saved = backend.data.answers.get(backend.data.answers.size() - 1);
        assertEquals("10012325", saved.memberId);
        assertEquals("{9001=B, 9002=B, 9003=C}", new java.util.TreeMap<String, String>(saved.answers).toString());
        EvaluatResultActivity result = next(EvaluatResultActivity.class);
        ListView rows = (ListView) result.findViewById(R.id.listView);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("70分"));
        // my evaluations reload: 小王子 now offers its result
        waitFor("reload", () -> texts(pending.getAdapter().getView(0, null, pending)).contains("查看结果"));
        View second = rows.getAdapter().getView(2, null, rows);
        assertTrue(texts(second).contains("您的答案:B") && texts(second).contains("正确答案:A"));
        assertEquals("A. 玫瑰", option(second, 0));
    }

    /** A quiz left before its last answer saves nothing. */
    @Test
    public void unfinishedQuizIsNotSaved() {
        EvaluatingActivity quiz = quiz();
        quiz.findViewById(R.id.re_layout_a).performClick();
        quiz.findViewById(R.id.main_img_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_yes).performClick(); // 退出
        idle();
        assertTrue(quiz.isFinishing());
        assertEquals(1, backend.data.answers.size()); // only the seed's
    }

    /** Results (type 2): a done evaluation shows the server's result with my answers. */
    @Test
    public void doneEvaluationShowsTheSavedResult() {
        ListView done = evaluations(1);
        assertTrue(texts(done.getAdapter().getView(0, null, done)).contains("查看结果"));
        click(done, 0);
        EvaluatResultActivity result = next(EvaluatResultActivity.class);
        ListView rows = (ListView) result.findViewById(R.id.listView);
        waitFor("result", () -> rows.getAdapter() != null);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("50分"));
        View second = rows.getAdapter().getView(2, null, rows);
        assertTrue(texts(second).contains("您的答案:B") && texts(second).contains("正确答案:C"));
        assertEquals("D. 天津", option(second, 3));
        assertFalse(texts(rows.getAdapter().getView(1, null, rows)).contains("您的答案:B"));
    }

    /** Closed, my evaluations leave neither of their pages listening for the "evaluating" broadcast. */
    @Test
    public void closedEvaluationsStopListening() {
        logIn("13800000001");
        assertEquals(2, receiversReleasedBy(MyEvaluatListActivity.class, "evaluating"));
    }
}
