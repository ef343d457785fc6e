/*
 * Defines the key strings and fixed values used in request parameter maps, plus static builders
 * that return those maps as HashMap<String, Object>. Every builder first puts a mod entry naming
 * the API module and a code entry naming the call, then adds fields for that call.
 * getKeyValuePairForCommon copies whichever fields of a ConditionClassify are set, while the film
 * and pay builders fill mostly fixed values. Each call builds a fresh map, so a caller can add or
 * change entries without touching any other map. The builders share only these constants and the
 * page size from GlobalArgument.
 */
package cn.com.raltetro.jjh.FinalField;

import cn.com.raltetro.jjh.bean.ConditionClassify;

import com.quavazo.util.StringUtil;

import java.util.HashMap;

/**
 * 产品 的key和value
 */
public class FieldProduct {

	public static final String TAG = "FieldProduct";
	/**
	 * The builders below always put mod and code first; together they pick the server call, for
	 * example mod=productapi with code=movielist.
	 */
	public static final String MOD = "mod";
	public static final String CODE = "code";
	public static final String NAME = "name";
	public static final String ID = "id";
	public static final String MOVIE_ID = "movieid";
	public static final String PRICE = "price";
	public static final String NOW_PRICE = "nowprice";
	public static final String SCORE = "score";
	public static final String USER_NAME = "user_name";
	public static final String THUMB = "thumb";
	public static final String IMGS = "imgs";
	public static final String SELLER_NAME = "sellername";
	public static final String SELLER_ID = "sellerid";
	public static final String SELLER_ADDRESS = "selleraddress";
	public static final String SELLER_PHONE = "sellerphone";
	
	//通用
	public static final String NUMPERPAGE="numperpage";//每页个数
	public static final String PAGE="page";//页码
	//	电影接口
	public static final String PRODUCT_API="productapi";
	public static final String	MOVIELIST="movielist";//获取当前可预约影片列表
	public static final String CINEMALIST="cinemalist";//获取提供预约的影城列表接口
	public static final String CINEMA_LIST="cinema_list";
	public static final String MOVIE="movie";//影片信息
	public static final String OP="op";//请求标识



	public static final String IMG_ID="imgid";//窗口大图id
	public static final String URL="url";//窗口跳转链接
	public static final String IS_ENTITY="is_entity";//实体券
	public static final String PROLIST="prolist";//商品列表
	public static final String BUY_NOTES="buy_notes";//购买须知
	public static final String SUBMIT_ORDER="submitorder";//提交订单
	/**
	 * PROID and PRO_ID hold the same string, so either constant reaches the same map entry.
	 */
	public static final String PROID="proid";
	public static final String PRO_ID="proid";
	public static final String PRO_NAME="proname";
	public static final String PRO_PRICE="proprice";
	public static final String KW="kw";
	public static final String DETAIL="detail";
	public static final String COMMENTS_COUNT="comments_count";
	public static final String COMMENTS_LIST="comments_list";
	public static final String DETAIL_MEALS="detailmeals";
	public static final String MEALS="meals";	//获取团购套餐信息接口
	public static final String SELECT_DATES="select_dates";
	public static final String TYPE="type";
	public static final String TICKET_LIST="ticket_list";
	public static final String PRO_REGION="pro_region";
	public static final String REPLY="reply";
	/**
	 * getKeyValuePairForCommon only ever writes this key with SHOW_NEW_YES.
	 */
	public static final String SHOW_NEW="shownew";
	public static final String CHECK_OUT="checkout";
	public static final String ACCOUNTAPI="accountapi";
	public static final String TIMESTAMP_UPDATE="timestamp_update";
	public static final String PAY="pay";
	public static final String OP_WILL_LIST="willlist";
	public static final String OP_ALL_LIST="alllist";
	public static final String BUY_NUM="buynum";
	public static final String IS_RECOMMEND="is_recommend";
	public static final String IS_HOTEL="ishotel";
	public static final String OP_PREFERENTIAL="preferential";
	//通用
	public static final String FLAG="flag";
	//电影接口
	public static final String FILM_TYPE="filmtype";

