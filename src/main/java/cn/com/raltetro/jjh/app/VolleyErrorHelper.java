package cn.com.raltetro.jjh.app;

import android.content.Context;

import cn.com.raltetro.jjh.R;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Provides helper methods for handling Volley errors such as user friendly
 * error messages that you can show in the UI.
 * 从服务器返回数据时，返回错误的提示语处理
 */
public class VolleyErrorHelper {
	/**
	 * Determines the exact type of an error so it
	 * which error dialog message should be displayed to the user
	 * 返回具体的错误类型：超时、服务器端错误或网络错误
	 * 对于服务器错误，他会把一个错误头放在响应里面响应回来，我们解析的时候要捕获到异常，要不程序出异常就挂了
	 */
	public static String getMessage(Object error, Context context) {
		// Returns null for a null context, and also for error types not matched below; callers
		// must handle a null message.
		if(context == null)
			return null;
		// Timeouts are checked first and always map to generic_server_down.
		if (error instanceof TimeoutError) {
			return context.getResources().getString(R.string.generic_server_down);
		} else if (isServerProblem(error)) {
			return handleServerError(error, context);
		} else if (isNetworkProblem(error)) {
			return context.getResources().getString(R.string.generic_error);
		}
		return null;
		
	}
	
	/** 是否是网络异常---NetworkError,NoConnectionError **/
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}
	
	/** 是否是服务器异常---ServerError -- AuthFailureError **/
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}
	
	/**
	 * Handles the server error, tries to determine whether to show a stock
	 * message or to show a message retrieved from the server.
	 * 具体实现逻辑：
	 * 		如果返回这种格式的数据{"error":"wrong cookie!!!!!!!!"}，
	 * 		就先解析出本行json数据，然后取出里面有error关键字的提示语句，这里就是wrong cookie!!!!!!!!
	 */
	private static String handleServerError(Object err, Context context) {
		// The cast holds because only ServerError or AuthFailureError reach here, and both are
		// VolleyError subclasses.
		VolleyError error = (VolleyError) err;
		
		NetworkResponse response = error.networkResponse;
		
		if (response != null) {
			switch (response.statusCode) {
				// 404 falls through to the same handling as 422 and 401.
				case 404:
					//服务器错误
				case 422:
				case 401:
					try {
						// server might return error like this { "error":
						// "Some error occured" }
						// Use "Gson" to parse the result
						//需要捕获这个异常，数据结构是把{"error":"wrong cookie!!!!!!!!"}，放Map<String,String>定义的结构里面
						Map<String, String> result = new Gson().fromJson(new String(response.data),
								new TypeToken<Map<String, String>>() {}.getType());						
						if (result != null && result.containsKey("error")) {
							return result.get("error");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return error.getMessage();
				// Any other status code gives generic_server_down.
				default:
					return context.getResources().getString(R.string.generic_server_down);
			}
		}else{
			// An error with no response at all gives generic_error.
			return context.getResources().getString(R.string.generic_error);
		}
	}
}
