/*
 * Opens the city SQLite database and fills it from SQL scripts in the app's assets. onCreate runs
 * schema/city.sql, and onUpgrade runs one schema/update<from>_<to>.sql script for each version
 * step. Both paths go through executeAssetsSQL, which sets the "sp_is_create_city_data" preference
 * when it finishes; isInitOk reads that flag back, so it turns true after a first create or after
 * any upgrade. The public SQL constants are used by callers such as EntityCity, and
 * createPinyinData rewrites the pinyin column from each row's name.
 */
package cn.com.raltetro.jjh.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.util.PinyinUtil;

import com.quavazo.util.LogForHjw;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CityDBHelper extends SQLiteOpenHelper{
    public static final String FIELD_REGION_NAME = "name";
    public static final String FIELD_PINYIN = "pinyin";
    public static final String FIELD_REGION_ID = "id";
    public static final String FIELD_GRADE = "grade";
    /**
     * Lists enabled rows of grade 2 or lower, sorted by pinyin; enabled is compared with the text
     * "true".
     */
    public static final String SQL_QUERY_ALL_FOR_LIST = "select * from city " +
            "where enabled = \"true\" and grade <= 2 order by pinyin asc";
    public static final String SQL_QUERY_BY_NAME = "select id,name,grade,pinyin from city where " +
            "name = ?" ;
    /**
     * Returns the row whose id equals the parent column of the row with the given id, or no row
     * when the child is missing or its parent matches no id.
     */
    public static final String SQL_GET_PARENT = "select city.id, city.name ,city.pinyin, city.grade " +
    		"from " +
    		"(select * from city where id = ?) as a "+
    		"inner join city " +
    		"on a.parent = city.id";
    /**
     * The bound argument is the whole LIKE pattern, so the caller must put any % or _ wildcards
     * into it.
     */
    public static final String SQL_PINYIN_SEARCH = "select * from city " +
            "where pinyin like ? and enabled = \"true\" and grade <= 2 order by pinyin asc " ;
    private Context mContext;

    public CityDBHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version) {
        super(context, name, factory, version);
        this.mContext = context;
    }

    public CityDBHelper(Context context,String name,SQLiteDatabase.CursorFactory factory) {
        this(context, name, factory,1);
    }

    public CityDBHelper(Context context,String name){
        this(context, name, null);
    }

    /**
     * Goes through the three-argument constructor, so the version is the literal 1, not
     * Configuration.DB_VERSION.
     */
    public CityDBHelper(Context context){
        this(context, Configuration.DB_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogForHjw.e(TAG, "开始创建 city.db");
        executeAssetsSQL(db ,"city.sql");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs one script per step, in order. For example, old 1 and new 3 run update1_2.sql and
        // then update2_3.sql. When newVersion is not greater, nothing runs.
        if (newVersion > oldVersion) {
            // Stores the pre-upgrade version in the shared static Configuration.oldVersion.
            Configuration.oldVersion = oldVersion;
            int changeCnt = newVersion - oldVersion;
            for (int i = 0; i < changeCnt; i++) {
                String schemaName = "update" + (oldVersion + i) + "_" + (oldVersion + i + 1) + ".sql";
                executeAssetsSQL(db, schemaName);
            }
        }
    }

    /** Runs the ';'-terminated statements of an asset script under schema/. */
    private void executeAssetsSQL(SQLiteDatabase db, String schemaName){
        BufferedReader in = null;
        try{
            in = new BufferedReader(new InputStreamReader(mContext.getAssets().open("schema/"+schemaName)));
            System.out.println("路径:" + "schema/" +schemaName);
            String line;
            String buffer = "";
            // Lines are appended with no separator until a line ends in ';'. Every ';' in the
            // gathered text is then removed, and the text is run as one execSQL statement. Text
            // after the last ';' is never executed.
            while((line = in.readLine())!= null){
                buffer += line;
                if(line.trim().endsWith(";")){
                    String sql = buffer.replace(";", "");
                    LogForHjw.e(TAG, sql);
                    db.execSQL(sql);
                    buffer = "";
                }
            }
            LogForHjw.e(TAG, "创建 city.db 完成");
            // Reached only when every statement has run; any exception skips setting this flag.
            PreferenceUtils.setPrefBoolean(mContext, "sp_is_create_city_data", true);
        }catch (IOException e){
            LogForHjw.e("db-error", e.toString());
            // Rethrown unchecked because onCreate and onUpgrade cannot declare IOException.
            throw new RuntimeException(e);
        }finally{
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    LogForHjw.e("db-error", e.toString());
                }
            }
        }
    }
    
    /**
     * For every row read, this updates all rows with that name to the name's pinyin, so a
     * duplicated name is written once for each copy. The finally block closes the cursor even if
     * an update throws.
     */
    public void createPinyinData(SQLiteDatabase db) {
        Cursor c = db.rawQuery("select * from city", null);
        try {
        while (c.moveToNext()) {
        	String name = c.getString(c.getColumnIndex(FIELD_REGION_NAME));
        	String pinyin = PinyinUtil.getPinYin(name);
        	String sql = "update city set pinyin = ? " +
        			"where name = ?";
        	LogForHjw.e(TAG, sql + " [" + pinyin + ", " + name + "]");
        	db.execSQL(sql, new Object[]{pinyin, name});
        }
        } finally {
            c.close();
        }
        LogForHjw.e(TAG, "update city.db 拼音完成");
    }
    
	/**
	 * Reads a preference, not the database, so the result reflects whether any script has finished
	 * before, across app launches.
	 */
	public boolean isInitOk() {
		return PreferenceUtils.getPrefBoolean(mContext, "sp_is_create_city_data", false);
	}

    private static final String TAG = "CityDBHelper";
}
