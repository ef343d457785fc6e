/*
 * Error-level logging helpers: each overload fills in defaults and ends in the four-argument form,
 * which logs only when its flag is true.
 */
package com.quavazo.util;

import android.util.Log;

/**
 * Log 工具类,因为项目中会有很多的Log 日志,为了控制明明,统一为Hjw
 * <p>
 * 这里有一个开关是否需要输出Log信息
 */
public class LogForHjw {

    /**
     * log 信息输出的开关
     */
    private final static boolean isDebug = true;


    public static void e(String tag, String msg, boolean isDedug, Throwable throwable) {

        // When false, both the log line and the stack trace are suppressed.
        if (isDedug) {
            Log.e(tag, msg);
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }

    }

    /**
     * Uses the class-wide switch, which is true, so these overloads always log.
     */
    public static void e(String tag, String msg, Throwable throwable) {
        e(tag, msg, isDebug, throwable);
    }

    public static void e(String tag, String msg, boolean isDedug) {
        e(tag, msg, isDedug, null);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, isDebug);
    }


}
