package cn.com.raltetro.jjh.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import cn.com.raltetro.jjh.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactProviderTest {
	private static final String[] PROJECTION = { "_id", "name", "number", "pinyin", "sort_key",
			"address" };
	private ContentResolver resolver;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(ContactProvider.class, ContactProvider.AUTHORITY);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		upsert("张三", "13800001111", "");
		upsert("李四", "13900002222", "");
		upsert("王五", "13800003333", "");
		upsert("张三", "13800001111", "雁峰区");
	}

	/** App 同步手机联系人的写法：按号码更新，没有更新到才插入 */
	private void upsert(String name, String number, String address) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("number", number);
		cv.put("sort_key", name);
		cv.put("pinyin", PinyinUtil.getUplowerPinYinHeadChar(name));
		cv.put("address", address);
		if (resolver.update(ContactProvider.CONTENT_URI, cv, "number = ?", new String[] { number }) == 0) {
			resolver.insert(ContactProvider.CONTENT_URI, cv);
		}
	}

	private List<String> names(Cursor cursor) {
		List<String> names = new ArrayList<String>();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(1));
		}
		cursor.close();
		return names;
	}

	@Test
	public void dialPadMatchesTypedDigitsInPinyinOrder() {
		Cursor cursor = resolver.query(ContactProvider.CONTENT_URI, PROJECTION,
				"number like '%" + "1380000" + "%'", null, "pinyin asc");
		assertEquals(Arrays.asList("王五", "张三"), names(cursor));
		cursor = resolver.query(ContactProvider.CONTENT_URI, PROJECTION, "number = '13800001111'",
				null, "pinyin asc");
		cursor.moveToFirst();
		assertEquals(1, cursor.getCount());
		assertEquals("雁峰区", cursor.getString(5));
		cursor.close();
	}

	@Test
	public void contactSearchLooksInNameNumberAndPinyin() {
		String s = "%" + "S".toLowerCase() + "%";
		Cursor cursor = resolver.query(ContactProvider.CONTENT_URI, PROJECTION,
				"name like ?  or number like ?  or pinyin like ? ", new String[] { s, s, s },
				"pinyin asc");
		assertEquals(Arrays.asList("李四", "张三"), names(cursor));
		cursor = resolver.query(ContactProvider.CONTENT_URI, PROJECTION,
				"name like ?  or number like ?  or pinyin like ? ",
				new String[] { "%2222%", "%2222%", "%2222%" }, "pinyin asc");
		assertEquals(Arrays.asList("李四"), names(cursor));
	}
}
