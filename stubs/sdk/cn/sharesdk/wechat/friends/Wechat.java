// Stand-in for ShareSDK's Wechat platform (a share service): its name and share parameters; the
// share itself goes to Android's share chooser (see Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat {
	public static final String NAME = "Wechat";

	public static class ShareParams extends Platform.ShareParams {
	}
}