	public static final String CINEMA_ID="cinemaid";
	public static final String CITY_ID="cityid";
	public static final String FILM_ID="filmid";
	public static final String LATITUDE="latitude";
	public static final String LONGITUDE="longitude";
	public static final String PHONE="phone";
	/**
	 * Only SHOW_NEW_YES is written by the builders in this class; SHOW_NEW_NO is never put into a
	 * map here.
	 */
	public static final int SHOW_NEW_YES=1;
	public static final int SHOW_NEW_NO=0;
	public static final String TICKET_ID="ticketid";
	public static final String TOTAL_PRICE="totalprice";
	public static final String PAYMENT="payment";
	public static final String PLAY_TIME="playtime";
	public static final String CITY_NAME="cityname";
	public static final String PAYMENT_LIST="payment_list";
	public static final String SALED_NUMS="saled_nums";
	public static final String SUCC_REAL="succ_real";
	/**
	 * NOWPRICE holds the same string as NOW_PRICE, so the two constants are interchangeable as
	 * keys.
	 */
	public static final String NOWPRICE="nowprice";
	public static final String BEGING_TIME="begintime";
	public static final String OVER_TIME="overtime";
	public static final String LEFT_TIME="left_time";
	public static final String REFUND_ALL_TIMES="refund_all_times";
	public static final String REFUND_OVER_TIMES="refund_over_times";
	public static final String RELEASE_TIME="releasetime";
	public static final String IS_TIME="istime";
	public static final String TOPCATE_ID="topcateId";
	public static final String TOPCATE_FLAG="topcateFlag";
	public static final String SUBCATE_ID="subcateId";
	public static final String SUBCATE_FLAG="subcateFlag";
	public static final String TOPCLASS="topclass";
	public static final String SUBCLASS="subclass";
	public static final String IS_HOT="is_hot";
	public static final String IS_SALE="is_sale";
	public static final String IS_NEW="is_new";
	public static final String SORT_ID="sortid";
	public static final String COMMENT_ID="comment_id";
	public static final String CONTENT="content";
	public static final String FREE_WIFI="free_wifi";
	public static final String HAS_ROOM="hasroom";
	/**
	 * These are the ints 0, 1 and 2; getKeyValuePairForCommon sends getIsTime under the literal
	 * key istime, which is the same string as IS_TIME.
	 */
	public static final int IS_TIME_PRODUCT=0;
	public static final int IS_TIME_MOVIE=1;
	public static final int IS_TIME_MOVIE_TIME=2;
	public static final String TOPED="toped";
	public static final String TYPE_TICKET="ticket";
	public static final String TYPE_HOTEL="hotel";
	public static final String TYPE_FILM="film";
	public static final String TYPE_TGTICKET="tgticket";
	public static final String TYPE_PRIZE="prize";
	public static final String IMG="img";
	public static final String PATH="path";
	public static final String DIRECTOR="director";
	public static final String ACTOR="actor";
	/**
	 * Private, and used only by the isHotel check in getKeyValuePairForCommon.
	 */
	private static final String VALUE_IS_HOTEL = "1";
	/**
	 * Builds the map from a filter. mod and code are required, and each other field is added only
	 * when its getter returns non-null; classify flags are also skipped when blank. The asserts
	 * only run when assertions are enabled. Otherwise a null conditon throws a
	 * NullPointerException at getMod. Example: mod productapi, code detail, id set and everything
	 * else null gives a three-entry map {mod, code, id}.
	 */
	public static HashMap<String, Object> getKeyValuePairForCommon(ConditionClassify conditon) {
		assert conditon!=null;
		assert conditon.getMod()!=null;
		assert conditon.getCode()!=null;
		HashMap<String, Object> keyValuePair = new HashMap<String, Object>();
		
		keyValuePair.put(FieldProduct.MOD, conditon.getMod());
		keyValuePair.put(FieldProduct.CODE, conditon.getCode());
		// Each optional field follows the same pattern: a null getter result leaves the key out of
		// the map instead of sending it with a null value.
		if (conditon.getProId()!=null) {
			keyValuePair.put(FieldProduct.PROID, conditon.getProId());
		}
		if (conditon.getId()!=null) {
			keyValuePair.put(FieldProduct.ID, conditon.getId());
		}
		if (conditon.getNumberPage()!=null) {
			keyValuePair.put(FieldProduct.NUMPERPAGE, conditon.getNumberPage());
		}
		if (conditon.getPage()!=null) {
			keyValuePair.put(FieldProduct.PAGE, conditon.getPage());
		}
		// Top and sub classify send their flag, not their id, and a classify with a blank flag is
		// left out entirely.
		if (conditon.getTopClassify()!=null && !StringUtil.isBlank(conditon.getTopClassify().getFlag())) {
			keyValuePair.put(FieldProduct.TOPCLASS, conditon.getTopClassify().getFlag());
		}
		if (conditon.getSubClassify()!=null && !StringUtil.isBlank(conditon.getSubClassify().getFlag())) {
			keyValuePair.put(FieldProduct.SUBCLASS, conditon.getSubClassify().getFlag());
		}
		if (conditon.getIsHot()!=null) {
			keyValuePair.put(FieldProduct.IS_HOT, conditon.getIsHot());
		}
		if (conditon.getIsNew()!=null) {
			keyValuePair.put(FieldProduct.IS_NEW, conditon.getIsNew());
		}
		if (conditon.getIsSale()!=null) {
			keyValuePair.put(FieldProduct.IS_SALE, conditon.getIsSale());
		}
		if (conditon.getIsRecommend()!=null) {
			keyValuePair.put(FieldProduct.IS_RECOMMEND, conditon.getIsRecommend());
		}
		if (conditon.getSortId()!=null) {
			keyValuePair.put(FieldProduct.SORT_ID, conditon.getSortId());
		}
		if (conditon.getCityId()!=null) {
			keyValuePair.put(FieldProduct.CITY_ID, conditon.getCityId());
		}
		if (conditon.getIsNewBill()!=null) {
			Integer isNewBill = conditon.getIsNewBill();
			// This unboxes the Integer. Only 1 sends shownew=1; any other value, such as 0 or 2,
			// adds no shownew key at all.
			if (isNewBill == 1) {
				keyValuePair.put(SHOW_NEW, SHOW_NEW_YES);
			}
		}
		if (conditon.getKw()!=null) {
			keyValuePair.put(KW, conditon.getKw());
			// type is sent only together with a keyword; without kw, a non-null getType is
			// dropped.
			if(conditon.getType()!=null){
				keyValuePair.put(TYPE, conditon.getType());
			}
		}
		if(conditon.getPayStatus()!=null){
			// This writes the same type key after the keyword branch, so when both type and pay
			// status are set, the pay status replaces the type value.
			keyValuePair.put(TYPE, conditon.getPayStatus());
		}
		if(conditon.getProductType()!=null){
			// The key is a literal here rather than a constant, like several keys below.
			keyValuePair.put("producttype", conditon.getProductType());
		}
		if(conditon.getIsHotel()!=null){
			// The check uses equals against the String "1", so only a value equal to that string
			// adds ishotel; any other value adds nothing.
			if (conditon.getIsHotel().equals(VALUE_IS_HOTEL)) {
				keyValuePair.put(IS_HOTEL, VALUE_IS_HOTEL);
			}
		}
		if (conditon.getOp()!=null) {
			keyValuePair.put(OP, conditon.getOp());
		}
		if (conditon.getBuyNum()!=null) {
			keyValuePair.put(BUY_NUM, conditon.getBuyNum());
		}
		if(conditon.getOrderId()!=null){
			keyValuePair.put("orderid", conditon.getOrderId());
		}
		if(conditon.getIsTime()!=null){
			keyValuePair.put("istime", conditon.getIsTime());
		}
		if(conditon.getRemark()!=null){
			keyValuePair.put("remark", conditon.getRemark());
		}
		if(conditon.getScore()!=null){
			keyValuePair.put("score", conditon.getScore());
		}
		if(conditon.getContent()!=null){
			keyValuePair.put("content", conditon.getContent());
		}
		if(conditon.getTn()!=null){
			keyValuePair.put("tn", conditon.getTn());
		}
		if(conditon.getRoomType()!=null){
			keyValuePair.put("roomtype", conditon.getRoomType());
		}
		if(conditon.getHotelType()!=null){
			keyValuePair.put("hoteltype", conditon.getHotelType());
		}
		if(conditon.getPrice()!=null){
			keyValuePair.put("price", conditon.getPrice());
		}
		if(conditon.getReasons()!=null){
			keyValuePair.put("reasons", conditon.getReasons());
		}
		if(conditon.getDay()!=null){
			keyValuePair.put("day", conditon.getDay());
		}
		if(conditon.getLatitude()!=null){
			keyValuePair.put("latitude", conditon.getLatitude());
		}
		if(conditon.getLongitude()!=null){
			keyValuePair.put("longitude", conditon.getLongitude());
		}
		if(conditon.getPhone()!=null){
			keyValuePair.put("phone", conditon.getPhone());
		}
		if(conditon.getRangeId()!=null){
			// This reuses the price key and runs after the getPrice step, so when both are set the
			// range id replaces the price.
			keyValuePair.put("price", conditon.getRangeId());
		}
		return keyValuePair;
	}
	
