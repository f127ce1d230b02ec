/*
 * Renders each chart view into a 400 by 300 bitmap with native graphics. It checks the drawing by
 * counting pixels of one exact colour inside regions of the plot or pie rectangle the view
 * reports. draw() measures, lays out and draws a view at that fixed size, and count() tallies
 * matching pixels in a box. Ratios of counts stand for ratios of bar heights or slice areas, so
 * each assertion allows a tolerance.
 */
package com.zalletra.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.zalletra.bean.ReadWordNumListEntity;
import com.zalletra.bean.SpeechesNumListEntityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Exact measure specs fix the view at 400 by 300, the bitmap's size, so every pixel of the
     * plot lands inside it.
     */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Counts over half-open ranges: x from left up to right and y from top up to bottom, with
     * bounds truncated to ints. Only exact ARGB matches count, so blended edge pixels are left
     * out.
     */
    private static int count(Bitmap b, int color, float left, float top, float right, float bottom) {
        int n = 0;
        for (int x = (int) left; x < (int) right; x++) {
            for (int y = (int) top; y < (int) bottom; y++) {
                if (b.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The speeches bars grow with the day's count; a day with no comments has no comment bar. */
    @Test
    public void barChartDrawsEachDaysCounts() {
        List<SpeechesNumListEntityBean> days = new ArrayList<SpeechesNumListEntityBean>();
        // Each row is one day, speeches then comments: day one has 2 and 3, day two has 4 and 0.
        int[][] counts = { { 2, 3 }, { 4, 0 } };
        for (int[] c : counts) {
            SpeechesNumListEntityBean day = new SpeechesNumListEntityBean();
            day.setSpeechesCount(c[0]);
            day.setCommentsCount(c[1]);
            days.add(day);
        }
        BarChart3D01View chart = new BarChart3D01View(context, days, Arrays.asList("12-20", "12-21"));
        Bitmap b = draw(chart);
        RectF plot = chart.getPlotRect();
        // Splits the plot at its centre, one half per day.
        float mid = plot.centerX();
        int speech = BarChart3D01View.COLORS[0];
        int comment = BarChart3D01View.COLORS[1];
        int day1 = count(b, speech, plot.left, plot.top, mid, plot.bottom);
        int day2 = count(b, speech, mid, plot.top, plot.right, plot.bottom);
        assertTrue(day1 > 0);
        // With bars of equal width, painted area follows bar height, so 4 speeches over 2 should
        // give a ratio near 2; the check allows 1.8 to 2.2.
        float ratio = (float) day2 / day1;
        assertTrue("ratio " + ratio, ratio > 1.8f && ratio < 2.2f);
        assertTrue(count(b, comment, plot.left, plot.top, mid, plot.bottom) > 0);
        // Day two's comment count is 0, so no comment colour appears in its half.
        assertEquals(0, count(b, comment, mid, plot.top, plot.right, plot.bottom));
    }

    /** The caller gives one label fewer than points; every point is still drawn. */
    @Test
    public void splineChartDrawsAllPointsWithFewerLabels() {
        List<ReadWordNumListEntity> days = new ArrayList<ReadWordNumListEntity>();
        for (int c : new int[] { 5, 0, 10 }) {
            ReadWordNumListEntity day = new ReadWordNumListEntity();
            day.setCount(c);
            days.add(day);
        }
        // Three points are paired with only two labels.
        SplineChart04View chart = new SplineChart04View(context, days, Arrays.asList("a", "b"));
        Bitmap b = draw(chart);
        RectF plot = chart.getPlotRect();
        // Splits the plot into three equal columns, one per point, and each must hold pixels of
        // the colour 0xFF4DA6FF.
        float third = plot.width() / 3;
        for (int i = 0; i < 3; i++) {
            float x = plot.left + third * i;
            assertTrue(count(b, 0xFF4DA6FF, x, plot.top, x + third, plot.bottom) > 0);
        }
    }

    /** Slices follow the shares of the three job counts. */
    @Test
    public void pieSlicesFollowTheShares() {
        // The counts 4, 3 and 1 total 8, so the slices take a half, three eighths and an eighth.
        PieChart01View chart = new PieChart01View(context, Arrays.asList(4, 3, 1));
        Bitmap b = draw(chart);
        RectF pie = chart.getPieRect();
        int[] n = new int[3];
        for (int i = 0; i < 3; i++) {
            n[i] = count(b, PieChart01View.COLORS[i], pie.left, pie.top, pie.right, pie.bottom);
        }
        // Slice 0 should be about 4 times slice 2 (within 0.4) and slice 1 about 3 times (within
        // 0.3).
        assertTrue(Arrays.toString(n), Math.abs(n[0] / (float) n[2] - 4) < 0.4f);
        assertTrue(Arrays.toString(n), Math.abs(n[1] / (float) n[2] - 3) < 0.3f);
    }
}
