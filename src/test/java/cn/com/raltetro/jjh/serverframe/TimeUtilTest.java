/*
 * Checks that TimeUtil.getDayAgoTime, given epoch seconds as a string, counts 40 whole days back
 * across a month end.
 */
package cn.com.raltetro.jjh.serverframe;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

	@Test
	public void daysAgoCountWholeDaysAcrossMonthEnds() {
		Calendar then = Calendar.getInstance();
		then.add(Calendar.DAY_OF_MONTH, -40);
		// Milliseconds divided by 1000 give the seconds it expects.
		assertEquals("40", TimeUtil.getDayAgoTime(String.valueOf(then.getTimeInMillis() / 1000)));
	}
}
