/*
 * Runs the course detail on an xlarge screen, where the list opens BookDetailActivityTNew with the
 * course in fl_left_conter and related courses in lv_xiangguantuijian. Picking a related course
 * keeps this activity and swaps the course on the left, so the test waits on that container's
 * texts.
 */
package com.zalletra.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zalletra.main.BookDetailActivityTNew;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** Course detail on a pad: the detail fragment on the left, the recommended courses on the right. */
@Config(qualifiers = "xlarge")
public class PadCourseDetailTest extends BooksAppTest {

    @Test
    public void padDetailShowsTheCourseAndOpensRecommendationsBesideIt() {
        MainUI ui = home(null);
        tapHomeCourse(ui, "小王子");
        BookDetailActivityTNew detail = next(BookDetailActivityTNew.class);
        View root = detail.getWindow().getDecorView();
        waitFor("detail", () -> texts(root).containsAll(List.of("小王子", "免费", "第一周：小王子的星球")));

        detail.findViewById(R.id.rl_bookDetail_means).performClick();
        waitFor("materials", () -> texts(root).contains("小王子人物图"));

        ListView recommended = (ListView) detail.findViewById(R.id.lv_xiangguantuijian);
        // Four related courses come from the backend data, the first being 科学的旅程.
        assertEquals(4, recommended.getAdapter().getCount());
        recommended.performItemClick(recommended.getChildAt(0), 0, 0);
        waitFor("recommended course", () -> texts(detail.findViewById(R.id.fl_left_conter)).contains("费用：¥99.0"));
        assertTrue(texts(detail.findViewById(R.id.fl_left_conter)).contains("科学的旅程"));
    }
}
