/*
 * Contacts picker screen: onCreate loads an interstitial, sets the toolbar with an up button
 * handled by ContactsBackListener, and adds ContactsFragment to the container only on a fresh
 * start. The two static fields are how other code reaches the list adapter and the Select all box.
 * onContactsLoaded dereferences selectAllView, so it must run only after that box has been
 * assigned. The back key shows the interstitial if it has loaded, then plays the return slide.
 */
package com.zaldatec.whatsappblue.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;

import com.google.android.gms.ads.InterstitialAd;
import com.zaldatec.whatsappblue.R;
import com.zaldatec.whatsappblue.util.FlashSettings;
import com.zaldatec.whatsappblue.util.PreferenceHelper;

import java.util.ArrayList;

/**
 * Hosts ContactsFragment, which lists the WhatsApp contacts to pick from.
 */
public class ContactsActivity extends AppCompatActivity {

	public static ContactsCursorAdapter contactsAdapter;
	public static CheckedTextView selectAllView;

	View fragmentView;
	ArrayList<String> contactNames = new ArrayList<String>();
	int contactCount;

	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);

		// The returned ad must be kept, since createInterstitial replaces the object it is handed.
		interstitialAd = new FlashSettings().createInterstitial(ContactsActivity.this,
				interstitialAd, "YOUR_CONTACTS_INTERSTITIAL_AD_UNIT_ID");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new ContactsBackListener(ContactsActivity.this));

		// A re-created screen gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new ContactsFragment(this)).commit();
		}
	}

	/**
	 * Called once the names and the adapter agree: the Select all box follows the stored flag.
	 */
	void onContactsLoaded() {
		selectAllView.setChecked(PreferenceHelper.getBoolean(this,
				"PREF_KEY_ALL_CONTACTS_SELECTED", false));
	}

	@Override
	public void onBackPressed() {
		new FlashSettings().showInterstitial(interstitialAd);
		super.onBackPressed();
		// Set after super.onBackPressed() so the finishing screen plays the return slide pair.
		overridePendingTransition(R.anim.anim_right_to_left_return,
				R.anim.anim_left_to_right_return);
	}
}
