package cn.com.dy.util;

/**
 * Address of the shop server. Every shop request is posted to this base address (MoreFragment
 * adds its own "?mod=..." query), so it carries no query string. The start and the tests point it
 * at the server they run.
 */
public class HttpConnectDispose {
	public static String url = "http://app.example";
}
