/*
 * Drives MainActivity through its launch lifecycle under Robolectric with native graphics and
 * drains the main looper. It then reads the list view's items and draws the decor view, whose
 * laid-out size sets the bitmap's size.
 */
package com.melvolor.significadodossonhos;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host here, Robolectric, as Android does, prints the rows of its first
 * screen and saves a picture of it to target/start.png. Not a test: run it with
 * mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper during setup, so the rows and layout read below
        // include it.
        shadowOf(Looper.getMainLooper()).idle();
        ListView letters = activity.findViewById(R.id.listView);
        for (int i = 0; i < letters.getCount(); i++) {
            System.out.println(letters.getItemAtPosition(i));
        }
        View window = activity.getWindow().getDecorView();
        // A zero width or height here, as from a decor view that was never laid out, makes
        // createBitmap throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/start.png");
    }
}
