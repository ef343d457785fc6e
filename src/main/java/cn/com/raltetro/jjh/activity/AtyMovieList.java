/*
 * Shows a movie list screen: onCreate reads a ConditionClassify from the intent extra
 * "key_to_movie_list", sets up the title bar and views, wires the condition into the layout's
 * FrgFilmCityList, and puts a FrgClassifyNor into the upper container. It then requests the film
 * list. The async callback fills srcFilmList from the reply's "result" array and builds a
 * horizontal row of at most six film views, each tagged with its product id, and tapping one opens
 * the film's details through UiSkip.startToFilmInfo. City and sort callbacks from the popup
 * windows are forwarded to FrgFilmCityList.
 */
package cn.com.raltetro.jjh.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.FinalField.FinalClassify;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Product;
import cn.com.raltetro.jjh.fragment.FrgClassifyNor;
import cn.com.raltetro.jjh.fragment.FrgFilmCityList;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.NetUtil;

import com.quavazo.util.AsyncUpdateIvImg;
import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;
import com.quavazo.util.jjh.UiSkip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 说明  : 电影列表   
 */
public class AtyMovieList extends BaseActivity implements View.OnClickListener,
		PopWinClassifyCity.onCityClickedListener, PopWinClassifySort.onSortItemClick {
	/**
	 * Log tag used when the film request fails.
	 */
	public static final String TAG = "AtyMovieList";
	
	private FrgClassifyNor frgClassifyNor;
	private FrgFilmCityList frgFilmCityList;
	
	private ConditionClassify conditionClassify;

	// 查看更多电影列表
	private ImageView ivObtainMore;
	private HorizontalScrollView scrollView;
	/**
	 * Films parsed from the server in reply order; each successful reply appends to this list and
	 * nothing clears it, and creatFilmView reads it by index.
	 */
	private List<Product> srcFilmList = new ArrayList<Product>();
	
	/**
	 * One listener instance serves every film view; it tells them apart by the id stored in each
	 * view's tag.
	 */
	private OnFilmViewClickListener onFilmViewClickListener = new OnFilmViewClickListener(); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_movie_list);
		
		// 从之前的页面接收条件
		conditionClassify = (ConditionClassify) getIntent().getSerializableExtra("key_to_movie_list");
		
		// initInstance must run before getFilmList, because the reply callback adds the film row
		// to scrollView; initFrg hands the fragment the condition read above, which is null when
		// the extra is absent.
		initTitle();
		initInstance();
		
		initFrg(); // 如果切换城市 , 不同的电影类别 , 初始化第二个Fragment Condition的类别
		getFilmList();
	}
	
	private void initInstance() {
		ivObtainMore = (ImageView) findViewById(R.id.iv_obtainMore_movieList);
		scrollView = (HorizontalScrollView) findViewById(R.id.hsclv_filmList_movieList);
		
		ivObtainMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiSkip.startToMoreFilmList(AtyMovieList.this);
			}
		});
	}
	
	private void initFrg () {
		FragmentManager fm = getFragmentManager();
		// The fragment comes from the layout set above, so it is looked up by id rather than
		// created here.
		frgFilmCityList = (FrgFilmCityList) fm.findFragmentById(R.id.frg_filmCityList);
		frgFilmCityList.setClassifyCondition(conditionClassify);
		
		FragmentTransaction transaction = fm.beginTransaction();
		
		String tag = "电影";
		// Any exception, such as a null condition or sub-classify, is swallowed and the label
		// keeps its default.
		try {
			tag = conditionClassify.getSubClassify().getName();
		} catch (Exception e) {
		}
		
		frgClassifyNor = new FrgClassifyNor(tag);
		transaction.replace(R.id.flyt_AboveClassify_movieList, frgClassifyNor);
		transaction.commit();
	}
	
	private void initTitle() {
		super.setRightButton("");
		super.setRightButtonDrawable(R.drawable.home_icon_67);
		
		super.setTitle("电影列表");
		super.setLeftButton(this);
		
		// The right button builds a fresh condition, MOVIE under RECREATION, for
		// UiSkip.startToListMap; it ignores the condition this screen received.
		super.setRightButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				ConditionClassify conditon = new ConditionClassify();
				conditon.setSubClassify(FinalClassify.MOVIE);
				conditon.setTopClassify(FinalClassify.RECREATION);
				
				UiSkip.startToListMap(context, conditon);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the left title button, registered through setLeftButton(this), closes the screen;
		// other ids do nothing.
		int id = v.getId();
		switch (id) {
		// 头部信息
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取电影列表 void
	 */
	private void getFilmList() {
		// With no network nothing is requested and the film row is never built.
		if (NetUtil.isNetworkConnected(getApplicationContext()) == false) return;

		HashMap<String, Object> map = FieldProduct.getKeyValuePairForFilmList();
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				JSONObject jsonObject = JsonUtil.getJsonObject(getApplicationContext(), result);
				if (jsonObject != null) {
					JSONArray resultObject = jsonObject.optJSONArray("result");
					// A reply without a "result" array ends here and builds no UI.
					if (resultObject == null) return;
					for (int i = 0; i < resultObject.length(); i++) {
						JSONObject filmJson = resultObject.optJSONObject(i);
						Product product = Product.getInstanceByJson(filmJson);
						srcFilmList.add(product);
					}
					// The row is built only once every element of the reply has been parsed.
					initFilmListUI();
				}
			}
			
			@Override
			public void onFailed(String error) {
				LogForHjw.e(TAG, error);
			}
		}, false, this, null);
	}
	
	private void initFilmListUI() {
		LinearLayout llytTemp = new LinearLayout(this);
		llytTemp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		llytTemp.setOrientation(LinearLayout.HORIZONTAL);
		
		// Caps the row at six views: 10 films give 6 views, 4 films give 4, and 0 films still add
		// an empty layout.
		int len = 6;
		if (srcFilmList.size() <= 6) {
			len = srcFilmList.size();
		}
		
		for (int i = 0; i < len; i++) {
			View view = creatFilmView(i);
			llytTemp.addView(view);
		}
		
		scrollView.addView(llytTemp);
	}
	
	private View creatFilmView(int pos) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_film_horizontal_list, null);
		
		ImageView imageView = (ImageView) view.findViewById(R.id.movie_img_name);
		TextView tvName = (TextView) view.findViewById(R.id.movie_name_tv);
		TextView tvScore = (TextView) view.findViewById(R.id.movie_score_tv);
		
		Product film = srcFilmList.get(pos);
		new AsyncUpdateIvImg(imageView).execute(film.getThumb());
		tvName.setText(film.getName());
		tvScore.setText(film.getScoreForShow());
		// The product id stored here is read back and cast to String by OnFilmViewClickListener.
		view.setTag(film.getProid());
		view.setOnClickListener(onFilmViewClickListener);
		
		return view;
	}

	/**
	 * 点击 类目 ---> 前去处理电影 列表
	 */
	@Override
	public void onSortItemClicked(Integer sortId, String type) {
		// Only sortId reaches the fragment; the type argument is replaced with null.
		frgFilmCityList.onSortItemClicked(sortId, null);
	}

	@Override
	public void onCityClicked(Integer cityId, String cityName) {
		frgFilmCityList.onCityClicked(cityId, cityName);
	}
	
	private class OnFilmViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String idStr = (String) v.getTag();
			// Tags that StringUtil.isPositiveInteger rejects are ignored with no feedback.
			if (StringUtil.isPositiveInteger(idStr)) {
				ConditionClassify conditionClassify = ConditionClassify.getInstanceForProductDetail();
				conditionClassify.setId(idStr);
				UiSkip.startToFilmInfo(AtyMovieList.this, conditionClassify);
			}
		}
	}
	
}
