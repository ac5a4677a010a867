/*
 * Toggles the select-all checkbox, starts a ContactsLoadTask with the new state and saves that
 * state as the all-contacts preference, which ContactsCursorAdapter reads to check every row.
 */
package com.zaldatec.whatsappblue.ui;

import android.view.View;

import com.zaldatec.whatsappblue.util.PreferenceHelper;

class SelectAllClickListener implements View.OnClickListener {

	final ContactsFragment fragment;

	SelectAllClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (ContactsActivity.selectAllView.isChecked()) {
			ContactsActivity.selectAllView.setChecked(false);
			new ContactsLoadTask(fragment.activity, false)
					.execute();
			PreferenceHelper.putBoolean(fragment.getActivity(),
					"PREF_KEY_ALL_CONTACTS_SELECTED", false);
			// Unselecting all also empties the individual selections, so no rows stay checked.
			SplashActivity.selectedContacts.clear();
		} else {
			ContactsActivity.selectAllView.setChecked(true);
			new ContactsLoadTask(fragment.activity, true)
					.execute();
			PreferenceHelper.putBoolean(fragment.getActivity(),
					"PREF_KEY_ALL_CONTACTS_SELECTED", true);
		}
	}
}
