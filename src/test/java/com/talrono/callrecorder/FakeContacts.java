package com.talrono.callrecorder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Test helper: the phone's contacts, as the contacts provider answers the app's queries. */
public class FakeContacts extends ContentProvider {
    static final List<String[]> CONTACTS = new ArrayList<>();

    /** Installs the provider with these contacts, given as name, number pairs. */
    public static void install(String... nameNumberPairs) {
        CONTACTS.clear();
        for (int i = 0; i < nameNumberPairs.length; i += 2) {
            CONTACTS.add(new String[]{String.valueOf(i / 2 + 1), nameNumberPairs[i], nameNumberPairs[i + 1]});
        }
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        boolean lookup = uri.getPath().startsWith("/phone_lookup");
        String[] columns = projection != null ? projection : new String[]{"_id", "display_name", "data1"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (String[] contact : CONTACTS) {
            if (lookup && !contact[2].equals(uri.getLastPathSegment())) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String column = columns[i];
                row[i] = column.equals("display_name") ? contact[1]
                        : column.equals("data1") || column.equals("number") ? contact[2]
                        : column.endsWith("_id") ? contact[0] : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
