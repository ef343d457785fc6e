/*
 * Two public, non-final static int codes, 1 and 2, that callers compare against.
 */
package cn.com.dy.util;

public class Fragment_Choose {
    public static int BY_APPOINTMENT = 1;//预约
    public static int BY_ATTENTION = 2;//关注
}
