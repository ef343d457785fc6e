package cn.com.raltetro.jjh.dao;

/**
 * 数据库信息配置
 */
public class Configuration {
	/**数据库版本号*/
	public final static int DB_VERSION = 1;
	/**数据库文件名*/
	public final static String DB_NAME = "city.db";
	/**上个版本号*/
	public static int oldVersion = -1;
	/**数据库文件目录*/
	public static final String DB_PATH = "schema";
}
