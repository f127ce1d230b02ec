/*
 * Follows the 学校定制 tile for a member whose school the app knows: the MySchool intro, then
 * SchoolCustomActivity with its book grid, school list and second grid, and on to a book's detail.
 * Texts are checked with containsAll, so their order does not matter. The start day is read from
 * the backend's course 101, so the test does not fix it.
 */
package com.zalletra.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zalletra.main.BookDetailActivityT;
import com.zalletra.main.MainUI;
import com.zalletra.main.MySchool;
import com.zalletra.main.R;
import com.zalletra.main.SchoolCustomActivity;

import org.junit.Test;

import java.util.List;

/** The school's own books, from the 学校定制 tile of the course list. */
public class SchoolBooksTest extends BooksAppTest {

    @Test
    public void schoolTileShowsTheSchoolsBooksAndOpensOne() {
        MainUI ui = home("13800000001");
        // The 我 tab keeps the member's school and class, which the tile checks.
        meTab(ui);
        // btn_scriptures is tapped after the 我 tab and before the tile, and idle lets that switch
        // finish.
        ui.findViewById(R.id.btn_scriptures).performClick();
        idle();
        ui.findViewById(R.id.ll_allbook_hotclass_gg).performClick();
        // The intro starts only after the app has finished its checks, so the test waits for an
        // intent before taking the screen with next.
        waitFor("school page", () -> shadowOf(app).peekNextStartedActivity() != null);
        MySchool intro = next(MySchool.class);
        assertTrue(texts(intro.getWindow().getDecorView()).contains("你的学校有定制图书"));
        intro.findViewById(R.id.tv_school_name).performClick();
        SchoolCustomActivity school = next(SchoolCustomActivity.class);
        View root = school.getWindow().getDecorView();
        waitFor("school books", () -> texts(root).contains("阳光小学"));

        GridView books = (GridView) school.findViewById(R.id.gridView_file);
        // each book with its start day and its tags
        String start = backend.data.course(101).startTime;
        assertTrue(texts(books).containsAll(List.of("《小王子》", "《城南旧事》", start, "文学", "热门")));
        ListView schools = (ListView) school.findViewById(R.id.listview_school);
        assertTrue(texts(schools).containsAll(List.of("阳光小学", "希望小学")));

        // tv_text shows the second grid, where each book also carries its sign-up state, here 正在报名
        // and 已报名.
        school.findViewById(R.id.tv_text).performClick();
        idle();
        GridView more = (GridView) school.findViewById(R.id.gridView_file2);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertTrue(texts(more).containsAll(List.of("《水孩子》", "正在报名", "《小王子》", "已报名", start, "热门")));

        // The first book in the grid is 小王子, whose detail opens.
        books.performItemClick(books.getChildAt(0), 0, 0);
        BookDetailActivityT detail = next(BookDetailActivityT.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("小王子"));
    }
}
