/*
 * Stands in for the phone's own data stores (a device): registers the contacts and call-log stand-in
 * providers under Robolectric, reads their seed (stubs/data/device.json) and answers their queries
 * from in-memory rows the way the phone's providers do (projection, "col = ?" selections joined by
 * AND, "col [COLLATE x] [ASC|DESC] [limit n]" sort orders); writes are refused, as the app only reads.
 */
package stubs.device;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.google.gson.Gson;

public final class DeviceStandins {
	private static final Pattern SORT = Pattern
			.compile("(?i)\\s*(\\w+)(?:\\s+COLLATE\\s+\\w+)?(?:\\s+(ASC|DESC))?(?:\\s+LIMIT\\s+(\\d+))?\\s*");
	private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");

	static class Phone {
		long id;
		String number;
	}

	static class Postal {
		long id;
		String street;
		String city;
		String formatted;
	}

	static class Contact {
		long id;
		String name;
		String sortKey;
		List<Phone> phones = new ArrayList<Phone>();
		List<Postal> postals = new ArrayList<Postal>();
	}

	static class Call {
		long id;
		String number;
		String name;
		int type;
		String date;
		long duration;
	}

	static class Seed {
		List<Contact> contacts;
		List<Call> calls;
	}

	private DeviceStandins() {
	}

	/** A provider of the phone's that apps only read: writes are refused. */
	abstract static class ReadOnly extends ContentProvider {
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new UnsupportedOperationException("read only");
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException("read only");
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException("read only");
		}
	}

	/** Registers the contacts (com.android.contacts) and call-log (call_log) stand-ins, each fresh from the seed. */
	public static void register() {
		Robolectric.setupContentProvider(ContactsStandin.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(CallLogStandin.class, CallLog.AUTHORITY);
	}

	static Seed seed() {
		try (Reader in = Files.newBufferedReader(Paths.get("stubs/data/device.json"), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, Seed.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The rows matching the selection, in the sort order, with the projected columns (all when null). */
	static Cursor query(String[] columns, List<Object[]> rows, String[] projection, String selection,
			String[] args, String sortOrder) {
		List<String> names = Arrays.asList(columns);
		List<Object[]> found = new ArrayList<Object[]>();
		String[] terms = selection == null || selection.trim().isEmpty() ? new String[0] : selection.split("(?i)\\s+AND\\s+");
		for (Object[] row : rows) {
			boolean match = true;
			for (int i = 0; i < terms.length && match; i++) {
				Matcher m = TERM.matcher(terms[i]);
				if (!m.matches()) {
					throw new IllegalArgumentException("selection not understood: " + selection);
				}
				match = args[i].equals(String.valueOf(row[index(names, m.group(1))]));
			}
			if (match) {
				found.add(row);
			}
		}
		int limit = found.size();
		if (sortOrder != null && !sortOrder.trim().isEmpty()) {
			Matcher m = SORT.matcher(sortOrder);
			if (!m.matches()) {
				throw new IllegalArgumentException("sort order not understood: " + sortOrder);
			}
			final int col = index(names, m.group(1));
			Comparator<Object[]> by = Comparator.comparing(r -> r[col], DeviceStandins::compare);
			found.sort("DESC".equalsIgnoreCase(m.group(2)) ? by.reversed() : by);
			if (m.group(3) != null) {
				limit = Math.min(limit, Integer.parseInt(m.group(3)));
			}
		}
		String[] out = projection == null ? columns : projection;
		MatrixCursor cursor = new MatrixCursor(out);
		for (Object[] row : found.subList(0, limit)) {
			Object[] values = new Object[out.length];
			for (int i = 0; i < out.length; i++) {
				values[i] = row[index(names, out[i])];
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	private static int index(List<String> names, String column) {
		int i = names.indexOf(column);
		if (i < 0) {
			throw new IllegalArgumentException("no such column: " + column);
		}
		return i;
	}

	private static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number) {
			return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
		}
		return a.toString().compareToIgnoreCase(b.toString());
	}
}
