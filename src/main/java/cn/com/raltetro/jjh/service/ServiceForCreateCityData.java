/*
 * Builds the city database on a background thread, then closes it.
 */
package cn.com.raltetro.jjh.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import cn.com.raltetro.jjh.dao.CityDBHelper;

/**
 * 在后台线程打开城市库：首次打开时 CityDBHelper 由 assets/schema/city.sql 建库，并置
 * sp_is_create_city_data，城市切换页等待该标志。拼音列再按 PinyinUtil 的拼法重写，使城市切换页
 * 用 PinyinUtil 转换的搜索词能前缀匹配。完成后服务自行停止。
 */
public class ServiceForCreateCityData extends IntentService {

	public ServiceForCreateCityData() {
		super("ServiceForCreateCityData");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		CityDBHelper cityDBHelper = new CityDBHelper(this);
		// Opening the database for writing is what creates it on first use.
		SQLiteDatabase db = cityDBHelper.getWritableDatabase();
		// Runs after the open, so the rows the pinyin is written into already exist.
		cityDBHelper.createPinyinData(db);
		db.close();
	}
}
