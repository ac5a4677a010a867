/*
 * Robolectric tests of the notification gates. Each test sets the battery by sticky broadcast, the
 * quiet window and the local clock, then sends a synthetic accessibility event and reads back
 * which activity, if any, was started. The first test also runs FlashToggleActivity against
 * RecordingCamera to check a whole flash.
 */
package com.zaldatec.whatsappblue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.accessibility.AccessibilityEvent;

import com.zaldatec.whatsappblue.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCamera.class)
public class FlashAccessibilityServiceTest {

    /**
     * clockAt swaps the default time zone for the whole process, so it is saved here and put back
     * after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Context context;
    private FlashAccessibilityService service;

    @Before
    public void startService() {
        context = RuntimeEnvironment.getApplication();
        SplashActivity.selectedContacts.clear();
        SplashActivity.selectedContacts.add("Mia");
        RecordingCamera.reset();
        service = Robolectric.setupService(FlashAccessibilityService.class);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the local time to half past the hour, by the time zone. */
    private static void clockAt(int hour) {
        // Shifts the zone offset instead of the clock. At 10:00 UTC, sinceMidnight is 36,000,000
        // ms and 12:30 is 45,000,000 ms, so the offset is +2.5 h; an earlier target gives a
        // negative offset. Half past keeps the time clear of whole-hour window edges such as
        // 17:00.
        long sinceMidnight = System.currentTimeMillis() % 86400000L;
        TimeZone.setDefault(new SimpleTimeZone((int) ((hour * 60 + 30) * 60000L - sinceMidnight),
                "test"));
    }

    private void battery(int level) {
        // Sticky, so registerReceiver(null, ...) in the service reads it back as the current
        // battery state.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private void quietTime(int startHour, int endHour) {
        // Only hours are written; the minutes fall back to the service's default of 0.
        PreferenceHelper.putBoolean(context, "PREF_IS_TIME_SELECTED", true);
        PreferenceHelper.putInt(context, "PREF_HOUR_START", startHour);
        PreferenceHelper.putInt(context, "PREF_HOUR_END", endHour);
    }

    /** A notification event as the system sends it; gives the activity it started, if any. */
    private Intent notify(String packageName, int type, String text) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(packageName);
        event.getText().add(text);
        service.onAccessibilityEvent(event);
        // Null when the event started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Intent notify(String text) {
        return notify("com.whatsapp", AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, text);
    }

    @Test
    public void messageFromAChosenContactFlashesTheStoredCount() throws Exception {
        PreferenceHelper.putInt(context, "flash_count", 2);
        PreferenceHelper.putInt(context, "flash_delay", 50);
        battery(80);
        // A 23-to-5 window at 12:30 (750 minutes) lies outside the wrapped range 1380 to 300, so
        // quiet time does not block.
        quietTime(23, 5);
        clockAt(12);

        Intent flash = notify("Mia: are you there?");
        assertEquals(FlashToggleActivity.class.getName(), flash.getComponent().getClassName());
        assertTrue((flash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Activity activity = Robolectric.buildActivity(FlashToggleActivity.class, flash).setup().get();
        Waits.until(activity::isFinishing);
        // The stored count of 2 gives two torch settings; the run ends with the torch off and the
        // camera released once.
        assertEquals(2, Collections.frequency(RecordingCamera.flashModes, "torch"));
        assertEquals("off", RecordingCamera.flashModes.get(RecordingCamera.flashModes.size() - 1));
        assertEquals(1, RecordingCamera.releases);
    }

    @Test
    public void eachRuleHoldsTheFlashBack() {
        assertNull("a name not chosen", notify("Zoe: hello"));
        assertNull("another package", notify("com.example.chat",
                AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, "Mia: hello"));
        assertNull("another event", notify("com.whatsapp",
                AccessibilityEvent.TYPE_VIEW_CLICKED, "Mia: hello"));

        // Level 30 is under the stored 50. Level 50 then passes because the comparison is >=, so
        // the later cases fail only on quiet time.
        PreferenceHelper.putInt(context, "PREF_BATTERY_PERCENTAGE", 50);
        battery(30);
        assertNull("a battery below the stored level", notify("Mia: hello"));
        battery(50);

        quietTime(23, 5);
        // 02:30 is 150 minutes, before the end at 300, so it falls inside the window that passes
        // midnight.
        clockAt(2);
        assertNull("quiet time that passes midnight", notify("Mia: hello"));
        quietTime(9, 17);
        clockAt(12);
        assertNull("quiet time within the day", notify("Mia: hello"));
        // 17:30 is 1050 minutes, past the exclusive end 1020 of the 9-to-17 window, so the flash
        // starts.
        clockAt(17);
        assertEquals("after quiet time", FlashToggleActivity.class.getName(),
                notify("Mia: hello").getComponent().getClassName());
    }
}
