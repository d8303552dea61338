/*
 * Runs as one Robolectric test that builds each activity in turn, for at most eight steps. It
 * mixes real sleeps with a paused main looper so background results arrive before each window is
 * drawn. save turns each decor view into a bitmap and writes it as a file. The qualifiers fix the
 * screen size and density, and native graphics mode makes drawing produce real pixels.
 */
package com.bridarex.display.amoled.edge.lighting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bridarex.display.amoled.edge.lighting.startapp.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way its host (here Robolectric) does: the launcher activity, or the one named by
 * -Dscreen=&lt;activity class name&gt;; then follows each activity that the current one starts, printing its
 * class name and writing a PNG of its window to target/screens/. Not part of the default test run:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "");
        // A class named by the property must be on the test classpath, or Class.forName throws.
        Class<?> first = screen.isEmpty() ? SplashActivity.class : Class.forName(screen);
        // The test's own package name is used as the application package for the component.
        Intent intent = new Intent().setClassName(StartApp.class.getPackage().getName(), first.getName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The cap of eight steps ends a chain whose activities keep starting each other.
        for (int step = 1; intent != null && step <= 8; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // background work (the Firebase stand-in's read, Picasso's images) posts its results through the
            // paused clock, which a real sleep does not advance: advance it in small steps between short sleeps
            for (int wait = 0; wait < 40; wait++) {
                // Forty rounds of 50 ms give about two seconds of looper time and two seconds of
                // real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            System.out.println("Screen " + step + ": " + type.getName());
            save(activity.getWindow().getDecorView(), new File(dir, step + "-" + type.getSimpleName() + ".png"));
            // Three more seconds of looper time let delayed starts, such as the splash's timer,
            // fire before the next Intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // With -Dscreen set, only the named screen is saved.
            intent = screen.isEmpty() ? shadowOf(activity).getNextStartedActivity() : null;
            // Intents with no component, such as links to other apps, are skipped, so only the
            // app's own activities are followed.
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        // Bitmap.createBitmap rejects a width or height of zero, which a view that was never laid
        // out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }
}
