package cn.com.raltetro.jjh.date;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;

import java.util.Calendar;

/**
 * Adapter for a seven-column month grid (layout calendarview per cell). The grid shows the month
 * jumpMonth months (and jumpYear years) away from the given current date, in six weeks starting
 * on Sunday: the days before and after the month come from the neighbouring months and are shown
 * greyed. Cell numbers used by getStartPositon, getEndPosition and setCurrentFlag start at 1.
 */
public class CalendarView extends BaseAdapter {

	private static final int CELLS = 42;

	private Context context;
	private Resources res;
	private String[] dayNumber = new String[CELLS];
	private int showYear;
	private int showMonth;
	/** 0-based cell of the month's first day. */
	private int firstCell;
	private int daysInMonth;
	/** 0-based cell of today when today is in the shown month, else -1. */
	private int todayCell = -1;
	/** 1-based cell chosen by setCurrentFlag, -1 for none. */
	private int currentFlag = -1;

	public CalendarView(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c) {
		this.context = context;
		this.res = rs;
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year_c + jumpYear, month_c - 1, 1);
		cal.add(Calendar.MONTH, jumpMonth);
		showYear = cal.get(Calendar.YEAR);
		showMonth = cal.get(Calendar.MONTH) + 1;
		daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		firstCell = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		cal.add(Calendar.MONTH, -1);
		int daysInLastMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < CELLS; i++) {
			int day;
			if (i < firstCell) {
				day = daysInLastMonth - firstCell + 1 + i;
			} else if (i < firstCell + daysInMonth) {
				day = i - firstCell + 1;
			} else {
				day = i - firstCell - daysInMonth + 1;
			}
			dayNumber[i] = String.valueOf(day);
		}
		if (showYear == year_c && showMonth == month_c) {
			todayCell = firstCell + day_c - 1;
		}
	}

	@Override
	public int getCount() {
		return CELLS;
	}

	@Override
	public Object getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendarview, null);
		}
		TextView tvDay = (TextView) convertView.findViewById(R.id.day);
		tvDay.setText(dayNumber[position]);
		boolean inMonth = position >= firstCell && position < firstCell + daysInMonth;
		if (!inMonth) {
			tvDay.setTextColor(Color.LTGRAY);
		} else if (position == todayCell) {
			tvDay.setTextColor(Color.RED);
		} else {
			tvDay.setTextColor(Color.BLACK);
		}
		// The chosen day stands out with the second background.
		convertView.setBackgroundColor(res.getColor(position + 1 == currentFlag ? R.color.calendar_bg2
				: R.color.calendar_bg));
		return convertView;
	}

	/** 1-based cell of the shown month's first day. */
	public int getStartPositon() {
		return firstCell + 1;
	}

	/** 1-based cell of the shown month's last day. */
	public int getEndPosition() {
		return firstCell + daysInMonth;
	}

	/** The day of month shown in the cell at the given 0-based position, for example "7". */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	/** The shown month without a leading zero, for example "3". */
	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/** Marks the chosen cell, given by its 1-based number. */
	public void setCurrentFlag(int flag) {
		this.currentFlag = flag;
	}
}
