/*
 * Exercises two local stores directly on the Robolectric application context, with no screens. One
 * is the search keyword history in SelBookHistoryDb, the other the per-member course ratings in
 * CourseFeedDb. Each test builds its own store and checks what is read back after saves and
 * deletes.
 */
package com.zalletra.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zalletra.bean.CourseFeedStateB;
import com.zalletra.bean.SelBHBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** SelBookActivity saves a keyword once, lists the newest first, and clears all. */
    @Test
    public void searchHistoryKeepsEachKeywordOnceNewestFirstAndClears() {
        SelBookHistoryDb db = new SelBookHistoryDb(context);
        // A key is saved only when it is not yet stored for m1, so the second apple is skipped and
        // m1 ends with three keys.
        for (String key : new String[] {"apple", "bear", "apple", "cat"}) {
            if (db.getOneSelKeysearch("m1", key) == null) {
                db.saveCourseFeedState("m1", key);
            }
        }
        // A key saved for a second member lets deleteOneMember be checked against m1's rows, which
        // must stay at three.
        db.saveCourseFeedState("ysx001001", "hot");
        List<SelBHBean> history = db.getAllCollect("m1");
        assertEquals(3, history.size());
        // Newest first: cat was saved last and comes first, while apple was saved first and comes
        // last.
        assertEquals("cat", history.get(0).getKeysearch());
        assertEquals("apple", history.get(2).getKeysearch());

        assertTrue(db.deleteOneMember("ysx001001"));
        assertEquals(0, db.getAllCollect("ysx001001").size());
        assertEquals(3, db.getAllCollect("m1").size());

        db.deleteAll();
        assertTrue(db.getAllCollect("m1").isEmpty());
        assertNull(db.getCourseFeedState("m1"));
    }

    /** CourseFeedbackActivity records a rating so that the course screens ask no more. */
    @Test
    public void courseFeedbackIsFoundOnlyForTheRatedCourse() {
        CourseFeedDb db = new CourseFeedDb(context);
        assertNull(db.getCourseFeedState("m1", "7"));
        db.saveCourseFeedState("m1", "7", "teacher", "isOpen");
        CourseFeedStateB state = db.getCourseFeedState("m1", "7");
        assertNotNull(state);
        assertEquals("teacher", state.getType());
        // The lookup matches both member and course, so another member or another course finds
        // nothing.
        assertNull(db.getCourseFeedState("m2", "7"));
        assertNull(db.getCourseFeedState("m1", "8"));
    }
}
