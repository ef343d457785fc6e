/*
 * Holds one day of a hotel's room availability, read from one JSON object of the server's room
 * status list, and can be serialized so it can be passed whole.
 */
package cn.com.raltetro.jjh.bean;

import com.quavazo.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 酒店房态：某一天剩余的房间数(roomstatus[]的一项)
 */
public class RoomStatus implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 日期 y-M-d */
	private String date;
	/** 剩余房间数，"0"为无房 */
	private String num;
	/** 下单时提交的 day */
	private String day;

	/**
	 * json为null或没有日期时返回null
	 */
	public static RoomStatus getInstanceByJson(JSONObject json) {
		// optString gives "" for a missing key, so a missing or blank date gives null.
		if (json == null || StringUtil.isBlank(json.optString("date"))) {
			return null;
		}
		RoomStatus roomStatus = new RoomStatus();
		roomStatus.date = json.optString("date");
		// A missing count defaults to "0", which reads as no rooms left.
		roomStatus.num = json.optString("num", "0");
		roomStatus.day = json.optString("day");
		return roomStatus;
	}

	public String getDate() {
		return date;
	}

	public String getNum() {
		return num;
	}

	public String getDay() {
		return day;
	}
}
