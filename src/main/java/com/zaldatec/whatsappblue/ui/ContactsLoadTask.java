package com.zaldatec.whatsappblue.ui;

import android.os.AsyncTask;

/**
 * For Select all, adds every contact to the shared SplashActivity.selectedContacts off the main
 * thread.
 */
class ContactsLoadTask extends AsyncTask<Boolean, Void, Void> {

	final ContactsActivity activity;
	boolean checked;

	public ContactsLoadTask(ContactsActivity activity, boolean checked) {
		this.activity = activity;
		this.checked = checked;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// With checked false, the box stays disabled until onPostExecute enables it.
		ContactsActivity.selectAllView.setEnabled(checked);
		ContactsActivity.selectAllView.setChecked(checked);
	}

	@Override
	protected Void doInBackground(Boolean... params) {
		try {
			// Adds only for Select all: unchecking clears the set on the main thread meanwhile.
			// Bounded by contactCount, not the list size. An exception stops the loop and keeps
			// the contacts added so far.
			for (int i = 0; checked && i < activity.contactCount; i++) {
				SplashActivity.selectedContacts.add(activity.contactNames.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Runs on the main thread, so the adapter can be refreshed here.
		ContactsActivity.contactsAdapter.notifyDataSetChanged();
		ContactsActivity.selectAllView.setEnabled(true);
	}

}
