package com.zalletra.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalletra.fragment.AllBookFragment;
import com.zalletra.main.AutoTitleActivity;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.view.PullToRefreshView;

import org.junit.Test;

import backend.Seed;

/** J17: the course list of tab 0, its pages and its banner links. */
public class BrowseTest extends BooksAppTest {

    @Test
    public void listLoadsMorePagesOnPullUpAndBannerOpensItsPage() {
        for (int i = 0; i < 4; i++) {
            Seed.Course c = new Seed.Course();
            c.productId = 900 + i;
            c.title = "加读" + i;
            c.cover = "img/cover101.png";
            backend.data.courses.add(c);
        }
        MainUI ui = home(null);
        ListView list = (ListView) ui.findViewById(R.id.lv_allbook);
        assertEquals(1 + 8, list.getAdapter().getCount());

        AllBookFragment fragment = null;
        for (Fragment f : ui.getSupportFragmentManager().getFragments()) {
            fragment = f instanceof AllBookFragment ? (AllBookFragment) f : fragment;
        }
        PullToRefreshView pull = (PullToRefreshView) ui.findViewById(R.id.main_pulltorefresh);
        fragment.onFooterRefresh(pull);
        waitFor("page 2", () -> list.getAdapter().getCount() == 1 + 9);
        assertTrue(texts(list).contains("加读3"));
        fragment.onFooterRefresh(pull);
        assertEquals("亲,没有更多数据了", toast());

        ViewPager banner = (ViewPager) ui.findViewById(R.id.viewpagerId);
        banner.getChildAt(0).findViewById(R.id.viewpager_image).performClick();
        AutoTitleActivity page = next(AutoTitleActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(backend.baseUrl() + "www/page/spring.html", url);

        ui.findViewById(R.id.ll_allbook_review_team_gg).performClick();
        page = next(AutoTitleActivity.class);
        assertTrue(texts(page.getWindow().getDecorView()).contains("导读团队"));
        assertEquals(backend.baseUrl() + "www/page/team.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
