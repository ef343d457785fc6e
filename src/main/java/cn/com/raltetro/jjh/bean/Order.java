/*
 * Holds one order, parsed from server JSON by getInstanceByJson, and answers which state it is in
 * for the order screens. The status checks combine pay, refund, order_status and commended.
 * isInService (paid, not refunding, not refunded) gates every per-state check. Physical and
 * non-physical orders read order_status differently, and isCanComment and isAllowDelivery pick the
 * physical or non-physical check according to isEntity. A few setters change the pay, status,
 * refund, comment and cancel fields in place.
 */
package cn.com.raltetro.jjh.bean;

import cn.com.raltetro.jjh.enu.FinalKey;

import com.quavazo.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 订单：订单列表、订单详情、提交/确认订单和礼品兑换共用。
 * pay: "1" 未付款, "2" 已付款; producttype: "1" 普通订单, "2" 礼品订单;
 * order_status: 实物订单 "0" 确认中, "1" 发货中, "2" 已收货, 非实物订单 "0" 未消费, "1" 已消费;
 * refund: "0" 无, "1" 退款中, "2" 已退款; commended: 1 已评论.
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;
	private String orderId;
	private String proId;
	private String productId;
	private String name;
	private String content;
	private String thumb;
	private String price;
	private String nowPrice;
	private String totalPrice;
	private String productNum;
	private int buyNum;
	private String buyTime;
	private String phone;
	private String meals;
	private String refundAllTimes;
	private String refundOverTimes;
	/**
	 * Null when the JSON has no istime key, so callers can tell a missing value from 0.
	 */
	private Integer isTime;
	private int isEntity;
	private String productType;
	private String payStatus;
	/**
	 * Holds order_status, whose meaning depends on isEntity.
	 */
	private String showConfirm;
	private String refund;
	/**
	 * Read with optInt, so a missing key gives 0 and parsing never leaves null; only setCommended
	 * can store null.
	 */
	private Integer commended;
	/**
	 * Not read from JSON; it stays false until setCanceled is called.
	 */
	private boolean canceled;
	private Coupon coupon;
	private Address address;

	/** 收货地址 */
	public static class Address implements Serializable {
		private static final long serialVersionUID = 1L;
		private String addrname;
		private String phone;
		private String zip;
		private String address;

		public String getAddrname() {
			return addrname;
		}

		public String getPhone() {
			return phone;
		}

		public String getZip() {
			return zip;
		}

		public String getAddress() {
			return address;
		}
	}

	/**
	 * 由订单json生成订单，json为null时返回null。缺少的字符串为""，buynum缺少时取productnum，再缺少为1。
	 */
	public static Order getInstanceByJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		Order order = new Order();
		order.orderId = json.optString(FinalKey.orderid.name());
		order.proId = json.optString("proid");
		order.productId = json.optString(FinalKey.productid.name());
		order.name = json.optString(FinalKey.name.name());
		order.content = json.optString(FinalKey.content.name());
		order.thumb = json.optString(FinalKey.thumb.name());
		order.price = json.optString(FinalKey.price.name());
		order.nowPrice = json.optString(FinalKey.nowprice.name());
		order.totalPrice = json.optString(FinalKey.totalprice.name());
		order.productNum = json.optString(FinalKey.productnum.name());
		// For example, {"productnum":3} with no buynum gives 3, and with neither key the value is
		// 1.
		order.buyNum = json.optInt("buynum", json.optInt(FinalKey.productnum.name(), 1));
		order.buyTime = json.optString(FinalKey.buytime.name());
		order.phone = json.optString(FinalKey.phone.name());
		order.meals = json.optString(FinalKey.meals.name());
		order.refundAllTimes = json.optString("refund_all_times");
		order.refundOverTimes = json.optString("refund_over_times");
		// has() is checked first because optInt would turn a missing key into 0.
		order.isTime = json.has("istime") ? json.optInt("istime") : null;
		order.isEntity = json.optInt("is_entity");
		order.productType = json.optString("producttype");
		order.payStatus = json.optString(FinalKey.pay.name());
		order.showConfirm = json.optString(FinalKey.order_status.name());
		order.refund = json.optString("refund");
		order.commended = json.optInt("commended");
		// optJSONObject gives null when the key is missing or its value is not an object, and that
		// null is what Coupon.getInstanceByJson receives.
		order.coupon = Coupon.getInstanceByJson(json.optJSONObject(FinalKey.coupon.name()));
		JSONObject addressJson = json.optJSONObject(FinalKey.address.name());
		// Without an address object the field stays null, so callers must check it before reading.
		if (addressJson != null) {
			order.address = new Address();
			order.address.addrname = addressJson.optString("addrname");
			order.address.phone = addressJson.optString("phone");
			order.address.zip = addressJson.optString("zip");
			order.address.address = addressJson.optString("address");
		}
		return order;
	}

	/** 已付款且不在退款中、未退款 */
	private boolean isInService() {
		return isPayed() && !isRefunding() && !isRefunded();
	}

	public boolean isPayed() {
		return ConditionClassify.ORDER_IS_PAYED.equals(payStatus);
	}

	public boolean isGift() {
		return ConditionClassify.ORDER_IS_GIFT.equals(productType);
	}

	public boolean isEntity() {
		// Compares the is_entity int with Product.FLAG_IS_ENTITY; a missing key reads as 0.
		return isEntity == Product.FLAG_IS_ENTITY;
	}

	public boolean isRefunding() {
		return "1".equals(refund);
	}

	public boolean isRefunded() {
		return "2".equals(refund);
	}

	public boolean isConfirmingForEntity() {
		// Any order_status other than "1" or "2", including "" from a missing key, counts as
		// confirming.
		return isInService() && !"1".equals(showConfirm) && !"2".equals(showConfirm);
	}

	public boolean isSendingForEntity() {
		return isInService() && "1".equals(showConfirm);
	}

	public boolean isConfirmedForEntity() {
		return isInService() && "2".equals(showConfirm) && !isCommended();
	}

	public boolean isCommendedForEntity() {
		return isInService() && "2".equals(showConfirm) && isCommended();
	}

	public boolean isNotUseForNotEntity() {
		// Any value other than "1", including a missing status, counts as unused.
		return isInService() && !"1".equals(showConfirm);
	}

	public boolean isUsedForNotEntity() {
		return isInService() && "1".equals(showConfirm);
	}

	public boolean isUsedAndNotCommentForNotEntity() {
		return isUsedForNotEntity() && !isCommended();
	}

	public boolean isUsedAndCommendedForNotEntity() {
		return isUsedForNotEntity() && isCommended();
	}

	private boolean isCommended() {
		// The null check comes before unboxing, so only the value 1 counts as commented.
		return commended != null && commended == 1;
	}

	/** 实物已收货或非实物已消费，且未评论 */
	public boolean isCanComment() {
		// For example, a physical, paid, unrefunded order with order_status "2" and commended 0
		// can be commented; with commended 1 it cannot.
		return isEntity() ? isConfirmedForEntity() : isUsedAndNotCommentForNotEntity();
	}

	/** 可申请退款：实物未发货，非实物未消费 */
	public boolean isAllowDelivery() {
		// Refunding and refunded orders fail both branches through isInService, so they never
		// qualify.
		return isEntity() ? isConfirmingForEntity() : isNotUseForNotEntity();
	}

	/** 现价乘以购买数量，保留两位小数 */
	public double getTotalPriceForDouble() {
		// A blank nowPrice counts as 0; a non-numeric one makes parseDouble throw
		// NumberFormatException.
		double nowPriceValue = StringUtil.isBlank(nowPrice) ? 0 : Double.parseDouble(nowPrice);
		// Rounds to cents: nowPrice "9.99" with buyNum 3 gives 29.97, times 100 rounds to 2997,
		// and dividing by 100.0 gives 29.97.
		return Math.round(nowPriceValue * buyNum * 100) / 100.0;
	}

	public String getNameForShow() {
		// Blank names, including "" from a missing key, show as 未知.
		return StringUtil.isBlank(name) ? "未知" : name;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProId() {
		return proId;
	}

	public String getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getThumb() {
		return thumb;
	}

	public String getPrice() {
		return price;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getProductNum() {
		return productNum;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public String getPhone() {
		return phone;
	}

	public String getMeals() {
		return meals;
	}

	public String getRefundAllTimes() {
		return refundAllTimes;
	}

	public String getRefundOverTimes() {
		return refundOverTimes;
	}

	public Integer getIsTime() {
		return isTime;
	}

	public int getIsEntity() {
		return isEntity;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getShowConfirm() {
		return showConfirm;
	}

	public void setShowConfirm(String showConfirm) {
		this.showConfirm = showConfirm;
	}

	public String getRefund() {
		return refund;
	}

	public void setRefund(String refund) {
		this.refund = refund;
	}

	public Integer getCommended() {
		return commended;
	}

	public void setCommended(Integer commended) {
		this.commended = commended;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public Address getAddress() {
		return address;
	}
}
