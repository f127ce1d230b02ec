/*
 * Tests homework upload: WayActivity offers camera or gallery, CalibratePicActivity can turn the
 * page, and SubmitActivity counts pages, refuses an empty submit and uploads with a description.
 * The test then checks the backend job and the uploaded image's size. MediaStoreStandIn is
 * registered under the "media" authority so that the content Uris the app receives resolve to real
 * files. FILES holds the paths, and each Uri's last segment is the index of its path. Native
 * graphics mode gives real bitmap encoding, decoding and rotation, which the size checks rely on.
 */
package com.zalletra.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalletra.activity.CalibratePicActivity;
import com.zalletra.activity.SubmitActivity;
import com.zalletra.activity.WayActivity;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.testing.AppTest;
import com.zalletra.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Seed;

/** Homework pages from the camera or the gallery, straightened, described and uploaded. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeworkSubmitTest extends AppTest {

    /**
     * The device's media store: it indexes a file (scan_file, as Android does for a camera's
     * file Uri) and answers a content Uri's _data with the file's path.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static, so it outlives one provider instance; onCreate empties it each time the provider
         * is set up.
         */
        static final List<String> FILES = new ArrayList<String>();

        /**
         * The Uri ends in the new path's index, e.g. the first path added gives .../media/0, which
         * query() turns back into the path.
         */
        static Uri add(String path) {
            FILES.add(path);
            return Uri.parse("content://media/external/images/media/" + (FILES.size() - 1));
        }

        @Override
        public boolean onCreate() {
            FILES.clear();
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, add(arg));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {FILES.get(Integer.parseInt(uri.getLastPathSegment()))});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as PNG, whatever it points at.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The file behind a media Uri. */
    private File file(Uri uri) {
        // Reads _data from the first row; the try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return new File(c.getString(0));
        }
    }

    /** A 60x40 photo of a page, written as PNG. */
    private static void photo(File file) throws Exception {
        // 60 wide and 40 high, so a quarter turn shows as swapped width and height.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.YELLOW);
        // The target folder may not exist yet, for the camera path as for DCIM.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesAreStraightenedAndSubmittedWithTheirDescription() throws Exception {
        logIn("13800000001");
        // Both are set before the chooser opens, since the camera's output Uri it hands out is
        // resolved through this provider by file().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");

        // the chapter row of 小王子, chapter 2, opens the chooser
        Intent chapter = new Intent(app, WayActivity.class).putExtra("chaptersid", 1102).putExtra("courseId", "101");
        WayActivity way = Robolectric.buildActivity(WayActivity.class, chapter).setup().get();
        way.findViewById(R.id.iv_xj).performClick();
        // The camera is not launched: the test writes the photo to the requested output file and
        // returns RESULT_OK with no data, as with EXTRA_OUTPUT.
        ShadowActivity.IntentForResult camera = shadowOf(way).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(file(output));
        shadowOf(way).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The first page is kept as taken, without turning.
        next(CalibratePicActivity.class).findViewById(R.id.finish_but).performClick();
        SubmitActivity submit = next(SubmitActivity.class);
        assertEquals("已添加1张", text(submit, R.id.text_name_tt));

        // the page is deleted again; a submit without pages is refused
        ListAdapter pages = ((HorizontalListView) submit.findViewById(R.id.pic_list)).getAdapter();
        pages.getView(0, null, null).findViewById(R.id.delete_but).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick(); // 是
        assertEquals("已添加0张", text(submit, R.id.text_name_tt));
        submit.findViewById(R.id.submit_but_bg).performClick();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        // a page from the gallery instead
        submit.findViewById(R.id.add_pic_but).performClick();
        way = next(WayActivity.class);
        way.findViewById(R.id.iv_bd).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(way).getNextStartedActivityForResult();
        File picked = new File(app.getCacheDir(), "DCIM/page2.png");
        photo(picked);
        // A gallery pick answers with its Uri as data, which the provider maps back to the picked
        // file.
        shadowOf(way).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add(picked.getPath())));
        // taken sideways: turned right before it is kept
        CalibratePicActivity calibrate = next(CalibratePicActivity.class);
        ImageView page = (ImageView) calibrate.findViewById(R.id.calibrate_view);
        calibrate.findViewById(R.id.gl_modify_avatar_rotate_right).performClick();
        // Turning the 60x40 page right gives a width of 40; the wait allows the rotation to
        // finish.
        waitFor("rotation", () -> ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 40);
        calibrate.findViewById(R.id.finish_but).performClick();
        submit = next(SubmitActivity.class);
        assertEquals("已添加1张", text(submit, R.id.text_name_tt));

        submit.findViewById(R.id.submit_but_bg).performClick();
        PopupWindow describe = shadowOf(app).getLatestPopupWindow();
        ((EditText) describe.getContentView().findViewById(R.id.ed_text)).setText("我最珍惜的是外婆送的书。");
        describe.getContentView().findViewById(R.id.wangcheng).performClick();
        idle();

        // The newest job is the one just uploaded.
        Seed.Job job = backend.data.jobs.get(backend.data.jobs.size() - 1);
        assertEquals(1102, job.productChapterId);
        assertEquals("我最珍惜的是外婆送的书。", job.content);
        assertEquals(1, job.images.size());
        BitmapFactory.Options uploaded = new BitmapFactory.Options();
        // Decodes only the bounds: 40 wide and 60 high show the turned page is what was uploaded.
        uploaded.inJustDecodeBounds = true;
        byte[] image = backend.file(job.images.get(0));
        BitmapFactory.decodeByteArray(image, 0, image.length, uploaded);
        assertEquals(40, uploaded.outWidth);
        assertEquals(60, uploaded.outHeight);

        // the app goes to tab 2, where my works now show the homework
        ListView mine = WorksJobsTest.myWorksPage(next(MainUI.class));
        waitFor("my works", () -> mine.getAdapter() != null && mine.getAdapter().getCount() == 2);
        List<String> row = texts(mine.getAdapter().getView(0, null, mine));
        assertTrue(row.toString(), row.contains("我最珍惜的是外婆送的书。"));
    }
}
