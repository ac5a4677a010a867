/*
 * Loads contact data rows through a CursorLoader and shows them in a multiple-choice list, backed
 * by a ContactsCursorAdapter held in a static field of ContactsActivity. onCreateView inflates the
 * layout and wires the select-all checkbox, and onActivityCreated starts the loader and attaches
 * the adapter. On load, handleCursor copies every display name into the activity's contactNames,
 * swaps the cursor into the adapter and then calls onContactsLoaded.
 */
package com.zaldatec.whatsappblue.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zaldatec.whatsappblue.R;

public class ContactsFragment extends Fragment implements
        LoaderCallbacks<Cursor> {

	final int[] toViews = new int[] { android.R.id.text1 };

	final private String[] fromColumns = new String[] { ContactsContract.Contacts.DISPLAY_NAME };

	private String filterText = "";
	private String[] selectionArgs = { filterText };
	/**
	 * Order matters: handleCursor reads the name at index 2, and ContactItemClickListener reads
	 * _ID at 0 and LOOKUP_KEY at 1.
	 */
	private final String[] projection = new String[] {
			ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY,
			ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.Data.MIMETYPE, };
	ListView listView;
	long selectedId;
	View selectedView;
	String selectedLookupKey;
	Uri selectedUri;

	ContactsActivity activity;

	/** Used by the framework when it re-creates the fragment; onAttach sets the activity. */
	public ContactsFragment() {
	}

	public ContactsFragment(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Replaces any activity given to the constructor with the attached one, so a
		// framework-recreated fragment still has it; the cast fails if the host is not a
		// ContactsActivity.
		activity = (ContactsActivity) context;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(0, null, this);
		listView = (ListView) getActivity().findViewById(R.id.list);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new ContactItemClickListener(this));

		// The adapter starts with no cursor; rows appear once handleCursor swaps in the loaded
		// one.
		ContactsActivity.contactsAdapter = new ContactsCursorAdapter(getActivity(),
				R.layout.row_whatsapp_contacts, null, fromColumns, toViews, 0);

		listView.setAdapter(ContactsActivity.contactsAdapter);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Clearing here keeps contactNames from still holding names of an earlier load when
		// handleCursor adds the new rows.
		activity.contactNames.clear();
		Loader<Cursor> cursorLoader;
		Log.d("onCreateLoader", "inside onCreateLoader");
		selectionArgs[0] = "%" + filterText + "%";
		Log.d("ON CREATE LOADER", "ONCLREATE LOADER CALLLEd");

		try {
			// Selects Data rows whose MIMETYPE equals one fixed profile type, sorted by display
			// name ascending; the selection is a literal string, so no selection arguments are
			// passed.
			cursorLoader = new CursorLoader(getActivity(), ContactsContract.Data.CONTENT_URI,
					projection, ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = '"
							+ "vnd.android.cursor.item/vnd.com.whatsapp.profile'", null,
					ContactsContract.Contacts.DISPLAY_NAME + " ASC");
		} catch (Exception e) {
			e.printStackTrace();
			cursorLoader = null;
		}

		return cursorLoader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is kept on the activity so that onResume can later find the ad view in it.
		activity.fragmentView = inflater.inflate(R.layout.fragment_whatsapp_contacts_new,
				container, false);
		ContactsActivity.selectAllView = (CheckedTextView) activity.fragmentView
				.findViewById(R.id.ctv_select_all);
		// SELECT ALL CLICKLISTENER ===========================================================
		ContactsActivity.selectAllView
				.setOnClickListener(new SelectAllClickListener(this));
		return activity.fragmentView;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		handleCursor(loader, data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		try {
			// Drops the adapter's cursor when the loader resets, so the list no longer reads from
			// it.
			ContactsActivity.contactsAdapter.swapCursor(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleCursor(Loader<Cursor> loader, Cursor data) {

		activity.contactCount = data.getCount();
		// On an empty cursor moveToFirst leaves it after the last row, so the loop adds nothing
		// and contactCount is 0.
		data.moveToFirst();

		while (!data.isAfterLast()) {
			String name = data.getString(2);
			activity.contactNames.add(name);

			data.moveToNext();
		}

		Log.d("onLoadFinished", String.valueOf(data.getCount()));
		// The cursor is swapped in after the name loop, and the adapter then moves it to each row
		// as it binds.
		ContactsActivity.contactsAdapter.swapCursor(data);

		activity.onContactsLoaded();
	}

	@Override
	public void onResume() {
		super.onResume();
		AdView adview = (AdView) activity.fragmentView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
	}

}
