/*
 * A single test method registers the provider, then launches the splash and snapshots it. It polls
 * the main looper for the intent the splash starts and builds whichever activity that intent
 * names. Finally it snapshots that activity too. save renders a laid-out decor view into a bitmap
 * of its own size and writes it as a PNG.
 */
package com.zaldatec.whatsappblue.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.view.View;

import com.zaldatec.whatsappblue.stubs.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric is the host. Launches SplashActivity as Android would, lets it open the
 * home screen, and saves a picture of both screens under target/. The contacts provider stand-in
 * is registered as the host's. Not part of the test run:
 * `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Registered before the splash starts, so contacts queries made during launch reach the
        // in-memory table; nothing is inserted here, so the table is empty.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Saved straight after setup, before the looper advances, so the picture shows the
        // splash's first frame.
        save(splash, "splash");
        Intent next = Waits.until(() -> shadowOf(splash).getNextStartedActivity());
        // The class comes from the intent rather than being fixed, so the second picture follows
        // whatever the splash opens; asSubclass throws ClassCastException if it is not an
        // Activity.
        Class<? extends Activity> opened = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        save(Robolectric.buildActivity(opened, next).setup().get(), "home");
    }

    private static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Relative to the working directory; if target/ does not exist, FileOutputStream throws
        // FileNotFoundException.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
