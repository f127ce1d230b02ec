/*
 * Exercises PullToRefreshView wrapped around a plain ListView. layout() builds the view for a
 * given row count, wires header and footer listeners that count their calls into this test's
 * fields, and lays it out at 480 by 800. drag() sends a down, ten evenly spaced moves and an up,
 * all at one x. The tests check which listener a pull reaches for a short list and for a long one.
 * They also check that a running header refresh blocks another until onHeaderRefreshComplete is
 * called.
 */
package com.zalletra.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Times onHeaderRefresh ran; JUnit makes a fresh instance per test, so it starts at zero.
     */
    private int headerCalls;
    private int footerCalls;

    private PullToRefreshView layout(int rows) {
        String[] items = new String[rows];
        for (int i = 0; i < rows; i++) {
            items[i] = "row " + i;
        }
        ListView list = new ListView(context);
        // One simple text row per item.
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        PullToRefreshView view = new PullToRefreshView(context, null);
        view.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView v) {
                headerCalls++;
            }
        });
        view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView v) {
                footerCalls++;
            }
        });
        // Laid out at the full 480 by 800 so the list can tell whether it is at its top or its
        // end.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Linear steps: from 100 to 500, move 1 is at 140 and move 10 at 500.
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Release at toY, 120 ms after the press.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** A short list is at its top and its end: a pull down refreshes, a pull up loads more. */
    @Test
    public void pullDownAndUpReachTheirListeners() {
        PullToRefreshView view = layout(3);
        // A 400 px downward pull on a list at its top reaches the header listener.
        drag(view, 100, 500);
        assertEquals(1, headerCalls);
        // While the header refresh runs, another pull and the footer's complete change nothing.
        view.onFooterRefreshComplete();
        drag(view, 100, 500);
        assertEquals(1, headerCalls);
        // Ends the header refresh so later pulls can act again.
        view.onHeaderRefreshComplete();

        // An upward pull of 400 px. Three rows fill less than 800 px, so the list is also at its
        // end and the footer listener runs.
        drag(view, 700, 300);
        assertEquals(1, footerCalls);
        view.onFooterRefreshComplete();
        // A pull that stops short of the indicator's height springs back without a refresh.
        drag(view, 100, 160);
        assertEquals(1, headerCalls);
        // After springing back the view is scrolled to 0.
        assertEquals(0, view.getScrollY());
    }

    /** A long list scrolled to its top loads no more on a pull up: the list scrolls instead. */
    @Test
    public void pullUpBeforeTheEndOfALongListDoesNotLoad() {
        PullToRefreshView view = layout(100);
        // With 100 rows the upward pull scrolls the list, so neither listener runs.
        drag(view, 700, 300);
        assertEquals(0, footerCalls);
        assertEquals(0, headerCalls);
    }
}
