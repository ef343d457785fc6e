/*
 * Watches, once a second on a background thread, whether this app's own process is in the
 * foreground, and acts only when that changes. Going to the background calls
 * FXManager.ctrlFxDisplay, and coming back calls FXManager.stopFx. onStartCommand sets
 * activityManager and packageName before starting the thread, because isAppOnForeground reads
 * both. onDestroy sets isStop, and the loop exits at its next check.
 */
package cn.com.raltetro.jjh.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.raltetro.jjh.app.App;

import com.quavazo.util.LogForHjw;
import com.quavazo.util.jjh.FXManager;

import java.util.List;

/**
 * <p>
 * Title: AppStatusService.java
 * </p>
 * <p>
 * Description:程序是否在前后台的服务
 * </p>
 */
public class AppStatusService extends Service {
	private static final String TAG = "AppStatusService";
	//当前包名
	private String packageName;
	//进程信息
	private ActivityManager activityManager;
	private boolean  isStop=false;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//1.得到当前app的包名
		activityManager=(ActivityManager) getSystemService(ACTIVITY_SERVICE);
		packageName=getPackageName();
		//2.开启线程
		System.out.println("启动服务");
		LogForHjw.e(TAG, "onStartCommand");
		new Thread(){
			public void run() {
				try {
					// Holds the last state acted on, with true meaning background. Because it
					// starts at false, a first check in the foreground does nothing, while a first
					// check in the background calls ctrlFxDisplay once.
					boolean appStatus = false;//不是前台则为true
					while(!isStop){
						if(isAppOnForeground()){
                            //前台
							if (appStatus) {
								appStatus = false;
								FXManager.stopFx(App.getInstance());
								LogForHjw.e(TAG, "前台 stop service");

							}
						}else{
							//后台
							if (!appStatus) {
								appStatus = true;
								FXManager.ctrlFxDisplay(App.getInstance());
								LogForHjw.e(TAG, "后台 crtlFxDisplay");

							}
						}
						
						// Sets the one-second poll interval; an interrupt or any exception in the
						// loop ends the thread through the catch below.
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * 方法描述：判断本应用是否在前台运行
	 * 
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		boolean isFront=false;
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return isFront;
		// A process counts only if its name equals the package name and its importance is exactly
		// IMPORTANCE_FOREGROUND.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				//前台
				isFront=true;
				break;
			}
		}
		return isFront;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("终止服务");
		this.isStop=true;
	}
}
