package cn.com.raltetro.jjh.serverframe;

import android.content.Context;

import java.io.File;

/**
 * Clears cached data: the app's internal and external cache folders, and the given folders.
 * Databases, settings and files are kept.
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context, String... filePaths) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
		for (String path : filePaths) {
			deleteContents(new File(path));
		}
	}

	/**
	 * Deletes everything inside dir and keeps dir itself.
	 */
	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
