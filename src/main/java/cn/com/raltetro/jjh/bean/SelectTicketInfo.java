/*
 * Holds one show date for film ticket selection: an id, a date string and the time ranges on that
 * date. Product.getInstanceByJson builds one for each select_dates element.
 */
package cn.com.raltetro.jjh.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电影票选择日期及场次信息
 */
public class SelectTicketInfo {
	private String selectId;
	private String selectDate;
	private List<TimeRange> timeRangeList;
	public String getSelectId() {
		return selectId;
	}
	public void setSelectId(String selectId) {
		this.selectId = selectId;
	}
	public String getSelectDate() {
		return selectDate;
	}
	public void setSelectDate(String selectDate) {
		this.selectDate = selectDate;
	}
	public List<TimeRange> getTimeRangeList() {
		return timeRangeList;
	}
	public void setTimeRangeList(List<TimeRange> timeRangeList) {
		this.timeRangeList = timeRangeList;
	}
	
	/**
	 * The argument must be non-null. Missing select_id or select_date become empty strings.
	 * Without a timerange array, timeRangeList stays null rather than empty. Each element is
	 * parsed by TimeRange.getInstanceByJson and added as returned, in array order.
	 */
	public static SelectTicketInfo getInstanceByJson(JSONObject selectTicketInfoJson) {
		SelectTicketInfo selectTicketInfo = new SelectTicketInfo();
		selectTicketInfo.selectId = selectTicketInfoJson.optString("select_id");
		selectTicketInfo.selectDate = selectTicketInfoJson.optString("select_date");
		JSONArray timeRangesJson = selectTicketInfoJson.optJSONArray("timerange");
		if (null != timeRangesJson) {
			List<TimeRange> timeRangeList = new ArrayList<TimeRange>();
			for (int i = 0; i < timeRangesJson.length(); i++) {
				JSONObject timeRangeJson = timeRangesJson.optJSONObject(i);
				TimeRange timeRange = TimeRange.getInstanceByJson(timeRangeJson);
				timeRangeList.add(timeRange);
			}
			selectTicketInfo.timeRangeList = timeRangeList;
		}
		
		return selectTicketInfo;
	}

}
