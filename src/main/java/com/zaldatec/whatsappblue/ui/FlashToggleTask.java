/*
 * Flashes the torch for FlashToggleActivity and then finishes that activity. onPreExecute reloads
 * the flash settings from preferences into FlashSettings and sets flashSteps. The background loop
 * alternates flashOnce calls with FLASH_TIMEOUT pauses and releases the camera. onPostExecute
 * releases the camera again only if it is still held, then finishes the activity.
 */
package com.zaldatec.whatsappblue.ui;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

import com.zaldatec.whatsappblue.util.FlashSettings;
import com.zaldatec.whatsappblue.util.PreferenceHelper;

class FlashToggleTask extends AsyncTask<Void, Void, Void> {

	final FlashToggleActivity activity;

	FlashToggleTask(FlashToggleActivity activity) {
		this.activity = activity;
	}

	protected Void doFlashInBackground(Void... params) {
		Log.d(activity.tag, "inside doInBackground");
		// Skips the whole run when a camera is already held; onPostExecute then releases it and
		// finishes the activity.
		if (activity.camera == null) {
			try {
				Log.d(activity.tag, "inside opening camera");
				Log.v(activity.tag, "Flashing ");
				activity.camera = Camera.open();
				activity.camera.setPreviewDisplay(null);
				activity.camera.startPreview();

				// Even steps flash and odd steps pause FLASH_TIMEOUT ms. With FLASH_COUNT 3,
				// flashSteps is 12: six flashes and six pauses.
				for (int n = 0; n < activity.flashSteps; n++) {
					if (n % 2 == 0) {
						activity.flashOnce();
					} else {
						try {
							Thread.sleep(FlashSettings.FLASH_TIMEOUT);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				activity.stopFlash();
				// The field is nulled after release, so the check in onPostExecute finds nothing
				// left to release.
				if (activity.camera != null) {
					activity.camera.stopPreview();
					activity.camera.release();
					activity.camera = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				if (activity.camera != null) {
					activity.camera.stopPreview();
					activity.camera.release();
					activity.camera = null;
				}
			}
		}
		return null;
	}

	protected void onFlashFinished(Void result) {
		super.onPostExecute(result);
		try {
			if (activity.camera != null) {
				activity.camera.stopPreview();
				activity.camera.release();
				activity.camera = null;
			}

			// finish is called on both the normal and the failing path, so the activity closes
			// even if releasing the camera throws.
			activity.finish();
		} catch (Exception e) {
			activity.finish();
			Log.d(activity.tag, "inside onpost exception " + e.toString());
			e.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return doFlashInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onFlashFinished(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			// Each stored value falls back to the current static value, so a missing preference
			// keeps that setting as it was.
			FlashSettings.FLASH_COUNT = PreferenceHelper.getInt(activity,
					"flash_count",
					FlashSettings.FLASH_COUNT);
			FlashSettings.FLASH_FADE_DELAY = PreferenceHelper.getInt(activity,
					"flash_intensity",
					FlashSettings.FLASH_FADE_DELAY);
			FlashSettings.FLASH_TIMEOUT = PreferenceHelper.getInt(activity,
					"flash_delay",
					FlashSettings.FLASH_TIMEOUT);

			activity.flashSteps = FlashSettings.FLASH_COUNT * 4;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
