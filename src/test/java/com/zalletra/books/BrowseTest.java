package com.zalletra.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.zalletra.main.AutoTitleActivity;
import com.zalletra.main.LoginActivity;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.view.PullToRefreshView;

import org.junit.Test;

/** The course list of tab 0, its pages and its banner links. */
public class BrowseTest extends BooksAppTest {

    @Test
    public void listLoadsMorePagesOnPullUpAndBannerOpensItsPage() {
        addCourses(4);
        MainUI ui = home(null);
        ListView list = (ListView) ui.findViewById(R.id.lv_allbook);
        assertEquals(1 + 8, list.getAdapter().getCount());

        PullToRefreshView pull = (PullToRefreshView) ui.findViewById(R.id.main_pulltorefresh);
        ScrollView scroll = (ScrollView) ui.findViewById(R.id.hScrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        pullUp(pull);
        waitFor("page 2", () -> list.getAdapter().getCount() == 1 + 9);
        assertTrue(texts(list).contains("加读3"));
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        pullUp(pull);
        assertEquals("亲,没有更多数据了", toast());
        // the bar shown after scrolling: its 我的导读 asks a logged-out user to log in
        ui.findViewById(R.id.ll_allbook_mybook).performClick();
        next(LoginActivity.class);

        // the pager adds its pages in no fixed order and rotates them: tap the one named 春天共读季
        ViewPager banner = (ViewPager) ui.findViewById(R.id.viewpagerId);
        for (int i = 0; i < banner.getChildCount(); i++) {
            View pageView = banner.getChildAt(i);
            if (texts(pageView).contains("春天共读季")) {
                pageView.findViewById(R.id.viewpager_image).performClick();
            }
        }
        AutoTitleActivity page = next(AutoTitleActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(backend.baseUrl() + "www/page/spring.html", url);

        ui.findViewById(R.id.ll_allbook_review_team_gg).performClick();
        page = next(AutoTitleActivity.class);
        assertTrue(texts(page.getWindow().getDecorView()).contains("导读团队"));
        assertEquals(backend.baseUrl() + "www/page/team.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Ten pages of courses or more: the page count has two digits, and the first page still lists. */
    @Test
    public void tenPagesOfCoursesStillListTheFirstPage() {
        addCourses(80);
        ListView list = (ListView) home(null).findViewById(R.id.lv_allbook);
        assertEquals(1 + 8, list.getAdapter().getCount());
    }

    /** Drags the list up from its end, as a finger does to load more. */
    private static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float from = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, from - 40 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, from - 400, 0));
    }
}
