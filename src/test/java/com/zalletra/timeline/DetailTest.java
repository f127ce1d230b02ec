package com.zalletra.timeline;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zalletra.fragment.FusDetFragmentPad;
import com.zalletra.fragment.FusionFragment;
import com.zalletra.main.FusionDetailActivity;
import com.zalletra.main.FusionDetailActivityPad;
import com.zalletra.main.FusionListActivity;
import com.zalletra.main.R;
import com.zalletra.view.PullToRefreshView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A post with its pictures, likes, comments and replies, on a phone and on a pad. */
public class DetailTest extends TimelineTest {

    @Test
    public void aPostShowsItsPicturesLikesCommentsAndReplies() {
        FusionDetailActivity detail = openDetail(openFeed(), 8001, FusionDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        layOut(root);
        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.containsAll(asList("第一章 小王子的星球", "小王子共读一班",
                "我的星球上有一棵会唱歌的树。", "小红", "共1人", "这棵树会唱什么歌呢？", "小明 回复 张老师: 唱小王子的歌！")));
        assertEquals(2, ((GridView) root.findViewById(R.id.mygridview)).getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void onAPadTheDetailOpensBesideTheFeed() {
        FusionDetailActivityPad pad = openDetail(openFeed(), 8002, FusionDetailActivityPad.class);
        Fragment f = pad.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(f instanceof FusDetFragmentPad);
        layOut(f.getView());
        assertTrue(texts(f.getView()).contains("我画了一个全是花的星球。"));
        // The feed's rows come along and stay beside the detail.
        assertEquals(asList(8004, 8003, 8002, 8001, 8006), ids((ListView) pad.findViewById(R.id.listView)));
    }

    /** With the network down, a member's timeline and a post say so and stay open. */
    @Test
    public void withTheNetworkDownTheTimelineAndThePostSaySo() {
        FusionFragment feed = openFeed();
        ListView list = (ListView) feed.getView().findViewById(R.id.listView);
        backend.stop();
        row(list, 8002).findViewById(R.id.image_head).performClick();
        next(FusionListActivity.class);
        toast("网络不给力");
        ShadowToast.reset();
        openDetail(feed, 8001, FusionDetailActivity.class);
        toast("网络不给力");
    }

    /**
     * On a pad the feed filters by class and type and pages under the filter without a spinner
     * left over; with the network down, a tapped post says so.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void onAPadTheFeedFiltersByClassAndTypeAndADownNetworkIsShown() {
        FusionDetailActivityPad pad = openDetail(openFeed(), 8002, FusionDetailActivityPad.class);
        ListView list = (ListView) pad.findViewById(R.id.listView);
        filterByTheFirstClassAndStatuses(pad.getWindow().getDecorView(), list);
        pad.onFooterRefresh((PullToRefreshView) pad.findViewById(R.id.main_pull_refresh));
        idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }

        backend.stop();
        View r = row(list, 8003);
        list.performItemClick(r, list.getPositionForView(r), 0);
        idle();
        toast("网络不给力");
    }
}
