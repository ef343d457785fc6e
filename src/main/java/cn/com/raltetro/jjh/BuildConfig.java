package cn.com.raltetro.jjh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
