package com.zalletra.centre;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletra.main.MyTimeActivity;
import com.zalletra.main.MyenergyValue;
import com.zalletra.main.MyenergyValue_mei;
import com.zalletra.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.Seed;

/** Student statistics, teacher statistics, honour ranking, from the "我" tab. */
public class StatsTest extends CentreAppTest {

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The values a chart in the frame draws: [series][day] for the category charts, or the pie. */
    private static Object chart(Activity a, int frame) {
        View chart = ((ViewGroup) a.findViewById(frame)).getChildAt(0);
        return ReflectionHelpers.getField(chart, "mValues");
    }

    /** The title of the section of this 月 button, and the chart frame under that section. */
    private static String section(Activity a, int month) {
        ViewGroup row = (ViewGroup) a.findViewById(month).getParent();
        ViewGroup page = (ViewGroup) row.getParent();
        View frame = page.getChildAt(page.indexOfChild(row) + 1);
        return ((TextView) row.getChildAt(0)).getText() + ": " + a.getResources().getResourceEntryName(frame.getId());
    }

    private <T extends Activity> T open(String user, Class<T> screen) {
        meTab(user).findViewById(R.id.tv_me_energy).performClick();
        T a = next(screen);
        waitFor("charts", () -> ((ViewGroup) a.findViewById(R.id.fl_layout_t)).getChildCount() > 0);
        return a;
    }

    @Test
    public void studentChartsCountWhatTheMemberDid() {
        MyenergyValue a = open("13800000001", MyenergyValue.class);
        assertEquals("小明", ((TextView) a.findViewById(R.id.me_nick)).getText().toString());
        // each section's 月 button reloads the chart drawn under its title
        assertEquals("阅读字数: fl_layout_t", section(a, R.id.tv_yue));
        assertEquals("作品数量: fl_layout", section(a, R.id.tv_yue_tow));
        assertEquals("发言次数: fl_layout_tt", section(a, R.id.tv_yue_san));
        // the last seven days of words read; days without reading (D-5, D-3, D-2, today) are 0
        assertArrayEquals(new int[]{1200, 0, 800, 0, 0, 1500, 0}, ((int[][]) chart(a, R.id.fl_layout_t))[0]);
        // homework of the open chapters of courses 101 and 104: set, handed in, missing
        assertArrayEquals(new int[]{3, 1, 2}, (int[]) chart(a, R.id.fl_layout));

        // a work handed in today for the second chapter: the homework pie follows
        Seed.Job job = new Seed.Job();
        job.studentJobId = 7100;
        job.memberId = "10012325";
        job.productChapterId = 1102;
        job.productId = 101;
        job.date = day(0) + " 08:00:00";
        backend.data.jobs.add(job);
        a.findViewById(R.id.tv_tian_tow).performClick();
        waitFor("pie", () -> ((int[]) chart(a, R.id.fl_layout))[1] == 2);
        assertEquals(1, ((int[]) chart(a, R.id.fl_layout))[2]);
    }

    @Test
    public void monthButtonsAskForThePickedRangeDayByDay() {
        MyenergyValue a = open("13800000001", MyenergyValue.class);
        a.findViewById(R.id.tv_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -100);
        picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the picker gives the start as y-M-d, not zero-padded
        assertEquals(from.get(Calendar.YEAR) + "-" + (from.get(Calendar.MONTH) + 1) + "-" + from.get(Calendar.DAY_OF_MONTH),
                ((TextView) a.findViewById(R.id.tv_time)).getText().toString());

        a.findViewById(R.id.tv_yue).performClick();
        waitFor("101 days", () -> ((int[][]) chart(a, R.id.fl_layout_t))[0].length == 101);
        int[] words = ((int[][]) chart(a, R.id.fl_layout_t))[0];
        assertEquals(1200, words[94]);
        assertEquals(1500, words[99]);
        assertEquals(0, words[0]);
        int sum = 0;
        for (int w : words) {
            sum += w;
        }
        assertEquals(3500, sum);
    }

    @Test
    public void teacherChartsCountClassesAndRemarks() {
        MyenergyValue_mei a = open("13800000005", MyenergyValue_mei.class);
        assertEquals("所教学校班级数:3个", ((TextView) a.findViewById(R.id.me_school)).getText().toString());
        assertEquals("学生人数: fl_layout_t", section(a, R.id.tv_yue));
        assertEquals("发言次数: fl_layout", section(a, R.id.tv_yue_tow));
        assertEquals("点评次数: fl_layout_tt", section(a, R.id.tv_yue_san));
        int[] remarks = ((int[][]) chart(a, R.id.fl_layout_tt))[0];
        assertArrayEquals(new int[]{0, 0, 0, 0, 1, 0, 0}, remarks);

        // a remark written today shows on the month chart of remarks
        backend.addRemark(7002, "10012330", "很好", 95);
        a.findViewById(R.id.tv_yue_san).performClick();
        waitFor("month of remarks", () -> ((int[][]) chart(a, R.id.fl_layout_tt))[0].length > 27);
        int[] month = ((int[][]) chart(a, R.id.fl_layout_tt))[0];
        assertEquals(1, month[month.length - 1]);
        assertEquals(1, month[month.length - 3]);
    }

    @Test
    public void rankingListsTheClassByComments() {
        // 小刚 has no class yet: his ranking holds every student
        View me = meTab("13800000003");
        // 小红 comments twice more on a work: she leads
        for (int i = 0; i < 2; i++) {
            Seed.JobComment c = new Seed.JobComment();
            c.studentJobId = 7001;
            c.memberId = "10012326";
            c.content = "写得真好";
            c.date = day(0) + " 10:00:00";
            backend.data.jobComments.add(c);
        }
        me.findViewById(R.id.tv_me_time).performClick();
        MyTimeActivity a = next(MyTimeActivity.class);
        ListView list = (ListView) a.findViewById(R.id.listview);
        waitFor("ranking", () -> list.getAdapter() != null);
        assertEquals(1 + 4, list.getAdapter().getCount());
        assertEquals("[1, 小红, 3]", row(list, 1));
        assertEquals("[2, 小明, 1]", row(list, 2));
        assertEquals("[3, 小刚, 0]", row(list, 3));
    }

    private static String row(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        return "[" + ((TextView) v.findViewById(R.id.num)).getText() + ", " + ((TextView) v.findViewById(R.id.text_name_tt)).getText()
                + ", " + ((TextView) v.findViewById(R.id.code_fenshu)).getText() + "]";
    }
}
