/*
 * Follows a student from the course tab's my-books button into MyBookActivity, whose ViewPager
 * holds an in-progress page and a finished page. From there it goes into MyBookDetailsTwo with its
 * chapter list, and from chapter rows into the chapter screens. openMyBooks and openMyCourse chain
 * these steps so that tests can start at the chapter list. Dates are read from backend.data,
 * covering course 101 and its chapters 1101 to 1103.
 */
package com.zalletra.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalletra.activity.MyCourseWanCheng;
import com.zalletra.activity.MyCourseWei;
import com.zalletra.activity.MyCourseWei11;
import com.zalletra.activity.MyCurseWeiKaiShi;
import com.zalletra.activity.WayActivity;
import com.zalletra.main.MyBookActivity;
import com.zalletra.main.MyBookDetailsTwo;
import com.zalletra.main.PerfectActivity03;
import com.zalletra.main.R;
import com.zalletra.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** My books, my enrolled course and its chapters, for 小明 of the seed. */
public class MyCourseTest extends AppTest {

    /** MainUI → log in → 我的导读 on the course tab. */
    private MyBookActivity openMyBooks() {
        startApp();
        // logIn returns the screen it ends on; the my-books button is on that screen's course tab.
        logIn("13800000001").findViewById(R.id.ll_allbook_mybook_gg).performClick();
        return next(MyBookActivity.class);
    }

    private static ListView page(MyBookActivity books, int i) {
        ViewPager vp = (ViewPager) books.findViewById(R.id.workDetail_center_vp);
        // Each pager child wraps its list as its first child; index 0 is the in-progress page and
        // 1 the finished one.
        return (ListView) ((ViewGroup) vp.getChildAt(i)).getChildAt(0);
    }

    /** My books → the course in progress → its chapter list. */
    private ListView openMyCourse() {
        ListView reading = page(openMyBooks(), 0);
        reading.performItemClick(reading.getChildAt(0), 0, 0);
        MyBookDetailsTwo detail = next(MyBookDetailsTwo.class);
        // Row 0, the course in progress, was clicked; the chapter list is built after the reply,
        // so the wait is on the view appearing.
        waitFor("chapters", () -> detail.findViewById(R.id.lv_course_book) != null);
        return (ListView) detail.findViewById(R.id.lv_course_book);
    }

    @Test
    public void myBooksListsCoursesInProgressAndFinished() {
        MyBookActivity books = openMyBooks();
        List<String> reading = texts(page(books, 0));
        assertEquals("小王子", reading.get(0));
        assertTrue(reading.get(1).startsWith("下次讨论:"));
        // Finished courses appear only on page 1; the page's texts serve as the failure message.
        assertEquals(texts(page(books, 1)).toString(), "城南旧事", texts(page(books, 1)).get(0));
        assertFalse(reading.contains("城南旧事"));

        // The support tab moves the pager to page 1, and a click on page 0's row still starts the
        // course with its course and class ids.
        books.findViewById(R.id.support).performClick();
        assertEquals(1, ((ViewPager) books.findViewById(R.id.workDetail_center_vp)).getCurrentItem());
        // A null view at position 0 is enough to start the course; peek leaves the intent in the
        // queue.
        page(books, 0).performItemClick(null, 0, 0);
        Intent course = shadowOf(app).peekNextStartedActivity();
        assertEquals(MyBookDetailsTwo.class.getName(), course.getComponent().getClassName());
        assertEquals("101", course.getStringExtra("courseId"));
        assertEquals("301", course.getStringExtra("moocClassId"));
    }

    /** Closed, my books leave neither of their pages listening for the "evaluating" broadcast. */
    @Test
    public void closedMyBooksStopListening() {
        startApp();
        logIn("13800000001");
        // Two receivers, one per page, must be released for the evaluating action once the screen
        // closes.
        assertEquals(2, receiversReleasedBy(MyBookActivity.class, "evaluating"));
    }

    @Test
    public void myCourseShowsItsChaptersAndReading() {
        ListView chapters = openMyCourse();
        MyBookDetailsTwo detail = (MyBookDetailsTwo) chapters.getContext();
        // 小明 has a phone: the course asks for none
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(PerfectActivity03.class.getName(), started.getComponent().getClassName());
        }
        List<String> page = texts(detail.getWindow().getDecorView());
        assertTrue(page.toString(), page.contains("小王子") && page.contains("时间:" + backend.data.course(101).startTime));
        // done chapter, open chapter without a work, locked chapter (its start date only)
        assertEquals("[1, 认识小王子和他的小星球。, 已完成, 查看详情, 修改作品]", texts(chapters.getChildAt(0)).toString());
        // Open and locked chapters show their start date from the backend, so the date is read
        // rather than written out; the locked row 3 shows only its number and date.
        assertEquals("[2, 小王子和他的玫瑰。, " + backend.data.chapter(1102).startdate + ", 查看详情, 提交作品]",
                texts(chapters.getChildAt(1)).toString());
        assertEquals("[3, " + backend.data.chapter(1103).startdate + "]", texts(chapters.getChildAt(2)).toString());

