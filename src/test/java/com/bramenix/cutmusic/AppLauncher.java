/*
 * Runs the app from a cold start under Robolectric and lets three seconds of main-looper time
 * pass. It then prints the visible texts of the main screen and writes a PNG of it to
 * target/screenshot.png.
 */
package com.bramenix.cutmusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bramenix.cutmusic.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way a user does (README: bash tools/start.sh). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        MainActivity main = AppHost.startApp();
        AppHost.pass(3000);
        View root = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(root)) {
            System.out.println("  " + text);
        }
        // The decor view must already have a non-zero size, since createBitmap rejects a zero
        // width or height; NATIVE graphics mode makes draw produce real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // A relative path, resolved against the working directory the run starts in.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
