package com.zalletra.timeline;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalletra.bean.FusionlistBean.DataEntity.ResultListEntity;
import com.zalletra.fragment.FusionFragment;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.testing.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Seed;

/** Helpers of the timeline tests: the feed page of tab 2 and the rows of a timeline list. */
public abstract class TimelineTest extends AppTest {

    /** Logs 小明 in and opens tab 2 (作品秀), whose default page is the timeline feed. */
    protected FusionFragment openFeed() {
        MainUI ui = (MainUI) logIn("13800000001");
        ui.findViewById(R.id.btn_homework).performClick();
        idle();
        Fragment tab = ui.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof FusionFragment) {
                return (FusionFragment) f;
            }
        }
        throw new AssertionError("no timeline page in tab 2");
    }

    /** Taps a post of the feed and returns the detail screen it opens. */
    protected <T extends Activity> T openDetail(FusionFragment feed, int timelineId, Class<T> screen) {
        ListView list = (ListView) feed.getView().findViewById(R.id.listView);
        View r = row(list, timelineId);
        list.performItemClick(r, list.getPositionForView(r), 0);
        return next(screen);
    }

    /** Waits for a toast with the text. */
    protected void toast(final String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected Seed.Post post(int timelineId) {
        for (Seed.Post p : backend.data.posts) {
            if (p.timelineId == timelineId) {
                return p;
            }
        }
        return null;
    }

    /** The posts a timeline list shows (its header row left out). */
    protected static List<ResultListEntity> rows(ListView list) {
        List<ResultListEntity> out = new ArrayList<ResultListEntity>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof ResultListEntity) {
                out.add((ResultListEntity) a.getItem(i));
            }
        }
        return out;
    }

    protected static List<Integer> ids(ListView list) {
        List<Integer> out = new ArrayList<Integer>();
        for (ResultListEntity r : rows(list)) {
            out.add(r.getTimelineId());
        }
        return out;
    }

    /** The row view of a post in a list, scrolled into view. */
    protected static View row(ListView list, int timelineId) {
        layOut(list);
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(-400);
        }
        for (int i = 0; i < 50; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + c);
                if (item instanceof ResultListEntity && ((ResultListEntity) item).getTimelineId() == timelineId) {
                    return list.getChildAt(c);
                }
            }
            list.scrollListBy(200);
        }
        throw new AssertionError("no row for post " + timelineId);
    }

    /** The child of a laid-out list whose texts include the text. */
    protected static View child(ListView list, String text) {
        layOut(list);
        for (int c = 0; c < list.getChildCount(); c++) {
            if (texts(list.getChildAt(c)).contains(text)) {
                return list.getChildAt(c);
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    protected static void layOut(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** A small picture file, as the gallery or the camera would leave it. */
    protected File picture(String name) throws IOException {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 40));
        File f = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /** Filters a feed by 小明's first class (小王子共读一班), then by the type 动态 too. */
    protected void filterByTheFirstClassAndStatuses(View screen, ListView list) {
        screen.findViewById(R.id.btn_class).performClick();
        ListView classes = (ListView) popup().getContentView().findViewById(R.id.listview_class);
        assertEquals("小王子共读一班", texts(classes.getAdapter().getView(1, null, classes)).get(0));
        classes.performItemClick(null, 1, 0);
        idle();
        assertEquals(asList(8004, 8003, 8002, 8001), ids(list));

        screen.findViewById(R.id.btn_type).performClick();
        popup().getContentView().findViewById(R.id.rel_other).performClick();
        idle();
        assertEquals(asList(8004, 8003), ids(list));
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
