/*
 * A Volley error carrying a server message; HttpGsonTask returns it for non-success replies.
 */
package cn.com.raltetro.jjh.util;

import com.android.volley.VolleyError;

/**
 * 当接口的返回值为false的时候，返回该错误
 */
public class MyTipError extends VolleyError {
	public MyTipError(String exceptionMessage) {
		super(exceptionMessage);
	}
}
