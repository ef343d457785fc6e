/*
 * Carries the parameters of one request: mod and code choose the endpoint, and the other fields
 * hold paging, filters, location, order and payment data plus flags recording where the request
 * came from. Each static getInstanceFor method starts from a blank instance via
 * getInstanceForOriginal, stamps mod and code and sometimes op, paging, cityId or a flag, and
 * returns it for the caller to complete through setters. The setParamsFor methods stamp an
 * existing instance instead, overwriting only those fields, so a filled-in condition can be
 * pointed at another endpoint. Only setParamsForProductNorList reads outside state, through
 * EntityCity.
 */
package cn.com.raltetro.jjh.bean;

import cn.com.raltetro.jjh.entity.EntityCity;

import java.io.Serializable;

/**
 * 存放条件参数的一个封装类
 * 
 */
public class ConditionClassify implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String proId;// 产品ID
	private Integer buyNum;// 购买数量
	private String orderId;// 订单编号
	private String id;// ticket类型
	private String day;// 日
	private Integer isTime;// 日期类型(服务卡)
	private String remark;// 数据备注说明
	private String content;// 评论内容
	private String score;// 评分
	private String tn;// 银联支付订单号
	private String roomType;// 房间类型
	private String hotelType;// 酒店类型
	/**
	 * A string, unrelated in this class to the boolean isFromHotel; no method sets one from the
	 * other.
	 */
	private String isHotel;// 是否为酒店
	private String price;// 价格
	private String reasons;// 退款原因
	private String payStatus;// 支付状态
	private String data_proId;// 评论的ID
	private String phone;// 电话号码
	/**
	 * A string, held separately from the Integer cityId; setting one does not change the other.
	 */
	private String rangeId;// 城市ID
	/** 默认未支付 */
	public static final String ORDER_WAIT_PAY = "1";
	/** 已支付 */
	public static final String ORDER_IS_PAYED = "2";
	/** 普通订单 */
	public static final String ORDER_IS_PRODUCT = "1";
	/** 礼品订单 */
	public static final String ORDER_IS_GIFT = "2";

	/** 控制是不是重新加载数据 */
	private boolean isReloadData = false;
	/** 控制是不是从酒店列表进入 */
	private boolean isFromHotel = false;
	/** 标识是不是电影属地 */
	private boolean isFilmCityFlag = false;
	/** 标识是不是电影的属地优惠 */
	private boolean isFromMovieFavorable = false;
	/** 标识是不是订单提交 */
	private boolean isFromOrderCreate = false;
	/** 标识是不是订单列表 */
	private boolean isFromOrderList = false;
	/** 标识是不是订单详情页 */
	private boolean isFromOrderDetail = false;
	/** 标识是不是地图 */
	private boolean isFromMap = false;
	/** 城市ID */
	private Integer cityId;
	/** 模块 */
	private String mod;
	/** 请求的代码 */
	private String code;
	/** 顶级分类 */
	private Classify topClassify;
	/** 二级分类 */
	private Classify subClassify;
	/** 本地分类 */
	private String productType;
	/** 经度 */
	private String longitude;
	/** 纬度 */
	private String latitude;
	/** 业务功能 */
	private String op;
	/** 关键字 */
	private String kw;
	/** 每页请求数量 */
	private Integer numberPage;
	/** 目标页号 */
	private Integer page;
	/** 类型type */
	private String type;
	/** ishot */
	private Integer isHot;
	/** isnew */
	private Integer isNew;
	/** 是否新人专享 */
	private Integer isNewBill;
	/** issale */
	private Integer isSale;
	/** isrecommend */
	private Integer isRecommend;
	/** 排序sortid */
	private Integer sortId;

	/** 获取一个原始的分类信息实例 */
	public static ConditionClassify getInstanceForOriginal() {
		// Every field starts at its Java default (flags false, Integer and String fields null), so
		// page, numberPage and cityId stay null unless a factory or setter fills them.
		return new ConditionClassify();
	}

	/**
	 * Same mod and code as getInstanceForHotelList but without paging, so page and numberPage stay
	 * null here.
	 */
	public static ConditionClassify getInstanceForHotelClassify() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.mod = "productapi";
		conditionClassify.code = "hotel";
		return conditionClassify;
	}

	/** 获取电影城市列表分类信息 */
	public static ConditionClassify getInstanceForFilmCityList() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.mod = "productapi";
		// Paging starts at page 1 with numberPage 10.
		conditionClassify.code = "cinemalist";
		conditionClassify.page = 1;
		conditionClassify.numberPage = 10;
		return conditionClassify;
	}

	/** 获取产品正常分类信息 */
	public static ConditionClassify getInstanceForProductNorList() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		// Delegates so this factory and callers reusing an existing condition get identical
		// settings.
		setParamsForProductNorList(conditionClassify);
		return conditionClassify;
	}

	/**
	 * 获取产品正常列表分类需要的信息
	 * 
	 * @param conditionClassify
	 *            :基础数据
	 */
	public static void setParamsForProductNorList(ConditionClassify conditionClassify) {
		// Overwrites mod, code, page, numberPage and cityId but keeps every other field, so
		// filters such as kw or topClassify survive while paging restarts at page 1.
		conditionClassify.mod = "productapi";
		conditionClassify.code = "prolist";
		conditionClassify.page = 1;
		conditionClassify.numberPage = 10;
		// Reads whatever EntityCity.getCitySwitchId returns when this runs; the value is not
		// refreshed later, so a condition built before a city switch keeps the old ID until this
		// is called again.
		conditionClassify.cityId = EntityCity.getCitySwitchId();
	}

	/** 获取商家信息的分类信息 */
	public static ConditionClassify getInstanceForSellerDetail() {
		// Base for the film-city and hotel detail factories below, which reuse this mod and code
		// and only add a flag.
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.mod = "sellerapi";
		conditionClassify.code = "detail";
		return conditionClassify;
	}

	/** 获取电影详情分类信息 */
	public static ConditionClassify getInstanceForFilmCityDetail() {
		// Built on getInstanceForSellerDetail, so any change to that factory's mod or code also
		// changes film detail requests.
		ConditionClassify conditionClassify = getInstanceForSellerDetail();
		// The mod and code match a plain seller detail, so this flag is the only field that tells
		// the two apart.
		conditionClassify.isFilmCityFlag = true;
		return conditionClassify;
	}

	/** 获取酒店信息的分类信息 */
	public static ConditionClassify getInstanceForHotelSellerDetail() {
		ConditionClassify conditionClassify = getInstanceForSellerDetail();
		// Same pattern: seller detail parameters plus isFromHotel set to true.
		conditionClassify.isFromHotel = true;
		return conditionClassify;
	}

	/** 获取最近搜索的分类信息 */
	public static ConditionClassify getInstanceForRencentlySearch() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.mod = "searchapi";
		// searchapi is shared with getInstanceForHotSearch; lastsearch and hotsearch are the only
		// difference.
		conditionClassify.code = "lastsearch";
		return conditionClassify;
	}

	/** 获取热门搜索的分类信息 */
	public static ConditionClassify getInstanceForHotSearch() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.mod = "searchapi";
		conditionClassify.code = "hotsearch";
		return conditionClassify;
	}

	/** 获取收藏列表的分类信息 */
	public static ConditionClassify getInstanceForCollect() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.mod = "accountapi";
		conditionClassify.code = "collect";
		return conditionClassify;
	}

	/** 获取产品详情的分类信息 */
	public static ConditionClassify getInstanceForProductDetail() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		// Delegates for the same reason as getInstanceForProductNorList.
		setParamsForProductDetail(conditionClassify);
		return conditionClassify;
	}

	/**
	 * 获取产品详情需要的信息
	 * 
	 * @param conditionClassify
	 *            :基础数据
	 */
	public static void setParamsForProductDetail(ConditionClassify conditionClassify) {
		// Unlike setParamsForProductNorList, this leaves paging and cityId untouched.
		conditionClassify.mod = "productapi";
		conditionClassify.code = "detail";
	}

	/** 获取电影的购买数据 */
	public static ConditionClassify getInstanceForFilmBuyInfo() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		// Delegates like the other setParamsFor pairs.
		setParamsForFilmBuyInfo(conditionClassify);
		return conditionClassify;
	}

	/**
	 * 获取电影的购买数据需要的信息
	 * 
	 * @param conditionClassify
	 *            :基础数据
	 */
	public static void setParamsForFilmBuyInfo(ConditionClassify conditionClassify) {
		// Sets only mod and code; every other field keeps its value.
		conditionClassify.mod = "productapi";
		conditionClassify.code = "information";
	}

	/** 城市列表 查询条件 */
	public static ConditionClassify getInstanceForCityList() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		// Uses the setters rather than direct field writes; the effect is the same since setMod
		// and setCode only assign.
		conditionClassify.setMod("cityapi");
		conditionClassify.setCode("all");
		return conditionClassify;
	}
	
	/** 城市切换 查询条件 */
	public static ConditionClassify getInstanceForCitySwitch() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("cityapi");
		conditionClassify.setCode("switchcity");
		return conditionClassify;
	}

	/** 百度地图位置 查询条件 */
	public static ConditionClassify getInstanceForBaiduMapApi() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("map");
		conditionClassify.setCode("show");
		return conditionClassify;
	}

	/** 获取城市列表分类信息 */
	public static ConditionClassify getInstanceForCityClassify() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		// cityapi is shared with getInstanceForCityList and getInstanceForCitySwitch; only code
		// (getcity, all, switchcity) separates them.
		conditionClassify.setMod("cityapi");
		conditionClassify.setCode("getcity");
		return conditionClassify;
	}

	/** 获取电影优惠 */
	public static ConditionClassify getInstanceForMovieFavorable() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("productapi");
		conditionClassify.setCode("movie");
		// op narrows the productapi movie code; isFromMovieFavorable stays false here and has to
		// be set separately when needed.
		conditionClassify.setOp("preferential");
		return conditionClassify;
	}

	/** 获取订单列表 */
	public static ConditionClassify getInstanceForOrderList() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("accountapi");
		conditionClassify.setCode("orderlist");
		// Paging starts at page 1 with numberPage 10, as in the other list factories.
		conditionClassify.setNumberPage(10);
		conditionClassify.setPage(1);
		return conditionClassify;
	}

	/** 提交订单 */
	public static ConditionClassify getInstanceForSubmitOrder() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("accountapi");
		// Distinct from getInstanceForOrderCreate, which uses code checkout under the same
		// accountapi module.
		conditionClassify.setCode("submitorder");
		return conditionClassify;
	}

	/** 取消订单 */
	public static ConditionClassify getInstanceForOrderCancel() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("accountapi");
		conditionClassify.setCode("cancelorder");
		return conditionClassify;
	}

	/** 订单详情 */
	public static ConditionClassify getInstanceForOrderDetail() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("accountapi");
		conditionClassify.setCode("order_detail");
		return conditionClassify;
	}

	/** 发表评论 */
	public static ConditionClassify getInstanceForOrderComment() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("accountapi");
		conditionClassify.setCode("comment");
		return conditionClassify;
	}

	/** 订单提交 */
	public static ConditionClassify getInstanceForOrderCreate() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("accountapi");
		conditionClassify.setCode("checkout");
		return conditionClassify;
	}

	/** 支付成功 */
	public static ConditionClassify getInstanceForPayResult() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("accountapi");
		conditionClassify.setCode("orderfinish");
		return conditionClassify;
	}

	/** 订单确认发货 */
	public static ConditionClassify getInstanceForConfirmDelivery() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("accountapi");
		conditionClassify.setCode("confirm");
		// op further qualifies the confirm code, as op does for the movie factory.
		conditionClassify.setOp("delivery");
		return conditionClassify;
	}

	/** 酒店列表 */
	public static ConditionClassify getInstanceForHotelList() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("productapi");
		conditionClassify.setCode("hotel");
		// Paging distinguishes this from getInstanceForHotelClassify.
		conditionClassify.setNumberPage(10);
		conditionClassify.setPage(1);
		return conditionClassify;
	}

	/** 退款订单查询 */
	public static ConditionClassify getInstanceForOrderRefundData() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("accountapi");
		conditionClassify.setCode("refund");
		return conditionClassify;
	}

	/** 退款订单提交 */
	public static ConditionClassify getInstanceForOrderRefundSubmit() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("accountapi");
		// Part of the refund trio with refund (query) and confirm_cancel (cancel), all under
		// accountapi.
		conditionClassify.setCode("submit_refund");
		return conditionClassify;
	}

	/** 取消退款 */
	public static ConditionClassify getInstanceForOrderCancelRefund() {
		ConditionClassify conditionClassify = getInstanceForOriginal();
		conditionClassify.setMod("accountapi");
		conditionClassify.setCode("confirm_cancel");
		return conditionClassify;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	/** 是否需要重新加载 */
	public boolean isReloadData() {
		// Defaults to false; nothing in this class sets it, so only callers through setReloadData
		// turn it on.
		return isReloadData;
	}

	/** 是否需要重新加载 */
	public void setReloadData(boolean isReloadData) {
		this.isReloadData = isReloadData;
	}

	/** 获取是不是来自于酒店 */
	public boolean isFromHotel() {
		return isFromHotel;
	}

	/** 设置是不是来自于酒店 */
	public void setFromHotel(boolean isHotelFlag) {
		// Also set to true by getInstanceForHotelSellerDetail.
		this.isFromHotel = isHotelFlag;
	}

	/** 获取是不是电影属地详情的标识 */
	public boolean isFilmCityFlag() {
		return isFilmCityFlag;
	}

	/** 设置是不是电影属地详情的标识 */
	public void setFilmCityFlag(boolean isFilmCity) {
		// Also set to true by getInstanceForFilmCityDetail.
		this.isFilmCityFlag = isFilmCity;
	}

	/** 获取：每页请求数量 */
	public Integer getNumberPage() {
		return numberPage;
	}

	/** 设置：每页请求数量 */
	public void setNumberPage(Integer numberPage) {
		// Integer, so null means not set; only the four paging factories give it 10.
		this.numberPage = numberPage;
	}

	/** 模块 */
	public String getMod() {
		return mod;
	}

	/** 模块 */
	public void setMod(String mod) {
		this.mod = mod;
	}

	/** 请求的代码 */
	public String getCode() {
		return code;
	}

	/** 请求的代码 */
	public void setCode(String code) {
		this.code = code;
	}

	/** 顶级分类 */
	public Classify getTopClassify() {
		return topClassify;
	}

	/** 顶级分类 */
	public void setTopClassify(Classify topClassify) {
		// Stores the reference as given, so later changes to that Classify, including its
		// children, show through here; Classify.clone gives a copy with an empty child list.
		this.topClassify = topClassify;
	}

	/** 二级分类 */
	public Classify getSubClassify() {
		return subClassify;
	}

	/** 二级分类 */
	public void setSubClassify(Classify subClassify) {
		// Same reference rule as setTopClassify.
		this.subClassify = subClassify;
	}

	/** 获取产品类型 */
	public String getProductType() {
		return productType;
	}

	/** 设置产品类型 */
	public void setProductType(String productType) {
		this.productType = productType;
	}

	/** 获取 经度 */
	public String getLongitude() {
		return longitude;
	}

	/** 设置 经度 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/** 获取 纬度 */
	public String getLatitude() {
		return latitude;
	}

	/** 设置 纬度 */
	public void setLatitude(String latitude) {
		// Latitude and longitude are kept as strings, so no range or format is checked here.
		this.latitude = latitude;
	}

	/** 获取：业务功能 */
	public String getOp() {
		return op;
	}

	/** 设置：业务功能 */
	public void setOp(String op) {
		// Only the movie-favourable and confirm-delivery factories set op; otherwise it stays
		// null.
		this.op = op;
	}

	/** 获取：关键字 */
	public String getKw() {
		return kw;
	}

	/** 设置：关键字 */
	public void setKw(String kw) {
		// Stored as given; setParamsForProductNorList keeps it when re-stamping a condition.
		this.kw = kw;
	}

	/** 获取：类型type */
	public String getType() {
		return type;
	}

	/** 设置：类型type */
	public void setType(String type) {
		this.type = type;
	}

	/** 获取：目标页号 */
	public Integer getPage() {
		return page;
	}

	/** 设置：目标页号 */
	public void setPage(Integer page) {
		// Null unless set; the paging factories start it at 1.
		this.page = page;
	}

	/** 获取：ishot */
	public Integer getIsHot() {
		return isHot;
	}

	/** 设置：ishot */
	public void setIsHot(Integer isHot) {
		// Integer, so it stays null until set; no factory here assigns it, nor isNew, isSale,
		// isRecommend, isNewBill or sortId.
		this.isHot = isHot;
	}

	/** 获取：isnew */
	public Integer getIsNew() {
		return isNew;
	}

	/** 设置：isnew */
	public void setIsNew(Integer isNew) {
		this.isNew = isNew;
	}

	/** 获取：issale */
	public Integer getIsSale() {
		return isSale;
	}

	/** 设置：issale */
	public void setIsSale(Integer isSale) {
		this.isSale = isSale;
	}

	/** 获取：isrecommend */
	public Integer getIsRecommend() {
		return isRecommend;
	}

	/** 设置：isrecommend */
	public void setIsRecommend(Integer isRecommend) {
		this.isRecommend = isRecommend;
	}

	/** 城市ID */
	public Integer getCityId() {
		return cityId;
	}

	/** 城市ID */
	public void setCityId(Integer cityId) {
		// Filled automatically only by setParamsForProductNorList; every other factory leaves it
		// null.
		this.cityId = cityId;
	}

	/** 获取：排序sortid */
	public Integer getSortId() {
		return sortId;
	}

	/** 设置：排序sortid */
	public void setSortId(Integer sortId) {
		this.sortId = sortId;
	}

	/**
	 * @return 是否为新人专享
	 */
	public Integer getIsNewBill() {
		return isNewBill;
	}

	/** 设置是否为新人专享 */
	public void setIsNewBill(Integer isNewBill) {
		this.isNewBill = isNewBill;
	}

	// 电影优惠信息可以直接用getInstanceForOriginal方法，并调用该方法将该标识置为true
	public boolean isFromMovieFavorable() {
		return isFromMovieFavorable;
	}

	// 电影优惠信息可以直接用getInstanceForOriginal方法，并调用该方法将该标识置为true
	public void setFromMovieFavorable(boolean isFromMovieFavorable) {
		this.isFromMovieFavorable = isFromMovieFavorable;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public Integer getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(Integer buyNum) {
		this.buyNum = buyNum;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Integer getIsTime() {
		return isTime;
	}

	public void setIsTime(Integer isTime) {
		this.isTime = isTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public String getHotelType() {
		return hotelType;
	}

	public void setHotelType(String hotelType) {
		this.hotelType = hotelType;
	}

	public String getIsHotel() {
		return isHotel;
	}

	public void setIsHotel(String isHotel) {
		this.isHotel = isHotel;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getReasons() {
		return reasons;
	}

	public void setReasons(String reasons) {
		this.reasons = reasons;
	}

	public boolean isFromOrderCreate() {
		return isFromOrderCreate;
	}

	public void setFromOrderCreate(boolean isFromOrderCreate) {
		// No factory sets this, including getInstanceForOrderCreate, so callers set it themselves.
		this.isFromOrderCreate = isFromOrderCreate;
	}

	public boolean isFromOrderList() {
		return isFromOrderList;
	}

	public void setFromOrderList(boolean isFromOrderList) {
		// Likewise not set by getInstanceForOrderList.
		this.isFromOrderList = isFromOrderList;
	}

	public String getData_proId() {
		return data_proId;
	}

	public void setData_proId(String data_proId) {
		this.data_proId = data_proId;
	}

	public boolean isFromOrderDetail() {
		return isFromOrderDetail;
	}

	public void setFromOrderDetail(boolean isFromOrderDetail) {
		// Likewise not set by getInstanceForOrderDetail.
		this.isFromOrderDetail = isFromOrderDetail;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRangeId() {
		return rangeId;
	}

	public void setRangeId(String rangeId) {
		this.rangeId = rangeId;
	}

	/** 获取是不是来自地图 */
	public boolean isFromMap() {
		return isFromMap;
	}

	/** 设置是不是来自地图 */
	public void setFromMap(boolean isFromMap) {
		// Defaults to false; no factory in this class sets it.
		this.isFromMap = isFromMap;
	}
	
	
	
}
