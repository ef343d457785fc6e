/*
 * Stands in for the phone's contacts provider (authority com.android.contacts), a device: the phone
 * numbers at content://com.android.contacts/data/phones and the postal addresses at
 * content://com.android.contacts/data/postals, as rows of the phone's data table (each row has its own
 * _id and the contact_id of its contact), seeded from stubs/data/device.json. Read only.
 */
package stubs.device;

import java.util.ArrayList;
import java.util.List;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

public class ContactsStandin extends DeviceStandins.ReadOnly {
	private static final String[] PHONE_COLUMNS = { "_id", "contact_id", "mimetype", "display_name", "data1",
			"data2", "sort_key" };
	private static final String[] POSTAL_COLUMNS = { "_id", "contact_id", "mimetype", "display_name", "data1",
			"data4", "data7", "sort_key" };

	private final List<Object[]> phones = new ArrayList<Object[]>();
	private final List<Object[]> postals = new ArrayList<Object[]>();

	@Override
	public boolean onCreate() {
		for (DeviceStandins.Contact c : DeviceStandins.seed().contacts) {
			for (DeviceStandins.Phone p : c.phones) {
				phones.add(new Object[] { p.id, c.id, Phone.CONTENT_ITEM_TYPE, c.name, p.number,
						Phone.TYPE_MOBILE, c.sortKey });
			}
			for (DeviceStandins.Postal p : c.postals) {
				postals.add(new Object[] { p.id, c.id, StructuredPostal.CONTENT_ITEM_TYPE, c.name, p.formatted,
						p.street, p.city, c.sortKey });
			}
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.equals(Phone.CONTENT_URI)) {
			return DeviceStandins.query(PHONE_COLUMNS, phones, projection, selection, selectionArgs, sortOrder);
		} else if (uri.equals(StructuredPostal.CONTENT_URI)) {
			return DeviceStandins.query(POSTAL_COLUMNS, postals, projection, selection, selectionArgs, sortOrder);
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}
}
