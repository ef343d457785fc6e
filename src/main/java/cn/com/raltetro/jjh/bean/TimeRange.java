/*
 * Holds one film showing: its id, start and end time, hall and price, all as strings read from one
 * JSON object.
 */
package cn.com.raltetro.jjh.bean;

import org.json.JSONObject;

/**
 * 电影场次(select_dates[].timerange[]的一项)
 */
public class TimeRange {
	private String timeId;
	private String startTime;
	private String endTime;
	private String roomId;
	private String price;

	public static TimeRange getInstanceByJson(JSONObject timeRangeJson) {
		// Each field is read with optString, so a missing key gives "" instead of throwing, but a
		// null timeRangeJson throws a NullPointerException.
		TimeRange timeRange = new TimeRange();
		timeRange.timeId = timeRangeJson.optString("time_id");
		timeRange.startTime = timeRangeJson.optString("start_time");
		timeRange.endTime = timeRangeJson.optString("end_time");
		timeRange.roomId = timeRangeJson.optString("room_id");
		// The price stays a string, so callers parse it if they need a number.
		timeRange.price = timeRangeJson.optString("price");
		return timeRange;
	}

	public String getTimeId() {
		return timeId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getPrice() {
		return price;
	}
}
