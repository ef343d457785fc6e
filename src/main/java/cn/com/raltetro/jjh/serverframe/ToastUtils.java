/*
 * Builds Android toasts centred on the screen, optionally with a layout the caller supplies. It
 * also turns the four failure strings that UploadFilesUtils passes to onFailed into PromptManager
 * dialogs. Each variant that returns a Toast has already shown it.
 */
package cn.com.raltetro.jjh.serverframe;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**自定义Toast
 */
public class ToastUtils {
	
	/**
	 * Private, so the class is used only through its static helpers.
	 */
	private ToastUtils(){
		
	}
	
	public static Toast makeText(Context context, CharSequence text){
		Toast msg = makeText(context, text, 2000);
		return msg;
	}
	
	/**
	 * 自定义调整提示框位置
	 * @param context
	 * @param text
	 * @param duration
	 * @return
	 */
	public static Toast makeText(Context context, CharSequence text, int duration){
		Toast msg = Toast.makeText(context, text, duration);
		// Gravity.CENTER replaces the default placement, with x and y offsets set to half of the
		// toast's own defaults.
		msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2, msg.getYOffset() / 2);
		msg.show();
		return msg;
	}
	
	public static Toast makeText(Context context, int resId, int duration){
		Toast msg = Toast.makeText(context, resId, duration);
		msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2, msg.getYOffset() / 2);
		msg.show();
		return msg;
	}
	
	/**
	 * toast 自定义背景
	 * @param context
	 * @return
	 */
	public static Toast makeText(View view, int type, Context context, String light, int longtime){
		
		Toast toast = Toast.makeText(context, light, longtime);
		toast.setGravity(Gravity.CENTER, 0, 50);
		// view must contain a TextView whose id is type; that TextView gets the text, and view
		// then replaces the toast's standard look.
		TextView TvToastbackgroud = (TextView)view.findViewById(type);
		TvToastbackgroud.setText(light);
		
		toast.setView(view);
		toast.show();
		
		return toast;
		
	}
	
	public static void makeText(String error, Context context) {
		// Any string other than these four shows nothing.
		if (error.equals("请求失败")) {
			PromptManager.showErrorDialog(context, "请求失败");
		} else if (error.equals("无网络")) {
			PromptManager.showNoNetWork(context);
		} else if (error.equals("请求超时")) {
			PromptManager.showErrorDialog(context, "请求超时");
		} else if (error.equals("网络异常")) {
			PromptManager.showErrorDialog(context, "网络异常");
		}
	}
}
