/*
 * Gives callers the city database and the city choice held in App's static fields, and mirrors the
 * sub-city part of that choice into preferences. Each getParentRegion call builds a new
 * CityDBHelper, opens the database and closes it before returning.
 */
package cn.com.raltetro.jjh.entity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.app.App;
import cn.com.raltetro.jjh.bean.Region;
import cn.com.raltetro.jjh.dao.CityDBHelper;
import cn.com.raltetro.jjh.dao.Configuration;

import com.quavazo.util.LogForHjw;

import java.util.List;

public class EntityCity {
    private static final String TAG = "EntityCity"; 
	private Context context;
	
	public EntityCity(Context context) {
		this.context = context;
	}
	
	public interface onCityDataObtainedListener{
		void onCityDataObtained(List<Region> list);
	}
	
	/**
	 * Opening through the helper first runs onCreate or onUpgrade when the file is missing or
	 * older than DB_VERSION. The caller owns the returned database and closes it.
	 */
	public SQLiteDatabase obtaionCityDB(){
		LogForHjw.e(TAG, "createCityDBTest()");
        CityDBHelper cityDBHelper;
        cityDBHelper = new CityDBHelper(context, Configuration.DB_NAME, null, Configuration.DB_VERSION);
        SQLiteDatabase cityDB = cityDBHelper.getReadableDatabase();
        return cityDB;
	}
	
    /**
     * 切换城市, 拿到app选择的区的cityId
     */
    public static int getCitySwitchId() {
        // A value of -1 means no sub-city is chosen. With citySubId -1 and cityId 5 this returns
        // 5; with citySubId 12 it returns 12.
        return App.citySubId == -1 ? App.cityId : App.citySubId;
    }
    
    public void clearSubCity() {
    	App.citySubId = -1;
    	App.citySubName = "";
        PreferenceUtils.setPrefInt(context, "spCitySubId",
                -1);
        PreferenceUtils.setPrefString(context, "spCitySubName",
                "");
    }
    
    /**
     * Writes whatever App holds at the moment of the call, so set App.citySubId and
     * App.citySubName first.
     */
    public void saveSubCity() {
        PreferenceUtils.setPrefInt(context, "spCitySubId",
                App.citySubId);
        PreferenceUtils.setPrefString(context, "spCitySubName",
                App.citySubName);
    }
    
	public Region getParentRegion(int childId) {
		SQLiteDatabase cityDB = obtaionCityDB();
		Cursor cursor = cityDB.rawQuery(CityDBHelper.SQL_GET_PARENT, new String[]{String.valueOf(childId)});
		Region result = new Region();
		try {
			// Yields null when the child has no parent row; the cursor and the database are closed
			// in finally either way.
			if (cursor.moveToFirst())
				result = Region.getInstanceFromCursor(cursor);
			else
				result = null;
		} finally {
			cursor.close();
			cityDB.close();
		}
		return result;
	}
}
