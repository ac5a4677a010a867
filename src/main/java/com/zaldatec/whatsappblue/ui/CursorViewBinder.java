package com.zaldatec.whatsappblue.ui;

import android.database.Cursor;
import android.view.View;

// Binds a view from a cursor column; returns true when the view was handled
public interface CursorViewBinder {
	/**
	 * columnIndex is the resolved index of the source column for that view.
	 */
	boolean bindCustomView(View view, Cursor cursor, int columnIndex);
}
