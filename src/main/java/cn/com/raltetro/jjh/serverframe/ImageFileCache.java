package cn.com.raltetro.jjh.serverframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.dy.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Disk cache of images in FileUtils' image-cache folder, one file per image name.
 */
public class ImageFileCache {
	private final File dir = new File(new FileUtils().getImgCageDir());

	private File fileOf(String name) {
		return new File(dir, name.replaceAll("[^A-Za-z0-9._-]", "_"));
	}

	/**
	 * The cached image, or null if it is not cached.
	 */
	public Bitmap getImage(String name) {
		File file = fileOf(name);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/**
	 * Saves as PNG for names ending in .png, otherwise as JPEG.
	 */
	public void saveBitmap(Bitmap bitmap, String name) {
		dir.mkdirs();
		Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		try {
			OutputStream out = new FileOutputStream(fileOf(name));
			try {
				bitmap.compress(format, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
