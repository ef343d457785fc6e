// Stand-in for ShareSDK's ShortMessage platform (a share service): its name and share parameters; the
// share itself goes to Android's share chooser (see Platform).
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage {
	public static final String NAME = "ShortMessage";

	public static class ShareParams extends Platform.ShareParams {
	}
}
