/*
 * Robolectric tests of the Preferences screen, opened with the drawer's intent. They cover the
 * battery bar, the quiet-time toggle, the two time pickers with their twelve-hour labels, and a
 * picker surviving recreation. They also cover the Tutorial screen and the back paths of both
 * screens. Values are checked both on screen and in SharedPreferences, and reopen builds a fresh
 * activity from the same intent to show what a new screen loads from storage.
 */
package com.zaldatec.whatsappblue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.util.Arrays;

/** The Preferences and Tutorial screens, both opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    private Intent preferences;
    private ActivityController<PreferencesActivity> controller;
    private PreferencesActivity activity;

    @Before
    public void openPreferences() {
        // Static, so it is reset to 20 for every test.
        FlashSettings.PREF_BATTERY_PERCENTAGE = 20;
        preferences = Screens.openFromDrawer("Preferences");
        reopen();
    }

    private void reopen() {
        controller = Robolectric.buildActivity(PreferencesActivity.class, preferences).setup();
        activity = controller.get();
    }

    private TextView view(int id) {
        return (TextView) activity.findViewById(id);
    }

    private int stored(String key) {
        // -1 marks a key never written.
        return PreferenceHelper.getInt(activity, key, -1);
    }

    @Test
    public void batteryBarStoresAndShowsTheLevelAndIsBackOnReopening() {
        ((SeekBar) activity.findViewById(R.id.seekbar_battery_level)).setProgress(45);
        assertEquals(45, stored("PREF_BATTERY_PERCENTAGE"));
        assertEquals("45", view(R.id.tv_battery).getText().toString());
        // Both labels show the new level as soon as the bar moves.
        assertEquals("45", view(R.id.tv_battery_level).getText().toString());

        // With the static back at 20, the 45 seen after reopening can only come from storage.
        FlashSettings.PREF_BATTERY_PERCENTAGE = 20;
        reopen();
        assertEquals(45, ((SeekBar) activity.findViewById(R.id.seekbar_battery_level)).getProgress());
        assertEquals("45", view(R.id.tv_battery_level).getText().toString());
    }

    /**
     * Checks one state of the toggle: label, background drawable, whether the time fields are
     * enabled, and the stored flag.
     */
    private void assertToggle(String label, int background, boolean on) {
        assertEquals(label, view(R.id.tv_turn_on).getText().toString());
        assertEquals(background, shadowOf(activity.findViewById(R.id.btn_turn_on).getBackground())
                .getCreatedFromResId());
        assertEquals(on, view(R.id.tv_start_time).isEnabled());
        assertEquals(on, view(R.id.tv_end_time).isEnabled());
        // The default is the opposite of on, so a key never written fails the check.
        assertEquals(on, PreferenceHelper.getBoolean(activity, "PREF_IS_TIME_SELECTED", !on));
        // The stored window stays at 23:00 to 05:00 in both states, the same defaults the
        // accessibility service falls back to.
        assertEquals(Arrays.asList(23, 0, 5, 0), Arrays.asList(stored("PREF_HOUR_START"),
                stored("PREF_MINUTE_START"), stored("PREF_HOUR_END"), stored("PREF_MINUTE_END")));
    }

    @Test
    public void quietTimeToggleSwitchesTheWindowOnAndOff() {
        activity.findViewById(R.id.btn_turn_on).performClick();
        assertToggle("TURN OFF", R.drawable.btn_toggle_on, true);
        assertEquals("11 : 00 PM", view(R.id.tv_start_time).getText().toString());
        // The default end label keeps a leading zero, "05", while labels for picked times do not.
        assertEquals("05 : 00 AM", view(R.id.tv_end_time).getText().toString());

        // Writing only the label string shows the start label is read from PREF_START_TIME, not
        // rebuilt from the stored hour and minute.
        PreferenceHelper.putString(activity, "PREF_START_TIME", "10 : 15 PM");
        reopen();
        assertEquals("TURN OFF", view(R.id.tv_turn_on).getText().toString());
        assertTrue(view(R.id.tv_start_time).isEnabled());
        assertEquals("10 : 15 PM", view(R.id.tv_start_time).getText().toString());

        activity.findViewById(R.id.btn_turn_on).performClick();
        assertToggle("TURN ON", R.drawable.btn_toggle_off, false);
        assertEquals("", view(R.id.tv_start_time).getText().toString());
        assertEquals("", view(R.id.tv_end_time).getText().toString());

        // Turning on again shows the default labels, not the 10 : 15 PM written before, so each
        // switch-on resets them.
        activity.findViewById(R.id.btn_turn_on).performClick();
        assertEquals("11 : 00 PM", view(R.id.tv_start_time).getText().toString());
        assertEquals("05 : 00 AM", view(R.id.tv_end_time).getText().toString());
    }

    /** Opens the field's picker, checks the time it opens on, and sets a time. */
    private String pick(int field, int openHour, int hour, int minute) {
        // Idles the main looper so the picker opened by the click is up before set looks for it.
        view(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return set(field, openHour, hour, minute);
    }

    private String set(int field, int openHour, int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker must open on the stored hour of that field.
        assertEquals(openHour, ((ShadowTimePickerDialog) shadowOf(dialog)).getHourOfDay());
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view(field).getText().toString();
    }

    @Test
    public void timeFieldsOpenOnTheStoredTimeAndStoreTheChosenOne() {
        activity.findViewById(R.id.btn_turn_on).performClick();
        // The picker opens on the default 23; 18:30 is stored as the string "6 : 30 PM" and as 18
        // and 30.
        assertEquals("6 : 30 PM", pick(R.id.tv_start_time, 23, 18, 30));
        assertEquals("6 : 30 PM", PreferenceHelper.getString(activity, "PREF_START_TIME", null));
        assertEquals(18, stored("PREF_HOUR_START"));
        assertEquals(30, stored("PREF_MINUTE_START"));

        assertEquals("7 : 45 AM", pick(R.id.tv_end_time, 5, 7, 45));
        assertEquals("7 : 45 AM", PreferenceHelper.getString(activity, "PREF_END_TIME", null));
        assertEquals(7, stored("PREF_HOUR_END"));
        assertEquals(45, stored("PREF_MINUTE_END"));
        // Setting the end leaves the stored start hour alone.
        assertEquals(18, stored("PREF_HOUR_START"));
    }

    @Test
    public void openPickerIsBackAfterTheScreenIsRecreated() {
        activity.findViewById(R.id.btn_turn_on).performClick();
        view(R.id.tv_end_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The end picker is open when the screen is recreated; the restored picker still opens on
        // 5 and still writes the end time.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8 : 20 AM", set(R.id.tv_end_time, 5, 8, 20));
        assertEquals(8, stored("PREF_HOUR_END"));
    }

    @Test
    public void timesShowOnTheTwelveHourClock() {
        activity.findViewById(R.id.btn_turn_on).performClick();
        // Twelve-hour labels: hour 0 shows as 12 AM, hour 12 as 12 PM and 13 as 1 PM; minutes are
        // padded to two digits and hours are not. Each pick opens on the hour chosen just before:
        // 23, then 0, 12, 13 and 11.
        assertEquals("12 : 05 AM", pick(R.id.tv_start_time, 23, 0, 5));
        assertEquals("12 : 00 PM", pick(R.id.tv_start_time, 0, 12, 0));
        assertEquals("1 : 10 PM", pick(R.id.tv_start_time, 12, 13, 10));
        assertEquals("11 : 59 AM", pick(R.id.tv_start_time, 13, 11, 59));
        assertEquals("9 : 07 AM", pick(R.id.tv_start_time, 11, 9, 7));
    }

    @Test
    public void tutorialShowsItsTextUnderTheToolbar() {
        Activity tutorial = Robolectric.buildActivity(TutorialActivity.class,
                Screens.openFromDrawer("Tutorial")).setup().get();
        assertNotNull(tutorial.findViewById(R.id.toolbar));
        String text = tutorial.getString(R.string.tutorial_text);
        // Searches the whole view tree for the text view; isShown requires it and all its parents
        // to be visible.
        assertTrue(Screens.find(tutorial.getWindow().getDecorView(), v -> v instanceof TextView
                && text.equals(((TextView) v).getText().toString())).isShown());
    }

    @Test
    public void toolbarBackAndBackKeyReturnHomeWithTheReturnSlide() {
        Intent tutorial = Screens.openFromDrawer("Tutorial");
        // Both the toolbar button and the back key, on both screens, must finish with the return
        // slide pair.
        for (boolean toolbar : new boolean[] { true, false }) {
            Activity[] screens = { Robolectric.buildActivity(PreferencesActivity.class, preferences)
                    .setup().get(), Robolectric.buildActivity(TutorialActivity.class, tutorial)
                    .setup().get() };
            for (Activity screen : screens) {
                if (toolbar) {
                    Screens.tapToolbarButton(screen);
                } else {
                    screen.onBackPressed();
                }
                assertTrue(screen.isFinishing());
                assertEquals(R.anim.anim_right_to_left_return,
                        shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
                assertEquals(R.anim.anim_left_to_right_return,
                        shadowOf(screen).getPendingTransitionExitAnimationResourceId());
            }
        }
    }
}
