/*
 * Splash screen that shows the welcome image and then opens the next screen. It reads the
 * "fristload" flag from the "firstIn" preferences, which defaults to true. When the flag is true
 * it waits one second and opens LoadingActivity; otherwise it opens HomeActivity at once. This
 * class only reads the flag.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.raltetro.jjh.R;

/**
 * 
 * 开屏 判断
 */
public class BeforLoadingActivity extends Activity{
	
	private boolean fristload;
	private SharedPreferences sharepreferences;
	/**
	 * Created on the main thread, so the runnable runs on it too.
	 */
	private Handler mHandler = new Handler();
	
	Runnable run = new Runnable() {
        @Override
        public void run() {
        	if(!fristload)
        	{
        		Intent intent=new Intent(BeforLoadingActivity.this, HomeActivity.class);
        		startActivity(intent);
        		BeforLoadingActivity.this.finish();
        		
        	}else{
        		  Intent intent=new Intent(BeforLoadingActivity.this, LoadingActivity.class);
              	startActivity(intent);
              	BeforLoadingActivity.this.finish();
        	}
        	 
        }
      };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView tempImageView = new ImageView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		tempImageView.setLayoutParams(params);
		Drawable drawable = getResources().getDrawable(R.drawable.bg_welcome);
		tempImageView.setBackgroundDrawable(drawable);
		setContentView(tempImageView);

		// 检查该应用是否是第一次加载
		sharepreferences = getSharedPreferences("firstIn", 0);
		fristload = sharepreferences.getBoolean("fristload", true);
		if (fristload) {
			mHandler.postDelayed(run, 1000); // 等待1秒钟
		} else {
			// The runnable still runs after onCreate returns, not inside it.
			mHandler.post(run);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops a pending jump so the next screen doesn't start after the splash is destroyed, for
		// example when the user leaves during the one-second wait.
		mHandler.removeCallbacks(run);
		super.onDestroy();
	}

}
