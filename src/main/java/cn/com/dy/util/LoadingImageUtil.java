/*
 * Fetches an image from a URL or server-relative path through the shared ImageLoader instance and
 * puts it on an ImageView. It becomes the view's content bitmap, or its background when
 * isBackGroud is true. Both branches use a listener that shows the default placeholder and the
 * optional progress bar on start, and hides the bar on completion, failure or cancellation. A
 * toast appears only for out-of-memory failures.
 */
package cn.com.dy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.raltetro.jjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class LoadingImageUtil {
	/**
	 * 加载图片
	 * @param isBackGroud 是否当背景加载
	 */
	public static void LoadingImage(String realPath, final ImageView imageView,
			final ProgressBar bar, final Context context, final boolean isBackGroud) {
			// 相对路径补全为完整地址
			if(!realPath.contains("http")){
				// Any path without "http" anywhere in it is treated as relative and gets the fixed
				// host prepended; a null realPath throws at the contains check above.
				realPath ="http://app.example"+realPath;	
			}
			if(!isBackGroud){
				ImageLoader.getInstance().displayImage(realPath, imageView,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								// The placeholder stays if loading fails, since only completion
								// replaces it.
								imageView.setImageResource(R.drawable.bg_mm_default);
								if (bar != null)
									bar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								String message = null;
								// Only OUT_OF_MEMORY yields a message; every other failure type
								// just hides the bar.
								switch (failReason.getType()) {
								case OUT_OF_MEMORY:
									message = "内存不足！";
									break;
								default:
									break;
								}
								if (message != null) {
									// Duration 0 is the value of Toast.LENGTH_SHORT.
									Toast.makeText(context, message, 0).show();
								}
								if (bar != null)
									bar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								if (bar != null)
									bar.setVisibility(View.GONE);
								imageView.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								if (bar != null)
									bar.setVisibility(View.GONE);
							}
						});
						
			}else {
				// loadImage does not bind the result to any view, so the background must be set by
				// the listener below.
				ImageLoader.getInstance().loadImage(realPath, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							imageView.setBackgroundResource(R.drawable.bg_mm_default);
							if (bar != null)
								bar.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = null;
							switch (failReason.getType()) {
							case OUT_OF_MEMORY:
								message = "内存不足！";
								break;
							default:
								break;
							}
							if (message != null) {
								android.widget.Toast.makeText(context, message, 0).show();
							}
							if (bar != null)
								bar.setVisibility(View.GONE);
						}
						
						@SuppressWarnings("deprecation")
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							if (bar != null)
								bar.setVisibility(View.GONE);
							// The bitmap is wrapped as a Drawable because setBackgroundDrawable
							// takes no Bitmap; that deprecated call is why this method carries the
							// deprecation annotation.
							imageView.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(loadedImage));
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							if (bar != null)
								bar.setVisibility(View.GONE);
						}
				});
			}
		
		
	}

}
