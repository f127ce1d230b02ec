/*
 * Drives the works screens through Robolectric against the seeded backend that AppTest starts
 * before each test. Each test logs in, or enters from the 我 tab, and taps into a list. It waits
 * until the app's background request has set the list's adapter, then reads rendered rows with
 * texts() and follows each tap with next(). next() fails unless the started activity is the
 * expected one. The counts asserted (one work, one remark, one classmate's work) come from the
 * seed, and the comment test also reads the backend's stored comments after the app has posted
 * them.
 */
package com.zalletra.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zalletra.fragment.MyJobFragment;
import com.zalletra.main.CheckActivity;
import com.zalletra.main.FusionDetailActivity;
import com.zalletra.main.JobDetailAdComment;
import com.zalletra.main.JobDetailsActivity;
import com.zalletra.main.MainUI;
import com.zalletra.main.MyJobDetailActivityPad;
import com.zalletra.main.MyEvaluatListActivity;
import com.zalletra.main.MyWorkShowActivity;
import com.zalletra.main.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.Fragment;

import java.util.List;

/** My works, classmates' works with comments, and the teachers' remarks. */
public class WorksJobsTest extends StudyTest {

    /** The list of my works: the first page of MainUI's tab 2. */
    static ListView myWorksPage(MainUI ui) {
        // The tab shown in main_content_frame after tapping btn_homework is the works tab, and its
        // pages are child fragments, so the search goes one manager deeper. The first
        // MyJobFragment found wins, and its view must already exist, which is why callers idle
        // first.
        Fragment tab = ui.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MyJobFragment) {
                return (ListView) f.getView().findViewById(R.id.listView);
            }
        }
        // Failing with an AssertionError gives a readable test failure instead of a
        // NullPointerException further on.
        throw new AssertionError("no works page");
    }

    /**
     * The cast to MainUI holds only for an account that logIn sends straight to MainUI. Other
     * screens would throw a ClassCastException here.
     */
    private ListView myWorks() {
        MainUI ui = (MainUI) logIn("13800000001");
        ui.findViewById(R.id.btn_homework).performClick();
        // Idling lets the tab's fragment transaction commit before myWorksPage looks for its child
        // pages.
        idle();
        ListView list = myWorksPage(ui);
        // The adapter stays null until the works request returns, so rows cannot be read before
        // this wait ends.
        waitFor("my works", () -> list.getAdapter() != null);
        return list;
    }

    /** My works list; a work opens its timeline detail. */
    @Test
    public void myWorksListOpensTheWork() {
        ListView list = myWorks();
        // The seeded account has exactly one work, so any extra or missing row fails here.
        assertEquals(1, list.getAdapter().getCount());
        List<String> row = texts(list.getAdapter().getView(0, null, list));
        assertTrue(row.toString(), row.contains("我的星球上有一棵会唱歌的树。"));
        // The rendered row stands in for the tapped view, and position 0 matches it. The id
        // argument is not used by the assertion.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The detail is keyed by the work's timeline id carried in the intent. It is the same id,
        // 8001, that the timeline tests open as a post.
        assertEquals("8001", next(FusionDetailActivity.class).getIntent().getStringExtra("timelineId"));
    }

    /** My works on a pad: a work opens beside the list of my works. */
    @Test
    @Config(qualifiers = "xlarge")
    public void myWorksOnAPadOpenBesideTheList() {
        // With the xlarge qualifier Robolectric picks large-screen resources, so the same tap
        // starts the pad activity instead of FusionDetailActivity.
        ListView list = myWorks();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MyJobDetailActivityPad pad = next(MyJobDetailActivityPad.class);
        ListView side = (ListView) pad.findViewById(R.id.listView);
        assertTrue(texts(side.getAdapter().getView(0, null, side)).contains("第一章 小王子的星球"));
        // A non-null fragment in R.id.fragment shows the work's detail was attached beside the
        // list, not started as its own screen.
        assertTrue(pad.getSupportFragmentManager().findFragmentById(R.id.fragment) != null);
    }

    /** The remark list (我 tab) opens one remark in full. */
    @Test
    public void remarksListOpensTheRemark() {
        CheckActivity check = fromMeTab(R.id.tv_me_check, CheckActivity.class);
        // The list is looked up again on every poll, and the wait ends once the remarks request
        // has filled it.
        waitFor("remarks", () -> ((ListView) check.findViewById(R.id.listview)).getAdapter() != null);
        ListView list = (ListView) check.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        List<String> row = texts(list.getAdapter().getView(0, null, list));
        assertTrue(row.toString(), row.contains("《小王子》第一章 小王子的星球"));
        assertTrue(row.contains("名师点评: 想象丰富，句子通顺，继续加油！"));
        // Tapping the only remark must start JobDetailsActivity, which next() checks before
        // building it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        JobDetailsActivity detail = next(JobDetailsActivity.class);
        // The detail loads its remark separately, so its list is empty until this second wait
        // ends.
        waitFor("remark", () -> ((ListView) detail.findViewById(R.id.lv_pigai)).getAdapter() != null);
        ListView pages = (ListView) detail.findViewById(R.id.lv_pigai);
        // Row 0 carries the remark itself: the author line, the score and the starred content
        // line.
        List<String> shown = texts(pages.getAdapter().getView(0, null, pages));
        assertTrue(shown.toString(), shown.contains("作者:小明"));
        assertTrue(shown.contains("90"));
        assertTrue(shown.contains("内容: 想象丰富★★★★"));
        assertEquals(3, pages.getAdapter().getCount()); // header + two pages of the work
    }

    /**
     * From my evaluations' "作品集", my works and my classmates' works are listed; a
     * classmate's work opens with its comments, and a comment added is in the next list.
     */
    @Test
    public void worksOfMineAndClassmatesOpenAndTakeComments() {
        // The 作品集 control on the evaluations screen starts MyWorkShowActivity, which next() builds
        // with the intent the app sent.
        fromMeTab(R.id.tv_me_evaluat, MyEvaluatListActivity.class).findViewById(R.id.tv_zuopinji).performClick();
        MyWorkShowActivity works = next(MyWorkShowActivity.class);
        ViewPager pager = (ViewPager) works.findViewById(R.id.workDetail_center_vp);
        // Page 0 of the pager holds my works and page 1 my classmates'. Both exist as children
        // because a ViewPager keeps the neighbouring page laid out.
        ListView mine = (ListView) ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.lv);
        ListView mates = (ListView) ((ViewGroup) pager.getChildAt(1)).findViewById(R.id.lv);
        // Each page fills its list from its own request, so the wait holds until both adapters are
        // set.
        waitFor("works", () -> mine.getAdapter() != null && mates.getAdapter() != null);
        assertEquals(1, mine.getAdapter().getCount());
        assertTrue(texts(mine.getAdapter().getView(0, null, mine)).contains("小明"));
        assertEquals(1, mates.getAdapter().getCount());
        assertTrue(texts(mates.getAdapter().getView(0, null, mates)).contains("小红"));

        // Only the classmate's row is opened, since the comment flow is tested on another member's
        // work.
        mates.performItemClick(mates.getAdapter().getView(0, null, mates), 0, 0);
        JobDetailAdComment detail = next(JobDetailAdComment.class);
        ListView comments = (ListView) detail.findViewById(R.id.lv_comment_detail);
        waitFor("comments", () -> comments.getAdapter() != null);
        assertTrue(texts(comments.getAdapter().getView(0, null, comments)).contains("作者:小红"));
        // Row 0 is a header with the author and a comment count, which starts at zero in the seed.
        assertTrue(texts(comments.getAdapter().getView(0, null, comments)).contains("评论：0"));

        EditText et = (EditText) detail.findViewById(R.id.et_comment);
        // The field keeps this focus for the second submission too, because focus is never reset.
        shadowOf(detail).setCurrentFocus(et); // the user taps into the field
        et.setText("颜色真漂亮");
        detail.findViewById(R.id.tijiao_comment).performClick();
        // The toast alone is not enough to proceed: the list reloads after it. Two rows means the
        // header plus the new comment.
        waitFor("comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast())
                && comments.getAdapter().getCount() == 2);
        assertTrue(texts(comments.getAdapter().getView(0, null, comments)).contains("评论：1"));
        assertTrue(texts(comments.getAdapter().getView(1, null, comments)).contains("颜色真漂亮"));

        // a second comment within ten seconds is refused by the server, as the app expects
        et.setText("再说一句");
        // This submission follows the first at once, well inside the ten-second gap the server
        // enforces.
        detail.findViewById(R.id.tijiao_comment).performClick();
        waitFor("refusal", () -> "同一天内两次评论间隔时间不到10秒".equals(ShadowToast.getTextOfLatestToast()));
        // The backend still holds two comments, so the refused comment was not stored.
        assertEquals(2, backend.data.jobComments.size());
    }
}
