/*
 * Robolectric tests of the home screen. They cover the count and intensity bars and their labels,
 * storing on pause and loading by the splash, and the preview flash and its cancellation against
 * RecordingCamera. They also cover the accessibility button, the drawer's screens, market links
 * and share dialog, and the back key. FlashSettings fields are static and these tests change them,
 * so @Before restores the defaults 3, 5 and 300 before the activity is built.
 */
package com.zaldatec.whatsappblue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldatec.whatsappblue.R;
import com.zaldatec.whatsappblue.util.FlashSettings;
import com.zaldatec.whatsappblue.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCamera.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startHome() {
        FlashSettings.FLASH_COUNT = 3;
        FlashSettings.FLASH_FADE_DELAY = 5;
        FlashSettings.FLASH_TIMEOUT = 300;
        RecordingCamera.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void intensityBarSetsItsValueLabelAndDelayByTheTable() {
        SeekBar bar = (SeekBar) activity.findViewById(R.id.seekbar_flash_intensity);
        // Delay in ms by intensity, indexed by progress: 0 and 1 give 100, 5 gives 300 and 10
        // gives 1000.
        int[] delays = { 100, 100, 150, 200, 250, 300, 400, 500, 600, 700, 1000 };
        // Progress 5, the default, is set last, after the bar has moved off it. Each value must
        // update the stored intensity, the label and the delay together.
        for (int progress : new int[] { 0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 5 }) {
            bar.setProgress(progress);
            assertEquals(progress, FlashSettings.FLASH_FADE_DELAY);
            assertEquals("" + progress, text(R.id.tv_flash_intensity));
            assertEquals("progress " + progress, delays[progress], FlashSettings.FLASH_TIMEOUT);
        }
    }

    @Test
    public void countBarSetsTheCountAndItsLabel() {
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_count)).setProgress(6);
        // The count is the bar's progress as is.
        assertEquals(6, FlashSettings.FLASH_COUNT);
        assertEquals("6", text(R.id.tv_flash_count));
    }

    @Test
    public void pauseStoresTheValuesThatTheNextStartLoads() throws Exception {
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_count)).setProgress(8);
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_intensity)).setProgress(9);
        controller.pause();
        assertEquals(8, PreferenceHelper.getInt(activity, "flash_count", 0));
        assertEquals(9, PreferenceHelper.getInt(activity, "flash_intensity", 0));
        // 700 is the table's delay for intensity 9, so the delay is stored already derived.
        assertEquals(700, PreferenceHelper.getInt(activity, "flash_delay", 0));

        // Resetting the statics first means the values seen after the splash run can only come
        // from storage.
        FlashSettings.FLASH_COUNT = 3;
        FlashSettings.FLASH_FADE_DELAY = 5;
        FlashSettings.FLASH_TIMEOUT = 300;
        SplashActivityTest.runSplash();
        assertEquals(8, FlashSettings.FLASH_COUNT);
        assertEquals(9, FlashSettings.FLASH_FADE_DELAY);
        assertEquals(700, FlashSettings.FLASH_TIMEOUT);
    }

    @Test
    public void flashPreviewTurnsTheTorchOnCountTimesThenReleasesTheCamera() throws Exception {
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_count)).setProgress(2);
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_intensity)).setProgress(0);
        long start = System.nanoTime();
        activity.findViewById(R.id.lin_flash_preview).performClick();
        FlashTask task = activity.timerTask;
        activity.findViewById(R.id.lin_flash_preview).performClick();
        assertSame("a click during a run starts no second task", task, activity.timerTask);
        // Two clicks start one task. For a count of 2 the screen keeps 8 in flashSteps, while the
        // camera records four mode changes.
        assertEquals(8, activity.flashSteps);

        Waits.until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // Four torch steps at intensity 0 take at least 4 x 100 ms.
        assertTrue((System.nanoTime() - start) / 1000000 >= 4 * 100);
        assertEquals(Arrays.asList("torch", "off", "torch", "off"), RecordingCamera.flashModes);
        assertEquals(1, RecordingCamera.releases);
        // After the run the camera is released once and the field is cleared.
        assertNull(activity.camera);
    }

    @Test
    public void stopCancelsARunningFlashAndReleasesTheCamera() throws Exception {
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_count)).setProgress(10);
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_intensity)).setProgress(10);
        // Count 10 at the 1000 ms delay makes a run far longer than the test waits, so it is still
        // going when the screen stops.
        activity.findViewById(R.id.lin_flash_preview).performClick();
        Waits.until(() -> activity.camera != null);
        // Stopping the screen must cancel the task, release the camera once and clear the field.
        controller.pause().stop();
        assertTrue(activity.timerTask.isCancelled());
        assertNull(activity.camera);
        assertEquals(1, RecordingCamera.releases);

        long stopped = System.nanoTime();
        Waits.until(() -> activity.timerTask.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue("the cancelled run ends at once, so preview works again on return",
                (System.nanoTime() - stopped) / 1000000 < 3000);
    }

    @Test
    public void accessibilityButtonOpensTheAccessibilitySettings() {
        activity.findViewById(R.id.lin_accessibility).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next().getAction());
    }

    private void tapInDrawer(String item) {
        Screens.tapInDrawer(activity, item);
    }

    @Test
    public void drawerScreensOpenWithTheSlide() {
        String[] items = { "WhatsApp Contacts", "Preferences", "Tutorial" };
        Class<?>[] screens = { ContactsActivity.class, PreferencesActivity.class,
                TutorialActivity.class };
        for (int i = 0; i < items.length; i++) {
            tapInDrawer(items[i]);
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
            ShadowActivity shadow = shadowOf(activity);
            // Forward navigation uses anim_left_to_right and anim_right_to_left, the reverse of
            // the return pair the other screens play on back.
            assertEquals(R.anim.anim_left_to_right,
                    shadow.getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.anim_right_to_left,
                    shadow.getPendingTransitionExitAnimationResourceId());
            Screens.animate(activity);
        }
    }

    @Test
    public void drawerLinksOpenTheMarketAndAMissingHandlerIsIgnored() {
        String[] items = { "Theme", "Rate us", "More apps" };
        // The third link holds a raw space and is compared as the intent's data string.
        String[] links = { "market://details?id=com.example.whatsappflash",
                "market://details?id=com.zaldatec.whatsappblue",
                "market://search?q=pub:Sample Studio" };
        for (int i = 0; i < items.length; i++) {
            tapInDrawer(items[i]);
            Intent link = next();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[i], link.getData().toString());
            Screens.animate(activity);
        }
        // With checkActivities(true) Robolectric throws when no activity can take an intent, so
        // this Theme tap proves the screen catches that: nothing starts and it stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapInDrawer("Theme");
        assertNull(next());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareSendsTheEditedTextAndLaterSendsNothing() {
        tapInDrawer("Share");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = (EditText) dialog.findViewById(R.id.share_dialog_et_content);
        // The field opens holding share_promo_text; the test replaces it to show that the edited
        // text is what gets sent.
        assertEquals(activity.getString(R.string.share_promo_text), field.getText().toString());
        field.setText("Try it");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the button click runs before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Try it", send.getStringExtra(Intent.EXTRA_TEXT));

        Screens.animate(activity);
        tapInDrawer("Share");
        Dialog later = ShadowDialog.getLatestDialog();
        ((AlertDialog) later).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(later.isShowing());
        assertNull(next());
    }

    @Test
    public void backClosesAnOpenDrawerElseLeaves() {
        // The toolbar button opens the drawer; the first back press only closes it, and the second
        // leaves.
        Screens.tapToolbarButton(activity);
        activity.onBackPressed();
        Screens.animate(activity);
        assertFalse(Screens.drawer(activity).isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
