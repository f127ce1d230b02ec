/*
 * Opens one member's timeline from the feed in three ways. Tapping a post's head image opens its
 * author's timeline, tapping the feed's title image opens my own, and tapping an author's name on
 * an xlarge screen opens the pad version. On a phone the timeline is FusionListActivity, titled
 * with the member's name and listing only that member's posts, newest first, and a row tap there
 * opens FusionDetailActivity. On a pad, FusionDetailOOActivityPad lists the same rows and, after
 * idling, attaches a FusDetFragmentPad showing the first post. The expected ids and texts all come
 * from the seeded backend.
 */
package com.zalletra.timeline;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletra.fragment.FusDetFragmentPad;
import com.zalletra.fragment.FusionFragment;
import com.zalletra.main.FusionDetailActivity;
import com.zalletra.main.FusionDetailOOActivityPad;
import com.zalletra.main.FusionListActivity;
import com.zalletra.main.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** One member's timeline, from a post's author and from my own head in the feed. */
public class MemberTimelineTest extends TimelineTest {

    @Test
    public void anAuthorsAndMyOwnTimeline() {
        FusionFragment feed = openFeed();
        ListView list = (ListView) feed.getView().findViewById(R.id.listView);
        row(list, 8002).findViewById(R.id.image_head).performClick();
        FusionListActivity hers = next(FusionListActivity.class);
        assertEquals("小红的时光轴", ((TextView) hers.findViewById(R.id.main_tv_title)).getText().toString());
        ListView rows = (ListView) hers.findViewById(R.id.listView);
        // The author's timeline has two posts, 8002 and 8005. Opening 8005 checks that a post
        // missing from the earlier feed check still opens.
        assertEquals(asList(8002, 8005), ids(rows));
        View r = row(rows, 8005);
        rows.performItemClick(r, rows.getPositionForView(r), 0);
        FusionDetailActivity detail = next(FusionDetailActivity.class);
        layOut(detail.getWindow().getDecorView());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("班里的图书角又来了新书。"));

        feed.getView().findViewById(R.id.img_title).performClick();
        FusionListActivity mine = next(FusionListActivity.class);
        assertEquals("小明的时光轴", ((TextView) mine.findViewById(R.id.main_tv_title)).getText().toString());
        // My own timeline holds three posts from both of my classes, in the same newest-first
        // order as the feed.
        assertEquals(asList(8003, 8001, 8006), ids((ListView) mine.findViewById(R.id.listView)));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void onAPadTheTimelineOpensWithItsFirstPost() {
        FusionFragment feed = openFeed();
        row((ListView) feed.getView().findViewById(R.id.listView), 8002).findViewById(R.id.tv_name).performClick();
        FusionDetailOOActivityPad hers = next(FusionDetailOOActivityPad.class);
        assertEquals(asList(8002, 8005), ids((ListView) hers.findViewById(R.id.listView)));
        // The side fragment is attached only after the activity's queued work and requests run, so
        // it is looked up after idling.
        idle();
        Fragment f = hers.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(f instanceof FusDetFragmentPad);
        layOut(f.getView());
        assertTrue(texts(f.getView()).contains("我画了一个全是花的星球。"));
    }
}
