package com.zalletra.study;

import android.app.Activity;

import com.zalletra.main.MainUI;
import com.zalletra.testing.AppTest;

/** Reaches the study screens the way the app does: logged in as 小明, through the 我 tab. */
abstract class StudyTest extends AppTest {

    /** Logs 小明 in and opens a row of the 我 tab. */
    protected <T extends Activity> T fromMeTab(int row, Class<T> screen) {
        meTab((MainUI) logIn("13800000001")).findViewById(row).performClick();
        return next(screen);
    }
}
