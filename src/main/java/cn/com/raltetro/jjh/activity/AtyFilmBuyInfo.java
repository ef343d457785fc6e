/*
 * Shows a film's summary and the cinemas selling tickets for it; choosing a cinema opens that
 * seller's offer screen. The ConditionClassify from the Intent is stamped with the current city
 * and handed to EntityProductDetail, which reports back through onPostObtainProductData. That
 * callback stores the Product in film and fills the views and the cinema list in updateUI. The
 * item click handler reads film's cinema list, so it depends on that data having arrived. The back
 * button either rebuilds the map's category filter from saved preferences or returns to the movie
 * list, both with FLAG_ACTIVITY_CLEAR_TOP.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.AdapterFilmCityList;
import cn.com.raltetro.jjh.bean.Classify;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Product;
import cn.com.raltetro.jjh.bean.Seller;
import cn.com.raltetro.jjh.entity.EntityCity;
import cn.com.raltetro.jjh.entity.EntityProductDetail;

import com.quavazo.util.AsyncUpdateIvImg;
import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;
import com.quavazo.util.jjh.UiSkip;
import com.quavazo.view.ListViewForScrollView;

/**
 * 电影的购票信息
 */
public class AtyFilmBuyInfo extends BaseActivity implements View.OnClickListener,
		EntityProductDetail.OnProductDataObtainedListener {

	private static final String TAG = "AtyFilmBuyInfo";
	private ImageView ivFilmThumb;
	private TextView tvScore;
	private TextView tvFilmType;
	private TextView tvReleaseTime;
	private TextView tvPlayTime;
	private TextView tvRegion;
	private RelativeLayout rlytFilmInfo;
	private ListViewForScrollView lvFilmCity;

	/**
	 * Query condition received under the "toFilmBuyInfo" extra. It is reused for the film-info
	 * screen and by the back logic.
	 */
	private ConditionClassify conditionClassify = null;
	/**
	 * Null until onPostObtainProductData. updateUI and the cinema click handler both read from it.
	 */
	private Product film;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_film_buy_info);
		initTitle();
		initInstance();
		initData();
	}

	private void initData() {// 初始化电影信息；并从电影详细信息中获取购票信息列表
		conditionClassify = (ConditionClassify) getIntent()
				.getSerializableExtra("toFilmBuyInfo");

		// The city switch id replaces any city carried in the Intent before the detail request is
		// built.
		conditionClassify.setCityId(EntityCity.getCitySwitchId());

		assert (conditionClassify != null);
		// This activity serves as both context and listener, so the result comes back to
		// onPostObtainProductData.
		EntityProductDetail proDetailEntity = new EntityProductDetail(this,
				conditionClassify, this);
		proDetailEntity.getProductDetail();
	}

	private void initInstance() {
		lvFilmCity = (ListViewForScrollView) findViewById(R.id.lv_filmCityList_filmBuyInfo);
		rlytFilmInfo = (RelativeLayout) findViewById(R.id.rlyt_filmInfo_filmBuyInfo);

		tvReleaseTime = (TextView) findViewById(R.id.tv_releaseTime_filmBuyInfo);
		tvFilmType = (TextView) findViewById(R.id.tv_filmType_filmBuyInfo);
		tvPlayTime = (TextView) findViewById(R.id.tv_playTime_filmBuyInfo);
		tvRegion = (TextView) findViewById(R.id.tv_proRegion_filmBuyInfo);
		tvScore = (TextView) findViewById(R.id.tv_filmScore_filmBuyInfo);
		ivFilmThumb = (ImageView) findViewById(R.id.iv_filmThumb_filmBuyInfo);

		rlytFilmInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the film's detail screen with the same condition, including the city set
				// in initData.
				UiSkip.startToFilmInfo(AtyFilmBuyInfo.this, conditionClassify);
			}
		});

		lvFilmCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ConditionClassify condition = ConditionClassify
						.getInstanceForMovieFavorable();
				// position indexes the cinema list directly, because the adapter is built from
				// film.getCinemaList() in updateUI.
				String sellerId = film.getCinemaList().get(position)
						.getSellerId();
				// Only a positive-integer seller id is applied. Otherwise the favorable-offer
				// condition is started without an id.
				if (StringUtil.isPositiveInteger(sellerId)) {
					condition.setId(sellerId);
				}
				UiSkip.startToMovieFavorable(AtyFilmBuyInfo.this, condition);
			}
		});
	}

	private void initTitle() {// 仅有方向键的标题
		super.setRightButton("");// 右边不显示按钮
		super.setTitle("未知");
		super.setLeftButton(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// Back from a map-launched screen restores the category filter saved in preferences
			// instead of going to the movie list.
			if (conditionClassify.isFromMap()) {
				ConditionClassify conditionClassify2 = new ConditionClassify();
				String topFlag = PreferenceUtils.getPrefString(context,
						"sp_flag_top_classify_flag", null);
				String subFlag = PreferenceUtils.getPrefString(context,
						"sp_flag_sub_classify_flag", null);

				LogForHjw.e(TAG, "topFlag: " + topFlag);
				LogForHjw.e(TAG, "subFlag: " + subFlag);

				// With no saved top category, the map list is opened with a null condition.
				if (StringUtil.isBlank(topFlag)) {
					UiSkip.startToListMap(context, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
					break;
				}
				// The sub category is attached only when its flag is non-blank. Past the check
				// above, the top category is always set.
				if (!StringUtil.isBlank(subFlag)) {
					Classify subClassify = new Classify();
					subClassify.setFlag(subFlag);
					subClassify
							.setName(PreferenceUtils.getPrefString(context,
									"sp_flag_sub_classify_name",
									null));
					conditionClassify2.setSubClassify(subClassify);
				}

				Classify topClassify = new Classify();
				topClassify.setFlag(topFlag);
				topClassify.setName(PreferenceUtils.getPrefString(context,
						"sp_flag_top_classify_name", null));
				conditionClassify2.setTopClassify(topClassify);

				UiSkip.startToListMap(context, conditionClassify2,
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				// Otherwise returns to the movie list. CLEAR_TOP closes the activities above an
				// existing instance of it.
				Intent intent = new Intent(this,AtyMovieList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onPreObtainProductData() {

	}

	@Override
	public void onPostObtainProductData(Product resultProduct) {//获取购票信息列表
		film = resultProduct;
		updateUI();
	}

	private void updateUI() {// 更新电影信息和购票列表
		// Each field is overwritten only when its value is non-blank, so the layout text and the
		// "未知" title otherwise remain. Play time is always set.
		if (!StringUtil.isBlank(film.getName())) {
			super.setTitle(film.getName());
		}

		if (!StringUtil.isBlank(film.getScore())) {
			tvScore.setText(film.getScore());
		}
		if (!StringUtil.isBlank(film.getFilmType())) {
			tvFilmType.setText(film.getFilmType());
		}
		if (!StringUtil.isBlank(film.getProRegion())) {
			tvRegion.setText(film.getProRegion());
		}
		tvPlayTime.setText(film.getPlayTimeForShow());
		if (!StringUtil.isBlank(film.getReleaseTime())) {
			tvReleaseTime.setText(film.getReleaseTime());
		}
		if (!StringUtil.isBlank(film.getThumb())) {
			// The thumbnail is loaded asynchronously into the ImageView.
			new AsyncUpdateIvImg(ivFilmThumb).execute(film.getThumb());
		}
		// Without a cinema list no adapter is set, and the list stays empty.
		if (film.getCinemaList() != null) {
			AdapterFilmCityList adFilmCityList = new AdapterFilmCityList(this,
					film.getCinemaList());
			lvFilmCity.setAdapter(adFilmCityList);
		}
	}
}
