/*
 * Seller holds one merchant's data, built from a server JSON object by one of two static parsers:
 * a general one, and a cinema one that also reads a low price and ticket lists. The ForShow
 * helpers turn the raw string fields into display text, falling back to placeholder text when a
 * value is blank or missing. The distance field is separate from the server's sellerDistance. It
 * is filled only by refreshDistance from the app's current location, and updateSellerListDistance
 * runs that over a whole list and then redraws the adapter once.
 */
package cn.com.raltetro.jjh.bean;

import android.util.Log;
import android.widget.BaseAdapter;

import cn.com.raltetro.jjh.app.App;

import com.quavazo.util.LogForHjw;
import com.quavazo.util.NullPointerCheckUtil;
import com.quavazo.util.StringUtil;
import com.quavazo.util.jjh.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Seller {
	public final static String TAG = "SellerInfo";
	private String sellerId;
	private String sellerName;
	private String sellerAddress;
	private String sellerPhone;
	private String sellerThumbPath;
	private String sellerInfo;
	private List<Comment> sellerCommentList;
	private List<Product> sellerProductList;
	private String sellerScore;
	private String sellerLongitude;
	private String sellerLatitude;
	/**
	 * Distance in metres as supplied by the server, truncated to a whole number; null when the
	 * JSON had no numeric value.
	 */
	private Integer sellerDistance;
	private String sellerLowPrice;
	/**
	 * Filled only by the cinema parser, from "ticket_list"; it stays null for sellers built by
	 * getInstanceByJson or when the array is absent.
	 */
	private List<Product> ticketList;
	/**
	 * Filled only by the cinema parser, from the "seat_select" array, using the same Product
	 * parser as the other lists.
	 */
	private List<Product> selectTicketList;

	/**
	 * Display text written by refreshDistance, for example "未知km" or "定位中"; it stays null until
	 * refreshDistance has been called.
	 */
	private String distance;
	
	/**
	 * Float.valueOf throws on null or non-numeric text, and the empty catch turns that into 0.0,
	 * so the result is never null. For example "4.5" gives 4.5f and "" gives 0.0f.
	 */
	public Float getSellerScoreForFloat(){
		Float temp = 0.0f;
		try {
			temp = Float.valueOf(sellerScore);
		} catch (Exception e) {}
		return temp;
	}
	
	public List<Product> getSelectTicketList() {
		return selectTicketList;
	}

	public void setSelectTicketList(List<Product> selectTicketList) {
		this.selectTicketList = selectTicketList;
	}

	public List<Product> getTicketList() {
		return ticketList;
	}

	public void setTicketList(List<Product> ticketList) {
		this.ticketList = ticketList;
	}

	public String getSellerLowPrice() {
		return sellerLowPrice;
	}

	public void setSellerLowPrice(String sellerLowPrice) {
		this.sellerLowPrice = sellerLowPrice;
	}

	/**
	 * 获取商家距离m
	 */
	public Integer getSellerDistance() {
		return sellerDistance;
	}

	/**
	 * 设置商家距离m
	 */
	public void setSellerDistance(Integer sellerDistance) {
		this.sellerDistance = sellerDistance;
	}

	public String getSellerScore() {
		return sellerScore;
	}
	
	public String getSellerScoreForShow(){
		String s = "0.0分";
		Float temp = 0.0f;
		try {
			temp = Float.valueOf(sellerScore);
			// Rounds to one decimal place: "4.56" gives 45.6, which rounds to 46 and divides back
			// to 4.6, so the result is "4.6分". Any parse failure leaves the default "0.0分".
			temp = Math.round(temp * 10) / 10f;
			s = temp +"分";
		} catch (Exception e) {}
		return s;
	}
	
	

	public String getSellerLongitude() {
		return sellerLongitude;
	}

	public void setSellerLongitude(String sellerLongitude) {
		this.sellerLongitude = sellerLongitude;
	}

	public String getSellerLatitude() {
		return sellerLatitude;
	}

	public void setSellerLatitude(String sellerLatitude) {
		this.sellerLatitude = sellerLatitude;
	}

	public void setSellerScore(String sellerScore) {
		this.sellerScore = sellerScore;
	}

	public String getSellerInfo() {
		return sellerInfo;
	}

	public void setSellerInfo(String sellerInfo) {
		this.sellerInfo = sellerInfo;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerAddress() {
		return sellerAddress;
	}

	public void setSellerAddress(String sellerAddress) {
		this.sellerAddress = sellerAddress;
	}

	public String getSellerPhone() {
		return sellerPhone;
	}

	public void setSellerPhone(String sellerPhone) {
		this.sellerPhone = sellerPhone;
	}

	public String getSellerThumbPath() {
		return sellerThumbPath;
	}

	public void setSellerThumbPath(String sellerThumbPath) {
		this.sellerThumbPath = sellerThumbPath;
	}

	public List<Comment> getSellerCommentList() {
		return sellerCommentList;
	}

	public void setSellerCommentList(List<Comment> sellerCommentList) {
		this.sellerCommentList = sellerCommentList;
	}

	public List<Product> getSellerProductList() {
		return sellerProductList;
	}

	public void setSellerProductList(List<Product> sellerProductList) {
		this.sellerProductList = sellerProductList;
	}

	/**
	 * optString returns "" for a missing key, so every string field set here is non-null after
	 * parsing. The product and comment lists stay null when their arrays are absent, and an empty
	 * array gives an empty list.
	 */
	public static Seller getInstanceByJson(JSONObject sellerJson) {
		Seller sellerInfo = new Seller();

		String sellerThumb = sellerJson.optString("sellerthumb");
		sellerInfo.setSellerThumbPath(sellerThumb);
		
		String sellerName = sellerJson.optString("sellername");
		sellerInfo.setSellerName(sellerName);

		String sellerAddress = sellerJson.optString("selleraddress");
		sellerInfo.setSellerAddress(sellerAddress);
		
		String sellerInfoStr = sellerJson.optString("sellerinfo");
		sellerInfo.setSellerInfo(sellerInfoStr);
		
		String sellerPhone = sellerJson.optString("sellerphone");
		sellerInfo.setSellerPhone(sellerPhone);
		
		String sellerId = sellerJson.optString("sellerid");
		sellerInfo.setSellerId(sellerId);
		
		String sellerScore = sellerJson.optString("sellerscore");
		sellerInfo.setSellerScore(sellerScore);
		
		String sellerLatitude = sellerJson.optString("sellerlatitude");
		sellerInfo.setSellerLatitude(sellerLatitude);
		
		String sellerLongitude = sellerJson.optString("sellerlongitude");
		sellerInfo.setSellerLongitude(sellerLongitude);

		// A missing or non-numeric value leaves this field null, so the distance text shows "未知".
		double distanceValue = sellerJson.optDouble("sellerdistance");
		// optDouble yields NaN for a missing or non-numeric value. Otherwise the cast truncates
		// toward zero, so 1234.9 becomes 1234.
		Integer sellerDistance = Double.isNaN(distanceValue) ? null : (int) distanceValue;
		sellerInfo.setSellerDistance(sellerDistance);
		
		/*
		 * 优惠列表
		 */
		JSONArray productListJson = sellerJson.optJSONArray("product_list");
		if (productListJson != null) {
			List<Product> productList = new ArrayList<Product>();
			for (int i = 0; i < productListJson.length(); i++) {
				JSONObject productJson = productListJson.optJSONObject(i);
				Product product = Product.getInstanceByJson(productJson);
				productList.add(product);
			}
			sellerInfo.setSellerProductList(productList);
		}

		/*
		 * 评论列表
		 */
		JSONArray commentsJson = sellerJson.optJSONArray("comments_list");
		if (commentsJson != null) {
			List<Comment> commentsList = new ArrayList<Comment>();
			for (int i = 0; i < commentsJson.length(); i++) {
				JSONObject commentJson = commentsJson.optJSONObject(i);
				String commentId = commentJson.optString("commentid");
				String userName = commentJson.optString("user_name");
				String score = commentJson.optString("score");
				String time = commentJson.optString("timestamp_update");
				String conmentContent = commentJson.optString("content");
				// The two empty strings fill the Comment constructor's fifth and sixth arguments,
				// which this JSON never supplies.
				Comment comment = new Comment(commentId, userName, score, conmentContent, "", "", time);
				commentsList.add(comment);
			}
			sellerInfo.setSellerCommentList(commentsList);
		}

		return sellerInfo;
	}
	
	/**
	 * 用于电影院解析
	 */
	public static Seller getInstanceByJsonForFilmCity(JSONObject sellerJson) {
		Seller sellerInfo = new Seller();

		String sellerThumb = sellerJson.optString("sellerthumb");
		sellerInfo.setSellerThumbPath(sellerThumb);
		
		String sellerName = sellerJson.optString("sellername");
		sellerInfo.setSellerName(sellerName);

		String sellerAddress = sellerJson.optString("selleraddress");
		sellerInfo.setSellerAddress(sellerAddress);
		
		String sellerInfoStr = sellerJson.optString("sellerinfo");
		sellerInfo.setSellerInfo(sellerInfoStr);
		
		String sellerPhone = sellerJson.optString("sellerphone");
		sellerInfo.setSellerPhone(sellerPhone);
		
		String sellerId = sellerJson.optString("movieid");
		Log.e(TAG, "sellerId: "+sellerId);
		// A missing "movieid" gives "", which is blank, so the id then comes from "cinemaid". When
		// both keys are missing the id is "".
		if (StringUtil.isBlank(sellerId)) {
			sellerId = sellerJson.optString("cinemaid");
		}
		sellerInfo.setSellerId(sellerId);
		
		String sellerScore = sellerJson.optString("score");
		sellerInfo.setSellerScore(sellerScore);

		double distanceValue = sellerJson.optDouble("sellerdistance");
		Integer sellerDistance = Double.isNaN(distanceValue) ? null : (int) distanceValue;
		sellerInfo.setSellerDistance(sellerDistance);
		
		String sellerLowPrice = sellerJson.optString("lowprice");
		sellerInfo.setSellerLowPrice(sellerLowPrice);
		
		// The fields are assigned directly, which has the same effect as the plain setters.
		sellerInfo.sellerLongitude = sellerJson.optString("sellerlongitude");
		sellerInfo.sellerLatitude = sellerJson.optString("sellerlatitude");
		/*
		 * 优惠列表
		 */
		JSONArray productListJson = sellerJson.optJSONArray("product_list");
		if (productListJson != null) {
			List<Product> productList = new ArrayList<Product>();
			for (int i = 0; i < productListJson.length(); i++) {
				JSONObject productJson = productListJson.optJSONObject(i);
				Product product = Product.getInstanceByJson(productJson);
				productList.add(product);
			}
			sellerInfo.setSellerProductList(productList);
		}
		
		JSONArray ticketListJson = sellerJson.optJSONArray("ticket_list");
		if (ticketListJson != null) {
			List<Product> ticketList = new ArrayList<Product>();
			for (int i = 0; i < ticketListJson.length(); i++) {
				JSONObject ticketJson = ticketListJson.optJSONObject(i);
				Product ticket = Product.getInstanceByJson(ticketJson);
				ticketList.add(ticket);
			}
			sellerInfo.setTicketList(ticketList);
		}
		
		JSONArray selectTicketListJson = sellerJson.optJSONArray("seat_select");
		if (selectTicketListJson != null) {
			List<Product> selectTicketList = new ArrayList<Product>();
			for (int i = 0; i < selectTicketListJson.length(); i++) {
				JSONObject ticketJson = selectTicketListJson.optJSONObject(i);
				Product ticket = Product.getInstanceByJson(ticketJson);
				selectTicketList.add(ticket);
			}
			sellerInfo.setSelectTicketList(selectTicketList);
		}
		

		/*
		 * 评论列表
		 */
		JSONArray commentsJson = sellerJson.optJSONArray("comments_list");
		if (commentsJson != null) {
			List<Comment> commentsList = new ArrayList<Comment>();
			for (int i = 0; i < commentsJson.length(); i++) {
				JSONObject commentJson = commentsJson.optJSONObject(i);
				String commentId = commentJson.optString("commentid");
				String userName = commentJson.optString("user_name");
				String score = commentJson.optString("score");
				String time = commentJson.optString("timestamp_update");
				String conmentContent = commentJson.optString("content");
				Comment comment = new Comment(commentId, userName, score, conmentContent, "", "", time);
				commentsList.add(comment);
			}
			sellerInfo.setSellerCommentList(commentsList);
		}

		return sellerInfo;
	}

	@Override
	public String toString() {
		// Only the product list appears in this text; the other fields are left out.
		return "Seller [sellerProductList=" + sellerProductList + "]";
	}

	/*
	 * 以下两个方法都支持数据为空判断
	 */
	public  String getScoreForShow(){
		String s;
		if (StringUtil.isBlank(sellerScore)) {
			s = "0";
		} else{
			Float temp = Float.valueOf(sellerScore);
			s = String.valueOf(Math.round(temp * 10) / 10f);
		}
		return s;
	}

	public Float getScoreForFloat() {
		// Blank gives 0; any other value must parse as a float, since nothing here catches a parse
		// failure.
		return StringUtil.isBlank(sellerScore) ? 0f : Float.valueOf(sellerScore);
	}
	
	public String getSellerAddressForShow() {
		return StringUtil.isBlank(sellerAddress) ? "地址未知" : sellerAddress;
	}
	
	public String getSellerDistanceForShow(){
		// Appends "m" to the whole-metre value, so 850 gives "850m".
		return (sellerDistance == null) ? "未知" : sellerDistance+"m";
	}
	public String getSellerLowPriceForShow() {
		// Prefixes the raw text with a yen sign without formatting it, so "25" gives "￥25".
		return StringUtil.isBlank(sellerLowPrice) ? "￥未知" : "￥"+sellerLowPrice;
	}
	
	/**
	 * Stores the result in the distance field and returns it. The location counts as known only
	 * when both App.lat and App.lon are non-zero; if either is exactly 0 the result is "定位中". The
	 * seller's coordinates are passed as strings to DistanceUtil.
	 */
	public String refreshDistance(){
		//已定位
		if (App.lat != 0 && App.lon != 0) {
			//商家坐标不全则距离未知
			if (!StringUtil.isAllNotBlank(sellerLatitude,sellerLongitude)) {
				distance = "未知km";
			}else{
				distance = DistanceUtil.getDistance(sellerLatitude, sellerLongitude);
			}
		}else{
			distance = "定位中";//尚未定位，正在进行定位
		}
		LogForHjw.e(TAG, "distance"+distance);
		return distance;
	}
	
	//刷新列表中各商家的距离并通知adapter更新
	public static void updateSellerListDistance(BaseAdapter adapter,List<Seller> sellerList){
		// Does nothing unless both the adapter and the list pass the null check.
		if(NullPointerCheckUtil.isAllNotNull(adapter,sellerList)){
			for(Seller sellerInfo : sellerList){
		    	sellerInfo.refreshDistance();   //更新界面列表距离信息    			
    		}
			// Notifies once, after every seller in the list has been updated, rather than once for
			// each seller.
			adapter.notifyDataSetChanged();
		}
	}
}
