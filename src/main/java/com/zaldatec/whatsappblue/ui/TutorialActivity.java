/*
 * Shows a tutorial layout under a toolbar whose navigation click goes to TutorialBackListener. It
 * loads a banner on each resume and, on back, shows an interstitial before finishing with a return
 * slide animation.
 */
package com.zaldatec.whatsappblue.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zaldatec.whatsappblue.R;
import com.zaldatec.whatsappblue.util.FlashSettings;

public class TutorialActivity extends AppCompatActivity {

	InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);

		interstitialAd = new FlashSettings().createInterstitial(TutorialActivity.this,
				interstitialAd, "YOUR_TUTORIAL_INTERSTITIAL_AD_UNIT_ID");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		toolbar.setTitle("Tutorial");

		// Handles the toolbar navigation click
		toolbar.setNavigationOnClickListener(new TutorialBackListener(
				TutorialActivity.this));
		// Both setup steps are empty, so the content comes only from the layout.
		setupExtras();
		setupContent();
	}

	private void setupExtras() {

	}

	private void setupContent() {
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
		// The interstitial created in onCreate is shown before super finishes the activity.
		new FlashSettings().showInterstitial(interstitialAd);

		super.onBackPressed();
		overridePendingTransition(R.anim.anim_right_to_left_return,
				R.anim.anim_left_to_right_return);
	}

}
