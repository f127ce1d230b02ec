/*
 * Drives the phone course detail screen against the test backend and checks both what it shows and
 * what the backend records afterwards. Each test logs in or not with home, opens a course with
 * tapHomeCourse and takes the new screen with next. Sign-up goes through the dialog first and then
 * the popup, because popup returns only the latest popup window. The private helpers read the
 * backend's seed lists directly: started peeks at the next started activity, favourites counts
 * matching rows, and signedUp looks for a member, course and session triple.
 */
package com.zalletra.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.zalletra.main.AutoTitleActivity;
import com.zalletra.main.BookDetailActivityT;
import com.zalletra.main.BookDetailActivityTwo;
import com.zalletra.main.MainUI;
import com.zalletra.main.MyBookDetailsTwo;
import com.zalletra.main.OrderAddress;
import com.zalletra.main.R;

import org.junit.Test;

import java.util.List;

import backend.Seed;

/** Course detail on a phone, favourites, sign-up and the rules they rest on. */
public class CourseDetailTest extends BooksAppTest {

    @Test
    public void detailShowsItsTabsAndRecommendations() {
        // Logged out, so the favourite tap further down is answered with a login toast.
        MainUI ui = home(null);
        tapHomeCourse(ui, "小王子");
        BookDetailActivityT detail = next(BookDetailActivityT.class);
        View root = detail.getWindow().getDecorView();
        // containsAll passes whatever the order of these texts in the view tree.
        assertTrue(texts(root).containsAll(List.of("免费", "适用年级:三年级、四年级", "第二周：玫瑰花", "2张")));

        detail.findViewById(R.id.rl_bookDetail_plan).performClick();
        // idle runs pending main-looper work so the plan tab's text is in place before it is read;
        // the teacher and materials tabs are polled with waitFor instead, as their text may come
        // later.
        idle();
        assertTrue(texts(root).contains("点击下方\"我要报名\""));
        detail.findViewById(R.id.rl_bookDetail_teacher).performClick();
        waitFor("teacher", () -> texts(root).contains("张老师"));
        detail.findViewById(R.id.rl_bookDetail_means).performClick();
        waitFor("materials", () -> texts(root).contains("共读单"));
        ListView files = (ListView) detail.findViewById(R.id.lv_file);
        // The first material opens in AutoTitleActivity, with its title in the bar and its page
        // loaded from the backend's base address.
        files.performItemClick(files.getChildAt(0), 0, 0);
        AutoTitleActivity page = next(AutoTitleActivity.class);
        assertTrue(texts(page.getWindow().getDecorView()).contains("小王子人物图"));
        assertEquals(backend.baseUrl() + "www/page/material801.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        detail.findViewById(R.id.ll_collect).performClick();
        assertEquals("登录后才能收藏,请先登录", toast());

        detail.findViewById(R.id.rl_bookDetail_shuoming).performClick();
        idle();
        GridView recommended = (GridView) detail.findViewById(R.id.gridView_file);
        // Picking a recommended course replaces this screen: the detail finishes and
        // BookDetailActivityTwo shows the other course with its price.
        recommended.performItemClick(recommended.getChildAt(0), 0, 0);
        BookDetailActivityTwo two = next(BookDetailActivityTwo.class);
        assertTrue(detail.isFinishing());
        assertTrue(texts(two.getWindow().getDecorView()).containsAll(List.of("科学的旅程", "费用：¥99.0")));
    }

    @Test
    public void collectingAddsTheCourseToTheFavouritesOnce() {
        // Login 13800000003 is member 10012327 in the backend data, and 水孩子 is course 106, as the
        // counts below rely on.
        MainUI ui = home("13800000003");
        tapHomeCourse(ui, "水孩子");
        BookDetailActivityT detail = next(BookDetailActivityT.class);
        detail.findViewById(R.id.ll_collect).performClick();
        // The first tap is awaited through its toast. The second is checked right away and leaves
        // the count at 1, so a repeat tap adds no second favourite.
        waitFor("collected", () -> "收藏成功".equals(toast()));
        assertEquals(1, favourites("10012327", 106));
        detail.findViewById(R.id.ll_collect).performClick();
        assertEquals("已加入收藏,可以到我的订单与收藏中查看", toast());
        assertEquals(1, favourites("10012327", 106));
    }

    @Test
    public void freeCourseSignUpWithASessionOpensMyCourse() {
        MainUI ui = home("13800000003");
        tapHomeCourse(ui, "水孩子");
        BookDetailActivityT detail = next(BookDetailActivityT.class);
        // 我要报名 opens a dialog, its bt_apply opens a popup, and in the popup tv_one_one is picked
        // before pop_btn_next confirms.
        detail.findViewById(R.id.btn_apply).performClick();
        click(dialogWith(R.id.bt_back), R.id.bt_apply);
        click(popup(), R.id.tv_one_one);
        click(popup(), R.id.pop_btn_next);
        // peekNextStartedActivity leaves the intent queued, so started can be called again without
        // losing it.
        waitFor("my course", () -> started() != null);
        assertEquals(MyBookDetailsTwo.class.getName(), started().getComponent().getClassName());
        // Session 1061 of course 106 is what the backend holds for this member after the sign-up.
        assertTrue(signedUp("10012327", 106, 1061));

        // A later detail shows the course as signed up: it goes straight on to my course.
        tapHomeCourse(ui, "水孩子");
        BookDetailActivityT again = next(BookDetailActivityT.class);
        // A detail opened for a course already signed up for finishes itself and starts
        // MyBookDetailsTwo, so the test waits on isFinishing rather than on a view.
        waitFor("forwarded", again::isFinishing);
        assertEquals(MyBookDetailsTwo.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void fullCourseAndASecondFreeCourseCannotBeSignedUpFor() {
        // 13800000001 is member 10012325 in the backend data, as the last check reads.
        MainUI ui = home("13800000001");
        tapHomeCourse(ui, "兔子坡");
        BookDetailActivityT full = next(BookDetailActivityT.class);
        assertTrue(texts(full.getWindow().getDecorView()).contains("导读已报满"));
        // On a full course the 我要报名 button is hidden and btn_apply_success takes the tap,
        // answering with a toast.
        assertEquals(View.GONE, full.findViewById(R.id.btn_apply).getVisibility());
        full.findViewById(R.id.btn_apply_success).performClick();
        assertEquals("已经报满，请关注经典导读", toast());
        full.findViewById(R.id.ll_standard).performClick();
        // iv_one_one is already visible when the popup opens, yet confirming after tv_one_one
        // still gets a toast asking for a reading time.
        assertEquals(View.VISIBLE, popup().findViewById(R.id.iv_one_one).getVisibility());
        click(popup(), R.id.tv_one_one);
        click(popup(), R.id.pop_btn_next);
        assertEquals("请选择导读时间", toast());

        // 小明 already reads a free course.
        tapHomeCourse(ui, "水孩子");
        BookDetailActivityT second = next(BookDetailActivityT.class);
        second.findViewById(R.id.btn_apply).performClick();
        // The second free course is refused in the dialog, and the backend holds neither course
        // 103 session 1031 nor course 106 session 1061 for this member.
        assertTrue(texts(dialogWith(R.id.bt_apply)).contains("你已报名了免费的课程，不能再报名了"));
        assertTrue(!signedUp("10012325", 103, 1031) && !signedUp("10012325", 106, 1061));
    }

    @Test
    public void courseThatIsNotFreeGoesToOrdering() {
        MainUI ui = home("13800000003");
        tapHomeCourse(ui, "科学的旅程");
        BookDetailActivityT detail = next(BookDetailActivityT.class);
        // A course with a fee goes from the popup to OrderAddress: the detail finishes, the
        // backend gains exactly one order for course 102, and no session sign-up is written.
        detail.findViewById(R.id.btn_apply).performClick();
        click(popup(), R.id.tv_one_two);
        click(popup(), R.id.pop_btn_next);
        waitFor("order", () -> started() != null);
        assertEquals(OrderAddress.class.getName(), started().getComponent().getClassName());
        assertTrue(detail.isFinishing());
        assertEquals(1, backend.data.orders.stream().filter(o -> o.memberId.equals("10012327") && o.productId == 102).count());
        assertTrue(!signedUp("10012327", 102, 1022));
    }

    private Intent started() {
        return shadowOf(app).peekNextStartedActivity();
    }

    private int favourites(String member, int course) {
        int n = 0;
        for (Seed.Favourite f : backend.data.favourites) {
            // Counting rather than testing for presence is what lets the favourites test catch a
            // duplicate row.
            n += f.memberId.equals(member) && f.productId == course ? 1 : 0;
        }
        return n;
    }

    private boolean signedUp(String member, int course, int session) {
        for (Seed.Signup s : backend.data.signups) {
            // All three ids must match, so a sign-up to another session of the same course does
            // not count.
            if (s.memberId.equals(member) && s.productId == course && s.courseHoursId == session) {
                return true;
            }
        }
        return false;
    }
}
