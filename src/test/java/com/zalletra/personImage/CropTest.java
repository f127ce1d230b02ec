package com.zalletra.personImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** 100x80: red left half, blue right half. */
    private static Bitmap halves() {
        Bitmap b = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.RED);
        c.clipRect(50, 0, 100, 80);
        c.drawColor(Color.BLUE);
        return b;
    }

    /** Dragging the crop frame's left edge to the middle crops the right half, which is saved. */
    @Test
    public void cropReturnsTheChosenRegion() throws Exception {
        Bitmap source = halves();
        CropImageView view = new CropImageView(context, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 160);
        view.setImageBitmapResetBase(source, true);
        CropImage crop = new CropImage(context, view, null);
        crop.cropCancel(source);

        // The view shows the image at twice its size: view x 100 is image x 50.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 80, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 80, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 101, 80, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 101, 80, 0));

        Bitmap cropped = crop.cropAndSave();
        assertEquals(50, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(49, 79));

        String path = crop.saveToLocal(cropped);
        FileInputStream in = new FileInputStream(path);
        Bitmap saved = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(50, saved.getWidth());
        assertEquals(80, saved.getHeight());
    }

    public static class HeadPhotoActivity extends ActivityBasePhoto {
        int ready;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 3) {
                        ready++;
                    }
                }
            };
        }
    }

    /** A picture picked from the gallery is cropped to its middle square and handed back. */
    @Test
    public void pickedPictureIsCroppedAndHandedBack() throws Exception {
        File file = new File(context.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        halves().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        HeadPhotoActivity activity = Robolectric.setupActivity(HeadPhotoActivity.class);
        activity.gallery();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadow.receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));

        Button ok = findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertNotNull(ok);
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.ready);
        assertEquals(80, activity.bitmap.getWidth());
        assertEquals(80, activity.bitmap.getHeight());
        assertEquals(Color.RED, activity.bitmap.getPixel(0, 40));
        assertEquals(Color.BLUE, activity.bitmap.getPixel(79, 40));
        assertTrue(new File(activity.str_path).length() > 0);
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
