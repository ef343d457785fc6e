/*
 * A serializable product model shared by the merchant, food, film ticket and hotel screens.
 * getInstanceByJson fills it from one JSON object. Scalar keys are read with opt* calls, so a
 * missing key becomes an empty string or 0. The nested lists of cinemas, show dates, images,
 * comments and room states are built only when the matching array is present, and stay null
 * otherwise. The ...ForShow getters turn the raw strings into display text, with fallbacks for
 * blank values. refreshDistance rebuilds the distance text from App.lat/App.lon and the seller
 * coordinates, and updateProductListDistance applies it to a whole list and then notifies the
 * adapter once.
 */
package cn.com.raltetro.jjh.bean;

import android.widget.BaseAdapter;

import cn.com.raltetro.jjh.app.App;

import com.quavazo.util.LogForHjw;
import com.quavazo.util.NullPointerCheckUtil;
import com.quavazo.util.StringUtil;
import com.quavazo.util.jjh.DistanceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品信息，商户、美食、电影等多处使用
 */
public class Product implements Serializable {

	/**
	 * Fixed at 1, so adding or removing fields does not change the identifier; instances
	 * serialized before such a change still deserialize, with new fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	//1为有实物，-1没有实物
	public static final  int FLAG_IS_ENTITY = 1;
	/**
	 * Compared against isEntity; note that getInstanceByJson stores 0 when is_entity is absent,
	 * which matches neither constant.
	 */
	public static final  int FLAG_IS_NOT_ENTITY = -1;
	private static final String TAG = "Product";
	private String proid;
	private String content;
	private String name;
	private String price;
	private String nowPrice;
	// 已售数量
	private String saledNum;// 已售多少张（电影票）
	private String distance;// 商户距离商品的距离
	private String thumb;// 商品图片
	private String refundAllTimes;
	private String refundOverTimes;
	private String score;//评分
	private String flag;
	private String img;//商品头像图片
	private List<Img> imgs;//商品详情 图片列表
	private String sellerId;
	private List<Comment> commentList;
	/**
	 * Taken from comments_count and not from commentList, so it can differ from the length of that
	 * list.
	 */
	private int commentsCount;
	private String meals;
	private String detailmeals;
	private String hasRoom;
	private String beginTime;
	private String overTime;
	private String subcateId;
	private String subcateFlag;
	private String topcateId;
	private String topcateFlag;
	private String leftTime;
	private String buyNotes;
	/**
	 * Only the value 1 counts as free Wi-Fi in hasFreeWifi; getInstanceByJson stores 0 when
	 * free_wifi is absent.
	 */
	private int freeWifi;
	private List<RoomStatus> roomStatusList;
	private List<Seller> cinemaList;
	private String proRegion;
	//电影票    电影
	private String releaseTime;
	private String playTime;
	private String filmType;
	private String type;
	// 1有实物，-1没有实物
	private int isEntity;
	//用于排期选座
	private List<SelectTicketInfo> selectTicketInfoList;
	//保存电影导演
	private String director;
	//保存电影演员
	private String actor;
	/**
	 * Kept as strings exactly as received; refreshDistance needs both this and sellerLongitude to
	 * be non-blank before it computes a distance.
	 */
	private String sellerLatitude;
	private String sellerLongitude;
	private String hotelType;
	//评分
	private String proScore;
	//0未收藏，1已收藏
	private int isCollect;
	
	public String getHotelType() {
		return hotelType;
	}

	public void setHotelType(String hotelType) {
		this.hotelType = hotelType;
	}

