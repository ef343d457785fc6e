/*
 * Shows a swipeable series of five full-screen images and moves on to HomeActivity when a finger
 * lifts on the last page. onCreate decodes each drawable into an ImageView. HelpAdapter hands
 * those same views to the ViewPager, and HelpListener records the selected page. The activity also
 * listens to touches on the pager, and every touch stores a false "fristload" flag in the
 * "firstIn" preferences.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.dy.util.FormatTools;
import cn.com.raltetro.jjh.R;

public class LoadingActivity extends Activity implements View.OnTouchListener{

	ViewPager pager;
	/**
	 * Holds one view per entry of imageIds, built once in onCreate; the adapter reuses these
	 * instances instead of creating new pages.
	 */
	ImageView[] imageViews;
	float lastDownX;
	
	private SharedPreferences.Editor editor;
	private SharedPreferences sharepreferences;
	
	private int lastPosition;
	
	int[] imageIds =new int[]{
			R.drawable.one,
			R.drawable.two,
			R.drawable.threed,
			R.drawable.four,
			R.drawable.five
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		
		sharepreferences = getSharedPreferences("firstIn", 0);
	    editor = sharepreferences.edit();
		
		int count =imageIds.length;
		
		
		ImageView[] imageViews = new ImageView[count];
		ImageView tempImageView;
		for (int i = 0; i < count; i++) {
			tempImageView = new ImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			tempImageView.setLayoutParams(params);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 2 decodes each image at half its width and height, so a 1080x1920
			// source becomes 540x960, a quarter of the pixels.
			opts.inSampleSize = 2;
			Bitmap preview_bitmap = BitmapFactory.decodeResource(getResources(), imageIds[i], opts);
			Drawable drawable = FormatTools.getInstance().bitmap2Drawable(preview_bitmap);
			tempImageView.setBackgroundDrawable(drawable);
			imageViews[i]=tempImageView;
		}
		
		this.imageViews =imageViews;
		
		ViewPager pager=(ViewPager)findViewById(R.id.pager);
		pager.setAdapter(new HelpAdapter());
		
		pager.setOnPageChangeListener(new HelpListener());
		pager.setOnTouchListener(this);
		
		this.pager = pager;
	}
	
	private class HelpAdapter extends PagerAdapter{
		
		@Override
		public int getCount() {
			return imageViews.length;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the ImageView itself, because instantiateItem returns it,
			// so an identity check is the match.
			return arg0 == arg1;
		}
		
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the instance stays in imageViews and is added back when the
			// page returns.
			container.removeView(imageViews[position]);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView =imageViews[position];
			container.addView(imageView);
			return imageView;
		}
	}
	
	private class HelpListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int arg0) {
			lastPosition = arg0;
		}        
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// This is written and committed synchronously on every touch event, on any page, before
		// the last-page check.
		editor.putBoolean("fristload", false);
		editor.commit();
		// With five images the last index is 4; only there does a lifted finger open HomeActivity,
		// whether it ends a tap or a drag.
		if (pager.getCurrentItem() == (imageIds.length-1)) {
			int action = event.getAction();
			float x = event.getX();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastDownX = x;
				break;
			case MotionEvent.ACTION_UP:
				Intent intent = new Intent(LoadingActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
		// Returning false lets the ViewPager still handle the event, so swiping keeps working.
		return false;
	}
	
}
