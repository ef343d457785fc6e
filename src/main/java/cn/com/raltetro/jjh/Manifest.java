/*
 * Exposes one permission name string under a nested permission class.
 */
package cn.com.raltetro.jjh;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
