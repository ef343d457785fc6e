/*
 * Controls a floating-window service through one boolean preference under the key "fuchuang".
 * ctrlFxDisplay starts FxService only when that flag is true, setFxShowWhenAtBack writes the flag,
 * and stopFx stops the service whatever the flag holds.
 */
package com.quavazo.util.jjh;

import android.content.Context;
import android.content.Intent;

import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.service.FxService;

public class FXManager {
	
	
	public static void ctrlFxDisplay(Context context){
		boolean isFxShow = PreferenceUtils.getPrefBoolean(context, "fuchuang", false);
		if(isFxShow ){
			Intent intent = new Intent(context, FxService.class);
			context.startService(intent);
		}
	}
	
	public static void setFxShowWhenAtBack(Context context,boolean isShow){
		PreferenceUtils.setPrefBoolean(context, "fuchuang", isShow);
	}

	public static void stopFx(Context context) {
		Intent intent = new Intent(context, FxService.class);
		context.stopService(intent);
	}


}
