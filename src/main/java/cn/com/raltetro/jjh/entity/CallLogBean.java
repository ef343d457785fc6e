/*
 * Holds one call log entry for the call history list; the fields are set one by one through
 * setters and read back through getters.
 */
package cn.com.raltetro.jjh.entity;

/**
 * 通话记录的一条：号码、姓名(无姓名时为号码)、类型(CallLog.Calls.TYPE)、日期("MM-dd HH:mm")
 */
public class CallLogBean {
	private int id;
	private String number;
	private String name;
	/**
	 * Kept as the platform's int call type, such as incoming or missed.
	 */
	private int type;
	private String date;

	public void setId(int id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
