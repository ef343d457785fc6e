/*
 * Creates and versions the local SQLite file that holds a recent-calls table and a contacts table.
 * Their table and column names come from the nested Constant class, which DBManager also uses.
 * Both tables get an autoincrement _id and store every other column as text.
 */
package cn.com.dy.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String NAME="mCallslog.db";
	private static final int VERSION=2;
	public DBHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sb=new StringBuffer();
		/**
		 * 最近拨号记录
		 */
		sb.append("create table ")
		.append(Constant.TABLE).append("(")
		.append(Constant.ID).append(" integer primary key autoincrement, ")
		.append(Constant.NUMBER).append(" text, ")
		.append(Constant.NAME).append(" text, ")
		.append(Constant.TYPE).append(" text, ")
		.append(Constant.ADDRESS).append(" text, ")
		.append(Constant.DATE).append(" text); ");
		// The calls table holds number, name, type, address and date. Since date is text, any
		// ordering on it is by string.
		db.execSQL(sb.toString());
		
		StringBuffer msb=new StringBuffer();
		/**
		 * 通讯录联系人
		 */
		msb.append("create table ")
		.append(Constant.CONTACTTABLE).append("(")
		.append(Constant.ID).append(" integer primary key autoincrement, ")
		.append(Constant.NUMBER).append(" text, ")
		.append(Constant.NAME).append(" text, ")
		.append(Constant.SORT_KEY).append(" text, ")
		.append(Constant.ADDRESS).append(" text); ");
		// The contacts table has sort_key in place of the calls table's type and date.
		db.execSQL(msb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and rebuilds them empty, so stored calls and
		// contacts are lost. Raising VERSION triggers this on existing installs.
		db.execSQL("drop table if exists "+Constant.TABLE+"; ");
		db.execSQL("drop table if exists "+Constant.CONTACTTABLE+"; ");
		this.onCreate(db);
	}

	/**
	 * Names shared by the schema here and the queries in DBManager, so a rename here changes both.
	 */
	public class Constant{
		public final static String TABLE="mCallslog";
		public final static String CONTACTTABLE="mContactTable";
		public final static String ID="_id";
		public final static String NUMBER="number";
		public final static String NAME="name";
		public final static String TYPE="type";
		public final static String ADDRESS="address";
		public final static String DATE="date";
		public final static String SORT_KEY="sort_key";
	}
}
