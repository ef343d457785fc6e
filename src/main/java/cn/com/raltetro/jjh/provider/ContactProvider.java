/*
 * Serves the app's own contact table through a ContentProvider, passing each query, insert, update
 * and delete straight to SQLite on the contact table, whatever the Uri path.
 */
package cn.com.raltetro.jjh.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 本应用的联系人表(_id, name, number, sort_key, pinyin, address)。App 从手机通讯录同步进来，
 * 拨号盘和联系人页按号码、姓名、拼音查询。
 */
public class ContactProvider extends ContentProvider {
	public static final String AUTHORITY = "cn.com.raltetro.jjh.provider.ContactProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/contact");
	private static final String TABLE = "contact";
	/**
	 * Set in onCreate and shared by every call; it opens the database file only on its first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	private SQLiteOpenHelper dbHelper;

	private static class ContactDBHelper extends SQLiteOpenHelper {
		ContactDBHelper(Context context) {
			// Version 1 of contact.db; the table below is created only when the file does not
			// exist yet.
			super(context, "contact.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, "
					+ "name text, number text, sort_key text, pinyin text, address text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		dbHelper = new ContactDBHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The uri is not examined, and groupBy and having are always null, so the caller's
		// selection and sortOrder alone shape the result.
		return dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// Every Uri is reported as a directory of rows of the contact table.
		return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + TABLE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
		return id == -1 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes every row, as SQLite does for a null where clause; the count of
		// deleted rows is returned.
		return dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// A null selection updates every row in the table.
		return dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}
}
