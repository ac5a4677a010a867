/*
 * Accessibility service that starts the flash screen only when every gate passes. The event must
 * be a notification from the WhatsApp package, and its text must name a chosen contact unless all
 * contacts are chosen. The battery must be at or above the stored level, and the clock must be
 * outside an enabled quiet window. Every gate reads SharedPreferences through PreferenceHelper at
 * event time, so a settings change applies to the next notification.
 */
package com.zaldatec.whatsappblue.ui;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.accessibility.AccessibilityEvent;

import com.zaldatec.whatsappblue.util.FlashSettings;
import com.zaldatec.whatsappblue.util.PreferenceHelper;

import java.util.Calendar;

/**
 * Switched on in the system accessibility settings. For a WhatsApp notification from a chosen
 * contact it starts FlashToggleActivity, unless the battery is low or it is quiet time.
 */
public class FlashAccessibilityService extends AccessibilityService {

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// The type and package checks come first and && stops there, so preferences and the
		// battery are read only for WhatsApp notifications.
		if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED
				&& "com.whatsapp".equals(event.getPackageName())
				&& isFromSelectedContact(event.getText().toString())
				&& isBatteryHighEnough() && !isQuietTime()) {
			Intent intent = new Intent(this, FlashToggleActivity.class);
			// A service has no task of its own, so the activity needs FLAG_ACTIVITY_NEW_TASK to
			// start.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	private boolean isFromSelectedContact(String text) {
		if (PreferenceHelper.getBoolean(this, "PREF_KEY_ALL_CONTACTS_SELECTED", false)) {
			return true;
		}
		for (String name : SplashActivity.selectedContacts) {
			// A plain substring test: "Mia: are you there?" matches "Mia", and a name also matches
			// inside a longer name or inside the message.
			if (text.contains(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Without a battery broadcast the battery holds nothing back.
	 */
	private boolean isBatteryHighEnough() {
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null) {
			return true;
		}
		// Integer percent: level 45 of scale 50 gives 4500 / 50 = 90, and the threshold is
		// inclusive, so 50 against 50 passes.
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100
				/ battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		return level >= PreferenceHelper.getInt(this, "PREF_BATTERY_PERCENTAGE",
				FlashSettings.PREF_BATTERY_PERCENTAGE);
	}

	/**
	 * The window runs from its start up to its end and may pass midnight.
	 */
	private boolean isQuietTime() {
		if (!PreferenceHelper.getBoolean(this, "PREF_IS_TIME_SELECTED", false)) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		int start = PreferenceHelper.getInt(this, "PREF_HOUR_START", 23) * 60
				+ PreferenceHelper.getInt(this, "PREF_MINUTE_START", 0);
		int end = PreferenceHelper.getInt(this, "PREF_HOUR_END", 5) * 60
				+ PreferenceHelper.getInt(this, "PREF_MINUTE_END", 0);
		// With the defaults the window is 1380 to 300 minutes and wraps: 02:30 (150) is quiet,
		// 12:30 (750) is not. Equal start and end give an empty window.
		if (start <= end) {
			return minutes >= start && minutes < end;
		}
		return minutes >= start || minutes < end;
	}

	@Override
	public void onInterrupt() {
	}
}
