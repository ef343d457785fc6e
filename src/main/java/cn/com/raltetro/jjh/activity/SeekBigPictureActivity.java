/*
 * Shows a swipeable gallery of images whose URLs arrive in the "imgs" intent extra. initView
 * builds one ImageView per URL, starts loading each through LoadingImageUtil, and keeps them in
 * imageViews, which PictureAdapter hands to the ViewPager page by page. A handler message
 * refreshes the adapter once the views exist, and a page-change listener keeps the "current/total"
 * counter text up to date.
 */
package cn.com.raltetro.jjh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dy.util.LoadingImageUtil;
import cn.com.raltetro.jjh.R;

import com.quavazo.util.LogForHjw;

import java.util.ArrayList;

public class SeekBigPictureActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "SeekBigPictureActivity";
	private ViewPager pager;
	private ArrayList<String> imgUrls;
	private ImageView[] imageViews;

	private TextView page_count;
	private PictureAdapter pictureAdapter;
	private int lastPosition;
	private Handler mHandler;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		
		imgUrls = getIntent().getStringArrayListExtra("imgs");
		// Created before initView, because initView posts message 1 to it once the image views are
		// built.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LogForHjw.e(TAG, "msg what: "+msg.what);
				switch (msg.what) {
				case 1:
					
					pictureAdapter.notifyDataSetChanged();
					// count starts at 0, and initView posts one message, so count is 1 here. With
					// that single message the counter is rewritten as "1/N" only when N is 2.
					count++;
					if (count == imgUrls.size() - 1) {
						page_count.setText("1/"+imgUrls.size());
					}
					break;
				default:
					break;
				}
			}
			
		};
		initView();
	}
	
	private int count;

	private void initView() {
		setLeftText("返回");
		setTitle("相册");
		setRightButton(false);
		setLeftButton(this);
		
		pager = (ViewPager) findViewById(R.id.pager);
		page_count = (TextView) findViewById(R.id.page_count);
		page_count.setVisibility(View.VISIBLE);
		pictureAdapter = new PictureAdapter();
		pager.setAdapter(pictureAdapter);
		pager.setOnPageChangeListener(new PageChangeListener());
		
		// A null or empty list leaves imageViews null, so the adapter reports zero pages and the
		// counter keeps its layout text.
		if (imgUrls == null || imgUrls.size() <= 0) {
			return;// 直接返回
		}

		page_count.setText("1/" + imgUrls.size());
		LogForHjw.e(TAG, imgUrls.toString());
		imageViews = new ImageView[imgUrls.size()];

		// All views are created and their loads started up front, one per URL, so pages never
		// build their images on demand.
		for (int i = 0; i < imgUrls.size(); i++) {
			ImageView tempImageView = new ImageView(context);
			LoadingImageUtil.LoadingImage(imgUrls.get(i),tempImageView, null,
					context, true);
			imageViews[i] = tempImageView;
		}
		mHandler.sendEmptyMessage(1);
		
	}
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener{
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int index) {
			lastPosition = index;
			// index is zero-based; for example, selecting index 2 of 5 images shows "3/5".
			page_count.setText((lastPosition+1)+"/"+imgUrls.size());
		}
	}
	
	public class PictureAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// Null until initView builds the views, so the pager shows nothing for a missing or
			// empty list.
			return imageViews == null?0:imageViews.length;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison is enough.
			return view == object ;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (imageViews == null) {
				return;
			}
			// The view is only detached and stays in imageViews for reuse. It must leave the
			// container because instantiateItem re-adds the same instance, and a View that still
			// has a parent cannot be added again.
			container.removeView(imageViews[position]);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageViews[position];
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(imageView);
			return imageView;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left:
			this.finish();
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



}
