/*
 * Edits a battery-level percentage and an on/off time window, both kept through PreferenceHelper.
 * onCreate sets up the interstitial and the toolbar, then initViews finds the controls and
 * registers this activity as their listener. After that, loadSettings copies stored values into
 * FlashSettings and the views; this order matters because loadSettings uses the views that
 * initViews found. The toggle's state lives in the text of turnOnText, and the two time texts open
 * TimePickerFragment dialogs.
 */
package com.zaldatec.whatsappblue.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zaldatec.whatsappblue.R;
import com.zaldatec.whatsappblue.util.FlashSettings;
import com.zaldatec.whatsappblue.util.PreferenceHelper;

public class PreferencesActivity extends AppCompatActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	Button turnOnButton;
	SeekBar batteryLevelSeekBar;
	TextView turnOnText, startTimeText, endTimeText, batteryText,
			batteryLevelText;

	InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferences_new);

		interstitialAd = new FlashSettings().createInterstitial(
				PreferencesActivity.this, interstitialAd,
				"YOUR_PREFERENCES_INTERSTITIAL_AD_UNIT_ID");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		toolbar.setTitle("Preferences");

		// Handles the toolbar navigation click
		toolbar.setNavigationOnClickListener(new PreferencesBackListener(PreferencesActivity.this));

		// initViews must run first, because loadSettings writes into the views it finds, and a
		// lookup failure caught there leaves them null.
		initViews();
		loadSettings();
	}

	@Override
	protected void onResume() {
		super.onResume();

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		// Shows the interstitial first, then finishes, then plays the return slide animation.
		new FlashSettings().showInterstitial(interstitialAd);
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_right_to_left_return,
				R.anim.anim_left_to_right_return);
	}

	/**
	 * The home item finishes with the return animation but shows no interstitial. Every item,
	 * handled or not, reports true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.anim_right_to_left_return,
					R.anim.anim_left_to_right_return);
			break;
		}
		return true;
	}

	/**
	 * Uses the current static percentage as the default, so with nothing stored the value stays
	 * the same. setProgress runs after initViews registered the listener, so a changed value also
	 * passes through onProgressChanged and is written back.
	 */
	private void loadSettings() {
		FlashSettings.PREF_BATTERY_PERCENTAGE = PreferenceHelper.getInt(this,
				"PREF_BATTERY_PERCENTAGE",
				FlashSettings.PREF_BATTERY_PERCENTAGE);

		batteryText
				.setText(FlashSettings.PREF_BATTERY_PERCENTAGE + "");
		batteryLevelText
				.setText(FlashSettings.PREF_BATTERY_PERCENTAGE + "");
		batteryLevelSeekBar
				.setProgress(FlashSettings.PREF_BATTERY_PERCENTAGE);

		// Only the saved on state needs work here; in the off state the views keep what the layout
		// gives them.
		if (PreferenceHelper.getBoolean(this,
				"PREF_IS_TIME_SELECTED", false)) {
			turnOnText.setText("TURN OFF");
			turnOnButton.setBackgroundResource(R.drawable.btn_toggle_on);
			startTimeText.setText(PreferenceHelper.getString(
					this, "PREF_START_TIME", "11 : 00 PM"));
			endTimeText.setText(PreferenceHelper.getString(
					PreferencesActivity.this, "PREF_END_TIME", "05 : 00 AM"));

			startTimeText.setEnabled(true);
			endTimeText.setEnabled(true);
		}
	}

	/**
	 * All lookups share one try block, so a failure skips the remaining ones and is only logged.
	 */
	private void initViews() {

		try {
			batteryLevelSeekBar = (SeekBar) findViewById(R.id.seekbar_battery_level);
			batteryLevelSeekBar.setOnSeekBarChangeListener(this);

			batteryText = (TextView) findViewById(R.id.tv_battery);
			batteryLevelText = (TextView) findViewById(R.id.tv_battery_level);

			turnOnButton = (Button) findViewById(R.id.btn_turn_on);
			turnOnButton.setOnClickListener(this);

			turnOnText = (TextView) findViewById(R.id.tv_turn_on);

			startTimeText = (TextView) findViewById(R.id.tv_start_time);
			startTimeText.setOnClickListener(this);

			endTimeText = (TextView) findViewById(R.id.tv_end_time);
			endTimeText.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		DialogFragment picker;

		switch (v.getId()) {
		// The toggle branches on turnOnText: the exact text TURN ON means off, so it switches on
		// and loads the saved times. Any other text switches off and blanks both time fields.
		case R.id.btn_turn_on:
			if (turnOnText.getText().equals("TURN ON")) {
				turnOnText.setText("TURN OFF");
				turnOnButton
						.setBackgroundResource(R.drawable.btn_toggle_on);

				startTimeText.setEnabled(true);
				startTimeText.setText(PreferenceHelper.getString(this,
						"PREF_START_TIME", "11 : 00 PM"));

				endTimeText.setEnabled(true);
				endTimeText.setText(PreferenceHelper.getString(
						PreferencesActivity.this, "PREF_END_TIME", "05 : 00 AM"));

				PreferenceHelper.putBoolean(this,
						"PREF_IS_TIME_SELECTED", true);
			} else {
				turnOnText.setText("TURN ON");
				turnOnButton
						.setBackgroundResource(R.drawable.btn_toggle_off);

				startTimeText.setEnabled(false);
				startTimeText.setText("");
				endTimeText.setEnabled(false);
				endTimeText.setText("");

				PreferenceHelper.putBoolean(this,
						"PREF_IS_TIME_SELECTED", false);
			}

			// Both branches reset the stored window and its texts to 23:00–05:00, so a field turned
			// on again shows the window in force.
			PreferenceHelper.putString(this, "PREF_START_TIME", "11 : 00 PM");
			PreferenceHelper.putString(this, "PREF_END_TIME", "05 : 00 AM");
			PreferenceHelper.putInt(this, "PREF_HOUR_START", 23);
			PreferenceHelper.putInt(this, "PREF_HOUR_END", 5);
			PreferenceHelper.putInt(this, "PREF_MINUTE_START", 0);
			PreferenceHelper.putInt(this, "PREF_MINUTE_END", 0);
			break;
		case R.id.tv_start_time:
			// The picker receives the text view it writes into. It is not cancelable, and both
			// pickers share the timePicker tag.
			picker = new TimePickerFragment(startTimeText, PreferencesActivity.this);
			picker.setCancelable(false);
			picker.show(getSupportFragmentManager(), "timePicker");
			break;
		case R.id.tv_end_time:
			picker = new TimePickerFragment(endTimeText, PreferencesActivity.this);
			picker.setCancelable(false);
			picker.show(getSupportFragmentManager(), "timePicker");
			break;
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

		switch (seekBar.getId()) {
		case R.id.seekbar_battery_level:
			// Each change, even mid-drag, updates the static value, both labels and the stored
			// preference. setProgress with the current value triggers no further callback.
			FlashSettings.PREF_BATTERY_PERCENTAGE = i;
			batteryText.setText(FlashSettings.PREF_BATTERY_PERCENTAGE + "");
			batteryLevelText
					.setText(FlashSettings.PREF_BATTERY_PERCENTAGE + "");
			batteryLevelSeekBar.setProgress(FlashSettings.PREF_BATTERY_PERCENTAGE);

			PreferenceHelper.putInt(this,
					"PREF_BATTERY_PERCENTAGE",
					FlashSettings.PREF_BATTERY_PERCENTAGE);
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
