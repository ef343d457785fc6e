// Stand-in for ShareSDK's QQ platform (a share service): its name and share parameters; the
// share itself goes to Android's share chooser (see Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ {
	public static final String NAME = "QQ";

	public static class ShareParams extends Platform.ShareParams {
	}
}
