// Stand-in for ShareSDK's QZone platform (a share service): its name and share parameters; the
// share itself goes to Android's share chooser (see Platform).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone {
	public static final String NAME = "QZone";

	public static class ShareParams extends Platform.ShareParams {
	}
}
