/*
 * Drives publishing a micro-show from start to finish. The path runs from the feed's 我秀 button
 * through MyShowActivity's first cell, the submit screen, the camera option of WayActivity_Tow,
 * calibration, a description and a template picked on WebClassActivity. The test then checks what
 * the backend stored and that the list grows. The camera is simulated: the test takes the capture
 * intent, copies a generated picture into the file MediaScanner recorded for the intent's
 * EXTRA_OUTPUT uri, and returns RESULT_OK. MediaScanner's static files map is the state the
 * provider and the test share, so the provider must be registered before the camera button is
 * tapped.
 */
package com.zalletra.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.GridView;

import com.zalletra.activity.CalibratePicActivity_Tow;
import com.zalletra.activity.SubmitActivity_Tow;
import com.zalletra.activity.WayActivity_Tow;
import com.zalletra.main.MyShowActivity;
import com.zalletra.main.R;
import com.zalletra.main.WebClassActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.Seed;

/** A micro-show made from a photo, a description and a template, published and listed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MicroShowTest extends TimelineTest {

    @Test
    public void aPhotoWithADescriptionBecomesAMicroShow() throws Exception {
        // Sets external storage to mounted before any screen opens, so every later step runs under
        // that state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaScanner under the media authority. Its call() is what records the
        // camera's target in files; without it, files.get(target) at the copy below would be null.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        Activity ui = openFeed().getActivity();
        ui.findViewById(R.id.main_img_myxiu).performClick();
        MyShowActivity mine = next(MyShowActivity.class);
        GridView grid = (GridView) mine.findViewById(R.id.gridView_file);
        // Measures and lays out the whole window at 480 by 800 so the grid has child views; an
        // unlaid grid has no child at index 0.
        layOut(grid);
        // Cell 0 is the add cell, which leads to the submit screen.
        grid.getChildAt(0).findViewById(R.id.imageView).performClick();
        SubmitActivity_Tow submit = next(SubmitActivity_Tow.class);
        submit.findViewById(R.id.add_pic_but).performClick();
        WayActivity_Tow way = next(WayActivity_Tow.class);
        way.findViewById(R.id.iv_xj).performClick();
        // No camera is launched; the shadow keeps the intent so the test can play the camera's
        // part.
        ShadowActivity.IntentForResult shot = shadowOf(way).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera writes the photo where it was asked to.
        Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The 40 by 30 PNG made by picture() overwrites whatever sits at the target file, so the
        // app later reads a real image from the path it chose.
        Files.copy(picture("spring.png").toPath(), MediaScanner.files.get(target).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // Hands back the same intent with RESULT_OK and no data, as a camera that wrote to
        // EXTRA_OUTPUT does.
        shadowOf(way).receiveResult(shot.intent, Activity.RESULT_OK, null);
        next(CalibratePicActivity_Tow.class).findViewById(R.id.finish_but).performClick();

        // Finishing calibration starts a new SubmitActivity_Tow, so the earlier reference is
        // replaced.
        submit = next(SubmitActivity_Tow.class);
        // The page label 第1页 reflects the one picture now on the submit screen.
        assertTrue(texts(submit.getWindow().getDecorView()).contains("第1页"));
        ((EditText) submit.findViewById(R.id.ed_text1)).setText("柳树发芽了");
        submit.findViewById(R.id.main_top_right).performClick();
        WebClassActivity web = next(WebClassActivity.class);
        WebView page = (WebView) web.findViewById(R.id.web_view);
        // Robolectric loads no page and calls no client on its own, so the test fires
        // onPageFinished itself with the last URL; the app answers by loading the autoimg script
        // checked next.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals("javascript:autoimg()", shadowOf(page).getLastLoadedUrl());
        web.findViewById(R.id.image_check).performClick();
        // Runs queued main-thread work before image_check3's visibility is read.
        idle();
        assertEquals(View.VISIBLE, web.findViewById(R.id.image_check3).getVisibility());
        web.findViewById(R.id.image_check3).performClick();
        web.findViewById(R.id.main_top_right).performClick();

        final MyShowActivity listed = next(MyShowActivity.class);
        // The backend holds three shows before publishing, so the new one sits at index 3 once the
        // upload lands.
        waitFor("the new show", () -> backend.data.shows.size() == 4);
        Seed.Show s = backend.data.shows.get(3);
        assertEquals("10012325", s.memberId);
        assertEquals(Collections.singletonList("柳树发芽了"), s.descs);
        assertEquals(3, s.modId);
        // The stored image has bytes, so the picture written at the camera step reached the
        // backend.
        assertTrue(backend.file(s.images.get(0)).length > 0);
        // The list reloads on the upload's broadcast: the add cell, the new show and the old one.
        waitFor("the reloaded list", () -> ((GridView) listed.findViewById(R.id.gridView_file)).getCount() == 3);
    }

    /**
     * The device's media provider, as far as Android asks it when an app of target SDK 22 hands
     * the camera a file:// target: the file is scanned and the camera gets its content:// entry.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Maps each content uri handed out by call() to the file it was made for. It is static so
         * the test reads the same map the provider instance fills.
         */
        static final Map<Uri, File> files = new HashMap<Uri, File>();
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Numbers entries from one: the first call gives a uri ending in media/1, the second
            // one ending in media/2.
            Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 1));
            // arg carries the file path; the File is only recorded here, not created.
            files.put(uri, new File(arg));
            Bundle out = new Bundle();
            // The new uri goes back to the caller under EXTRA_STREAM in the result bundle.
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded; the remaining overrides answer with
            // null or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }
}
