package cn.com.raltetro.jjh.serverframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageGetFromHttp {
	/** The image host that ImageCacheUtil strips from the names it caches. */
	private static final String IMAGE_HOST = "http://www.imagehost.example/images/";

	/**
	 * Downloads and decodes an image. A name without "http" is taken as relative to the image
	 * host. Gives null on any failure.
	 */
	public static Bitmap downloadBitmap(String url) {
		if (!url.startsWith("http")) {
			url = IMAGE_HOST + url;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
