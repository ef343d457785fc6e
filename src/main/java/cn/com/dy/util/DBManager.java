/*
 * Wraps one writable database, opened through DBHelper, behind a lazily created shared instance.
 * It turns rows of the calls and contacts tables into HashMaps keyed by column name. Saves choose
 * between insert and update by whether the values carry an _id. Reads copy every cursor row into a
 * map and close the cursor before returning. Deletes work by _id on the calls table only.
 */
package cn.com.dy.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class DBManager {

	/**
	 * Shared instance. Only the Context passed on the first getManager call is used; later ones
	 * are ignored.
	 */
	private static DBManager db;
	SQLiteDatabase sql;
	private DBManager(Context context) {
		// getWritableDatabase runs DBHelper.onCreate or onUpgrade when needed, so the first
		// getManager call may create or rebuild the tables.
		sql=new DBHelper(context).getWritableDatabase();
	}
	
	public static DBManager getManager(Context context){
		if(db==null){
			db=new DBManager(context);
			
		}
		return db;
	}
	
	/**
	 * 保存 or 修改CallsLog
	 */
	public int saveOrUpdate(ContentValues values){
		// The result means one of two things. With an _id it is the count of rows changed:
		// updating _id 7 returns 1, or 0 if no such row exists. Without an _id it is the new row
		// id after an insert, or -1 if the insert fails.
		int id;
		Object obj=values.get(DBHelper.Constant.ID);
		if(obj!=null){
			id=sql.update(DBHelper.Constant.TABLE, values, DBHelper.Constant.ID+"=?", new String[]{obj.toString()});
		}else {
			id=Long.valueOf(sql.insert(DBHelper.Constant.TABLE, null, values)).intValue();
			// Writes the new id back into the caller's values, so a second call with the same
			// object updates that row instead of inserting again. A failed insert stores -1 there.
			values.put(DBHelper.Constant.ID, id);
		}
		return id;
	}
	
	/**
	 * 保存 or 修改联系人
	 */
	public int saveOrUpdateContact(ContentValues values){
		// Same insert-or-update rule as saveOrUpdate, applied to the contacts table.
		int id;
		Object obj=values.get(DBHelper.Constant.ID);
		if(obj!=null){
			id=sql.update(DBHelper.Constant.CONTACTTABLE, values, DBHelper.Constant.ID+"=?", new String[]{obj.toString()});
		}else {
			id=Long.valueOf(sql.insert(DBHelper.Constant.CONTACTTABLE, null, values)).intValue();
			values.put(DBHelper.Constant.ID, id);
		}
		return id;
	}

	/**
	 * 删除某条CallsLog
	 */
	public int delete(Object id){
		// A null id returns -1 without touching the database. Otherwise the result is the count of
		// deleted rows, 0 or 1, since _id is the primary key.
		if(id==null){
			return -1;
		}
		int len=sql.delete(DBHelper.Constant.TABLE, DBHelper.Constant.ID+"=?", new String[]{id.toString()});
		return len;
	}

	/**
	 * 批量删除CallsLog
	 */
	public int deleteAll(ArrayList<HashMap<String,Object>> selectedMaps){
		// Sums the delete results, so a map without "_id" subtracts 1. For example, three maps
		// where two rows are deleted and one has no id give 1 + 1 - 1 = 1.
		int ret=0;
		for(HashMap<String, Object> map:selectedMaps){
			ret+=delete(map.get("_id"));
		}
		return ret;
	}
	
	/**
	 * 根据id获取某条CallsLog
	 */
	public HashMap<String,Object> listById(int id){
		// id is an int, so putting it straight into the where clause cannot break the SQL. With no
		// match the returned map is empty, not null.
		Cursor cursor=sql.query(DBHelper.Constant.TABLE, null, DBHelper.Constant.ID+"="+id, null, null, null, null);
		HashMap<String,Object> map=new HashMap<String,Object>();
		while(cursor.moveToNext()){
			map.put(DBHelper.Constant.ID, cursor.getInt(cursor.getColumnIndex(DBHelper.Constant.ID)));
			map.put(DBHelper.Constant.NUMBER, cursor.getString(cursor.getColumnIndex(DBHelper.Constant.NUMBER)));
			map.put(DBHelper.Constant.NAME, cursor.getString(cursor.getColumnIndex(DBHelper.Constant.NAME)));
			map.put(DBHelper.Constant.TYPE, cursor.getString(cursor.getColumnIndex(DBHelper.Constant.TYPE)));
			map.put(DBHelper.Constant.ADDRESS, cursor.getString(cursor.getColumnIndex(DBHelper.Constant.ADDRESS)));
			map.put(DBHelper.Constant.DATE, cursor.getString(cursor.getColumnIndex(DBHelper.Constant.DATE)));
		}
		cursor.close();
		return map;
	}
	
	public ArrayList<HashMap<String,Object>> list(){
		return list(null);
	}
	public ArrayList<HashMap<String,Object>> listContact(){
		return listContact(null);
	}
	
	/**
	 * 获取所有CallsLog
	 */
	public ArrayList<HashMap<String,Object>> list(String number){
		// Without a number, returns the 30 rows with the greatest date string. With a number,
		// returns every row for that exact number, newest date first, with no limit.
		Cursor cursor=null;
		if(number==null){
			cursor=sql.query(DBHelper.Constant.TABLE, null, null, null, null, null, DBHelper.Constant.DATE+" desc limit 30");
		}else {
			cursor=sql.query(DBHelper.Constant.TABLE, null, DBHelper.Constant.NUMBER+"=?", new String[]{number}, null, null, DBHelper.Constant.DATE+" desc");
		}
		ArrayList<HashMap<String,Object>> data=new ArrayList<HashMap<String,Object>>();
		while(cursor.moveToNext()){
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put(DBHelper.Constant.ID, cursor.getInt(cursor.getColumnIndex(DBHelper.Constant.ID)));
			map.put(DBHelper.Constant.NUMBER, cursor.getString(cursor.getColumnIndex(DBHelper.Constant.NUMBER)));
			map.put(DBHelper.Constant.NAME, cursor.getString(cursor.getColumnIndex(DBHelper.Constant.NAME)));
			map.put(DBHelper.Constant.TYPE, cursor.getString(cursor.getColumnIndex(DBHelper.Constant.TYPE)));
			map.put(DBHelper.Constant.ADDRESS, cursor.getString(cursor.getColumnIndex(DBHelper.Constant.ADDRESS)));
			map.put(DBHelper.Constant.DATE, cursor.getString(cursor.getColumnIndex(DBHelper.Constant.DATE)));
			data.add(map);
		}
		cursor.close();
		return data;
	}
	public ArrayList<HashMap<String,Object>> listContact(String number){
		Cursor cursor=null;
		if(number==null){
			// Contacts are always ordered by sort_key ascending. A number narrows the result to
			// exact matches.
			cursor=sql.query(DBHelper.Constant.CONTACTTABLE, null, null, null, null, null, DBHelper.Constant.SORT_KEY+" asc");
		}else {
			cursor=sql.query(DBHelper.Constant.CONTACTTABLE, null, DBHelper.Constant.NUMBER+"=?", new String[]{number}, null, null, DBHelper.Constant.SORT_KEY+" asc");
		}
		ArrayList<HashMap<String,Object>> data=new ArrayList<HashMap<String,Object>>();
		while(cursor.moveToNext()){
			// Contact maps carry sort_key instead of the call log's type and date.
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put(DBHelper.Constant.ID, cursor.getInt(cursor.getColumnIndex(DBHelper.Constant.ID)));
			map.put(DBHelper.Constant.NUMBER, cursor.getString(cursor.getColumnIndex(DBHelper.Constant.NUMBER)));
			map.put(DBHelper.Constant.NAME, cursor.getString(cursor.getColumnIndex(DBHelper.Constant.NAME)));
			map.put(DBHelper.Constant.ADDRESS, cursor.getString(cursor.getColumnIndex(DBHelper.Constant.ADDRESS)));
			map.put(DBHelper.Constant.SORT_KEY, cursor.getString(cursor.getColumnIndex(DBHelper.Constant.SORT_KEY)));
			data.add(map);
		}
		cursor.close();
		return data;
	}
	
}
