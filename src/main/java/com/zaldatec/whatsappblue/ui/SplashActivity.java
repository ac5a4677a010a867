/*
 * Launcher activity that only shows the splash layout and starts SplashLoadTask. selectedContacts
 * lives here as a process-wide set that the contacts screen edits and FlashAccessibilityService
 * matches notification text against.
 */
package com.zaldatec.whatsappblue.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zaldatec.whatsappblue.R;

import java.util.HashSet;

/**
 * The launcher: shows the splash while SplashLoadTask loads the settings, which then opens the
 * home screen.
 */
public class SplashActivity extends AppCompatActivity {

	/** Names of the contacts whose messages flash. */
	public static HashSet<String> selectedContacts = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new SplashLoadTask(this).execute();
	}
}
