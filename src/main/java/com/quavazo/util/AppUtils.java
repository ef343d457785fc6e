/*
 * Reports whether this app's process is in the foreground. It scans the running processes from
 * ActivityManager for one whose name equals the package name and whose importance is
 * IMPORTANCE_FOREGROUND.
 */
package com.quavazo.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppUtils {
    private static final String TAG = "AppUtils";

    public static boolean isAppOnForeground(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list returns false.
        if (appProcesses == null) {
            // 没有正在运行的进程
            LogForHjw.e(TAG, "app 转入后台");
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Both the name and the importance must match. A process with the right name at a
            // lower importance falls through to false.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                LogForHjw.e(TAG, "app 处于前台");
                return true;
            }
        }
        return false;
    }
}
