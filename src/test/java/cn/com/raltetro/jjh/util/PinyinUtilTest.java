package cn.com.raltetro.jjh.util;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.raltetro.jjh.dao.CityDBHelper;

import com.quavazo.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinyinUtilTest {

	@Test
	public void theCitySearchFindsACityByItsSpellingOrItsCharacters() {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("create table city (id integer, name text, grade integer, pinyin text, enabled text)");
		db.execSQL("insert into city values (1469, '衡阳市', 2, null, 'true'), (1, '女儿湖', 2, null, 'true')");
		new CityDBHelper(RuntimeEnvironment.getApplication()).createPinyinData(db);

		for (String typed : new String[] { "衡", "hengy", "衡y" }) {
			Cursor c = db.rawQuery(CityDBHelper.SQL_PINYIN_SEARCH,
					new String[] { PinyinUtil.getPinYin(typed) + "%" });
			c.moveToFirst();
			assertEquals(typed, "hengyangshi", c.getString(c.getColumnIndex("pinyin")));
			assertEquals(1, c.getCount());
			c.close();
		}
		Cursor c = db.rawQuery("select pinyin from city where id = 1", null);
		c.moveToFirst();
		assertEquals("nverhu", c.getString(0));
		assertEquals("N", StringUtil.getAlpha(c.getString(0)));
		c.close();
	}

	@Test
	public void aContactsInitialsStartWithTheIndexLetter() {
		// The A-Z index jumps to the first row whose pinyin starts with the touched capital.
		assertEquals("Zxm", PinyinUtil.getUplowerPinYinHeadChar("张小明"));
		assertEquals("Ab3", PinyinUtil.getUplowerPinYinHeadChar("阿B3"));
	}
}
