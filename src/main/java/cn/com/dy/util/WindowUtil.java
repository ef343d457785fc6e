/*
 * Reports whether the default display is at most 480 pixels wide, as the test for the 800x480
 * layout.
 */
package cn.com.dy.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class WindowUtil {

	/**
	 * 判断是否是800x480的布局（屏幕宽度不大于480）
	 */
	@SuppressWarnings("deprecation")
	public static boolean isLayout800x480(Context context){
		boolean flag =false;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);           
        Display display = wm.getDefaultDisplay(); 
        
        // The width follows the current orientation, so rotating the screen can change the result.
        int wight  =display.getWidth();
		if(wight<=480)
        	flag =true;
        return flag;
	}
}
