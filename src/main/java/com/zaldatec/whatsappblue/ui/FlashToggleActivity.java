/*
 * Activity that owns the camera for one flash run. flashOnce flips the torch and tracks the state
 * in isTorchOn, so two calls make one flash, and stopFlash forces the torch off.
 */
package com.zaldatec.whatsappblue.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;

/**
 * Started for a WhatsApp message: FlashToggleTask flashes the stored count, then finishes it.
 * It shows no view of its own.
 */
public class FlashToggleActivity extends Activity {

	String tag = "FlashToggleActivity";
	Camera camera;
	int flashSteps;
	private boolean isTorchOn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new FlashToggleTask(this).execute();
	}

	/**
	 * Turns the torch on when it is off and off when it is on.
	 */
	void flashOnce() {
		if (!isTorchOn) {
			setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			isTorchOn = true;
		} else {
			stopFlash();
		}
	}

	void stopFlash() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		isTorchOn = false;
	}

	private void setFlashMode(String mode) {
		// Without an open camera every mode change is skipped.
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}
}
