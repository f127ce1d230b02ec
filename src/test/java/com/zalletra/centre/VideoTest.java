/*
 * Checks that each way into video playback passes the right video id to the Polyv player: the
 * pad-sized course detail, two chapter screens, and the account's video list. The tests read
 * getVid on the IjkVideoView to tell which video was asked for. The pad test also works the
 * MediaController, pausing the video and turning the screen to landscape and back. Chapter screens
 * are built directly with the extras their list would send, and the backend data is changed before
 * a screen loads it.
 */
package com.zalletra.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.video.IjkVideoActicity;
import com.easefun.polyvsdk.video.MediaController;
import com.easefun.polyvsdk.video.VideoListActivity;
import com.zalletra.activity.MyCourseWanCheng;
import com.zalletra.activity.MyCourseWei11;
import com.zalletra.main.BookDetailActivityTNew;
import com.zalletra.main.R;
import com.zalletra.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Course and chapter videos, the player screen and the Polyv video list. */
public class VideoTest extends AppTest {

    @Test
    @Config(qualifiers = "xlarge")
    public void padCourseDetailPlaysTheCourseVideoFullScreen() {
        // The xlarge qualifier gives the pad layout, whose course list is on the start screen. The
        // wait asks for more than one row because the search starts at row 1, so row 0 is never
        // searched.
        ListView courses = (ListView) startApp().findViewById(R.id.lv_allbook);
        waitFor("courses", () -> courses.getAdapter() != null && courses.getAdapter().getCount() > 1);
        // If several rows show the title, the last one found is used.
        int row = -1;
        for (int i = 1; i < courses.getAdapter().getCount(); i++) {
            if (texts(courses.getAdapter().getView(i, null, courses)).contains("小王子")) {
                row = i;
            }
        }
        // The row index is passed as both position and id.
        courses.performItemClick(courses.getAdapter().getView(row, null, courses), row, row);
        BookDetailActivityTNew detail = next(BookDetailActivityTNew.class);
        // The video button is shown only after the detail has loaded.
        waitFor("course video", () -> detail.findViewById(R.id.video_frequency).isShown());
        detail.findViewById(R.id.video_frequency).performClick();
        IjkVideoActicity player = next(IjkVideoActicity.class);

        IjkVideoView view = (IjkVideoView) player.findViewById(R.id.videoview);
        assertEquals("vid-101", view.getVid());
        assertTrue(view.isPlaying());
        // The controller is taken as the view's last child. The play button pauses the video,
        // which started on its own.
        MediaController controller = (MediaController) view.getChildAt(view.getChildCount() - 1);
        controller.findViewById(R.id.mc_play).performClick();
        assertFalse(view.isPlaying());
        // The board button switches to landscape, and a second press returns to portrait.
        controller.findViewById(R.id.mc_board).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        controller.findViewById(R.id.mc_board).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }

    /** Starts a chapter screen as the course's chapter list does (MyBookDetailFragment, written elsewhere). */
    private <T extends Activity> T chapter(Class<T> screen, int chapterId, String title) {
        // Builds the chapter screen with the same extras the chapter list sends: chaptersid and
        // color as ints, the other extras as strings, and an empty community id. idle after setup
        // lets the screen's loading finish.
        Intent i = new Intent(app, screen);
        i.putExtra("memberId", "10012325");
        i.putExtra("courseId", "101");
        i.putExtra("title", title);
        i.putExtra("coursename", "小王子");
        i.putExtra("chaptersid", chapterId);
        i.putExtra("color", 0);
        i.putExtra("communityId", "");
        T a = Robolectric.buildActivity(screen, i).setup().get();
        idle();
        return a;
    }

    @Test
    public void thePlayerGetsTheVideoOfTheTappedChapter() {
        logIn("13800000001");
        // The video id is set on chapter 1102 before its screen loads it; chapter 1101 is expected
        // to carry vid-1101 already.
        backend.data.chapter(1102).vid = "vid-1102";
        MyCourseWei11 second = chapter(MyCourseWei11.class, 1102, "第二章");
        waitFor("chapter video", () -> second.findViewById(R.id.video_frequency).isShown());
        second.findViewById(R.id.video_frequency).performClick();
        // Chapter screens play inside themselves, so the video view is looked up in the chapter
        // activity, not in a new one.
        assertEquals("vid-1102", ((IjkVideoView) second.findViewById(R.id.videoview)).getVid());

        MyCourseWanCheng first = chapter(MyCourseWanCheng.class, 1101, "第一章");
        waitFor("chapter video", () -> first.findViewById(R.id.video_frequency).isShown());
        first.findViewById(R.id.video_frequency).performClick();
        assertEquals("vid-1101", ((IjkVideoView) first.findViewById(R.id.videoview)).getVid());
    }

    @Test
    public void videoListShowsTheAccountsVideosAndPlaysOne() {
        // Both videos are registered with the client before the list screen loads, and they are
        // listed in this order, so row 1 is the second.
        PolyvSDKClient.addTestVideo(new Video("vid-a", "开课导读"));
        PolyvSDKClient.addTestVideo(new Video("vid-b", "第一章讲解"));
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.videolist);
        waitFor("videos", () -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        android.view.View second = rows.getAdapter().getView(1, null, rows);
        // The row's texts come as title, video id and the play label.
        assertEquals("[第一章讲解, vid-b, 播放]", texts(second).toString());
        second.findViewById(R.id.video_play).performClick();
        IjkVideoActicity player = next(IjkVideoActicity.class);
        assertEquals("vid-b", ((IjkVideoView) player.findViewById(R.id.videoview)).getVid());
    }
}
