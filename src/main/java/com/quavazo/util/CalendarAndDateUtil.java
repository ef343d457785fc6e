/*
 * Date helpers over a Calendar owned by the caller. Each "n days later" method shifts the calendar
 * by n days, reads a field through the plain getter, then shifts back by -n. The caller's calendar
 * therefore ends on its starting date but is modified during the call.
 */
package com.quavazo.util;

import java.util.Calendar;

public class CalendarAndDateUtil {

	/**
	 * 获取n天后的年月(年-月)
	 * 
	 * @param calender
	 * @param n
	 * @return
	 */
	public static String getMonthAndYearForNestNDay(Calendar calender, int n) {
		// e.g. Jan 30 with n = 3 lands on Feb 2, so the result is "year-2".
		calender.add(Calendar.DAY_OF_MONTH, n);

		String monthAndYear = getMonthAndYear(calender);

		calender.add(Calendar.DAY_OF_MONTH, -n);
		return monthAndYear;
	}

	public static String getMonthAndYear(Calendar calender) {
		int year = calender.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so +1 makes January 1; there is no zero padding, so March
		// gives "2024-3" style output.
		int month = calender.get(Calendar.MONTH) + 1;

		return year + "-" + month;
	}

	public static int getDayOfMonth(Calendar calender) {
		int day = calender.get(Calendar.DAY_OF_MONTH);
		return day;
	}

	/**
	 * 获取n天后是当月的哪一天
	 * 
	 * @param calender
	 * @param n
	 * @return
	 */
	public static int getDayOfMonthForNestNDay(Calendar calender, int n) {
		calender.add(Calendar.DAY_OF_MONTH, n);

		int dayOfMonth = getDayOfMonth(calender);

		// Undoing with -n restores the date; without it the caller's calendar would stay n days
		// ahead.
		calender.add(Calendar.DAY_OF_MONTH, -n);

		return dayOfMonth;
	}

	public static String getDayOfWeekWithHanzi(Calendar calender) {
		int dayOfWeek = calender.get(Calendar.DAY_OF_WEEK);
		return getWeekByIntToHanzi(dayOfWeek);
	}

	/**
	 * 获取n天后是周几(汉字)
	 * 
	 * @param calender
	 * @param n
	 * @return
	 */
	public static String getDayOfWeekForNestNDay(Calendar calender, int n) {
		calender.add(Calendar.DAY_OF_MONTH, n);

		String dayOfWeek = getDayOfWeekWithHanzi(calender);

		calender.add(Calendar.DAY_OF_MONTH, -n);

		return dayOfWeek;
	}

	public static String getWeekByIntToHanzi(int dayOfWeek) {

		String week;
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			week = "日";
			break;
		case Calendar.MONDAY:
			week = "一";
			break;
		case Calendar.TUESDAY:
			week = "二";
			break;
		case Calendar.WEDNESDAY:
			week = "三";
			break;
		case Calendar.THURSDAY:
			week = "四";
			break;
		case Calendar.FRIDAY:
			week = "五";
			break;
		// Every value outside SUNDAY..FRIDAY falls here, including SATURDAY and any invalid
		// number, and maps to "六".
		default:
			week = "六";
			break;

		}

		return week;
	}

}
