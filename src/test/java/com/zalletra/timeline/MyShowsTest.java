/*
 * Covers the 秀场 and 我秀 grids. The test switches the feed's tab to 秀场, counts the grid's cells and
 * checks that tapping a system show opens WebShowActivity on that show's page. It then opens
 * MyShowActivity, deletes the user's one show through its confirmation dialog, and checks both the
 * list and the backend. xiuchang() and show() are linear searches over the tab's child fragments
 * and over the backend's shows.
 */
package com.zalletra.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.zalletra.fragment.XiuchangFragment;
import com.zalletra.main.MyShowActivity;
import com.zalletra.main.R;
import com.zalletra.main.WebShowActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Seed;

/** The system's shows (秀场) and my own (我秀), one viewed, mine deleted; my time axis. */
public class MyShowsTest extends TimelineTest {

    @Test
    public void showsAreViewedAndMineDeleted() {
        Activity ui = openFeed().getActivity();
        ui.findViewById(R.id.rb_xiuchang).performClick();
        // Runs queued main-thread work so the tab switch has taken effect before xiuchang() looks
        // for its page.
        idle();
        GridView system = (GridView) xiuchang(ui).getView().findViewById(R.id.gridView_file);
        // Layout gives the grid child views to tap.
        layOut(system);
        // The add cell, then the system's shows newest first.
        assertEquals(3, system.getCount());
        // Child 1 is the first show after the add cell, which the URL below ties to weisceneId
        // 6002.
        system.getChildAt(1).findViewById(R.id.imageView).performClick();
        WebShowActivity page = next(WebShowActivity.class);
        assertEquals(backend.baseUrl() + "www/weiscene/show.jsp?weisceneId=6002",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        ui.findViewById(R.id.main_img_myxiu).performClick();
        final MyShowActivity mine = next(MyShowActivity.class);
        final GridView grid = (GridView) mine.findViewById(R.id.gridView_file);
        layOut(grid);
        // One add cell plus the user's one show.
        assertEquals(2, grid.getCount());
        // the add cell has no delete button; a show has one to tap
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.delete_but).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.delete_but).getVisibility());
        grid.getChildAt(1).findViewById(R.id.delete_but).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除您的微秀作品吗？", ((TextView) ask.findViewById(R.id.text)).getText().toString());
        // btn_login is the dialog's confirming button here.
        ask.findViewById(R.id.btn_login).performClick();
        // Polls rather than checking once, until the adapter drops from 2 cells to 1.
        waitFor("the deleted show gone from the list", () -> grid.getAdapter().getCount() == 1);
        // The backend no longer holds show 6003, the one behind the deleted cell.
        assertNull(show(6003));
    }

    private static XiuchangFragment xiuchang(Activity ui) {
        // The activity is a support FragmentActivity. The tab fragment sits in main_content_frame
        // and keeps its pages in its own child manager.
        Fragment tab = ((android.support.v4.app.FragmentActivity) ui).getSupportFragmentManager()
                .findFragmentById(R.id.main_content_frame);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof XiuchangFragment) {
                return (XiuchangFragment) f;
            }
        }
        // Fails the test instead of returning null when no page is a XiuchangFragment.
        throw new AssertionError("no 秀场 page in tab 2");
    }

    /**
     * Returns the first backend show with the id, or null when none matches, which is what the
     * delete check asserts.
     */
    private Seed.Show show(int id) {
        for (Seed.Show s : backend.data.shows) {
            if (s.weisceneId == id) {
                return s;
            }
        }
        return null;
    }
}
