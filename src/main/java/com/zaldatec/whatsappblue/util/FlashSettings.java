/*
 * Process-wide flash values kept in mutable static fields that screens read and write directly,
 * plus helpers for interstitial ads and plain-text sharing. The fields reach storage under the
 * preference keys named on them.
 */
package com.zaldatec.whatsappblue.util;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The flash settings that every screen shares, and the interstitial and share helpers.
 */
public class FlashSettings {

	/** How many times the light goes on. Stored as "flash_count". */
	public static int FLASH_COUNT = 3;
	/** The intensity bar's value, 0 to 10. Stored as "flash_intensity". */
	public static int FLASH_FADE_DELAY = 5;
	/** Milliseconds between torch steps, set from FLASH_FADE_DELAY. Stored as "flash_delay". */
	public static int FLASH_TIMEOUT = 300;
	/** No flash below this battery level. */
	public static int PREF_BATTERY_PERCENTAGE = 20;

	/**
	 * Makes a new interstitial for the unit and starts loading it. The one passed in is replaced.
	 */
	public InterstitialAd createInterstitial(Context context, InterstitialAd interstitialAd,
			String adUnitId) {
		// Whatever object the caller passed is dropped; only the returned ad is loading.
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.loadAd(new AdRequest.Builder().build());
		return interstitialAd;
	}

	public void showInterstitial(InterstitialAd interstitialAd) {
		// An ad that is still loading or was never created is skipped, so callers never wait on
		// it.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Hands the text to the system share sheet.
	 */
	public static void shareText(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// A null title leaves the chooser's wording to the system.
		context.startActivity(Intent.createChooser(intent, null));
	}
}
