/*
 * Holds parameter keys and values for seller and cinema requests, plus helpers that build them.
 * getKeys and getValues return parallel arrays, matched by index, that describe the sellerapi
 * detail call. getKeyValuePairForFilmCityFavorable returns a map for the productapi movie call.
 */
package cn.com.raltetro.jjh.FinalField;

import cn.com.raltetro.jjh.bean.ConditionClassify;

import java.util.HashMap;

/**
 * 商家 的key和value
 */
public class FieldSellerInfo {

	public static final String MOD = "mod";
	public static final String CODE = "code";
	public static final String NAME = "name";
	public static final String ID = "id";
	public static final String MOVIE_ID = "movieid";
	public static final String LOW_PRICE = "lowprice";
	public static final String SCORE = "score";
	public static final String SELLER_NAME = "sellername";
	public static final String SELLER_ID = "sellerid";
	public static final String SELLER_ADDRESS = "selleraddress";
	public static final String SELLER_PHONE = "sellerphone";
	public static final String CINEMA_ID = "cinemaid";
	public static final String SELLER_DISTANCE = "sellerdistance";
	public static final String SELLER_INFO = "sellerinfo";
	public static final String SELLER_SCORE = "sellerscore";
	public static final String SELLER_LATITUDE = "sellerlatitude";
	public static final String SELLER_LONGITUDE = "sellerlongitude";
	public static final String SELLER_THUMB = "sellerthumb";
	public static final String OP_PREFERENTIAL = "preferential";
	public static final String OP = "op";
	public static final String SELLER_API = "sellerapi";
	public static final String PRODUCT_API = "productapi";
	public static final String DETAIL = "detail";
	public static final String COMMENTS_LIST = "comments_list";
	public static final String CODE_MOVIE = "movie";
	public static final String TICKET_LIST="ticket_list";
	public static final String PRODUCT_LIST="product_list";
	public static final String SUCC_REAL="succ_real";
	public static final String TICKET_ID="ticketid";
	public static final String SEAT_SELECT= "seat_select";
	
	 /**
	  * Index i here pairs with index i of getValues, so the order MOD, CODE, ID must match that
	  * array; a new array is built on each call.
	  */
	 public static String[] getKeys(){
		 String [] array = {MOD,CODE,ID};
		 return array;
	 }
	 
	 /**
	  * Gives mod=sellerapi, code=detail and id=the argument, with id stored as given, null
	  * included.
	  */
	 public static Object[] getValues(String id){
		 Object[] array={SELLER_API,DETAIL,id};
		 return array;
	 }
	/**
	 * Uses the same mod and code as FieldProduct's paged movie call, but sends id instead of page.
	 * A null conditon sends only mod and code; otherwise id and op are put even when null.
	 */
	public static HashMap<String, Object> getKeyValuePairForFilmCityFavorable(ConditionClassify conditon){
		HashMap<String, Object> keyValuePair = new HashMap<String, Object>();
		keyValuePair.put(MOD, PRODUCT_API);
		keyValuePair.put(CODE, CODE_MOVIE);
		if (conditon!=null) {
			keyValuePair.put(ID, conditon.getId());
			keyValuePair.put(OP, conditon.getOp());
		}
		return keyValuePair;
	}
}
