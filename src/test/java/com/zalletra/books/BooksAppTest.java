package com.zalletra.books;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalletra.bean.AllClassbean;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.testing.AppTest;

import backend.Seed;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the book and course job tests. */
abstract class BooksAppTest extends AppTest {

    /** Starts the app on its course list (tab 0), logged in as user when it is not null. */
    protected MainUI home(String user) {
        return user == null ? startApp() : (MainUI) logIn(user);
    }

    /** Adds courses 加读0, 加读1, … to the server's list. */
    protected void addCourses(int count) {
        for (int i = 0; i < count; i++) {
            Seed.Course c = new Seed.Course();
            c.productId = 900 + i;
            c.title = "加读" + i;
            c.cover = "img/cover101.png";
            backend.data.courses.add(c);
        }
    }

    /** Taps the course with this title in a course list, as the user does. */
    protected static void tapCourse(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof AllClassbean && title.equals(((AllClassbean) item).getCourseTitle())) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no course " + title + " in the list");
    }

    protected static void tapHomeCourse(MainUI ui, String title) {
        tapCourse((ListView) ui.findViewById(R.id.lv_allbook), title);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected View popup() {
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }

    /** The content of the dialog the app showed last with this view in it (waits for it). */
    protected View dialogWith(int id) {
        final View[] found = new View[1];
        waitFor("a dialog with view " + id, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View v = d.getWindow().getDecorView();
                found[0] = d.isShowing() && v.findViewById(id) != null ? v : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static View click(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id);
        }
        v.performClick();
        return v;
    }
}
