/*
 * Checks when AlermService is started or stopped. The schedule screen's checkbox and time picker
 * can start or stop it, a restart of the app can start it, and TimeService can start it on a
 * minute tick. alermStarted empties the started-services queue on every call.
 */
package com.zalletra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.zalletra.receiver.TimeService;
import com.zalletra.service.AlermService;
import com.zalletra.testing.AppTest;
import com.zalletra.utils.StoreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The daily class reminder is set on the class schedule screen (我 → 我的课表). */
public class ClassReminderTest extends AppTest {

    /** Whether AlermService was started since the last call. */
    private boolean alermStarted() {
        boolean found = false;
        Intent i;
        // The loop keeps going after a match so that the queue is emptied and earlier starts do
        // not count toward the next check.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            found |= AlermService.class.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    @Test
    public void reminderRunsOnlyWhenSetAndKeepsTheSetTime() {
        MainUI ui = (MainUI) logIn("13800000001");
        // Right after log-in, with no reminder set, nothing has started the service.
        assertFalse(alermStarted());
        ui.findViewById(R.id.btn_apply_class).performClick();
        idle();
        ui.findViewById(R.id.tv_me_schedule).performClick();
        MyClassScheduleActivity screen = next(MyClassScheduleActivity.class);
        assertTrue(texts(screen.getWindow().getDecorView()).toString().contains("小王子"));

        CheckBox remind = (CheckBox) screen.findViewById(R.id.cb_schedule_remind);
        assertFalse(remind.isChecked());
        remind.performClick();
        assertTrue(alermStarted());
        // the time picker's answer; AlermService compares unpadded hour and minute
        screen.onTimeSet(null, 7, 5);
        assertEquals("7", StoreUtils.getProperty(app, "mHours"));
        assertEquals("5", StoreUtils.getProperty(app, "mMins"));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("提醒时间 07:05"));
        assertTrue(alermStarted());
        // Restarting the app while the reminder is on starts the service again.
        startApp();
        assertTrue(alermStarted());

        remind.performClick();
        assertEquals(AlermService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        startApp();
        assertFalse(alermStarted());
    }

    @Test
    public void timeServiceRestartsTheReminderEachMinuteOnlyWhenSet() {
        // A tick before isSet is ever written starts nothing; once isSet is stored as false, the
        // next tick starts the service.
        Robolectric.buildService(TimeService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertFalse(alermStarted());
        StoreUtils.setIschecked(app, "isSet", false);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertTrue(alermStarted());
    }
}
