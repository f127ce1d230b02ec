/*
 * Covers the course list's filter popup and SelBookActivity, reached from the 我 tab, against the
 * backend's course data. search types a word, sends it through onEditorAction with IME_ACTION_SEND
 * and idles, so each search has finished before the next assertion. titles reads course titles
 * from the adapter and gives an empty list when there is no adapter. Two tests add courses and
 * call onFooterRefresh directly after an empty result, checking that a further page does not bring
 * back unfiltered courses.
 */
package com.zalletra.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletra.bean.AllClassbean;
import com.zalletra.fragment.AllBookFragment;
import com.zalletra.main.BookDetailActivityT;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.main.SelBookActivity;
import com.zalletra.view.PullToRefreshView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The filter popup of the course list, and the search page with its hot words and history.
 */
public class SearchTest extends BooksAppTest {

    @Test
    public void filterPopupListsTheCoursesOfTheChosenGrade() {
        MainUI ui = home(null);
        ui.findViewById(R.id.tv_top_right).performClick();
        click(popup(), R.id.tv_xiao_five);
        click(popup(), R.id.pop_btn);
        ListView list = (ListView) ui.findViewById(R.id.lv_allbook);
        // 1 + 2: the first entry is the banner row, then the two grade-five courses.
        waitFor("grade 5 courses", () -> list.getAdapter().getCount() == 1 + 2);
        assertTrue(texts(list).containsAll(Arrays.asList("科学的旅程", "城南旧事")));
        assertTrue(!texts(list).contains("小王子"));
    }

    /** Pulling up under a filter that found nothing adds no page of the whole list. */
    @Test
    public void pullingUpUnderAnEmptyFilterAddsNothing() {
        addCourses(4);
        MainUI ui = home(null);
        ui.findViewById(R.id.tv_top_right).performClick();
        ((EditText) popup().findViewById(R.id.ed_text)).setText("飞船");
        click(popup(), R.id.pop_btn);
        waitFor("empty state", () -> ui.findViewById(R.id.iv_black).getVisibility() == View.VISIBLE);
        // The fragment in main_content_frame holds the tab 0 course list; calling its
        // onFooterRefresh asks for the next page as a pull-up does.
        AllBookFragment home = (AllBookFragment) ui.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        home.onFooterRefresh((PullToRefreshView) ui.findViewById(R.id.main_pulltorefresh));
        idle();
        // the banner row alone
        assertEquals(1, ((ListView) ui.findViewById(R.id.lv_allbook)).getAdapter().getCount());
    }

    @Test
    public void searchFindsByKeywordShowsEmptyStateAndAcceptsOnlyChinese() {
        SelBookActivity page = searchPage(home("13800000001"));
        // The hot words are the first titles of the course list the app just loaded.
        assertTrue(texts(page.findViewById(R.id.hor_list)).containsAll(Arrays.asList("热搜", "小王子", "水孩子")));

        ListView books = (ListView) page.findViewById(R.id.listview_book);
        ListView grades = (ListView) page.findViewById(R.id.list_classsel);
        // Row 5 of the grade list is 五年级; after it is picked, that row's tv_word takes the accent
        // colour.
        grades.performItemClick(grades.getChildAt(5), 5, 5);
        waitFor("grade 5", () -> titles(books).equals(Arrays.asList("科学的旅程", "城南旧事")));
        idle();
        assertEquals("五年级", texts(grades.getChildAt(5)).get(0));
        assertEquals(app.getResources().getColor(R.color.accent), color(grades.getChildAt(5)));

        search(page, "飞船");
        // A keyword search resets the grade row to text_dark, and a word with no match leaves
        // listview_book with no adapter at all rather than an empty one.
        assertEquals(app.getResources().getColor(R.color.text_dark), color(grades.getChildAt(5)));
        waitFor("empty state", () -> page.findViewById(R.id.iv_black).getVisibility() == View.VISIBLE);
        assertNull(books.getAdapter());

        // A word in Latin letters gets a toast asking for Chinese.
        search(page, "abc");
        assertEquals("请输入中文", toast());

        search(page, "兔子");
        assertEquals(Arrays.asList("兔子坡"), titles(books));
        // A search with results hides the empty-state image again, as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_black).getVisibility());
        books.performItemClick(books.getChildAt(0), 0, 0);
        next(BookDetailActivityT.class);
    }

    /** Pulling up under a search that found nothing lists no hot-list page. */
    @Test
    public void pullingUpUnderAnEmptySearchAddsNothing() {
        addCourses(4);
        SelBookActivity page = searchPage(home("13800000001"));
        search(page, "飞船");
        waitFor("empty state", () -> page.findViewById(R.id.iv_black).getVisibility() == View.VISIBLE);
        page.onFooterRefresh((PullToRefreshView) page.findViewById(R.id.main_pulltorefresh));
        idle();
        assertEquals(new ArrayList<String>(), titles((ListView) page.findViewById(R.id.listview_book)));
    }

    @Test
    public void historyKeepsNewestFirstWithoutRepeatsAndClears() {
        SelBookActivity page = searchPage(home("13800000001"));
        // Searching 兔子坡 twice keeps one entry, moved to the top; the list holds the two words and
        // then the 清除搜索记录 row.
        search(page, "兔子坡");
        search(page, "小王子");
        search(page, "兔子坡");
        // Tapping the box shows listview_his, and idle lets it fill.
        page.findViewById(R.id.ed_text).performClick();
        idle();
        ListView history = (ListView) page.findViewById(R.id.listview_his);
        assertEquals(Arrays.asList("小王子", "兔子坡", "清除搜索记录"), texts(history));

        // Row 1 is 兔子坡, and tapping it runs that search again.
        history.performItemClick(history.getChildAt(1), 1, 1);
        waitFor("search again", () -> titles((ListView) page.findViewById(R.id.listview_book)).equals(Arrays.asList("兔子坡")));

        page.findViewById(R.id.ed_text).performClick();
        page.findViewById(R.id.tv_clear_his).performClick();
        // Once cleared, the history stays hidden even when the box is tapped again.
        assertEquals(View.GONE, history.getVisibility());
        page.findViewById(R.id.ed_text).performClick();
        assertEquals(View.GONE, history.getVisibility());
    }

    /** The search page, from the 搜索 row of the 我 tab. */
    private SelBookActivity searchPage(MainUI ui) {
        meTab(ui).findViewById(R.id.tv_me_search).performClick();
        return next(SelBookActivity.class);
    }

    private void search(SelBookActivity page, String word) {
        EditText box = (EditText) page.findViewById(R.id.ed_text);
        box.requestFocus();
        // Robolectric keeps an activity's current focus apart from the views' own focus.
        shadowOf(page).setCurrentFocus(box);
        box.setText(word);
        // The editor action is what the page listens for to run the search; idle then runs the
        // request and shows its result.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
    }

    private static int color(View row) {
        return ((TextView) row.findViewById(R.id.tv_word)).getCurrentTextColor();
    }

    private static List<String> titles(ListView books) {
        List<String> out = new ArrayList<String>();
        // The adapter is checked on each pass, as a search with no result leaves it null.
        for (int i = 0; books.getAdapter() != null && i < books.getAdapter().getCount(); i++) {
            out.add(((AllClassbean) books.getAdapter().getItem(i)).getCourseTitle());
        }
        return out;
    }
}
