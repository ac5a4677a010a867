/*
 * Checks the launcher's first run end to end. Stored preferences are seeded, the splash runs until
 * it starts its next screen, and then the test checks several results. The target must be
 * MainActivity, the stored values must now be in FlashSettings' static fields, the all-contacts
 * flag must be set, and MainActivity built from that intent must show the loaded count and
 * intensity.
 */
package com.zaldatec.whatsappblue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zaldatec.whatsappblue.R;
import com.zaldatec.whatsappblue.util.FlashSettings;
import com.zaldatec.whatsappblue.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the launcher as Android would and returns the intent it opened once loaded. */
    static Intent runSplash() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls because the splash loads on another thread and only starts the next activity once
        // that work posts back; the first non-null intent is returned.
        Intent next = Waits.until(() -> shadowOf(splash).getNextStartedActivity());
        // The splash must finish itself after starting the next screen.
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void firstRunLoadsStoredSettingsSelectsAllAndOpensHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Written before the splash is built, since it reads them while loading.
        PreferenceHelper.putInt(context, "flash_count", 7);
        PreferenceHelper.putInt(context, "flash_intensity", 2);
        PreferenceHelper.putInt(context, "flash_delay", 150);

        Intent next = runSplash();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The seeded values 7, 2 and 150 all differ, so each assertion shows which key landed in
        // which field: flash_intensity in FLASH_FADE_DELAY and flash_delay in FLASH_TIMEOUT.
        assertEquals(7, FlashSettings.FLASH_COUNT);
        assertEquals(2, FlashSettings.FLASH_FADE_DELAY);
        assertEquals(150, FlashSettings.FLASH_TIMEOUT);
        assertTrue(PreferenceHelper.getBoolean(context, "PREF_KEY_ALL_CONTACTS_SELECTED", false));

        // Built from the splash's own intent, so it receives the same extras as on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("7", ((TextView) main.findViewById(R.id.tv_flash_count)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_flash_intensity)).getText().toString());
    }
}