	/**
	 * @param isCollect 0未收藏，1已收藏
	 */
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}
	
	/**
	 * Holds -1; freeWifi parsed from JSON defaults to 0 rather than this value.
	 */
	public static final int DEFAULT_REFUND_OR_WIFI = -1;

	public String getProScore() {
		return proScore;
	}

	public void setProScore(String proScore) {
		this.proScore = proScore;
	}

	public String getSellerLatitude() {
		return sellerLatitude;
	}

	public void setSellerLatitude(String sellerLatitude) {
		this.sellerLatitude = sellerLatitude;
	}

	public String getSellerLongitude() {
		return sellerLongitude;
	}

	public void setSellerLongitude(String sellerLongitude) {
		this.sellerLongitude = sellerLongitude;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public List<SelectTicketInfo> getSelectTicketInfoList() {
		return selectTicketInfoList;
	}

	public void setSelectTicketInfoList(
			List<SelectTicketInfo> selectTicketInfoList) {
		this.selectTicketInfoList = selectTicketInfoList;
	}

	public int getIsEntity() {
		return isEntity;
	}

	public void setIsEntity(int isEntity) {
		this.isEntity = isEntity;
	}

	/**
	 * @return 类型，如电影tgticket，酒店hotel
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return 电影票中电影的类型，选座时出现
	 */
	public String getFilmType() {
		return filmType;
	}

	public void setFilmType(String filmType) {
		this.filmType = filmType;
	}

	/**
	 * @return 电影票中电影的播放时长，选座时出现
	 */
	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	/**
	 * @return 电影票中电影的上映时间，选座时出现
	 */
	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getProRegion() {
		return proRegion;
	}

	public void setProRegion(String proRegion) {
		this.proRegion = proRegion;
	}

	public List<Seller> getCinemaList() {
		return cinemaList;
	}

	public void setCinemaList(List<Seller> cinemaList) {
		this.cinemaList = cinemaList;
	}

	public List<RoomStatus> getRoomStatusList() {
		return roomStatusList;
	}

	public void setRoomStatusList(List<RoomStatus> roomStatusList) {
		this.roomStatusList = roomStatusList;
	}

	public int getFreeWifi() {
		return freeWifi;
	}

	public void setFreeWifi(int freeWifi) {
		this.freeWifi = freeWifi;
	}

	public String getMeals() {
		return meals;
	}

	public void setMeals(String meals) {
		this.meals = meals;
	}

	public String getDetailmeals() {
		return detailmeals;
	}

	public void setDetailmeals(String detailmeals) {
		this.detailmeals = detailmeals;
	}

	public String getHasRoom() {
		return hasRoom;
	}

	public void setHasRoom(String hasRoom) {
		this.hasRoom = hasRoom;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getOverTime() {
		return overTime;
	}

	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}

	public String getSubcateId() {
		return subcateId;
	}

	public void setSubcateId(String subcateId) {
		this.subcateId = subcateId;
	}

	public String getSubcateFlag() {
		return subcateFlag;
	}

	public void setSubcateFlag(String subcateFlag) {
		this.subcateFlag = subcateFlag;
	}

	public String getTopcateId() {
		return topcateId;
	}

	public void setTopcateId(String topcateId) {
		this.topcateId = topcateId;
	}

	public String getTopcateFlag() {
		return topcateFlag;
	}

	public void setTopcateFlag(String topcateFlag) {
		this.topcateFlag = topcateFlag;
	}

	public String getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(String leftTime) {
		this.leftTime = leftTime;
	}

	public String getBuyNotes() {
		return buyNotes;
	}

	public void setBuyNotes(String buyNotes) {
		this.buyNotes = buyNotes;
	}

	public String getScore() {
		return score;
	}
	/**
	 * Returns "0.0" for a null or blank score; otherwise the raw string is returned unchanged, so
	 * "4.56" stays "4.56" and is not rounded as in getScoreForShow.
	 */
	public String getScoreForFloatStr() {
		if (StringUtil.isBlank(score)) {
			String defaultStr = "0.0";
			return defaultStr;
		}
		
		return  score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<Img> getImgs() {
		return imgs;
	}

	public void setImgs(List<Img> imgs) {
		this.imgs = imgs;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public List<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<Comment> commentList) {
		this.commentList = commentList;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String title) {
		this.name = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String discountPrice) {
		this.nowPrice = discountPrice;
	}

	public String getSaledNum() {
		return saledNum;
	}

	public void setSaledNum(String sold_num) {
		this.saledNum = sold_num;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String imgUrl) {
		this.thumb = imgUrl;
	}

	public String getRefundAllTimes() {
		return refundAllTimes;
	}
	public void setRefundAllTimes(String refundAllTimes) {
		this.refundAllTimes = refundAllTimes;
	}

	public String getRefundOverTimes() {
		return refundOverTimes;
	}
	public void setRefundOverTimes(String refundOverTimes) {
		this.refundOverTimes = refundOverTimes;
	}
	
	/**
	 * Blank score gives "0.0分". Otherwise the score is parsed and rounded to one decimal, e.g.
	 * "4.56" → 45.6 → 46 → 4.6 → "4.6分", and "5" → "5.0分". A non-numeric score makes Float.valueOf
	 * throw NumberFormatException.
	 */
	public String getScoreForShow() {
		String resultScore;
		if (StringUtil.isBlank(score)) {
			resultScore = "0.0" + "分";
		}else {
			//保留一位小数点
			Float temp = Float.valueOf(score);
			// Math.round on a float returns an int, so dividing by 10f rather than 10 keeps the
			// tenths digit; 46 / 10f is 4.6, while 46 / 10 would give 4.
			Float scoreFloat = Math.round(temp * 10) / 10f;
			resultScore = scoreFloat + "分";
		}
		return resultScore;
	}
	/**
	 * The int 0 and the Float branch unify to float, so a blank score yields 0.0; a non-numeric
	 * score throws NumberFormatException as in getScoreForShow.
	 */
	public Float getScoreForFloat() {
		return StringUtil.isBlank(score) ? 0 : Float.valueOf(score);
	}

	/**
	 * productJson must be non-null, since optString is called on it directly. Every field is read
	 * once, and the resulting Product is returned even when most keys are missing.
	 */
	public static Product getInstanceByJson(JSONObject productJson) {
		Product product = new Product();
		// 依次尝试proid、filmid、ticketid
		String proid = productJson.optString("proid");
		// The id falls back from proid to filmid to ticketid, so one parser serves products, films
		// and tickets; if all three are missing, proid ends up as the empty string.
		if (StringUtil.isBlank(proid)) {
			proid = productJson.optString("filmid");
		}
		if (StringUtil.isBlank(proid)) {
			proid = productJson.optString("ticketid");
		}	
		product.setProid(proid);
		
		String name = productJson.optString("name");
		product.setName(name);		
		String content = productJson.optString("content");
		product.setContent(content);
		
		String price = productJson.optString("price");
		product.setPrice(price);
		
		String nowPrice = productJson.optString("nowprice");
		product.setNowPrice(nowPrice);

		String thumb = productJson.optString("thumb");
		product.setThumb(thumb);
		
		String saledNums = productJson.optString("saled_nums");
	// When saled_nums is missing or blank, succ_real is used instead; if both are missing, optInt
	// gives 0 and the stored text is "0".
	if(StringUtil.isBlank(saledNums)){
		//没有saled_nums时取succ_real
			int nums = productJson.optInt("succ_real");
			saledNums = nums + "";
		}
		product.setSaledNum(saledNums);
		String meals = productJson.optString("meals");
		product.setMeals(meals);
		String detailMeals = productJson.optString("detailmeals");
		product.setDetailmeals(detailMeals);
		String flag = productJson.optString("flag");	
		product.setFlag(flag);
		String img = productJson.optString("img");	
		product.setImg(img);
		String score = productJson.optString("score");	
		product.setScore(score);	
		String leftTime = productJson.optString("left_time");	
		product.setLeftTime(leftTime);
		String sellerId = productJson.optString("sellerid");	
		product.setSellerId(sellerId);
		String buyNote= productJson.optString("buy_notes");	
		product.setBuyNotes(buyNote);
		String refundAllTimes = productJson.optString("refund_all_times");
		product.setRefundAllTimes(refundAllTimes);
		
		String refundOverTimes = productJson.optString("refund_over_times");
		product.setRefundOverTimes(refundOverTimes);
		
		String beginTime = productJson.optString("begintime");
		product.setBeginTime(beginTime);
		
		String overTime = productJson.optString("overtime");
		product.setOverTime(overTime);
		
		String hasRoom = productJson.optString("hasroom");
		product.setHasRoom(hasRoom);		
		// Assigned directly to the fields, which has the same effect as the setters because they
		// only store the value.
		product.freeWifi = productJson.optInt("free_wifi");	
		
		product.type = productJson.optString("type");	
		product.filmType = productJson.optString("filmtype");
		product.playTime = productJson.optString("playtime");
		product.actor = productJson.optString("actor");
		product.director = productJson.optString("director");
		
		product.releaseTime = productJson.optString("releasetime");
		product.proRegion = productJson.optString("pro_region");
		//商品类型
		product.subcateFlag = productJson.optString("subcateFlag");
		product.subcateId = productJson.optString("subcateId");
		product.topcateFlag = productJson.optString("topcateFlag");
		product.topcateId = productJson.optString("topcateId");
		
		// Absent is_entity gives 0, not FLAG_IS_NOT_ENTITY.
		product.isEntity = productJson.optInt("is_entity");
		product.sellerLatitude = productJson.optString("sellerlatitude");
		product.sellerLongitude = productJson.optString("sellerlongitude");	
		
		product.proScore = productJson.optString("proscore");	
		
		// The favourite state is derived from collector_id; isCollected treats only the exact
		// value 1 as collected, so any other id, including 0 when the key is absent, reads as not
		// collected.
		product.isCollect = productJson.optInt("collector_id");
		//酒店类型  分享  专享
		product.hotelType = productJson.optString("hoteltype");
		
		// Each cinema element must be a JSON object; its movieid becomes the Seller id, and its
		// coordinates are stored for later distance display.
		JSONArray cinemaListJson = productJson.optJSONArray("cinema_list");
		//影院列表
		if (null != cinemaListJson) {
			List<Seller> cinemaList = new ArrayList<Seller>();
			for (int i = 0; i < cinemaListJson.length(); i++) {
				JSONObject cinemaJsonObject = cinemaListJson.optJSONObject(i);
				Seller cinema = new Seller();
				cinema.setSellerId(cinemaJsonObject.optString("movieid"));
				cinema.setSellerName(cinemaJsonObject.optString("name"));	
				cinema.setSellerAddress(cinemaJsonObject.optString("address"));
				cinema.setSellerScore(cinemaJsonObject.optString("score"));
				cinema.setSellerLatitude(cinemaJsonObject.optString("sellerlatitude"));
				cinema.setSellerLongitude(cinemaJsonObject.optString("sellerlongitude"));
				cinemaList.add(cinema);
			}
			product.setCinemaList(cinemaList);
		}
		
		
		// Each show date is delegated to SelectTicketInfo.getInstanceByJson, which also builds
		// that date's time ranges.
		JSONArray selectTicktListJson = productJson.optJSONArray("select_dates");
		if (selectTicktListJson != null) {
			List<SelectTicketInfo> selectTicketInfoList = new ArrayList<SelectTicketInfo>();
			for (int i = 0; i < selectTicktListJson.length(); i++) {
				JSONObject selectTicketInfoJson = selectTicktListJson.optJSONObject(i);
				SelectTicketInfo selectTicketInfo = SelectTicketInfo.getInstanceByJson(selectTicketInfoJson);
				selectTicketInfoList.add(selectTicketInfo);
			}
			product.setSelectTicketInfoList(selectTicketInfoList);
		}
		
		//将ImgsJSON获取处理为List<Img>
		JSONArray imgsJson = productJson.optJSONArray("imgs");
		// Each image object supplies imgid, path and url; missing keys become empty strings in the
		// Img.
		if (null != imgsJson) {
			List<Img> imgs = new ArrayList<Img>();
			for (int i = 0; i < imgsJson.length(); i++) {
				JSONObject imgJson = imgsJson.optJSONObject(i);
				String imgId = imgJson.optString("imgid");
				String path = imgJson.optString("path");	
				String url = imgJson.optString("url");
				Img imgItem = new Img(imgId, path, url);
				imgs.add(imgItem);
			}
			product.setImgs(imgs);
		}
		//评论部分
		int commentsCount = productJson.optInt("comments_count");
		product.setCommentsCount(commentsCount);
		
		JSONArray commentsJson = productJson.optJSONArray("comments_list");
		if (null != commentsJson) {
			List<Comment> commentsList = new ArrayList<Comment>();
			for (int i = 0; i < commentsJson.length(); i++) {
				JSONObject commentJson = commentsJson.optJSONObject(i);
				String commentId = commentJson.optString("comment_id");
				String userName = commentJson.optString("user_name");				
				String commentScore = commentJson.optString("score");
				String time = commentJson.optString("timestamp_update");
				String conmentContent = commentJson.optString("content");
				// The fifth and sixth constructor arguments are passed as empty strings because
				// this JSON does not carry them.
				Comment comment = new Comment(commentId, userName, commentScore, conmentContent, "", "", time);
				commentsList.add(comment);
			}
			product.setCommentList(commentsList);
		}
		// Unlike the other lists, null results from RoomStatus.getInstanceByJson are skipped, so
		// roomStatusList can be shorter than the JSON array.
		JSONArray roomStatusJson = productJson.optJSONArray("roomstatus");
		if(null != roomStatusJson){
			List<RoomStatus> roomStatusList = new ArrayList<RoomStatus>();
			for (int i = 0; i < roomStatusJson.length(); i++) {
				RoomStatus roomStatus = RoomStatus.getInstanceByJson(roomStatusJson.optJSONObject(i));
				if (null != roomStatus) {
					roomStatusList.add(roomStatus);
				}			
			}
			product.roomStatusList = roomStatusList;
		}	
		
		return product;
	}

	/**
	 * Four cases: only overTime gives "有效期: 当前至"+overTime; only beginTime gives beginTime+"至~";
	 * both give beginTime+"至"+overTime; neither gives "有效期: 未知".
	 */
	public String getTimeForShow() {
		String time;
		if(StringUtil.isBlank(beginTime) && !StringUtil.isBlank(overTime)) {
			time = "有效期: 当前至" + overTime;
		}else if (!StringUtil.isBlank(beginTime) && StringUtil.isBlank(overTime)) {
			time = "有效期: " + beginTime + "至~" ;
		}else if (!StringUtil.isBlank(beginTime) && !StringUtil.isBlank(overTime)) {
			time = "有效期: " + beginTime + "至" + overTime;
		}else {
			time = "有效期: " + "未知";
		}
		return time;
	}
	
	/**
	 * Only the exact string "1" means rooms are available; null, blank or any other value shows
	 * "无房".
	 */
	public String getHasRoomForShow() {
		String hasRoomForShow = "无房";
		if(!StringUtil.isBlank(hasRoom) && hasRoom.equals("1")){
			hasRoomForShow = "有房";
		}
		return hasRoomForShow;
	}
	public String getPlayTimeForShow() {
		// Appends the minute unit to the raw value, e.g. "120" → "120分钟"; a blank value shows
		// "未知".
		String playTimeForShow = StringUtil.isBlank(playTime) ? "未知" : playTime + "分钟";
		return playTimeForShow;
	}
	public String getSaledNumForShow() {
		// A blank count shows "已售0", which matches getInstanceByJson's own fallback of "0" for a
		// missing succ_real.
		String saledNumForShow = StringUtil.isBlank(saledNum) ? "已售" + "0" : "已售" +saledNum;
		return saledNumForShow;
	}
	public boolean hasFreeWifi() {
		boolean isFreeWifi = getFreeWifi() == 1;
		return isFreeWifi;
	}
	/**
	 * @return 名称，为空时显示“未知”
	 */
	public String getNameForShow() {
		String nameForShow = StringUtil.isBlank(name) ? "未知" : name;
		return nameForShow;
	}

	public boolean isCollected() {
		return isCollect == 1 ? true : false;
	}
	
	/**
	 * The literal is the receiver of equals, so a null type simply returns false.
	 */
	public boolean isType_FilmTicket() {
		return "tgticket".equals(type);
	}

	public boolean isType_Hotel() {
		return "hotel".equals(type);
	}

	/**
	 * 按当前定位重新计算与商户的距离
	 * @return 距离文字
	 */
	public String refreshDistance() {
		// A latitude or longitude of exactly 0 is treated as no location fix yet. In that case the
		// text becomes "定位中" without looking at the seller coordinates.
		if (App.lat == 0 || App.lon == 0) {
			distance = "定位中";
		}else {
			// Overwrites the distance field on every call. Either DistanceUtil's result is stored,
			// or "未知km" when either seller coordinate is blank.
			if (StringUtil.isAllNotBlank(sellerLatitude, sellerLongitude)) {
				distance = DistanceUtil.getDistance(sellerLatitude, sellerLongitude);
			}else {
				distance = "未知km";
			}
		}
		LogForHjw.e(TAG, "distance" + distance);
		return distance;
	}

	/**刷新 存储在 Product中的 distance属性值，进而刷新ListView，主要用在 App.lat变化了
	 * @param productList
	 * @param adapter
	 */
	public static void updateProductListDistance(BaseAdapter adapter, List<Product> productList) {
		// If the adapter or the list is null, nothing is updated and no refresh is triggered.
		if (NullPointerCheckUtil.isAllNotNull(adapter,productList)) {
			for (Product product : productList) {
				product.refreshDistance();
			}
			// Notified once after every product has been recomputed, so the list redraws a single
			// time with all the new distances.
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public String toString() {
		// Prints only roomStatusList; the other fields are left out of the text.
		return "Product [roomStatusList=" + roomStatusList + "]";
	}
	
	
	
}
