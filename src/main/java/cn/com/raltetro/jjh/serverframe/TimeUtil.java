/*
 * Static helpers convert between epoch timestamps and formatted date strings. They also name
 * weekdays, list the dates of this week or next week, and render relative chat times. Inputs
 * differ in unit: some methods take seconds as a numeric string and multiply by 1000, while others
 * take milliseconds directly. Each SimpleDateFormat is created inside its call and uses the
 * default locale and time zone. Parse failures are printed and replaced by a fallback value
 * instead of being thrown, but Long.parseLong still throws NumberFormatException on non-numeric
 * input.
 */
package cn.com.raltetro.jjh.serverframe;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

public class TimeUtil {
	public static final String FORMATYYMMDDMMSS = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMATYYMMDD = "yyyy-MM-dd";
	public static final String CFORMATYYMMDD = "yyyy年MM月dd日";
	public static final String FORMATYYMM = "yyyy-MM";
	
	/**
	 * 根据时间戳转换成时间
	 * @param intTime
	 * @return
	 */
	public static String getStringTime(String intTime) {
		SimpleDateFormat format = new SimpleDateFormat(FORMATYYMMDDMMSS);
		// The input is whole seconds, and the factor of 1000 turns it into milliseconds, so
		// "86400" is formatted as one day after the epoch in the default time zone.
		long ltime = Long.parseLong(intTime);
		return format.format(new Date(ltime*1000));
	}
	
