/*
 * Gathers the string keys used to pass values between screens and to save entries in SP, plus one
 * request code. The class only names keys, so readers and writers must use the same constant. The
 * string value is the real key: changing it detaches any value already saved or passed under the
 * old string, while renaming the field alone does not.
 */
package cn.com.raltetro.jjh.FinalField;

/**
 *键值对传递参数
 *
 */
public class FieldExtraKey {

	//产品列表到sellerdetail
	public static final String KEY_TO_SELLER_DEATIL_OR_FAVORABLE = "sellerIdKey";
	
	//地图列表到产品详情
	public static final String KEY_TO_PRODUCT_DETAIL = "productIdKey";

	public static final String KEY_TO_SELLER_ALL_SALE_LIST = "toSellerAllSaleList";

	public static final String KEY_TO_SELLER_ALL_SALE_LIST_IS_HOTEL = "toSellerAllSaleListIsHotel";
	
	
	/**
	 * The string keeps the spelling "classifyConditon"; correcting it would stop matching keys
	 * already written with it.
	 */
	public static final String KEY_TO_PRODUCT_LIST_BY_CONDITON="classifyConditon";
	//排序Id
	public static final String ID = "id";
	//排序名称
	public static final String NAME = "name";
	//排序参数
	public static final String SCORE = "score";

	public static final String SP_IS_RECHARGE="sp_is_recharge";
	
	/**
	 * SP中用来保存key_list_to_map 不为空，则进入地图
	 */
	public static final String KEY_LIST_TO_MAP = "key_list_to_map";
	
	/**
	 * 保持星星个数的
	 */
	public static final String STAR = "star";
	
	/**
	 * 跳转到电影列表页内
	 */
	public static final String KEY_TO_MOVIE_LIST = "key_to_movie_list";

	// 礼品订单列表到礼品订单确认页面
	public static final String KEY_GIFT_ORDER_LIST_TO_GIFT_CONFIRM = "giftOrderListToGiftConfirm";
	// 订单列表
	public static final String KEY_TO_ORDER_LIST = "toOrderList";
	
	// 订单详情-个人中心刷新的key
	public static final String KEY_ORDER_LIST_REFRESH = "orderListRefresh";
	// 订单详情
	public static final String KEY_TO_ORDER_DETAIL = "toOrderDetail";
	
	// 跳转到攻略内容 保存id
	public static final String KEY_TO_IMG_TXT_DETAIL = "toImgTxtDetail";
	
	// 跳转到退款页面
	public static final String KEY_TO_ORDER_REFUND = "toOrderRefund";
	// 跳转到评论页面
	public static final String KEY_TO_ORDER_COMMEN_ORDER = "toOrderCommen";
	// 跳转到电影
	public static final String KEY_TO_FILM_BUY_INFO = "toFilmBuyInfo";
	// 热门品牌全部分类传递分类列表
	public static final String KEY_MORE_CLASSIFY_TO_HOTEL_LIST = "key_more_classify_to_hotel_list";
	// 订单创建页面
	public static final String KEY_TO_ORDER_CREATE = "toOrderCreate";
	// 订单确认页面
	public static final String KEY_TO_ORDER_CONFIRM = "toOrderConfirm";
	// 跳转到评论页面的条件
	public static final String KEY_TO_ORDER_COMMEN_CONDITION = "toOrderCommenCondition";
	
	// 支付结果
	public static final String KEY_TO_PAY_RESULT = "toPayResult";
	
	//全局的请求码
	public static final int REQ_SWITCH_CITY = 1;
	/**
	 * 点击首页的搜索放大镜，跳转到搜索页，点击切换城市，跳转到切换城市
	 */
	public static final String KEY_SWITCH_CITY = "switchCity";

	/**
	 * City id, name, sub id and sub name each have their own key, so a top-level city and its
	 * sub-city can be saved together.
	 */
	public static final String SP_CITY_ID = "spCityId";
	
	public static final String SP_CITY_NAME = "spCityName";
	
	public static final String SP_CITY_SUB_ID = "spCitySubId";

	public static final String SP_CITY_SUB_NAME = "spCitySubName";
	
	/**
	 * These SP flags use snake_case strings, unlike the camelCase city keys; each must be matched
	 * exactly as written.
	 */
	public static final String SP_IS_CREATE_CITY_DATA = "sp_is_create_city_data";

	
	public static final String SP_IS_SWITCH_CITY = "sp_is_switch_city";
	
	/**
	 * 首页健康、酒店、电影、鲜花等
	 */
	public static final String SP_MAP_TOP_CLASSIFY_FLAG = "sp_flag_top_classify_flag";
	/**
	 * 子分类的key
	 */
	public static final String SP_MAP_SUB_CLASSIFY_FLAG = "sp_flag_sub_classify_flag";
	
	
	/**
	 * The name keys share the "sp_flag_" prefix with the flag keys but end in "_name", so both can
	 * be stored without clashing.
	 */
	public static final String SP_MAP_TOP_CLASSIFY_NAME = "sp_flag_top_classify_name";
	
	public static final String SP_MAP_SUB_CLASSIFY_NAME = "sp_flag_sub_classify_name";
	
	public static final String SP_USER_PROTOCOL = "spUserProtocol";
	
}
