/*
 * Keeps bitmaps in two memory levels that every instance shares through static fields: an LRU
 * cache sized in bytes, and an access-ordered map of up to 15 soft references that receives
 * whatever leaves the LRU. Each constructor call replaces both levels, which drops their earlier
 * contents. Lookups check the LRU first and move a still-live soft entry back into it.
 */
package cn.com.raltetro.jjh.serverframe;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageMemoryCache {
	private static final int SOFT_CACHE_SIZE = 15;

	private static LruCache<String, Bitmap> mlruCache;
	private static LinkedHashMap<String, SoftReference<Bitmap>> msoftCache;

	public ImageMemoryCache(Context context) {
		ActivityManager am = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		int memClass = am.getMemoryClass();
		// One eighth of the memory class in bytes, so 64 MB gives 64 * 1048576 / 8 = 8388608.
		int memory = 1024 * 1024 * memClass / 8;
		mlruCache = new LruCache<String, Bitmap>(memory) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				if (value != null)
					return value.getRowBytes() * value.getHeight();
				else
					return 0;
			}

			// bitmaps evicted from the LRU cache move to the soft cache
			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// The evicted flag is not checked, so this runs for explicit removals and
				// replacements as well as evictions.
				if (oldValue != null) {
					msoftCache.put(key, new SoftReference<Bitmap>(oldValue));
				}
			}
		};

		// Access order is true, so a get refreshes an entry, and removeEldestEntry then drops the
		// least recently used entry once a put takes the size past 15.
		msoftCache = new LinkedHashMap<String, SoftReference<Bitmap>>(
				SOFT_CACHE_SIZE, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(
					Map.Entry<String, SoftReference<Bitmap>> eldest) {
				if (size() > SOFT_CACHE_SIZE) {
					return true;
				}
				return false;
			}
		};

	}

	public Bitmap getBitmapFromCache(String url) {
		Bitmap bitmap = null;

		synchronized (mlruCache) {
			bitmap = mlruCache.get(url);
			if (bitmap != null) {
				// The remove also leaves a soft copy under this key through entryRemoved before
				// the bitmap is put back.
				mlruCache.remove(url);
				mlruCache.put(url, bitmap);
				return bitmap;
			}
		}

		synchronized (msoftCache) {
			SoftReference<Bitmap> bitmapReference = msoftCache.get(url);
			if (bitmapReference != null) {
				bitmap = bitmapReference.get();
				if (bitmap != null) {
					mlruCache.put(url, bitmap);
					msoftCache.remove(url);

				} else {
					msoftCache.remove(url);
				}
			}
		}
		return bitmap;
	}

	public void addImageToCache(String url, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (mlruCache) {
				mlruCache.put(url, bitmap);
			}
		}
	}

	/**
	 * Clears only the soft level; the LRU keeps its entries.
	 */
	public void clearCache() {
		msoftCache.clear();
	}

}