	/**
	 * 根据时间转换成时间戳(秒)
	 * @param stringTime
	 * @return
	 */
	public static String getIntStringTime(String stringTime) {
		String time = null;
		SimpleDateFormat format = new SimpleDateFormat(FORMATYYMMDDMMSS);
		try {
			Date date = format.parse(stringTime);
			long i = date.getTime();
			// Dividing the millisecond value by 1000 turns it into seconds,
			// so 1500000000123 becomes "1500000000". If the string doesn't parse, this method
			// returns null.
			time = String.valueOf(i / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * 按fomat格式解析时间，返回毫秒数
	 * @param stringTime
	 * @return
	 */
	public static long getLongStringTime(String stringTime,String fomat) {
		// A string that doesn't match fomat returns 0, which callers can't tell apart from the
		// epoch itself.
		long i=0;
		SimpleDateFormat format = new SimpleDateFormat(fomat);
		try {
			Date date = format.parse(stringTime);
			i  = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return i;
	}
	
	/**
	 * 根据时间戳转换成时间
	 * @param intTime
	 * @return
	 */
	public static String getStringTime(String intTime, String fomat) {
		// Works like the one-argument overload but takes the caller's pattern; getChatTime calls
		// it with yyyy-MM-dd and a value already divided down to seconds.
		SimpleDateFormat format = new SimpleDateFormat(fomat);
		long ltime = Long.parseLong(intTime);
		return format.format(new Date(ltime*1000));
	}
	
	/**
	 * 传入毫秒,获取当天是星期几
	 * @param intTime
	 * @return
	 */
	public static int getIntDay(String intTime) {
		SimpleDateFormat format = new SimpleDateFormat(FORMATYYMMDD);
		// Unlike getStringTime, this input is already in milliseconds, so no factor of 1000 is
		// applied.
		long ltime = Long.parseLong(intTime);
		// Formatting to yyyy-MM-dd and parsing back moves the time to local midnight of that day
		// before the weekday is read.
		String time = format.format(new Date(ltime));
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and getWeekDay maps these values
		// to names.
		int weekday = c.get(Calendar.DAY_OF_WEEK);
		return weekday;
	}
	
	/**
	 * 传入毫秒,获取当天的周几
	 * @param intTime
	 * @return
	 */
	public static String getWeekDay(String intTime) {
		String weekName = "";
		// The empty default is returned only for values outside 1 to 7.
		int weekday = getIntDay(intTime);
		switch (weekday) {
		case 1:
			weekName = "周日";
			break;
		case 2:
			weekName = "周一";
			break;
		case 3:
			weekName = "周二";
			break;
		case 4:
			weekName = "周三";
			break;
		case 5:
			weekName = "周四";
			break;
		case 6:
			weekName = "周五";
			break;
		case 7:
			weekName = "周六";
			break;
		default:
			break;
		}
		return weekName;
	}
	
	/**获取本周(周一到周日)日期
	 * @param intTime
	 * @return
	 */
	public static LinkedList<String> getWeekDate(String intTime) {
		LinkedList<String> weekDates = new LinkedList<String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Here the input is in seconds; only the weekday is taken from it, and the day offsets
		// below are added to Calendar.getInstance(), the current date.
		long ltime = Long.parseLong(intTime);
		String time = format.format(new Date(ltime*1000));
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int weekday = c.get(Calendar.DAY_OF_WEEK);
		
		// On Sunday, offsets 0 down to -6 are each put at the front, so the list runs from Monday
		// (-6) to Sunday (0).
		if (weekday == 1) {
			int a = 0;
			for (int i = 0; i < 7; i++) {
				Calendar c2 = Calendar.getInstance();
				c2.add(Calendar.DAY_OF_MONTH, a);
				Date date2 = c2.getTime();
				// Entries are month.day without padding, for example "3.5"; the deprecated
				// getMonth is zero-based, hence the +1.
				String data = (date2.getMonth()+1) + "." + date2.getDate();
				weekDates.addFirst(data);
				a--;
			}
		}else {
			int a = 0;
			// Trace for Wednesday (4): this loop runs for i=4..8 and appends offsets 0..4,
			// Wednesday to Sunday. The next loop runs for i=2..3 and puts -1 and then -2 at the
			// front, giving seven entries with Monday first.
			for (int i = weekday; i < 9; i++) {
				Calendar c2 = Calendar.getInstance();
				c2.add(Calendar.DAY_OF_MONTH, a);
				Date date2 = c2.getTime();
				String data = (date2.getMonth()+1) + "." + date2.getDate();
				weekDates.addLast(data);
				a++;
			}
			
			a = -1;
			for (int i = 2; i < weekday; i++) {
				Calendar c2 = Calendar.getInstance();
				c2.add(Calendar.DAY_OF_MONTH, a);
				Date date2 = c2.getTime();
				String data = (date2.getMonth()+1) + "." + date2.getDate();
				weekDates.addFirst(data);
				a--;
			}
		}
		Log.v("getWeekDate", weekDates.toString());
		return weekDates;
	}
	
	/**获取下周(周一到周日)日期
	 * @param intTime
	 * @return
	 */
	public static LinkedList<String> getNextWeekDate(String intTime) {
		LinkedList<String> weekDates = new LinkedList<String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long ltime = Long.parseLong(intTime);
		String time = format.format(new Date(ltime*1000));
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int weekday = c.get(Calendar.DAY_OF_WEEK);
		//weekday == 1  表示为星期天
		if (weekday == 1) {
			// On Sunday, offsets 7 down to 1 are put at the front, so the list runs from next
			// Monday (+1) to next Sunday (+7).
			int a = 1 * 7;
			for (int i = 0; i < 7; i++) {
				Calendar c2 = Calendar.getInstance();
				c2.add(Calendar.DAY_OF_MONTH, a);
				Date date2 = c2.getTime();
				String data = (date2.getMonth()+1) + "." + date2.getDate();
				weekDates.addFirst(data);
				a--;
			}
		}else {
			// 9 - weekday is the distance to next Monday: for Wednesday (4) it is 5, and the seven
			// offsets 5..11 run Monday to Sunday.
			int a = 1 * 9 - weekday;
			for (int i = weekday; i < weekday+7; i++) {
				Calendar c2 = Calendar.getInstance(); 
				c2.add(Calendar.DAY_OF_MONTH, a);
				Date date2 = c2.getTime();
				String data = (date2.getMonth()+1) + "." + date2.getDate();
				weekDates.addLast(data);
				a++;
			}
		}
		Log.v("getWeekDate", weekDates.toString());
		return weekDates;
	}
	
	/**
	 * 获得消息发表的时间
	 * 
	 */
	public static String getChatTime(long dateMilliseconds) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		Date today = new Date(System.currentTimeMillis());
		Date otherDay = new Date(dateMilliseconds);
		// Day-of-month numbers are compared only within the same month. A message from the 31st
		// seen on the 1st falls through to the full date.
		int temp = Integer.parseInt(sdf.format(today)) - Integer.parseInt(sdf.format(otherDay));
		SimpleDateFormat monthFormat = new SimpleDateFormat(FORMATYYMM);
		if (!monthFormat.format(today).equals(monthFormat.format(otherDay))) {
			temp = -1;
		}
		String result = "";
		// The values 0, 1 and 2 mean today, yesterday and the day before, and show only HH:mm. A
		// later day in the same month gives a negative temp and, like any larger gap, falls to the
		// full date.
		switch (temp) {
		case 0:
			result = "今天 " + getHourAndMin(dateMilliseconds);
			break;

		case 1:
			result = "昨天 " + getHourAndMin(dateMilliseconds);
			break;
			
		case 2:
			result = "前天 " + getHourAndMin(dateMilliseconds);
			break;

		default:
			// getStringTime 需要秒
			result =  getStringTime(String.valueOf(dateMilliseconds / 1000),"yyyy-MM-dd");
			break;
		}
		return result;
	}
	
	/**
	 * 获得消息发表时间距离当前天数
	 */
	
	public static String getDayAgoTime(long dateMilliseconds) {
		SimpleDateFormat sdf = new SimpleDateFormat(FORMATYYMMDD);
		Date today = new Date(System.currentTimeMillis());
		// Despite the name, this input is in seconds. The result counts the calendar days between
		// the two dates, across month and year ends.
		Date otherDay = new Date(dateMilliseconds*1000);
		// Both dates are formatted to yyyy-MM-dd and reparsed to midnight, and Math.round absorbs
		// a 23- or 25-hour day at a daylight-saving change; two midnights 172800000 ms apart give
		// "2".
		long temp = Math.round((getLongStringTime(sdf.format(today), FORMATYYMMDD)
				- getLongStringTime(sdf.format(otherDay), FORMATYYMMDD)) / (24 * 60 * 60 * 1000.0));
		return String.valueOf(temp);
	}
	
	/**
	 * 获得消息发表时间距离当前天数
	 */
	
	public static String getDayAgoTime(String dateMilliseconds){
		// The string must be numeric seconds; anything else throws NumberFormatException.
		long date = Long.parseLong(dateMilliseconds);
		String temp = getDayAgoTime(date);
		return temp;
	}
	
	public static String getTime(long time) {
		// Takes milliseconds, unlike the seconds-based getStringTime overloads; the year has two
		// digits and seconds are dropped.
		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm");
		return format.format(new Date(time));
	}

	public static String getHourAndMin(long time) {
		// Takes milliseconds and gives a 24-hour time; getChatTime puts it after the day word.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(new Date(time));
	}
	
	/**
	 * 传入年月数，返回这个月的天数
	 * @param date
	 * @return
	 */
	public static int getDayOfMonth(String date){
		// The input must match yyyy年MM月, which parses to the first of that month, and
		// getActualMaximum then gives its length of 28 to 31 days, counting leap years.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
		Calendar calendar = new GregorianCalendar();
		Date tepdate = null;
		try {
			tepdate = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing failed, tepdate is still null and setTime throws NullPointerException.
		calendar.setTime(tepdate);
		int day=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		return day;
	}
	
}
