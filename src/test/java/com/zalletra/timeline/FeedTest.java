/*
 * Tests tab 2's timeline feed with Robolectric's native graphics, so layout, scrolling and touch
 * handling work on real sizes. One test narrows the feed with the class and type filters, then
 * publishes a status with one picture through FusionPostActivity. It checks the post the backend
 * stored and that the feed reloads with it on top. The other test appends older posts to the
 * backend's data before the feed opens, and drives pull-up gestures until the server runs out of
 * pages.
 */
package com.zalletra.timeline;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalletra.fragment.FusionFragment;
import com.zalletra.main.FusionPostActivity;
import com.zalletra.main.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Seed;

/** The timeline feed of tab 2, its class and type filters, a new status, and its paging. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedTest extends TimelineTest {

    @Test
    public void feedFiltersByClassAndTypeAndShowsANewStatus() throws Exception {
        FusionFragment feed = openFeed();
        View page = feed.getView();
        ListView list = (ListView) page.findViewById(R.id.listView);
        // 小明's classes 301 (ongoing) and 302 (ended), newest first.
        assertEquals(asList(8004, 8003, 8002, 8001, 8006), ids(list));

        filterByTheFirstClassAndStatuses(page, list);

        // The rl_phone control opens a popup, and its rl_zhuangtai entry starts the status editor.
        page.findViewById(R.id.rl_phone).performClick();
        popup().getContentView().findViewById(R.id.rl_zhuangtai).performClick();
        final FusionPostActivity post = next(FusionPostActivity.class);
        ((EditText) post.findViewById(R.id.et_content)).setText("我读完了第三章");
        post.findViewById(R.id.tv_add_pic).performClick();
        // The picture button starts a picker for a result. The test answers it with a file Uri, as
        // a gallery would.
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("rose.png"))));
        post.findViewById(R.id.main_tv_right).performClick();
        // Publishing uploads the image and posts in the background, and the editor finishes only
        // after success.
        waitFor("the post to be published", () -> post.isFinishing());
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

        // The backend appends new posts, so the last entry is the one just published.
        Seed.Post p = backend.data.posts.get(backend.data.posts.size() - 1);
        assertEquals("10012325", p.memberId);
        assertEquals("我读完了第三章", p.content);
        assertEquals(1, p.images.size());
        // A non-empty stored file shows the picture's bytes reached the server, not only its name.
        assertTrue(backend.file(p.images.get(0)).length > 0);
        // The feed reloads on the post's broadcast and shows it first.
        idle();
        assertEquals(p.timelineId, (int) ids(list).get(0));
    }

    /** Six posts a page; pulling up loads the older ones after the last date, then says no more. */
    @Test
    public void pullingUpLoadsOlderPagesUntilNoneIsLeft() {
        // Each of the three added posts gets an id from 9001 to 9003 and a create date one day
        // apart, so 9003 is the newest of them.
        for (int i = 1; i <= 3; i++) {
            Seed.Post p = new Seed.Post();
            p.timelineId = 9000 + i;
            p.memberId = "10012326";
            p.classId = 301;
            p.content = "旧的动态" + i;
            p.createDate = "2020-03-0" + i + " 10:00:00";
            backend.data.posts.add(p);
        }
        FusionFragment feed = openFeed();
        ListView list = (ListView) feed.getView().findViewById(R.id.listView);
        // A page holds six posts, so the first page is the five seeded ones followed by 9003. The
        // other two wait for paging.
        assertEquals(asList(8004, 8003, 8002, 8001, 8006, 9003), ids(list));

        pullUp(feed);
        // The second page continues after the last date shown and brings 9002, then 9001.
        assertEquals(asList(8004, 8003, 8002, 8001, 8006, 9003, 9002, 9001), ids(list));
        pullUp(feed);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // After the toast the list still has all eight rows, with nothing duplicated or dropped.
        assertEquals(8, ids(list).size());
    }

    /**
     * A pull only counts at the list's end, so the list is scrolled to the bottom first. Then the
     * finger is dragged upward from y 700 in ten 40-pixel steps, 10 ms apart, and lifted at y 300.
     */
    private void pullUp(FusionFragment feed) {
        View pull = feed.getView().findViewById(R.id.main_pull_refresh);
        ListView list = (ListView) feed.getView().findViewById(R.id.listView);
        layOut(pull);
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(400);
        }
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 700 - 40 * i, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 300, 0));
        idle();
    }
}
