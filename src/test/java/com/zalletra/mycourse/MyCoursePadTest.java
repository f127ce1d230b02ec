/*
 * Runs with the xlarge qualifier, so resources for large screens are used. After a log-in it
 * starts MyBookDetailActivityNew with course extras. It then reads the title, the three chapter
 * rows and the recommendations, waiting for each because they fill from the backend.
 */
package com.zalletra.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zalletra.main.MyBookDetailActivityNew;
import com.zalletra.main.R;
import com.zalletra.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** My enrolled course on a pad: MyBookDetailAllFragment in MyBookDetailActivityNew. */
@Config(qualifiers = "xlarge")
public class MyCoursePadTest extends AppTest {

    @Test
    public void padShowsMyCourseWithItsChapters() {
        startApp();
        logIn("13800000001");
        // Nothing in the app opens this screen yet: started with the extras it reads.
        Intent intent = new Intent(app, MyBookDetailActivityNew.class).putExtra("title", "小王子").putExtra("courseId", "101")
                .putExtra("productCourseId", "5101").putExtra("moocClassId", "301");
        MyBookDetailActivityNew pad = Robolectric.buildActivity(MyBookDetailActivityNew.class, intent).setup().get();
        // The chapter list view exists only after the course reply, so the wait is on the view
        // being present.
        waitFor("chapters", () -> pad.findViewById(R.id.lv_course_book) != null);
        assertTrue(texts(pad.findViewById(R.id.main_top_title)).contains("小王子"));
        ListView chapters = (ListView) pad.findViewById(R.id.lv_course_book);
        assertEquals(3, chapters.getCount());
        // Row 0 texts in order: the chapter number, its title, its state, then its two buttons.
        assertEquals("[1, 认识小王子和他的小星球。, 已完成, 查看详情, 修改作品]", texts(chapters.getChildAt(0)).toString());
        // the recommendations beside it
        waitFor("recommendations", () -> texts(pad.findViewById(R.id.lv_xiangguantuijian)).contains("科学的旅程"));
    }
}
