/*
 * Starts a torch flash run from MainActivity on click, setting the step count and flags that
 * FlashTask reads.
 */
package com.zaldatec.whatsappblue.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.zaldatec.whatsappblue.util.FlashSettings;

class FlashButtonListener implements View.OnClickListener {

	final MainActivity activity;

	FlashButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.isRunning = true;
		activity.flashSteps = FlashSettings.FLASH_COUNT * 4;
		try {
			if ((activity.timerTask.getStatus() != AsyncTask.Status.RUNNING)) {
				Log.e(activity.tag, "inside btn_flash Async task is started");
				// An AsyncTask can execute only once, so each run needs a new instance; a task
				// that is still running is left alone.
				activity.timerTask = new FlashTask(activity);
				activity.timerTask.execute();
			}
		} catch (Exception e) {
			Log.e(activity.tag, "inside btn_flash Inside exception "
					+ e.toString());
			e.printStackTrace();
		}
		activity.isFlashing = true;
	}
}
