// Stand-in for ShareSDK's SinaWeibo platform (a share service): its name and share parameters; the
// share itself goes to Android's share chooser (see Platform).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
	}
}
