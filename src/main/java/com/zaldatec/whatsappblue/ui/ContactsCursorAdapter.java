/*
 * Binds contact cursor rows to checkable list rows, setting each row's text to the display name
 * and its check mark from either the all-contacts preference or membership in
 * SplashActivity.selectedContacts. Column indexes for the source names are resolved once per
 * cursor in bindColumns and again in swapCursor, so bindView can read columns by index.
 * ContactsFragment builds it with a null cursor and later swaps in the loaded one.
 */
package com.zaldatec.whatsappblue.ui;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.zaldatec.whatsappblue.util.PreferenceHelper;

import java.util.ArrayList;

public class ContactsCursorAdapter extends ResourceCursorAdapter {

	String tagName = "CustomSimpleCursorAdapter";

	/**
	 * Parallel to fromColumns and toViews: entry i is the cursor index of fromColumns[i], and the
	 * array is null while no cursor is set.
	 */
	protected int[] columnIndexes;
	protected int[] toViews;
	String[] fromColumns;

	Context context;
	boolean checked;
	private CursorViewBinder viewBinder;
	private int labelColumn = -1;

	private CursorStringConverter labelFormatter;
	private static ArrayList selectedNames = new ArrayList();

	public ContactsCursorAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to, int flags) {

		super(context, layout, c, flags);
		toViews = to;
		fromColumns = from;
		bindColumns(c, from);
		this.context = context;
	}

	// Resolves the cursor column index of each source column name,
	// or clears them when there is no cursor
	private void bindColumns(Cursor c, String fromNames[]) {
		if (c != null) {
			final int N = fromNames.length;
			// The array is reused when its length matches, so a swap only rewrites the indexes;
			// getColumnIndexOrThrow throws IllegalArgumentException if a named column is missing.
			if (columnIndexes == null || columnIndexes.length != N)
				columnIndexes = new int[N];
			for (int i = 0; i < N; i++)
				columnIndexes[i] = c.getColumnIndexOrThrow(fromNames[i]);
		} else {
			columnIndexes = null;
		}
	}

	private boolean isSelected(String name) {
		boolean checked = false;
		try {
			if (SplashActivity.selectedContacts.contains(name)) {
				checked = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return checked;
	}

	/**
	 * The all-contacts preference wins over per-name selection, so while it is set every row shows
	 * checked whatever selectedContacts holds.
	 */
	public void updateCheckedView(CheckedTextView ctv, String name, int position) {

		// if setallcontacts is true mark all the contacts checked
		if (PreferenceHelper.getBoolean(context,
				"PREF_KEY_ALL_CONTACTS_SELECTED", false)) {
			ctv.setChecked(true);
			ctv.setText(name);
		} else {
			// if true mark it checked
			checked = isSelected(name);
			ctv.setChecked(checked);
			ctv.setText(name);
		}

		Log.d(tagName, "position is " + position);

	}

	// This is the binding step, this is where we bind the text.
	@Override
	public void bindView(View v, Context context, Cursor c) {
		final CursorViewBinder binder = viewBinder;
		final int count = toViews.length;
		// With the fragment's setup there is one pair: the DISPLAY_NAME index feeds
		// android.R.id.text1.
		final int[] from = columnIndexes;
		final int[] to = toViews;

		for (int i = 0; i < count; i++) {
			final View columnView = v.findViewById(to[i]);
			if (columnView != null) {
				boolean bound = false;
				// A binder that returns true claims the view and skips the default text and check
				// binding.
				if (binder != null)
					bound = binder.bindCustomView(columnView, c, from[i]);
				if (!bound) {
					String text = c.getString(from[i]);
					int pos = c.getPosition();
					// A null name is shown as empty text rather than being passed on as null.
					if (text == null)
						text = "";

					if (columnView instanceof TextView) {
						Log.d("CustomCurserAdaptre", "inside TextView, text is " + text
								+ " position is " + pos);
						updateCheckedView((CheckedTextView) columnView, text, pos);
					} else if (columnView instanceof ImageView) {
						Log.d("CustomCurserAdaptre", "inside ImageView");
					} else if (columnView instanceof CheckedTextView) {
						Log.d("CustomCurserAdaptre", "inside checkedTextView");
						updateCheckedView((CheckedTextView) columnView, text, pos);
					}

					else
						throw new IllegalStateException(columnView.getClass().getName()
								+ " is not a " + " view that can be bounds by this SimpleCursorAdapter");
				}
			}
		}

	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		// A label formatter takes priority, then a label column above -1, and otherwise the base
		// CursorAdapter conversion.
		if (labelFormatter != null) {
			return labelFormatter.formatLabel(cursor);
		} else {
			if (labelColumn > -1)
				return cursor.getString(labelColumn);
			return super.convertToString(cursor);
		}
	}

	//updatecursor on the viewchange, on the rebind step
	//the columns should be rebinded to grab the changes
	@Override
	public Cursor swapCursor(Cursor c) {
		// Indexes are resolved before the base swap so any rebinding it triggers reads columns of
		// the new cursor; swapping in null clears them.
		bindColumns(c, fromColumns);
		return super.swapCursor(c);
	}

}
