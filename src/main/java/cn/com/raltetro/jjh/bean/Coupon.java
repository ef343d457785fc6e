/*
 * Holds a coupon's ticket ID, quantity limit and date limit as strings, filled either through
 * setters or by getInstanceByJson from a JSON object.
 */
package cn.com.raltetro.jjh.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 优惠券
 * 
 */
public class Coupon implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ticketId;// ticket类型
	private String number; // 限制数量
	private String perioddate;// 限制日期

	/** ticket类型 */
	public String getTicketId() {
		return ticketId;
	}

	/** ticket类型 */
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	/** 限制数量 */
	public String getNumber() {
		return number;
	}

	/** 限制数量 */
	public void setNumber(String number) {
		this.number = number;
	}

	/** 限制日期 */
	public String getPerioddate() {
		return perioddate;
	}

	/** 限制日期 */
	public void setPerioddate(String perioddate) {
		this.perioddate = perioddate;
	}

	/**
	 * 根据json数据获取优惠券的信息
	 * 
	 * @param couponJsonObject
	 *            :原始json数据
	 * @return 优惠券的信息，json为null时返回null
	 */
	public static Coupon getInstanceByJson(JSONObject couponJsonObject) {
		// A null object gives a null Coupon rather than an empty one, so callers must check the
		// result.
		if (couponJsonObject == null) {
			return null;
		} else {
			Coupon coupon = new Coupon();
			// optString never returns null, so on this path every field is non-null even when its
			// key is missing.
			coupon.number = couponJsonObject.optString("number");
			coupon.perioddate = couponJsonObject.optString("perioddate");
			coupon.ticketId = couponJsonObject.optString("ticketid");
			return coupon;
		}

	}

}
