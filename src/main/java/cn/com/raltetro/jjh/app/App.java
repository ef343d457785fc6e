/*
 * Boots the whole app from onCreate. It sets up the map engine and starts a background copy of the
 * phone's contacts into the app's own contact provider. It also configures the shared image
 * loader, restores the chosen city from preferences, starts two services and begins periodic
 * location updates. Static fields hold app-wide state that other screens read: the current city,
 * the latest coordinates and a list of open activities that finishAllAty closes together. Location
 * callbacks overwrite lat and lon, and broadcast when the coordinates first become non-zero so
 * that listeners can recompute distances.
 */
package cn.com.raltetro.jjh.app;

import android.app.Activity;
import android.app.Application;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import cn.com.dy.util.L;
import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.Region;
import cn.com.raltetro.jjh.entity.EntityCity;
import cn.com.raltetro.jjh.provider.ContactProvider;
import cn.com.raltetro.jjh.serverframe.NetUtil;
import cn.com.raltetro.jjh.service.AppStatusService;
import cn.com.raltetro.jjh.service.ServiceForCreateCityData;
import cn.com.raltetro.jjh.util.PinyinUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.quavazo.util.LogForHjw;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class App extends Application implements EntityCity.onCityDataObtainedListener {
	private static final String TAG = "App";
	/* 获取手机通讯录表信息的uri */
	private static final Uri URI = Uri
			.parse("content://com.android.contacts/data/phones");
	/**
	 * Column order here fixes the cursor indices read in onQueryComplete: 1 is the name, 2 the
	 * number, 3 the sort key and 4 the contact id.
	 */
	private static final String[] PROJECTION = { "_id", "display_name",
			"data1", "sort_key", "contact_id" };
	/**
	 * Holds the activities registered through addAtyToList and dropped by removeFromList;
	 * finishAllAty calls finish on each non-null entry.
	 */
	private static List<Activity> listAty = Collections
			.synchronizedList(new ArrayList<Activity>());
	// 获取应用程序尺寸
	private int mode_w = 480;
	/**
	 * Screen size defaults of 480 by 800; nothing here measures the display, so these values hold
	 * until a caller uses the setters.
	 */
	private int mode_h = 800;
	/**
	 * Captured once in onCreate, so it reflects connectivity at launch and not later changes.
	 */
	public boolean isHaveNet = false;
	private static App mApp;
	/**
	 * ☆☆☆城市ID和名称,为APP全局变量
	 */
	public static int cityId;
	public static String cityName;
	/**
	 * citySubId and citySubName default to -1 and an empty string when no sub-area is stored in
	 * preferences.
	 */
	public static Integer citySubId;
	public static String citySubName;

	/**
	 * Latest valid fix from MyBdLocationListener; both stay 0 until the first usable reading, and
	 * the listener relies on that 0 to detect its first fix.
	 */
	public static double lat;
	public static double lon;
	// 存储用户手机内联系人的每一个联系方式的信息
	private AsyncQueryHandler maqh;
	private ContentResolver resolver;
	// 地图SDK所需
	public double latitude = 0.0;
	public double longitude = 0.0;
	public BMapManager mBMapManager = null;
	/**
	 * Set by MyGeneralListener: true while the map engine reports a permission code of 0, false
	 * for any other code.
	 */
	public boolean m_bKeyRight = true;

	// 百度定位SDK所需
	private BDLocationListener mBdLocationListener;
	private LocationClient mLocationClient;

	// 存储图片的地址
	public File cacheDir;
	// 图片的Option参数
	public DisplayImageOptions options;

	public DisplayImageOptions getOptions() {
		return options;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 捕获异常
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// 地图SDK初始化
		initEngineManager(this);

		mApp = this;
		isHaveNet = NetUtil.isNetworkConnected(this);

		resolver = getContentResolver();
		// The query runs off the main thread, and its results arrive in
		// MAsyncQueryHandler.onQueryComplete, which copies each phone entry into ContactProvider.
		maqh = new MAsyncQueryHandler(resolver);
		maqh.startQuery(0, null, URI, PROJECTION, null, null,
				"sort_key COLLATE LOCALIZED asc");

		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		// 配置切图的参数
		cacheDir = StorageUtils.getOwnCacheDirectory(this,
				"ExampleApp/imageloader/Cache");
		// Every placeholder (loading, failure, empty URI) uses the same default drawable. RGB_565
		// uses 2 bytes per pixel against 4 for ARGB_8888. resetViewBeforeLoading clears a reused
		// view before the new image arrives.
		options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showImageOnLoading(R.drawable.bg_mm_default)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.bg_mm_default)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.bg_mm_default)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(50)).build();

		// Three low-priority loader threads run in LIFO order, so the most recently requested
		// image loads first. Downloads time out after 5 s to connect and 30 s to read. This init
		// must happen before ImageLoader is used to display anything.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.defaultDisplayImageOptions(options)
				.memoryCache(
						new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)).writeDebugLogs()
				// Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		// 获取缓存的CityName和CityID
		cityId = PreferenceUtils.getPrefInt(this,
				"spCityId", 1469);
		// These defaults apply only when no city has been saved under these preference keys.
		cityName = PreferenceUtils
				.getPrefString(
						this,
						"spCityName",
						"衡阳市");
		citySubId = PreferenceUtils.getPrefInt(this,
				"spCitySubId", -1);
		citySubName = PreferenceUtils.getPrefString(this,
				"spCitySubName", "");
		// 查询城市列表
		startService(new Intent(this, ServiceForCreateCityData.class));
		// 保存APP前台和后台的状态
		startService(new Intent(this, AppStatusService.class));
		// 开启定位
		mLocationClient = new LocationClient(this.getApplicationContext());
		mBdLocationListener = new MyBdLocationListener();
		mLocationClient.registerLocationListener(mBdLocationListener);
		// Options must be set before start(), which then delivers a fix to MyBdLocationListener
		// about every 5 seconds.
		setLocationOption();
		mLocationClient.start();
	}

	// 地图SDK初始化
	private void initEngineManager(App app) {
		// The guard keeps a single BMapManager even if this is called again.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(app);
			mBMapManager.init(new MyGeneralListener());
		}
	}

	/**
	 * Enables GPS and returns coordinates in Baidu's bd09ll latitude/longitude system. The 5000 ms
	 * scan span makes updates repeat instead of arriving once.
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(5 * 1000);
		mLocationClient.setLocOption(option);
	}

	public class MyBdLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				LogForHjw.e(TAG, "接收到的 latitude : " + location.getLatitude(),
						false);
				LogForHjw.e(TAG,
						"接收到的 longitude : " + location.getLongitude(), false);

				double tempLat = lat;
				double tempLon = lon;
				// A reading of 0 or Double.MIN_VALUE counts as invalid and keeps the previous
				// coordinate, checked separately for each axis.
				lat = location.getLatitude() != Double.MIN_VALUE
						&& location.getLatitude() != 0 ? location.getLatitude()
						: lat;
				lon = location.getLongitude() != Double.MIN_VALUE
						&& location.getLongitude() != 0 ? location
						.getLongitude() : lon;
				// True while either previous coordinate was still 0 and either new one is
				// non-zero. Example: with lat=0 and lon=0, a fix of 30.5/114.3 gives true and
				// broadcasts once. A later fix, with both old values now non-zero, gives false.
				boolean isFirstLocationObtain = (tempLat == 0 || tempLon == 0)
						&& (lat != 0 || lon != 0) ? true : false;
				if (isFirstLocationObtain) {
					sendBroadcast(new Intent("action_re_distance"));
				}

				LogForHjw.e(TAG, "APP lat: " + lat, false);
				LogForHjw.e(TAG, "APP lon: " + lon, false);
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}

	}

	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// 2: 网络连接错误
			if (iError == 2) {
				Toast.makeText(App.getInstance().getApplicationContext(),
						"您的网络出错啦！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				App.getInstance().m_bKeyRight = false;
			} else {
				App.getInstance().m_bKeyRight = true;
			}

		}

	}

	/**
	 * Returns the instance recorded in onCreate; MyGeneralListener reaches the app's context and
	 * fields through it.
	 */
	public static App getInstance() {
		if (mApp == null)
			mApp = new App();
		return mApp;
	}

	public int getMode_w() {
		return mode_w;
	}

	public void setMode_w(int mode_w) {
		this.mode_w = mode_w;
	}

	public int getMode_h() {
		return mode_h;
	}

	public void setMode_h(int mode_h) {
		this.mode_h = mode_h;
	}

	@Override
	public void onCityDataObtained(List<Region> cityOrRegionList) {

	}

	public static void addAtyToList(Activity aty) {
		LogForHjw.e("App", aty + " add to listAty");
		listAty.add(aty);
	}

	public static void removeFromList(Activity aty) {
		try {
			listAty.remove(aty);
		}catch (Exception e){}
	}

	/**
	 * Finishes each non-null activity still in listAty; entries are not removed here, so the list
	 * only shrinks through removeFromList.
	 */
	public static void finishAllAty() {
		for (Activity aty : listAty) {
			if (aty != null)
				aty.finish();
		}
	}

	/**
	 * 得到手机上联系人的异步查询Handler
	 */
	private class MAsyncQueryHandler extends AsyncQueryHandler {
		public MAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		/**
		 * Runs the copy on a new thread because each row triggers a further provider query plus
		 * updates. The cursor is closed in the finally block after the last row.
		 */
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			super.onQueryComplete(token, cookie, cursor);
			new Thread(new Runnable() {
				public void run() {
					try {
					// A fixed customer-service entry is upserted first: it is updated by number
					// and inserted only when no row matched, so repeated launches keep a single
					// copy.
					ContentValues decv = new ContentValues();
					decv.put("name", "客服电话");
					decv.put("number", "0000-0000000");
					decv.put("sort_key", "KE 客 FU 服 DIAN 电 HUA 话");
					decv.put("pinyin", "#kfdh");
					decv.put("address", "");
					int deRow = resolver.update(ContactProvider.CONTENT_URI,
							decv, "number = ?", new String[] { "0000-0000000" });
					if (deRow == 0) {
						resolver.insert(ContactProvider.CONTENT_URI, decv);
					}
					cursor.moveToFirst();
					// Rows are visited by index, each with its own ContentValues, so no column
					// carries over from one contact to the next.
					for (int i = 0, len = cursor.getCount(); i < len; i++) {
						ContentValues cv = new ContentValues();
						cursor.moveToPosition(i);
						// 取出id号
						String id = cursor.getString(4);
						// 查询联系人的地址
						String addresssString = "";
						// Looks up postal data for the contact id. Only the first address row's
						// street is kept, and a missing street becomes an empty string.
						Cursor address = resolver.query(
								ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
										+ " = ?", new String[] { id }, null);
						if (address.moveToFirst()) {
							String street = address
									.getString(address
											.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
							addresssString = street == null ? ""
									: street;
						}
						// 释放游标
						address.close();
						// 取出联系人的姓名
						String name = cursor.getString(1);
						// 取出电话号码
						String number = cursor.getString(2);
						// Spaces are stripped and a leading +86 removed, so a number matches
						// stored rows whatever its format; e.g. "+86 139 1234 5678" becomes
						// "13912345678".
						String realNumber = number.replaceAll(" ", "");
						String sortKey = cursor.getString(3);
						/** 转成拼音进行存储 */
						String pinyin = PinyinUtil.getUplowerPinYinHeadChar(name);
						L.v(getClass(), "pinyin:==" + pinyin);
						if (realNumber.startsWith("+86")) {
							cv.put("name", name);
							cv.put("number", realNumber.substring(3));
							cv.put("sort_key", sortKey);
						} else {
							cv.put("name", name);
							cv.put("number", realNumber);
							cv.put("sort_key", sortKey);
						}
						cv.put("pinyin", pinyin);
						cv.put("address", addresssString);
						int row = resolver.update(ContactProvider.CONTENT_URI,
								cv, "number = ?", new String[] { cv.getAsString("number") });
						L.v(getClass(), "这里的更新数据:row = " + row);
						// The cleaned number is the upsert key: a matching row is updated in place
						// and a new row inserted only when none matched, so rerunning the import
						// refreshes rows instead of adding them.
						int isRow = resolver.update(ContactProvider.CONTENT_URI,
								cv, "number = ?", new String[] { cv.getAsString("number") });
						if (isRow == 0) {
							resolver.insert(ContactProvider.CONTENT_URI, cv);
						}
					}
					} finally {
						cursor.close();
					}
				}
			}).start();
		}
	}

}
