/*
 * Shared default constants. FieldProduct's film builders take their page size of 10 from here, and
 * the rest set the default city, currency sign, display counts and a message.
 */
package cn.com.raltetro.jjh.FinalField;

public class GlobalArgument{
	
	public static final int DEFAULT_NUMBER_PAGE=10;
	public static final int DEFAULT_CITY_ID=1469;
	public static final String DEFAULT_CITY_NAME="衡阳市";
	public static final int DEFAULT_CITY_SUB_ID=-1;	//默认县市级id
	public static final String DEFAULT_CITY_SUB_NAME="";	//默认县市级名称
	/**
	 * Double.MIN_VALUE is the smallest positive double, not the most negative one, so this default
	 * sits just above zero.
	 */
	public static final double DEFAULT_BAIDU_LAT_AND_LOG=Double.MIN_VALUE;
	public static final String COIN_UNIT="￥";
	public static final int DEFAULT_SIMPALE_LIST_SHOW_NUM=3;
	public static final int SHOW_CLICK_REFRESH_MAX_NUM=6;
	public final static String TOAST_UN_LOADUP_DATA_AT_VIEW_CLICK = "数据未加载完成,请稍候再试!";
	public final static int TRY_LOAD_NUM_WHEN_LOAD_FAILED=1;
	public final static String ACTION_RE_DISTANCE="action_re_distance";
	

}
