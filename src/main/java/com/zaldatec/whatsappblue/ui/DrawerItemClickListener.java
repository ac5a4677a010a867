/*
 * Routes navigation drawer clicks from MainActivity by item identifier. Identifiers 1 to 3 open
 * ContactsActivity, PreferencesActivity and TutorialActivity; 4, 11 and 12 open store market URIs;
 * and 10 shows the activity's share dialog. Every launch except the share dialog is followed by
 * the same slide transition.
 */
package com.zaldatec.whatsappblue.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.zaldatec.whatsappblue.R;

/**
 * Dispatches on drawerItem.getIdentifier(). Values other than 1 to 4 and 10 to 12 do nothing, and false is
 * always returned.
 */
class DrawerItemClickListener implements Drawer.OnDrawerItemClickListener {

	final MainActivity activity;

	DrawerItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
		// Each case is wrapped in braces so that each one can declare its own intent and uri
		// variables.
		switch (drawerItem.getIdentifier()) {
		case 1: {
			Intent intent = new Intent(activity, ContactsActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.anim_left_to_right,
					R.anim.anim_right_to_left);
		}
			break;

		case 2: {
			Intent intent = new Intent(activity, PreferencesActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.anim_left_to_right,
					R.anim.anim_right_to_left);
		}
			break;

		case 3: {
			Intent intent = new Intent(activity, TutorialActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.anim_left_to_right,
					R.anim.anim_right_to_left);
		}
			break;

		case 4: {
			Uri uri = Uri.parse("market://details?id=com.example.whatsappflash");
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// Without an app that handles market URIs, startActivity throws
			// ActivityNotFoundException; it is swallowed here, but the transition below still
			// runs.
			try {
				activity.startActivity(myAppLinkToMarket);
			} catch (Exception e) {
				// Do Nothing
			}
			activity.overridePendingTransition(R.anim.anim_left_to_right,
					R.anim.anim_right_to_left);
		}
			break;

		case 10: {
			activity.createShareDialog(activity).show();
		}
			break;

		case 11: {
			// Builds the store details link from the running app's own package name.
			Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				activity.startActivity(myAppLinkToMarket);
			} catch (Exception e) {
				// Do Nothing
			}
			activity.overridePendingTransition(R.anim.anim_left_to_right,
					R.anim.anim_right_to_left);
		}
			break;

		case 12: {
			// Opens a store search by publisher rather than a single app's page.
			Uri uri = Uri.parse("market://search?q=pub:Sample Studio");
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				activity.startActivity(myAppLinkToMarket);
			} catch (Exception e) {
				// Do Nothing
			}
			activity.overridePendingTransition(R.anim.anim_left_to_right,
					R.anim.anim_right_to_left);
		}
			break;
		}
		return false;
	}
}
