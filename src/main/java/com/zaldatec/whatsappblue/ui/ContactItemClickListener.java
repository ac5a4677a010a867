/*
 * Toggles a tapped contact row between checked and unchecked and mirrors that in the shared
 * SplashActivity.selectedContacts list, keyed by the trimmed display name; it also records the
 * row's id, lookup key and lookup URI on the fragment.
 */
package com.zaldatec.whatsappblue.ui;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final ContactsFragment fragment;

	ContactItemClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		fragment.selectedView = view;

		Cursor c = (Cursor) parent.getAdapter().getItem(position);
		c.moveToPosition(position);

		// Column 0 is _ID and column 1 is LOOKUP_KEY, following the order of the fragment's
		// projection.
		fragment.selectedId = c.getLong(0);
		fragment.selectedLookupKey = c.getString(1);

		fragment.selectedUri = ContactsContract.Contacts.getLookupUri(fragment.selectedId,
				fragment.selectedLookupKey);

		String item = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
				.trim();

		CheckedTextView ctv = (CheckedTextView) view
				.findViewById(fragment.toViews[0]);

		if (ctv.isChecked()) {
			ctv.setChecked(false);
			SplashActivity.selectedContacts.remove(item);

		} else {
			ctv.setChecked(true);
			SplashActivity.selectedContacts.add(item);
		}
	}
}
