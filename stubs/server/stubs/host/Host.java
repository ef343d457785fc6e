/*
 * The host's part under Robolectric, for the start and the tests: the stand-in servers on 127.0.0.1
 * with the app pointed at them, the phone's contacts and call log, the permissions and the location a
 * phone gives, and the steps a person takes between screens (the next started activity, waiting for
 * the network).
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import cn.com.dy.util.HttpConnectDispose;

import com.talvomex.sdk.http.Contants;

import stubs.calling.CallingServer;
import stubs.device.DeviceStandins;
import stubs.shop.ShopServer;

public final class Host {
	/** Hengyang, the app's default city. */
	public static final double LAT = 26.8932, LNG = 112.5720;

	private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();

	public static ShopServer shop;
	public static CallingServer calling;

	private Host() {
	}

	static void prepare(Application app) {
		if (shop == null) {
			try {
				shop = ShopServer.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			calling = CallingServer.start();
		}
		HttpConnectDispose.url = shop.url();
		Contants.iServerUrl = calling.url();
		SERVICES.clear();
		DeviceStandins.register();
		try {
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				shadowOf(app).grantPermissions(info.requestedPermissions);
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			shadowOf(lm).setProviderEnabled(provider, true);
			Location l = new Location(provider);
			l.setLatitude(LAT);
			l.setLongitude(LNG);
			l.setTime(System.currentTimeMillis());
			l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).setLastKnownLocation(provider, l);
		}
	}

	/** Brings up the services the app started and ends those it stopped, as the system would. */
	public static void runServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ServiceController<? extends Service> running = SERVICES.get(intent.getComponent().getClassName());
			if (running == null) {
				try {
					@SuppressWarnings("unchecked")
					Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
					running = Robolectric.buildService(type, intent).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				SERVICES.put(intent.getComponent().getClassName(), running);
			}
			running.withIntent(intent).startCommand(0, SERVICES.size());
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> running = SERVICES.remove(intent.getComponent().getClassName());
			if (running != null) {
				running.destroy();
			}
		}
	}

	/**
	 * Runs the main looper (its clock going on with the real one), the started services and the real
	 * network threads until the condition holds (at most 15 s).
	 */
	public static boolean waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			runServices();
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
			try {
				if (done.getAsBoolean()) {
					return true;
				}
			} catch (RuntimeException notYet) {
				// the screen is not there yet
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** Lets the main looper run what is due within the given time, as a phone would while a person waits. */
	public static void pass(long millis) {
		runServices();
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** The activity that `from` started last, brought up as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(from.getApplication()).getNextStartedActivity();
		}
		if (intent == null) {
			return null;
		}
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
