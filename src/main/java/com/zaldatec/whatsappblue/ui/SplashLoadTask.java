/*
 * Loads flash settings into the static FlashSettings fields on a background thread and marks all
 * contacts selected on the first run. It then waits 1.5 seconds before opening MainActivity and
 * closing the splash screen.
 */
package com.zaldatec.whatsappblue.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.zaldatec.whatsappblue.R;
import com.zaldatec.whatsappblue.util.FlashSettings;
import com.zaldatec.whatsappblue.util.PreferenceHelper;

class SplashLoadTask extends AsyncTask<Integer, Void, Void> {

	final SplashActivity activity;

	SplashLoadTask(SplashActivity activity) {
		this.activity = activity;
	}

	protected Void loadSettings(Integer... params) {
		try {
			// The current static value serves as the default when no preference is stored.
			FlashSettings.FLASH_COUNT = PreferenceHelper.getInt(activity,
					"flash_count",
					FlashSettings.FLASH_COUNT);

			FlashSettings.FLASH_FADE_DELAY = PreferenceHelper.getInt(activity,
					"flash_intensity",
					FlashSettings.FLASH_FADE_DELAY);

			FlashSettings.FLASH_TIMEOUT = PreferenceHelper.getInt(activity,
					"flash_delay",
					FlashSettings.FLASH_TIMEOUT);

			// The first-run flag defaults to true, so the first launch sets the all-contacts
			// preference and then clears the flag; later launches leave both alone.
			if (PreferenceHelper.getBoolean(activity,
					"PREF_KEY_FIRST_TIME_RUN", true)) {
				PreferenceHelper.putBoolean(activity,
						"PREF_KEY_ALL_CONTACTS_SELECTED", true);
				PreferenceHelper.putBoolean(activity,
						"PREF_KEY_FIRST_TIME_RUN", false);
			}

			// onPostExecute runs only after this sleep, so MainActivity starts no sooner than 1500
			// ms after the task begins.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onLoadComplete(Void result) {
		super.onPostExecute(result);
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
		activity.overridePendingTransition(R.anim.anim_left_to_right,
				R.anim.anim_right_to_left);
	}

	@Override
	protected Void doInBackground(Integer... params) {
		return loadSettings(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onLoadComplete(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
