/*
 * Loads a bitmap through ImageCacheUtil off the main thread and sets it on the given ImageView
 * when done.
 */
package com.quavazo.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.com.raltetro.jjh.serverframe.ImageCacheUtil;

public class AsyncUpdateIvImg extends AsyncTask<String, Void, Bitmap> {

	public static final String TAG = "AsynUpdateIvImg";

	private ImageView iv = null;

	public AsyncUpdateIvImg(ImageView iv) {
		super();
		this.iv = iv;
	}

	/**
	 * Only the first parameter is used as the image key, so execute with no arguments fails in the
	 * background.
	 */
	@Override
	protected Bitmap doInBackground(String... params) {
		// 子线程 获取图片
		Bitmap bitmap = new ImageCacheUtil(iv.getContext()).getBitmap(params[0]);
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null result leaves the view's current image unchanged.
		if (result != null) {
			iv.setImageBitmap(result);
		}
		super.onPostExecute(result);
	}

}
