/*
 * A single shared loader on the application context that puts a fixed host in front of image paths
 * before delegating to the base loader, with RGB_565 as the default bitmap config.
 */
package com.quavazo.img_frame;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.com.raltetro.jjh.app.App;

import com.quavazo.util.LogForHjw;

public class ImageLoaderUtilForJJH extends ImageLoaderUtil {

    /**
     * Created eagerly when the class loads, so the application instance must already exist by
     * then.
     */
    private static ImageLoaderUtilForJJH imageLoaderUtilForJJH = new ImageLoaderUtilForJJH();

    private ImageLoaderUtilForJJH() {
        super(App.getInstance());
    }

    public static ImageLoaderUtilForJJH getInstance() {
        return imageLoaderUtilForJJH;
    }

    @Override
    public void loadSingleBmpToIv(String url, ImageView iv, Bitmap.Config bmpConfig) {
        // Any url lacking the host string gets it prepended, e.g. "/a.png" becomes host +
        // "/a.png"; null passes through and the base method ignores it.
        if (url != null && !url.contains("http://app.shop.example")) {
            url = "http://app.shop.example" + url;
        }
        LogForHjw.e(TAG, "url: " + url);
        super.loadSingleBmpToIv(url, iv, bmpConfig);
    }

    public void loadSingleBmpToIv(String url,ImageView iv) {
        loadSingleBmpToIv(url, iv, Bitmap.Config.RGB_565);
    }
}
