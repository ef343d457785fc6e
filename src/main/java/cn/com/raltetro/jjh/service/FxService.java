/*
 * Shows a draggable button in its own window, added directly to the WindowManager, for as long as
 * this service lives. onCreate builds and adds the window. The touch listener moves the window
 * while dragging and decides on release whether the gesture was a tap. The click listener fires
 * only for taps and opens HomeActivity. onDestroy removes the window.
 */
package cn.com.raltetro.jjh.service;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.HomeActivity;

public class FxService extends Service
{
	private static final String TAG = "FxService";
	
	WindowManager mWindowManager;
	WindowManager.LayoutParams wmParams;

	LinearLayout mFloatLayout;
	Button mFloatView;
	/**
	 * Raw screen coordinates of the press, compared with the release point to tell a tap from a
	 * drag.
	 */
	private int downx;
	private int downy;
	/**
	 * Value returned from onTouch: false lets the button's own handling run and fire onClick, true
	 * consumes the release so no click happens.
	 */
	private boolean isMove = false;

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.i(TAG, "oncreat");
		createFloatView();
	}

	@Override
	public IBinder onBind(Intent intent)
	{

		return null;
	}

	private void createFloatView()
	{
		wmParams = new WindowManager.LayoutParams();
		Application application = getApplication();
		mWindowManager = (WindowManager)application.getSystemService(getApplication().WINDOW_SERVICE);		
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置window type 下方会设置增加权限 
		wmParams.format = 1;
		// The window is not focusable, so key input keeps going to whatever is underneath it.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// With LEFT and TOP gravity, x and y are pixel offsets from the screen's top-left corner,
		// which ACTION_MOVE sets directly.
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(getApplication());
		mFloatLayout = (LinearLayout)inflater.inflate(R.layout.float_layout, null);
		mWindowManager.addView(mFloatLayout, wmParams);

		Log.i(TAG, "mFloatLayout-->left" + mFloatLayout.getLeft());
		Log.i(TAG, "mFloatLayout-->right" + mFloatLayout.getRight());
		Log.i(TAG, "mFloatLayout-->top" + mFloatLayout.getTop());
		Log.i(TAG, "mFloatLayout-->bottom" + mFloatLayout.getBottom());
        mFloatView = (Button)mFloatLayout.findViewById(R.id.float_id);

		// Measuring with UNSPECIFIED makes the measured sizes available before the first layout
		// pass, and ACTION_MOVE uses half of each to centre the button on the finger.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		Log.i(TAG, "Width/2--->" + mFloatView.getMeasuredWidth() / 2);
		Log.i(TAG, "Height/2--->" + mFloatView.getMeasuredHeight() / 2);
        mFloatView.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					downx = (int)event.getRawX();
					downy = (int)event.getRawY();
					isMove = false;
					break;
					
				case MotionEvent.ACTION_UP:
					int movex = (int)event.getRawX();
					int movey = (int)event.getRawY();
					// Counts as a tap only if the release is within 10 px of the press on both axes.
					// For example, 40 px right but 5 px down is a drag. The isMove value
					// returned on ACTION_UP decides whether the click handler runs.
					if ((movex - downx <= 10 && movex - downx >= -10) && (movey - downy <= 10 && movey - downy >= -10))
					{
						isMove = false;
					}
					else
					{
						isMove = true;
					}
					break;

				case MotionEvent.ACTION_MOVE:
					// For example, with the finger at raw (300, 500) and a 100 by 60 button, x
					// becomes 300 - 50 = 250 and y becomes 500 - 30 - 25 = 445.
					wmParams.x = (int)event.getRawX() - mFloatView.getMeasuredWidth() / 2;
					Log.i(TAG, "RawX" + event.getRawX());
					Log.i(TAG, "X" + event.getX());
					//25为状态栏的高度
					wmParams.y = (int)event.getRawY() - mFloatView.getMeasuredHeight() / 2 - 25;
					Log.i(TAG, "RawY" + event.getRawY());
					Log.i(TAG, "Y" + event.getY());
					mWindowManager.updateViewLayout(mFloatLayout, wmParams);
					break;
				}
				return isMove;
			}

        });
        
        mFloatView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent dialogIntent = new Intent(getBaseContext(), HomeActivity.class);		
				dialogIntent.putExtra("tab", "phone");
				
				// The intent is started from the Application context, which is not an activity, so
				// a new task flag is required.
				dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplication().startActivity(dialogIntent);
			}
		}); 

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The removal is skipped if the layout was never created.
		if (mFloatLayout != null)
		{
			mWindowManager.removeView(mFloatLayout);
		}
	}
}
