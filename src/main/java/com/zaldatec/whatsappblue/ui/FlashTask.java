/*
 * Runs a torch flash sequence for MainActivity on a background thread. It opens the camera,
 * toggles the torch on even steps and sleeps FLASH_TIMEOUT on odd ones. Afterwards it releases the
 * camera and turns the torch off on the UI thread in onPostExecute.
 */
package com.zaldatec.whatsappblue.ui;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

import com.zaldatec.whatsappblue.util.FlashSettings;

public class FlashTask extends AsyncTask<Void, Void, Void> {

	final MainActivity activity;

	public FlashTask(MainActivity activity) {
		this.activity = activity;
	}

	protected Void doFlashInBackground(Void... params) {
		// If the activity already holds a camera, nothing runs, but onPostExecute still releases
		// that camera.
		if (activity.camera == null) {
			try {
				activity.camera = Camera.open();
				activity.camera.setPreviewDisplay(null);
				activity.camera.startPreview();
				try {
					// The loop reads flashSteps on each step, so a new value takes effect mid-run. It
					// ends early once onStop cancels the task.
					for (int n = 0; n < activity.flashSteps && !isCancelled(); n++) {
						// With flashSteps 8, steps 0, 2, 4 and 6 toggle the torch and steps 1, 3,
						// 5 and 7 sleep.
						if (n % 2 == 0) {
							Log.e(activity.tag, "Flashing for i = " + n);
							activity.toggleTorch();
						} else {
							try {
								Thread.sleep(FlashSettings.FLASH_TIMEOUT);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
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
				// Nulling the field lets the next FlashTask open the camera again instead of
				// skipping its run.
				activity.camera = null;
			}
			activity.turnTorchOff();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void publishFlashProgress(Void... progress) {
		super.onProgressUpdate(progress);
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
	protected void onProgressUpdate(Void... values) {
		publishFlashProgress(values);
	}
}
