/*
 * The start: runs the app's launcher under Robolectric, on the stand-in servers, the way a new user
 * meets it (the splash, the five-page first-run guide swiped through, the home screen), then prints
 * what the home screen shows and saves a picture of it as target/home.png.
 * Run with: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs.host;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.BeforLoadingActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity home = toHome();
		System.out.println("== home screen ==");
		for (String line : shown(home.getWindow().getDecorView())) {
			System.out.println(line);
		}
		ViewPager banners = (ViewPager) home.findViewById(R.id.av_scroll);
		System.out.println("== banners: " + (banners.getAdapter() == null ? 0 : banners.getAdapter().getCount()));
		ListView list = (ListView) home.findViewById(R.id.lv_productList_Home);
		System.out.println("== hot products: " + list.getAdapter().getCount() + " rows");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println(String.join(" | ", shown(list.getAdapter().getView(i, null, list))));
		}
		File png = new File("target/home.png");
		save(home.getWindow().getDecorView(), png);
		System.out.println("== picture: " + png.getPath());
	}

	/** From the launcher to the home screen, as a new user goes: the splash, the guide swiped through. */
	public static Activity toHome() {
		Activity splash = Robolectric.buildActivity(BeforLoadingActivity.class).setup().get();
		Host.pass(1000);
		Activity guide = Host.next(splash);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			swipe(pager);
		}
		Activity home = Host.next(guide);
		Host.waitFor(() -> false == home.isFinishing() && rows(home) > 0);
		return home;
	}

	/** A finger moving from the right edge to the left one. */
	static void swipe(View v) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f, right = v.getWidth() - 5f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, right - i * right / 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 5f, y, 0));
		Host.pass(600);
	}

	static int rows(Activity home) {
		ListView list = (ListView) home.findViewById(R.id.lv_productList_Home);
		return list == null || list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The visible texts of the screen, a line each, in the order they stand. */
	public static List<String> shown(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	static void save(View v, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
