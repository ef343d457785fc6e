/*
 * Names hotel product fields, sort codes, filter keys and request keys, and builds the parameter
 * map for hotel list requests. getKeyValuePairForList always puts mod=productapi, code="hotel", op
 * and numperpage=10. It then adds page, cityid, sortid, price, roomtype and hoteltype only for
 * non-null arguments.
 */
package cn.com.raltetro.jjh.FinalField;

import java.util.HashMap;

/**
 * 酒店实际字段
 *
 */
public class FieldHotel {

	//key
    public static final String THUMB = "thumb";
    public static final String PROID = "proid";
    public static final String NAME = "name";
    public static final String SELLER_ID = "sellerid";
    /**
     * "price" is both a product field name and the request key for the price range id.
     */
    public static final String PRICE  ="price";
    public static final String NOWPRICE ="nowprice";
    public static final String SALED_NUMS = "saled_nums";
    public static final String ALL_DAY = "allday";
    public static final String AN_HOUR = "anhour";
    //酒店商家名称
    public static final String CONTENT ="content";
   
    public static final String TYPE_ID = "typeid";
    public static final String TYPE_NAME = "typename";
    //排序筛选
    public static final int SORT_DISTANCE_MIN = 1; 
    /**
     * Sort codes 1 to 6 are the values sent under sortid.
     */
    public static final int SORT_COMMENT_MAX = 2;
    public static final int SORT_NEW_RELEASE = 3;
    public static final int SORT_POPULAR_MAX = 4;
    public static final int SORT_PRICE_MIN = 5;
    public static final int SORT_PRICE_MAX = 6;
    
    public static final String SORT_ID = "sortid";
    
    //筛选参数
    public static final String ROOM_TYPE = "roomtype";
    public static final String HOTEL_TYPE = "hoteltype";
    public static final String HOTEL = "hotel";
    

	//key
	public static final String MOD = "mod";
	public static final String CODE = "code";
	public static final String OP = "op";
	public static final String PAGE ="page";
	public static final String NUMBER_PAGE = "numperpage";
	public static final String RANGE_ID = "rangeid";
	public static final String RANGE = "range";
	public static final String CITY_ID = "cityid";
	//interface
	public static final String PRODUCT_API = "productapi";
	//op
	public static final String OP_ALL_LIST = "alllist";
	/**
	 * OP_AN_HOUR, OP_ALL_DAY and OP_ROOM_TYPE hold the same strings as AN_HOUR, ALL_DAY and
	 * ROOM_TYPE, so changing one string does not change its twin.
	 */
	public static final String OP_AN_HOUR = "anhour";
	public static final String OP_ALL_DAY = "allday";
	public static final String OP_ROOM_TYPE ="roomtype";
	public static final String OP_HOTEL_TYPE ="hoteltype";
	public static final String OP_PRICE_RANGE ="pricerange";
	
	
	/**
	 * 根据排序键值对 组装请求接口的参数 
	 * @param pageNumber 请求第几页数据
	 * @param op 判断种类的字段
	 * @return 键值对参数
	 */

	public static HashMap<String, Object> getKeyValuePairForList(Integer cityId,
			Integer priceRangeId, Integer sortId, Integer roomTypeId,
			Integer hotelTypeId, Integer pageNumber, String op){
		// For example cityId 5, sortId SORT_PRICE_MIN, pageNumber 2, op OP_ALL_LIST and the rest
		// null give {mod=productapi, code=hotel, op=alllist, page=2, numperpage=10, cityid=5,
		// sortid=5}. A null op is still stored, since HashMap allows null values.
		HashMap<String, Object> params = new HashMap<String, Object>();
			//mod	productapi；固定。
			params.put(MOD,PRODUCT_API);
			//code	hotel；固定。
			params.put(CODE,"hotel");
			//op	获取参数类型
			params.put(OP,op);
			//page	页码，与numperpage一起用于计算记录偏移量。
			if(pageNumber!=null)
				params.put(PAGE,pageNumber);
			//numperpage	每页记录数，固定为10。
			params.put(NUMBER_PAGE,10);
			//cityid	城市编号。
			if(cityId!=null)
				params.put(CITY_ID,cityId);
			//sortid	排序方式，取值见SORT_*常量。
			if(null!=sortId){
				// A null filter leaves its key out of the map instead of mapping it to null.
				params.put(SORT_ID,sortId);
			}
			//price	酒店价格范围。
			if(priceRangeId!=null)
				params.put(PRICE,priceRangeId);
			//roomtype	房间类型。
			if(null!=roomTypeId){
				params.put(ROOM_TYPE,roomTypeId);
			}
			//hoteltype	酒店类型。
			if(null!=hotelTypeId){
				params.put(HOTEL_TYPE,hotelTypeId);
			}
		// A new map is built on each call, so callers may add keys without affecting later calls.
		return params;
	}
	

}
