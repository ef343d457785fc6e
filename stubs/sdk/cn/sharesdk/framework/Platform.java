// Stand-in for ShareSDK's Platform (a share service): sharing hands the title, text and link to
// Android's share chooser (ACTION_SEND), whichever platform is named.
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class Platform {
	private final Context context;
	private final String name;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public void share(ShareParams params) {
		send(context, name, params.title, params.text, params.titleUrl);
	}

	/**
	 * Starts the chooser for a text/plain share: subject = title, text = text and, on its own
	 * line, the link. OnekeyShare shares through it too.
	 */
	public static void send(Context context, String chooserTitle, String title, String text, String link) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, link == null ? text : text + "\n" + link);
		Intent chooser = Intent.createChooser(send, chooserTitle);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	public static class ShareParams {
		String title;
		String text;
		String titleUrl;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		/** The text share carries no image. */
		public void setImageData(Bitmap imageData) {
		}
	}
}
