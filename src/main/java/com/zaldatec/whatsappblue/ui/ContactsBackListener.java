/*
 * Forwards a click on its view to the ContactsActivity's own back handling, so that view behaves
 * like the back key.
 */
package com.zaldatec.whatsappblue.ui;

import android.view.View;

class ContactsBackListener implements View.OnClickListener {

	final ContactsActivity activity;

	ContactsBackListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
