/*
 * Fetches a bitmap over the network with a Volley request queue and shows it on an ImageView once
 * it arrives. The queue is either built from a Context or supplied by the caller, and all requests
 * from one instance share it. Each call builds one ImageRequest whose success listener sets the
 * bitmap on the view, then hands the request to the queue.
 */
package com.quavazo.img_frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.quavazo.util.LogForHjw;

/**
 * 图片的显示封装类，使用volley手动创建的<br>
 * 放入的图片不能在缓存中找到，则再发起请求缓存到缓存中,并同时显示
 *
 */
public class ImageLoaderUtil {
    protected final static String TAG = "ImageLoaderUtil";
    private RequestQueue reqQueue;

    public ImageLoaderUtil(Context context) {
        reqQueue = Volley.newRequestQueue(context);
    }

    public ImageLoaderUtil(RequestQueue reqQueue) {
        this.reqQueue = reqQueue;
    }

    /**
     * 从网络中加载图片，并显示图片到imgView上
     * 注意：这里的回调方法在主线程中执行。
     *
     * @param url
     * @param iv
     * @param bmpConfig
     */
    public void loadSingleBmpToIv(String url, final ImageView iv, Bitmap.Config bmpConfig) {
        // A null or empty url, or a null view, makes the call a no-op and queues nothing.
        if (!TextUtils.isEmpty(url) && iv != null) {

            // 从网络上加载图片
            ImageRequest imgReq = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    LogForHjw.e(TAG, "on Response()");
                    // 图片获取成功
                    iv.setImageBitmap(response);
                }
            }, iv.getWidth(), iv.getHeight(), bmpConfig, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // The request uses the view's width and height as read when this method ran, and only
            // starts once it is added to the queue.
            reqQueue.add(imgReq);
        }
    }
}
