/*
 * Shows and hides one progress dialog kept in a static field, and resolves a resource id or a
 * string to text. show first dismisses any dialog still showing, then creates a new one whose
 * content is R.layout.progress at full screen width. closeProgressDialog dismisses it. Since each
 * show closes the previous dialog, only the latest one is ever open.
 */
package cn.com.raltetro.jjh.util;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.raltetro.jjh.R;

/**
 * 对话框工具类
 * 
 */
public class DialogUtils {
	private static AlertDialog dialog;
	public interface DialogListener {
		void onDialogButtonClick(AlertDialog dialog, int id, Button button);
	}

	public static void closeProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	

	// 提示正在执行操作
	@SuppressLint("NewApi")
	public static void show(Context context) {
		DialogUtils.closeProgressDialog();
		dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before setContentView so that its window exists when the content is
		// replaced.
		dialog.show();
		
		LinearLayout  view =(LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.progress, null);
		WindowManager w = (WindowManager) context.getSystemService("window");
		@SuppressWarnings("deprecation")
		int weigh = w.getDefaultDisplay().getWidth(); // 手机屏幕的宽度
		@SuppressWarnings("deprecation")
		int height = w.getDefaultDisplay().getHeight(); // 手机屏幕的高度
		// The width is the full screen width, read from the default display.
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(weigh,ActionBar.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view,layoutParams);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		android.view.WindowManager.LayoutParams wlParams = window
				.getAttributes();
		// The window is drawn at 60% opacity. With CENTER gravity, y shifts it down from the
		// centre by half the screen height, for example 400 px on an 800 px screen.
		wlParams.alpha = 0.6f;
		wlParams.y = height / 2;
		dialog.onWindowAttributesChanged(wlParams);

	}

	/**
	 * An Integer is treated as a string resource id. Any other type except String returns null.
	 */
	public static String parse(Context context, Object res) {
		if (res instanceof Integer) {
			return context.getString((Integer) res);
		} else if (res instanceof String) {
			return res.toString();
		}
		return null;
	}

	
}
