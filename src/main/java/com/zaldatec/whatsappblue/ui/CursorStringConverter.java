/*
 * Turns the cursor's current row into a text label for ContactsCursorAdapter.convertToString.
 */
package com.zaldatec.whatsappblue.ui;

import android.database.Cursor;

public interface CursorStringConverter {
	public CharSequence formatLabel(Cursor cursor);
}
