/*
 * Robolectric tests of start-up: one goes from launch to the home screen and checks the city
 * label, the banner pager and the hot-product list filled from the shop data; the other presses
 * back on the splash screen and checks that nothing is started after it.
 */
package cn.com.raltetro.jjh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import stubs.host.AppStart;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherRunsThroughTheGuideToTheHomeScreenWithTheShopsData() {
		Activity home = AppStart.toHome();
		assertTrue(home instanceof HomeActivity);
		assertEquals("衡阳市", ((TextView) home.findViewById(R.id.left)).getText().toString());
		// Three pages in the banner pager, counted through its adapter rather than the views on
		// screen.
		assertEquals(3, ((ViewPager) home.findViewById(R.id.av_scroll)).getAdapter().getCount());
		ListView hot = (ListView) home.findViewById(R.id.lv_productList_Home);
		// the first page of the city's hot products, then the "load more" row
		assertEquals(11, hot.getAdapter().getCount());
		// Row 0 is built straight from the adapter with no recycled view, and AppStart.shown gives
		// the texts it displays, so the check holds even though nothing is laid out.
		assertTrue(AppStart.shown(hot.getAdapter().getView(0, null, hot)).contains("双人火锅套餐"));
	}

	@Test
	public void backOnTheSplashLeavesTheAppClosed() {
		// setup() takes the splash through create, start and resume, so back is pressed on a
		// screen that is fully shown.
		ActivityController<BeforLoadingActivity> splash = Robolectric.buildActivity(BeforLoadingActivity.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// A second of app time passes after the destroy, so a screen the splash would start later
		// still shows up in the check that follows.
		Host.pass(1000);
		assertNull(Host.next(splash.get()));
	}
}