        // The shuoming tab fills fl_conter with the book notes, and the plan tab brings back the
        // chapter rows with their buttons.
        detail.findViewById(R.id.rl_bookDetail_shuoming).performClick();
        idle();
        assertTrue(texts(detail.findViewById(R.id.fl_conter)).contains("作者:圣埃克苏佩里"));
        detail.findViewById(R.id.rl_bookDetail_plan).performClick();
        idle();
        assertTrue(texts(detail.findViewById(R.id.fl_conter)).contains("修改作品"));
        // left on the 名师 tab, the course opens again on its plan with time and chapters
        detail.findViewById(R.id.rl_bookDetail_teacher).performClick();
        idle();
        // openMyCourse starts a new detail screen; three children means all chapter rows are laid
        // out.
        ListView again = openMyCourse();
        assertTrue(texts(((Activity) again.getContext()).getWindow().getDecorView()).contains("时间:" + backend.data.course(101).startTime));
        assertEquals(3, again.getChildCount());
    }

    @Test
    public void chapterRowsOpenTheChapter() {
        ListView chapters = openMyCourse();
        // Row 1 is the open chapter 1102. Its details button opens MyCourseWei11, whose task
        // button starts WayActivity with the chapter id as an int and the course id as a string.
        chapters.getChildAt(1).findViewById(R.id.tv_examine_details).performClick();
        MyCourseWei11 open = next(MyCourseWei11.class);
        waitFor("chapter 1102", () -> texts(open.getWindow().getDecorView()).contains("读第8-12章"));
        assertTrue(texts(open.getWindow().getDecorView()).containsAll(List.of("第二章 玫瑰花", "这朵花很快就显出了她的骄傲。")));
        open.findViewById(R.id.btn_renwu).performClick();
        Intent way = shadowOf(app).getNextStartedActivity();
        assertEquals(WayActivity.class.getName(), way.getComponent().getClassName());
        assertEquals(1102, way.getIntExtra("chaptersid", 0));
        assertEquals("101", way.getStringExtra("courseId"));

        // The done row 0 uses a different button id, and it leads to MyCourseWanCheng.
        chapters.getChildAt(0).findViewById(R.id.tv_examine_detailsww).performClick();
        MyCourseWanCheng done = next(MyCourseWanCheng.class);
        waitFor("chapter 1101", () -> texts(done.getWindow().getDecorView()).contains("读第1-7章"));
        assertTrue(texts(done.getWindow().getDecorView()).contains("修改作品"));
    }

    /** The two chapter screens nothing opens still read the chapter replies (S10 and S11). */
    @Test
    public void unreachedChapterCopiesShowTheChapter() {
        // These extras are copied into a new intent for each screen, because both screens are
        // started directly.
        Intent extras = new Intent().putExtra("chaptersid", 1101).putExtra("courseId", "101").putExtra("title", "认识小王子和他的小星球。")
                .putExtra("type", 1).putExtra("color", 0xff1e6fd0);
        MyCourseWei wei = Robolectric.buildActivity(MyCourseWei.class, new Intent(extras).setClass(app, MyCourseWei.class)).setup().get();
        waitFor("MyCourseWei", () -> texts(wei.getWindow().getDecorView()).contains("读第1-7章"));

        MyCurseWeiKaiShi kaishi = Robolectric.buildActivity(MyCurseWeiKaiShi.class,
                new Intent(extras).setClass(app, MyCurseWeiKaiShi.class)).setup().get();
        // Each screen is waited on by a text that only that chapter's reply holds.
        waitFor("MyCurseWeiKaiShi", () -> texts(kaishi.getWindow().getDecorView()).contains("大人为什么看不懂那幅画？"));
        // The task button here also starts WayActivity, carrying the same chapter id 1101.
        kaishi.findViewById(R.id.btn_renwu).performClick();
        WayActivity way = next(WayActivity.class);
        assertEquals(1101, way.getIntent().getIntExtra("chaptersid", 0));
    }
}
