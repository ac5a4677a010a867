/*
 * Helpers that drive a Robolectric activity as a user would. find walks the view tree, and tap
 * uses it to reach a label before draining the main looper. tapToolbarButton opens the drawer and
 * animate draws frames so it slides. openFromDrawer chains these from a fresh MainActivity and
 * hands back whatever intent the tapped item started.
 */
package com.zaldatec.whatsappblue.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.Predicate;

/**
 * What a user does on a screen: find a view, tap a label, use the toolbar's button and the drawer.
 */
final class Screens {

    /**
     * Depth-first and pre-order: the view itself is tested before its children, children go in
     * index order, the first match wins, and null means nothing in the subtree matched.
     */
    static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the clickable view that shows the text. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), v -> v instanceof TextView
                && text.equals(((TextView) v).getText().toString()));
        // A label is often a TextView inside a clickable row, so this climbs to the first
        // clickable ancestor. If no view shows the text, find gives null and this line throws.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click posted, such as a drawer close or an activity start, before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the toolbar's navigation button, then lets the screen draw for a while. */
    static void tapToolbarButton(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(com.zaldatec.whatsappblue.R.id.toolbar);
        // The first ImageButton found in the toolbar is taken as its navigation button.
        find(toolbar, v -> v instanceof ImageButton).performClick();
        animate(activity);
    }

    static void tapInDrawer(Activity activity, String item) {
        tapToolbarButton(activity);
        // Checked before the tap so that a drawer that failed to open is reported here, not as a
        // missing label.
        assertTrue(drawer(activity).isDrawerOpen(GravityCompat.START));
        tap(activity, item);
    }

    /** Opens the home screen and taps the item in its drawer: the screen's intent. */
    static Intent openFromDrawer(String item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapInDrawer(main, item);
        // The started intent, or null if the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** DrawerLayout only moves while it is drawn. */
    static void animate(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888));
        // 60 rounds of 16 ms advance the main looper by 960 ms, with a draw after each step so
        // DrawerLayout's animation gets its frames.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    static DrawerLayout drawer(Activity activity) {
        return (DrawerLayout) find(activity.getWindow().getDecorView(),
                v -> v instanceof DrawerLayout);
    }
}