	/**
	 * Returns a fixed two-entry map with no paging: mod=productapi, code=movielist.
	 */
	public static HashMap<String, Object>  getKeyValuePairForFilmList(){
		HashMap<String, Object> keyValuePair = new HashMap<String, Object>();
		keyValuePair.put(MOD, PRODUCT_API);
		keyValuePair.put(CODE, MOVIELIST);
		return keyValuePair;
	}
	
	public static HashMap<String, Object> getKeyValuePairForFilmCityList(ConditionClassify conditon){
		HashMap<String, Object> keyValuePair = new HashMap<String, Object>();
		keyValuePair.put(MOD, PRODUCT_API);
		keyValuePair.put(CODE, CINEMALIST);
		// Page size is always GlobalArgument.DEFAULT_NUMBER_PAGE (10); the builder never reads a
		// page size from conditon.
		keyValuePair.put(NUMPERPAGE, GlobalArgument.DEFAULT_NUMBER_PAGE);
		if (conditon != null) {
			// When a condition is given, page is put even if getPage returns null, because HashMap
			// accepts null values. When conditon is null, page is left out.
			keyValuePair.put(PAGE, conditon.getPage());
		}
		return keyValuePair;
	}
	
	public static HashMap<String, Object> getKeyValuePairForMoreFilmList(ConditionClassify conditon){
		// This assert only checks when assertions are enabled; otherwise a null conditon throws a
		// NullPointerException at getOp.
		assert conditon!=null;
		
		HashMap<String, Object> keyValuePair = new HashMap<String, Object>();
		keyValuePair.put(MOD, PRODUCT_API);
		keyValuePair.put(CODE, MOVIE);
		keyValuePair.put(NUMPERPAGE, GlobalArgument.DEFAULT_NUMBER_PAGE);
		// op and page are copied as they are, nulls included, unlike the null checks in
		// getKeyValuePairForCommon.
		keyValuePair.put(OP, conditon.getOp());
		keyValuePair.put(PAGE, conditon.getPage());
		return keyValuePair;
	}
	/**
	 * Builds the accountapi/pay call. proid is left out when StringUtil.isBlank reports it blank,
	 * while payment is always sent as a boxed Integer. For example, a null proId with paymentType
	 * 2 gives {mod=accountapi, code=pay, payment=2}.
	 */
	public static HashMap<String, Object> getKeyValuePairForPay(String proId,int paymentType){
		HashMap<String, Object> keyValuePair = new HashMap<String, Object>();
		keyValuePair.put(MOD, ACCOUNTAPI);
		keyValuePair.put(CODE, PAY);
		//proId,产品id
		if (!StringUtil.isBlank(proId)) {
			keyValuePair.put(PROID, proId);
		}
		//payment,支付方式ID
		keyValuePair.put(PAYMENT, paymentType);
		return keyValuePair;
	}
}
