/*
 * Wraps one row of the city table, a city or a district, as an id and a name, built from a
 * database Cursor one row at a time or from all of its rows.
 */
package cn.com.raltetro.jjh.bean;

import android.database.Cursor;

import cn.com.raltetro.jjh.dao.CityDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市库(city表)中的一行：城市或区县
 */
public class Region {

	private int regionId;
	private String regionName;

	/**
	 * 读取游标当前行的 id、name 列
	 */
	public static Region getInstanceFromCursor(Cursor cursor) {
		Region region = new Region();
		// Reads the column at the cursor's current row, so the cursor must already be placed on a
		// row.
		region.regionId = cursor.getInt(cursor.getColumnIndex(CityDBHelper.FIELD_REGION_ID));
		region.regionName = cursor.getString(cursor.getColumnIndex(CityDBHelper.FIELD_REGION_NAME));
		return region;
	}

	/**
	 * 游标的所有行，游标读完后关闭
	 */
	public static List<Region> getInstanceListFromCursor(Cursor cursor) {
		List<Region> list = new ArrayList<Region>();
		// moveToNext starts at the cursor's current position, so a fresh cursor yields every row,
		// but one already moved yields only the rows after it.
		while (cursor.moveToNext()) {
			list.add(getInstanceFromCursor(cursor));
		}
		// The cursor is consumed here, so callers must not use it again after this call.
		cursor.close();
		return list;
	}

	/**
	 * 游标第pos行，超出范围时返回null
	 */
	public static Region getInstanceAtCursorPos(Cursor cursor, int pos) {
		// Leaves the cursor placed at pos and open, so the caller still owns it and must close it.
		return cursor.moveToPosition(pos) ? getInstanceFromCursor(cursor) : null;
	}

	public int getRegionId() {
		return regionId;
	}

	public String getRegionName() {
		return regionName;
	}
}
