/*
 * Opens the system accessibility settings screen when the attached view is clicked; if starting it
 * throws, the stack trace is printed and nothing else happens.
 */
package com.zaldatec.whatsappblue.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class AccessibilityButtonListener implements View.OnClickListener {

	final MainActivity activity;

	AccessibilityButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
			activity.startActivityForResult(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
