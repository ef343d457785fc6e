/*
 * A Volley error listener that turns any error into text through VolleyErrorHelper and shows it as
 * a short toast, showing nothing when that text is null.
 */
package cn.com.raltetro.jjh.util;

import android.content.Context;
import android.widget.Toast;

import cn.com.raltetro.jjh.app.VolleyErrorHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 创建一个错误回调。解释请参考：{@link com.android.volley.Response.ErrorListener}
 * 
 * 
 */
public class StrErrListener implements Response.ErrorListener {
	private Context context;

	public StrErrListener(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		String msg = VolleyErrorHelper.getMessage(error, context);
		if (msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

}
