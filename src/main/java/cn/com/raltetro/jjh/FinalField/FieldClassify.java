/*
 * Supplies the request parameters for the category list call as two parallel arrays, where
 * getKeys()[i] pairs with getVaules()[i]. Together they give mod=cateapi, code=catalog, type=1,
 * page="1" and numperpage="30000"; the remaining constants name other fields and values.
 */
package cn.com.raltetro.jjh.FinalField;

public class FieldClassify {
	public static String[] getKeys() {

		// Keep this order in step with getVaules; adding a key here needs a value in the same slot
		// there.
		return new String[] { MOD, CODE, TYPE, PAGE, NUMPERPAGE };

	}

	public static Object[] getVaules() {

		// type is sent as the Integer 1, while page and numperpage are Strings.
		return new Object[] { CATEAPI, CATALOG, 1, DEFAULT_PAGE,
				DEFAULT_NUMPERPAGE };

	}

	// / key

	public static final String MOD = "mod";

	public static final String CODE = "code";

	public static final String TYPE = "type";

	public static final String PAGE = "page";

	public static final String NUMPERPAGE = "numperpage";

	public static final String CID = "cid";

	public static final String CHILDREN = "children";

	public static final String NAME = "name";

	public static final String ICON_PATH = "icon";

	public static final String FLAG = "flag";

	public static final String PARENT = "parent";

	public static final String ID = "id";

	// //////Value
	/**
	 * 接口
	 */
	public static final String CATEAPI = "cateapi";
	/**
	 * CODE
	 */
	public static final String CATALOG = "catalog";
	/**
	 * PAGE的值
	 */
	public static final String DEFAULT_PAGE = "1";
	/**
	 * NUMPERPAGE
	 */
	public static final String DEFAULT_NUMPERPAGE = "30000";
	/**
	 * 上级栏目
	 */
	public static final String FLAG_HOTEL = "jd";
	public static final String FLAG_FILM = "dy";
	/**
	 * 产品标识
	 */
	public static final String TYPE_PRODUCT = "1";
}
