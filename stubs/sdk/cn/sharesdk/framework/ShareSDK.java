// Stand-in for ShareSDK's entry point (a share service): it keeps the context that the platforms
// share from.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context ctx) {
		context = ctx;
	}

	public static Platform getPlatform(String name) {
		return new Platform(context, name);
	}
}
