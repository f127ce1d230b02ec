/*
 * Walks MainUI's bottom tabs and the me tab, logged out and logged in. Logged out, three tabs show
 * a prompt fragment whose button starts LoginActivity with a currentItem extra. The test then logs
 * in from the last prompt and lands back on MeFragment. Logged in, it checks each tab's fragment
 * and the member info stored in preferences, and clicks every me row to open the screen titled by
 * it. The last test toggles the sliding left menu from the header image.
 */
package com.zalletra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.umeng.comm.ui.fragments.CommunityMainFragment;
import com.zalletra.activity.LoginActivity_one;
import com.zalletra.activity.LoginActivity_three;
import com.zalletra.activity.LoginActivity_two;
import com.zalletra.fragment.AllBookFragment;
import com.zalletra.fragment.JobxiuFragmentNew;
import com.zalletra.fragment.LeftFragment;
import com.zalletra.fragment.MeFragment;
import com.zalletra.fragment.TalkFragment;
import com.zalletra.testing.AppTest;
import com.zalletra.utils.StoreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainUITest extends AppTest {

    /**
     * The fragment now in the main content frame, which is the selected tab.
     */
    private static Fragment tab(MainUI ui) {
        return ui.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Takes the next started activity off the queue and fails when nothing was started.
     */
    private Intent started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        return intent;
    }

    private String pref(String key) {
        return StoreUtils.getProperty(app, key);
    }

    @Test
    public void loggedOutTabsPromptTheLogInAndComeBackToTheTab() {
        MainUI ui = startApp();
        // The connectivity receiver is already registered right after start, before any log-in.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        // Each row holds the tab button, the prompt fragment expected, and the currentItem the
        // prompt passes; the me tab passes 4.
        Object[][] tabs = {{R.id.btn_common, LoginActivity_three.class, 1}, {R.id.btn_homework, LoginActivity_two.class, 2},
                {R.id.btn_apply_class, LoginActivity_one.class, 4}};
        Intent login = null;
        for (Object[] t : tabs) {
            click(ui.getWindow().getDecorView(), (Integer) t[0]);
            assertEquals(t[1], tab(ui).getClass());
            click(tab(ui).getView(), R.id.btn_login_prompt);
            login = started();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(t[2], login.getIntExtra("currentItem", 0));
        }

        // 小刚 logs in from the "我" prompt, comes back to "我"; he has no class and no school
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id._edt_login_num)).setText("13800000003");
        ((EditText) screen.findViewById(R.id._edt_login_pwd)).setText("123456");
        screen.findViewById(R.id._btn_login_login).performClick();
        waitFor("log-in", () -> shadowOf(app).peekNextStartedActivity() != null);
        // login is the intent from the last loop pass, the me tab with currentItem 4, so log-in
        // comes back to MainUI on MeFragment.
        MainUI back = next(MainUI.class);
        assertEquals(MeFragment.class, tab(back).getClass());
        // Member info is stored after MainUI shows, so the test waits for type before reading the
        // other keys.
        waitFor("member info", () -> "0".equals(pref("type")));
        assertEquals("", pref("moocClassId"));
        assertEquals("", pref("school"));
        View me = tab(back).getView();
        assertTrue(texts(me).contains("小刚"));
        click(me, R.id.tv_me_class);
        Intent join = started();
        assertEquals(WorkCenterActivity.class.getName(), join.getComponent().getClassName());
        // This member has no class, so qiehuan is no; the logged-in test expects yes for a member
        // who has one.
        assertEquals("no", join.getStringExtra("qiehuan"));
        assertEquals("10012327", join.getStringExtra("memberId"));
        click(me, R.id.tv_me_school);
        assertEquals(MySchool_ll.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void tabsWorkAndEachMeRowOpensItsScreen() {
        MainUI ui = (MainUI) logIn("13800000001");
        Object[][] tabs = {{R.id.btn_common, TalkFragment.class}, {R.id.btn_homework, JobxiuFragmentNew.class},
                {R.id.btn_introduction, CommunityMainFragment.class}, {R.id.btn_scriptures, AllBookFragment.class},
                {R.id.btn_apply_class, MeFragment.class}};
        for (Object[] t : tabs) {
            click(ui.getWindow().getDecorView(), (Integer) t[0]);
            assertEquals(t[1], tab(ui).getClass());
        }
        // The wait is on school, and the other keys are read only after it has been stored.
        waitFor("member info", () -> "阳光小学".equals(pref("school")));
        assertEquals("0", pref("type"));
        assertEquals("301", pref("moocClassId"));
        assertEquals("N", pref("isReadingGuide"));
        assertEquals("0", pref("qqBindStatus"));
        assertEquals("1", pref("weichatBindStatus"));

        // each row opens the screen whose title it shows
        Object[][] rows = {{R.id.tv_me_mybook, MyBookActivity.class, "我的导读"},
                {R.id.tv_me_evaluat, MyEvaluatListActivity.class, "我的测评"},
                {R.id.tv_me_check, CheckActivity.class, "作品点评"},
                {R.id.tv_me_schedule, MyClassScheduleActivity.class, "我的课表"},
                {R.id.tv_me_energy, MyenergyValue.class, "我的统计"},
                {R.id.tv_me_time, MyTimeActivity.class, "榜"},
                {R.id.tv_me_dingdan, MyDingdanActivityNew.class, "我的订单与收藏"},
                {R.id.tv_me_class, WorkCenterActivity.class, "加入班级"},
                {R.id.tv_me_school, MySchool.class, "学校定制"},
                {R.id.tv_me_notice, MyMessageActivity.class, "通知"},
                {R.id.tv_me_message, StudentMessageActivity.class, "我的消息"},
                {R.id.tv_me_search, SelBookActivity.class, "搜索"},
                {R.id.tv_me_amend, AmendDataActivity.class, "修改资料"},
                {R.id.tv_me_axis, MyTimeAxisActivity.class, "我的时光轴"},
                {R.id.tv_me_center, MyCenterActivity.class, "设置"}};
        View me = tab(ui).getView();
        for (Object[] row : rows) {
            assertTrue(texts(me).contains(row[2]));
            click(me, (Integer) row[0]);
            // row[1] comes out of an Object array, so the cast to Class<Activity> is unchecked.
            @SuppressWarnings("unchecked")
            Activity screen = next((Class<Activity>) row[1]);
            // Putting the title and the screen's texts in the failure message shows which row
            // failed.
            assertTrue(row[2] + " in " + texts(screen.getWindow().getDecorView()),
                    texts(screen.getWindow().getDecorView()).contains(row[2]));
            // For a member with a class, the join screen gets qiehuan yes and the class name.
            if (screen instanceof WorkCenterActivity) {
                assertEquals("yes", screen.getIntent().getStringExtra("qiehuan"));
                assertEquals("小王子共读一班", screen.getIntent().getStringExtra("trueClassName"));
            }
        }
    }

    @Test
    public void headImageTogglesTheLeftMenu() {
        MainUI ui = (MainUI) logIn("13800000005");
        // The left menu fragment sits in its own frame, separate from the tab content.
        Fragment left = ui.getSupportFragmentManager().findFragmentById(R.id.fl_left);
        assertEquals(LeftFragment.class, left.getClass());
        assertFalse(ui.getSlidingMenu().isMenuShowing());
        click(tab(ui).getView(), R.id.iv_header);
        assertTrue(ui.getSlidingMenu().isMenuShowing());

        // a teacher's statistics are the teaching statistics
        waitFor("member info", () -> "1".equals(pref("type")));
        assertEquals("Y", pref("isReadingGuide"));
        assertTrue(texts(left.getView()).contains("张老师"));
        click(left.getView(), R.id.tv_me_energy);
        assertEquals(MyenergyValue_mei.class.getName(), started().getComponent().getClassName());

        // A second tap on the header closes the menu again.
        click(tab(ui).getView(), R.id.iv_header);
        assertFalse(ui.getSlidingMenu().isMenuShowing());
    }
}
