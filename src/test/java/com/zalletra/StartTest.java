package com.zalletra;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zalletra.main.MainUI;
import com.zalletra.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): starts the backend replacement, points the app at it, launches
 * MainUI as Android would, saves target/start.png and prints the texts on the screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {
    @Test
    public void startShowsTheCourses() throws Exception {
        MainUI ui = startApp();
        // the banner's first turn scrolls for a moment: let it settle before the picture
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = ui.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        List<String> texts = texts(decor);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println(texts);
        assertTrue(texts.toString(), texts.contains(backend.data.courses.get(0).title) && texts.contains("我"));
    }
}
