/*
 * Walks the app the way a user would see it. It starts at LoadingActivity and follows each
 * activity that the current screen starts, for at most ten screens, saving one PNG per screen
 * under target/screens. The walk stops when a screen starts nothing within about ten seconds, or
 * starts an intent with no component.
 */
package com.solvanor.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solvanor.android.ui.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.MappServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would (run it with -Dtest=AppStart): the server replacement on a free
 * port, the server setting pointed at it, the launcher activity, the app's own timers, each
 * activity the app starts, and a picture of each screen in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MappServer server = MappServer.start(0);
        // Set before any activity is built, so the address is in place whenever the app reads it.
        System.setProperty("mapp.server", server.baseUrl());
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            // Half a second of looper time lets layout and short timers run before the picture is
            // taken.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
            picture(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            Intent next = null;
            // Up to 20 polls of 500 ms each, so a screen gets about ten seconds of looper time to
            // start the next one.
            for (int i = 0; i < 20 && next == null; i++) {
                shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
                next = shadowOf(activity).getNextStartedActivity();
            }
            // No intent, or an intent naming only an action, ends the walk. Otherwise the named
            // class is built with that intent as its starting intent.
            activity = next == null || next.getComponent() == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        server.stop();
    }

    private static void picture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet measured still
        // yields a 1x1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
