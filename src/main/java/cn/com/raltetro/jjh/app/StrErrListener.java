/*
 * Volley error listener that, on any failed request, cancels every request in the given queue
 * whose tag is the given context.
 */
package cn.com.raltetro.jjh.app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class StrErrListener implements Response.ErrorListener {

	private RequestQueue mQueue;
	private Context mContext;

	public StrErrListener(Context context,RequestQueue queue) {
		mContext = context;
		mQueue = queue;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		mQueue.cancelAll(mContext);
	}

}
