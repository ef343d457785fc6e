/*
 * The host's part under Robolectric, for the start and the tests: the stand-in servers on 127.0.0.1
 * with the app pointed at them, the phone's contacts and call log, the permissions and the location a
 * phone gives (its external storage, the process state its activities make), and the steps a person
 * takes between screens (the next started activity, waiting for the network).
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;

import cn.com.dy.util.HttpConnectDispose;
import cn.com.raltetro.jjh.serverframe.PromptManager;

import com.talvomex.sdk.http.Contants;

import stubs.calling.CallingServer;
import stubs.device.DeviceStandins;
import stubs.shop.ShopServer;

public final class Host {
	/** Hengyang, the app's default city. */
	public static final double LAT = 26.8932, LNG = 112.5720;

	private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
	private static final Map<Activity, ActivityController<? extends Activity>> SHOWN = new HashMap<>();
	/** The app's activities now started and now resumed, as the system tracks them. */
	private static final Set<Activity> STARTED = new HashSet<>(), RESUMED = new HashSet<>();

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
			// one operator's account base: a number or password the shop changes holds for calling too
			shop.link = calling::account;
		}
		HttpConnectDispose.url = shop.url();
		Contants.iServerUrl = calling.url();
		SERVICES.clear();
		// a new process: no progress dialog is left over from the one before
		try {
			java.lang.reflect.Field dialog = PromptManager.class.getDeclaredField("dialog");
			dialog.setAccessible(true);
			dialog.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		SHOWN.clear();
		STARTED.clear();
		RESUMED.clear();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle state) {
			}

			public void onActivityStarted(Activity a) {
				STARTED.add(a);
			}

			public void onActivityResumed(Activity a) {
				RESUMED.add(a);
			}

			public void onActivityPaused(Activity a) {
				RESUMED.remove(a);
			}

			public void onActivityStopped(Activity a) {
				STARTED.remove(a);
			}

			public void onActivitySaveInstanceState(Activity a, Bundle state) {
			}

			public void onActivityDestroyed(Activity a) {
				STARTED.remove(a);
				RESUMED.remove(a);
			}
		});
		DeviceStandins.register();
		// the phone's external storage (an SD card) is there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
		updateImportance(app);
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
	 * What the system reports of the app's process (ActivityManager.getRunningAppProcesses): in the
	 * foreground while one of its activities is resumed, visible while one is started, else cached
	 * (in the background). An activity that is finishing counts for none.
	 */
	private static void updateImportance(Application app) {
		boolean started = false, resumed = false;
		for (Activity a : STARTED) {
			if (!a.isFinishing()) {
				started = true;
				resumed |= RESUMED.contains(a);
			}
		}
		int importance = resumed ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: started ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
						: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) app
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		for (int i = 0; processes != null && i < processes.size(); i++) {
			if (app.getPackageName().equals(processes.get(i).processName)) {
				processes.get(i).importance = importance;
			}
		}
	}

	/** The controller of an activity that next() brought up, to pause, stop or resume it as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> controller(T activity) {
		return (ActivityController<T>) SHOWN.get(activity);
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
			ActivityController<T> shown = Robolectric.buildActivity(type, intent).setup();
			SHOWN.put(shown.get(), shown);
			return shown.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
