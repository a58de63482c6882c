/*
 * Answers ContactsContract queries by URI path prefix and records inserted data rows in dataRows
 * for tests to inspect; updates overwrite the newest row and deletes change nothing.
 */
package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's contacts, which Robolectric has none of: one contact, Ann, with id 1 and raw contact
 * id 5, and the data rows that the app writes (a contact's photo).
 */
public class DeviceContacts extends ContentProvider {
    /**
     * Indices in this list serve as the data row ids in query results and in the Uris returned by
     * insert.
     */
    public final List<ContentValues> dataRows = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath().startsWith("/contacts")) {
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contacts.addRow(new Object[]{1, "Ann"});
            return contacts;
        }
        if (uri.getPath().startsWith("/raw_contacts")) {
            MatrixCursor rawContacts = new MatrixCursor(new String[]{ContactsContract.RawContacts._ID});
            // selectionArgs must be non-null here. Only contact id 1 maps to a raw contact, id 5,
            // and any other id gives an empty cursor.
            if ("1".equals(selectionArgs[0])) {
                rawContacts.addRow(new Object[]{5});
            }
            return rawContacts;
        }
        if (uri.getPath().startsWith("/data/phones")) {
            // Phone queries always return an empty cursor.
            return new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
        }
        // Any other path lists one row per inserted data row, with ids 0, 1, 2 and so on.
        MatrixCursor data = new MatrixCursor(new String[]{ContactsContract.Data._ID});
        for (int i = 0; i < dataRows.size(); i++) {
            data.addRow(new Object[]{i});
        }
        return data;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        dataRows.add(values);
        // For example, the first insert returns the given uri with /0 appended.
        return Uri.withAppendedPath(uri, String.valueOf(dataRows.size() - 1));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Ignores the selection and replaces the most recent row; with no rows inserted, set(-1)
        // throws IndexOutOfBoundsException.
        dataRows.set(dataRows.size() - 1, values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
