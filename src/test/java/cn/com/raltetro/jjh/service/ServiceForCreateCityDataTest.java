package cn.com.raltetro.jjh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.raltetro.jjh.bean.Region;
import cn.com.raltetro.jjh.dao.CityDBHelper;
import cn.com.raltetro.jjh.entity.EntityCity;
import cn.com.raltetro.jjh.util.PinyinUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceForCreateCityDataTest {

	private static List<String> names(List<Region> regions) {
		List<String> names = new ArrayList<String>();
		for (Region region : regions) {
			names.add(region.getRegionName());
		}
		return names;
	}

	@Test
	public void buildsTheCityTableTheCitySwitchScreenReads() {
		ServiceForCreateCityData service = Robolectric.setupService(ServiceForCreateCityData.class);
		CityDBHelper dbHelper = new CityDBHelper(service);
		assertFalse(dbHelper.isInitOk());
		service.onHandleIntent(new Intent(service, ServiceForCreateCityData.class));
		assertTrue(dbHelper.isInitOk());
		SQLiteDatabase cityDB = dbHelper.getReadableDatabase();

		Cursor cityCursor = cityDB.rawQuery(
				"select * from city where enabled = \"true\" and grade <= 2 order by pinyin asc", null);
		List<String> cities = names(Region.getInstanceListFromCursor(cityCursor));
		assertEquals(13, cities.size());
		assertEquals("北京市", cities.get(0));
		assertFalse(cities.contains("雁峰区"));
		assertTrue(cities.indexOf("杭州市") < cities.indexOf("衡阳市"));

		Cursor hot = cityDB.rawQuery("select id,name,grade,pinyin from city where name = ?",
				new String[] { "衡阳市" });
		assertTrue(hot.moveToFirst());
		assertEquals(1469, Region.getInstanceFromCursor(hot).getRegionId());
		assertNull(Region.getInstanceAtCursorPos(hot, 1));
		hot.close();

		String[] args = { PinyinUtil.getPinYin("衡") + "%" };
		Cursor search = cityDB.rawQuery("select * from city where pinyin like ? and enabled = \"true\" and grade <= 2 order by pinyin asc ", args);
		assertEquals(1, search.getCount());
		assertEquals("衡阳市", names(Region.getInstanceListFromCursor(search)).get(0));

		assertEquals(1469, new EntityCity(service).getParentRegion(1471).getRegionId());
	}
}
