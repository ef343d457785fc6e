/*
 * Stands in for the phone's call log (CallLog.Calls.CONTENT_URI, content://call_log/calls), a device:
 * the calls seeded from stubs/data/device.json with the columns _id, number, date, duration, type and
 * name (the cached contact name). Read only.
 */
package stubs.device;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;

public class CallLogStandin extends DeviceStandins.ReadOnly {
	private static final String[] COLUMNS = { Calls._ID, Calls.NUMBER, Calls.DATE, Calls.DURATION, Calls.TYPE,
			Calls.CACHED_NAME };

	private final List<Object[]> calls = new ArrayList<Object[]>();

	@Override
	public boolean onCreate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			for (DeviceStandins.Call c : DeviceStandins.seed().calls) {
				calls.add(new Object[] { c.id, c.number, format.parse(c.date).getTime(), c.duration, c.type, c.name });
			}
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!uri.equals(Calls.CONTENT_URI)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return DeviceStandins.query(COLUMNS, calls, projection, selection, selectionArgs, sortOrder);
	}
}
