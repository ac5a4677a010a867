/*
 * Stand-in for Android's contacts provider (authority com.android.contacts), a host part that
 * Robolectric lacks. It keeps Data rows (_id, lookup, display_name, mimetype) in an in-memory
 * SQLite table, inserts what it is given and answers a query with the given projection,
 * selection and sort order. Tests and the start register it with
 * Robolectric.setupContentProvider and insert their own rows.
 */
package com.zaldatec.whatsappblue.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, lookup TEXT,"
                + " display_name TEXT, mimetype TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The uri is ignored, so every contacts URI reads the same data table, unlike Android's
        // provider, which answers per URI.
        return database.query("data", projection, selection, selectionArgs, null, null,
                sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert("data", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports 0 rows, unlike Android's provider.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
