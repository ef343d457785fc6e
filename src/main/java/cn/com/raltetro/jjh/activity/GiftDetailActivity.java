/*
 * Shows one gift's details, fetched by the "id" extra with mod=prizeapi and code=detail. The
 * success callback fills the name, the struck-through market price and the score on the UI thread.
 * It then starts two worker threads: one renders the HTML description with images loaded inline,
 * the other builds the comment views and collects the picture URLs. The loaded stock count decides
 * whether the exchange button opens ExchangeNowActivity, and a matching result from that screen
 * closes this one too.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dy.util.FormatTools;
import cn.com.dy.util.LoadingImageUtil;
import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.mwiget.EvaluateView;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftDetailActivity extends BaseActivity implements View.OnClickListener {
	/** UI控件 */
	private ImageView img;
	private TextView name, price, integral;
	private Button commit;

	/** 礼品详细数据控件 */
	private TextView article_context, exchange_context, buy_context;

	/** 评价控件 */
	private LinearLayout evaluate;
	private LinearLayout seek_all;

	/** 数据源 */
	private String id;
	private Context context;
	/**
	 * Stock count from "prizenumber"; it stays 0 until the detail arrives, so pressing the
	 * exchange button before then shows the out-of-stock toast.
	 */
	private int num;
	private Handler mHandler;
	/**
	 * Filled by the second worker thread from the "imgs" array and handed as-is to the big-picture
	 * screen when the image is tapped.
	 */
	private ArrayList<String> imgUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_details);
		context = this;
		// Sent to the server as "prizeid" and forwarded unchanged to ExchangeNowActivity as "id".
		id = getIntent().getStringExtra("id");
		initView();
	}

	private void initView() {
		setLeftText("返回");
		setLeftButton(this);
		setRightButton(false);
		setTitle("礼品详情");
		img = (ImageView) findViewById(R.id.img);
		name = (TextView) findViewById(R.id.name);
		price = (TextView) findViewById(R.id.price);
		integral = (TextView) findViewById(R.id.integral);
		commit = (Button) findViewById(R.id.commit);

		article_context = (TextView) findViewById(R.id.article_context);
		exchange_context = (TextView) findViewById(R.id.exchange_context);
		buy_context = (TextView) findViewById(R.id.buy_context);
		evaluate = (LinearLayout) findViewById(R.id.evaluate);
		seek_all = (LinearLayout) findViewById(R.id.seek_all);
		seek_all.setOnClickListener(this);
		commit.setOnClickListener(this);
		img.setOnClickListener(this);
		getData();
	}

	private void getData() {
		// Keys and values are paired by index, so prizeid is whatever the intent carried, possibly
		// null.
		String[] keys = { "mod", "code", "prizeid" };
		Object[] values = { "prizeapi", "detail", id };
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				JSONObject rObject = JsonUtil.getJsonObjectNoTip(context,
						result);
				if (rObject != null) {
					final JSONObject object = rObject.optJSONObject("result");
					// With no "result" object the callback stops here and every view keeps its
					// layout default.
					if (object == null) return;
					String url = object.optString("prizethumb");
					LoadingImageUtil.LoadingImage(url, img, null, context,
							false);
					String nameStr = object.optString("prizename");
					String priceStr = object.optString("marketprice");
					String jifen = object.optString("needfare");
					String integralStr = object.optString("needscore");
					priceStr = "市场价格：￥" + priceStr;
					name.setText(nameStr);
					price.setText(priceStr);
					// setFlags replaces the whole flag set, so anti-aliasing has to be passed
					// again alongside the strike-through.
					price.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					integralStr = " 积分：" + integralStr;
					integral.setText(integralStr);
					String content = object.optString("prizecontent");
					// optInt yields 0 when the field is missing or not a number, which the
					// exchange button then treats as out of stock.
					num = object.optInt("prizenumber");
					final String html = content;
					// Html.fromHtml calls imageGetter once for each image tag, and each call
					// blocks on a download, so parsing runs off the UI thread and only setText is
					// posted back.
					new Thread(new Runnable() {

						@Override
						public void run() {
							final CharSequence text = Html.fromHtml(html,
									imageGetter, null);
							runOnUiThread(new Runnable() {
								public void run() {
									article_context.setText(text);
								}
							});
						}
					}).start();
					content = object.optString("buy_notes");
					buy_context.setText(content);
					content = object.optString("exchange_notes");
					exchange_context.setText(content);
					new Thread(new Runnable() {

						@Override
						public void run() {

							// Comments and pictures are read on a worker thread, and each built
							// view is posted to the UI thread one at a time.
							JSONArray array = object.optJSONArray("comments");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									// Copies the loop index into a final local so that the posted
									// Runnable sees this iteration's value.
									final int position = i;
									HashMap<String, Object> map = new HashMap<String, Object>();
									JSONObject json = array.optJSONObject(i);
									// Every key of the comment object is copied as a string, so
									// numeric fields reach EvaluateView as text.
									Iterator<String> jsonKeys = json.keys();
									while (jsonKeys.hasNext()) {
										String key = jsonKeys.next();
										String value = json.optString(key);
										map.put(key, value);
									}
									runOnUiThread(new Runnable() {
										public void run() {
											EvaluateView view = new EvaluateView(
													context, map);
											View v = view.getView();
											// Only indices 0 to 3 stay visible; with six comments,
											// the views at positions 4 and 5 are added but hidden.
											if (position > 3) {
												v.setVisibility(View.GONE);
											}
											evaluate.addView(v);
										}
									});
								}
							}
							// Each element's "url" is appended in array order; the list is not
							// cleared first.
							array = object.optJSONArray("imgs");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject json = array.optJSONObject(i);
									imgUrls.add(json.optString("url"));
								}
							}
						}
					}).start();

				}
			}

			@Override
			public void onFailed(String error) {
			}
		}, false, context, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			setAnimationOut();
			break;
		case R.id.commit:
			if (num == 0) {
				T.showLong(context, "库存不足！");
				return;
			}
			Intent intent1 = new Intent(this, ExchangeNowActivity.class);
			intent1.putExtra("id", id);
			// Request code 10086 is the one onActivityResult checks before closing this screen.
			startActivityForResult(intent1, 10086);
			break;
		case R.id.img:
			Intent picIntent = new Intent(this, SeekBigPictureActivity.class);
			picIntent.putStringArrayListExtra("imgs", imgUrls);
			startActivity(picIntent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 10087 from the exchange screen closes the detail page; any other result
		// leaves it open.
		if (requestCode == 10086 && resultCode == 10087) {
			finish();
		}
	}

	/**
	 * Runs on the worker thread that calls Html.fromHtml; loadImageSync blocks until the bitmap is
	 * loaded, and the bitmap is then wrapped as a Drawable.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(source);
			return FormatTools.getInstance().bitmap2Drawable(bitmap);
		}
	};
}
