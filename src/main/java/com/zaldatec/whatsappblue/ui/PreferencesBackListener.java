/*
 * Makes a clicked view act like the system back button in PreferencesActivity.
 */
package com.zaldatec.whatsappblue.ui;

import android.view.View;

class PreferencesBackListener implements View.OnClickListener {

	final PreferencesActivity activity;

	PreferencesBackListener(PreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();

	}
}
