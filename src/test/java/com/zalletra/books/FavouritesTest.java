/*
 * Opens 我的订单与收藏 from the 我 tab, switches to its favourites tab and checks the CollectFragment list
 * for two members of the backend data. favourites returns that fragment's view, found by type in
 * the support fragment manager after idle, and the tests read the list inside it. The list fills
 * later, so its count is polled before it is read.
 */
package com.zalletra.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zalletra.fragment.CollectFragment;
import com.zalletra.main.BookDetailActivityT;
import com.zalletra.main.MainUI;
import com.zalletra.main.MyDingdanActivityNew;
import com.zalletra.main.R;

import org.junit.Test;


import java.util.List;

/** The favourites page, tab 1 of 我的订单与收藏. */
public class FavouritesTest extends BooksAppTest {

    @Test
    public void favouritesListTheCoursesAndOpenTheirDetail() {
        View tab = favourites(home("13800000001"));
        ListView list = (ListView) tab.findViewById(R.id.listView);
        // Member 13800000001 has two favourites in the backend data; each row shows the title,
        // grade range and price.
        waitFor("favourites", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(texts(list).containsAll(List.of("科学的旅程", "五-六年级", "¥99.0", "格列佛游记")));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // getNextStartedActivity takes the intent off the queue; the detail gets the course id as
        // the String extra courseId, here 102.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivityT.class.getName(), intent.getComponent().getClassName());
        assertEquals("102", intent.getStringExtra("courseId"));
    }

    @Test
    public void noFavouritesShowTheEmptyText() {
        View tab = favourites(home("13800000003"));
        // With no favourites, rela_nodate and its text are shown in place of the list.
        idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rela_nodate).getVisibility());
        assertTrue(texts(tab).contains("好孤独，还没有收藏课程!"));
    }

    /** Tab 1 of 我的订单与收藏, from the 我 tab. */
    private View favourites(MainUI ui) {
        meTab(ui).findViewById(R.id.tv_me_dingdan).performClick();
        MyDingdanActivityNew page = next(MyDingdanActivityNew.class);
        page.findViewById(R.id.rb_shoucang).performClick();
        // idle lets the tab switch attach the fragment before it is looked up by type.
        idle();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no favourites tab");
    }
}
