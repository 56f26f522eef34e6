// Stands in for the device's calendar provider (authority com.android.calendar), which Robolectric
// lacks: an in-memory SQLite "events" table (_id, title, description, dtstart, dtend in ms).
// Every URI of the authority reads and writes that table. It is not declared in the app's manifest
// (a device has the real one); tests and the start command register it, e.g.
// Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar"),
// and add events with insert().
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class CalendarProviderStandIn extends ContentProvider {

	private static final String TABLE = "events";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// no file name: the database lives in memory
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
						+ " description TEXT, dtstart INTEGER, dtend INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return helper.getWritableDatabase().query(TABLE, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
