/*
 * Opens post 8001's second picture full screen, likes it, records a voice comment by holding the
 * microphone, publishes it and plays it back. The recorder writes nothing, so the test writes
 * bytes into the single file that appears in ImageScalShowActivity.FILE_PIC_SCREENSHOT. The
 * backend's stored voice must then equal those bytes. Playback is checked through the
 * ShadowMediaPlayer captured when the player is created.
 */
package com.zalletra.timeline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zalletra.main.ImageScalShowActivity;
import com.zalletra.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Seed;

/** A post's pictures full screen, a like there, and a recorded voice comment played back. */
public class PicturesVoiceTest extends TimelineTest {

    @Test
    public void picturesFullScreenWithAVoiceComment() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Empties the directory first, so after recording it holds only the new file and the count
        // of 1 below holds.
        File[] old = ImageScalShowActivity.FILE_PIC_SCREENSHOT.listFiles();
        // listFiles() gives null when the directory does not exist, and the loop then deletes
        // nothing.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        ListView list = (ListView) openFeed().getView().findViewById(R.id.listView);
        ((GridView) row(list, 8001).findViewById(R.id.mygridview)).performItemClick(null, 1, 1);
        final ImageScalShowActivity show = next(ImageScalShowActivity.class);
        assertEquals(1, ((ViewPager) show.findViewById(R.id.viewPager)).getCurrentItem());
        // Lays out the window before its texts are read, so the page label is filled.
        layOut(show.getWindow().getDecorView());
        assertTrue(texts(show.getWindow().getDecorView()).contains("2/2"));

        show.findViewById(R.id.img_zan).performClick();
        toast("点赞成功");
        // The like reaches the backend: post 8001 now has two praises.
        assertEquals(2, post(8001).praises.size());

        // Press and hold the microphone, then let go.
        show.findViewById(R.id.tv_yuyin).performClick();
        View mic = show.findViewById(R.id.im_luyin);
        // Both events share one down time, and the up is stamped 3000 ms later, so the press lasts
        // three seconds by the events' own clock.
        long t = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advances the main looper by one second so work posted on release runs before the play
        // bar is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, show.findViewById(R.id.rel_post_play).getVisibility());
        // Robolectric's recorder writes nothing: the sound goes into the file it was given.
        File[] recorded = ImageScalShowActivity.FILE_PIC_SCREENSHOT.listFiles();
        assertEquals(1, recorded.length);
        // The backend must hold exactly these bytes after the upload.
        byte[] sound = "#!AMR\n<voice>".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(recorded[0]);
        out.write(sound);
        out.close();

        show.findViewById(R.id.tv_postluyin).performClick();
        toast("发表成功");
        Seed.Voice v = post(8001).voices.get(0);
        assertEquals("10012325", v.memberId);
        assertArrayEquals(sound, backend.file(v.url));
        waitFor("a play button", () -> show.findViewById(R.id.img_player1).getVisibility() == View.VISIBLE);

        // Gives every data source a 2000 ms duration and no preparation delay, so the shadow
        // player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // A one-element array lets the lambda below hand out the shadow it receives.
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
        show.findViewById(R.id.img_player1).performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        // The player streams from the backend's base URL followed by the stored voice path.
        assertEquals(DataSource.toDataSource(backend.baseUrl() + v.url), player[0].getDataSource());
    }
}
