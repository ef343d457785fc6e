/*
 * Resolves a bitmap for an image URL by checking the memory cache, then the file cache, then
 * downloading only names ending in .jpg or .png, and stores a downloaded bitmap in both caches.
 * getBitmapAtAsync runs that lookup in an AsyncTask and blocks on its get() for the result. An
 * optional Handler receives what 0 before the task and what 1 after it, carrying a one-entry
 * url-to-bitmap map.
 */
package cn.com.raltetro.jjh.serverframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class ImageCacheUtil {
	private Context context;
	private ImageMemoryCache memoryCache;
	private ImageFileCache fileCache;
	/**
	 * Null when built with the one-argument constructor; the task then sends no messages.
	 */
	private Handler mHandler;

	public ImageCacheUtil(Context context) {
		memoryCache = new ImageMemoryCache(context);
		fileCache = new ImageFileCache();
		this.context = context;
	}

	public ImageCacheUtil(Context context, Handler mHandler) {
		memoryCache = new ImageMemoryCache(context);
		fileCache = new ImageFileCache();
		this.context = context;
		this.mHandler = mHandler;
	}

	public Bitmap getBitmapAtAsync(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// Reset so that an interrupted or failed task returns null instead of the previous call's
		// bitmap left in this shared field.
		bitmap = null;
		try {
			Log.v("getBitmapAtAsync", url);
			bitmap = new ImageCacheAtAsync().execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private Bitmap bitmap = null;

	class ImageCacheAtAsync extends AsyncTask<String, Void, Bitmap> {
		private String url = null;

		@Override
		protected void onPreExecute() {
			if (mHandler != null) {
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			return getBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (mHandler != null) {
				Message msg = new Message();
				msg.what = 1;
				HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
				map.put(url, result);
				msg.obj = map;
				mHandler.sendMessage(msg);
			}

		}

	}

	public Bitmap getBitmap(String url) {
		// A URL with the fixed host prefix is cut to its relative name, so prefix plus "a/b.jpg"
		// becomes "a/b.jpg", which then keys both caches and the download; a null url throws here,
		// and getBitmapAtAsync filters null and empty first.
		if (url.contains("http://")) {
			url = url.replace("http://www.imagehost.example/images/", "");
		}

		Bitmap result = memoryCache.getBitmapFromCache(url);
		if (result == null) {
			result = fileCache.getImage(url);
			if (result == null
					&& (url.endsWith(".jpg") || url.endsWith(".png"))) {
				result = ImageGetFromHttp.downloadBitmap(url);
				if (result != null) {
					fileCache.saveBitmap(result, url);
					memoryCache.addImageToCache(url, result);
				}
			} else {
				// Stores a file-cache hit in memory; this line is also reached on a full miss for
				// a name not ending in .jpg or .png, and addImageToCache ignores the null.
				memoryCache.addImageToCache(url, result);
			}
		}
		return result;

	}
}
