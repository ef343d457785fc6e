/*
 * Shows the full details of one film: the summary fields, a mixed image-and-text description
 * fragment and a comment-list fragment. onCreate binds the views and looks up both fragments from
 * the layout. It then passes the ConditionClassify from the "productIdKey" extra to
 * EntityProductDetail, whose callback stores the Product and calls updateUI. The back button
 * finishes when the screen was reached from a favorable-offer screen, and otherwise opens the
 * ticket-buying screen with the same condition.
 */
package cn.com.raltetro.jjh.activity;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Product;
import cn.com.raltetro.jjh.entity.EntityProductDetail;
import cn.com.raltetro.jjh.fragment.FrgCommentList;
import cn.com.raltetro.jjh.fragment.FrgImgTxtDetail;

import com.quavazo.util.AsyncUpdateIvImg;
import com.quavazo.util.StringUtil;
import com.quavazo.util.jjh.UiSkip;

/**
 * 电影的详细信息
 */
public class AtyFilmInfo extends BaseActivity implements View.OnClickListener,
		EntityProductDetail.OnProductDataObtainedListener {

	private ImageView ivFilmThumb;
	private TextView tvScore;
	private TextView tvFilmType;
	private TextView tvReleaseTime;
	private TextView tvPlayTime;
	private TextView tvRegion;
	private TextView tvActor;
	private TextView tvDirector;

	/**
	 * Fragments declared in the layout and fetched by id after setContentView. updateUI hands them
	 * the film's content and comments.
	 */
	private FrgImgTxtDetail frgImgTxtDetail = null;
	private FrgCommentList frgCommentList = null;

	private ConditionClassify conditionClassify = null;
	/**
	 * Its callback target is this activity, so results arrive in onPostObtainProductData.
	 */
	private EntityProductDetail proDetailEntity = null;

	private Product film;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_film_info);
		initInstance();
		initTitle();

		initData();
	}

	private void initData() {// 拿到条件信息；并初始化电影信息（评论，是图文混排）
		conditionClassify = (ConditionClassify) getIntent()
				.getSerializableExtra("productIdKey");

		proDetailEntity = new EntityProductDetail(this, conditionClassify, this);
		proDetailEntity.getProductDetail();
	}

	private void initInstance() {
		tvReleaseTime = (TextView) findViewById(R.id.tv_releaseTime_filmInfo);
		tvActor = (TextView) findViewById(R.id.tv_actor_filmInfo);
		tvDirector = (TextView) findViewById(R.id.tv_director_filmInfo);
		tvFilmType = (TextView) findViewById(R.id.tv_filmType_filmInfo);
		tvPlayTime = (TextView) findViewById(R.id.tv_playTime_filmInfo);
		tvRegion = (TextView) findViewById(R.id.tv_proRegion_filmInfo);
		tvScore = (TextView) findViewById(R.id.tv_filmScore_filmInfo);
		ivFilmThumb = (ImageView) findViewById(R.id.iv_filmThumb_filmInfo);

		FragmentManager manager = getFragmentManager();
		frgImgTxtDetail = (FrgImgTxtDetail) manager
				.findFragmentById(R.id.frg_imgTxtDetail_filmInfo);
		frgCommentList = (FrgCommentList) manager
				.findFragmentById(R.id.frg_commentList_filmInfo);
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
			// From the favorable screen, finishing returns to the previous screen. Otherwise the
			// ticket screen is opened.
			if (conditionClassify.isFromMovieFavorable() == true) {
				this.finish();
			} else {
				UiSkip.startToFilmBuyInfo(AtyFilmInfo.this, conditionClassify);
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
	public void onPostObtainProductData(Product resultProduct) {
		this.film = resultProduct;
		assert (film != null);
		updateUI();
	}

	private void updateUI() {// 电影的基本信息，与评论列表
		// Only non-blank values replace the layout text and the "未知" title. Play time is always
		// set.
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
		if (!StringUtil.isBlank(film.getDirector())) {
			tvDirector.setText(film.getDirector());
		}
		if (!StringUtil.isBlank(film.getActor())) {
			tvActor.setText(film.getActor());
		}
		if (!StringUtil.isBlank(film.getThumb())) {
			new AsyncUpdateIvImg(ivFilmThumb).execute(film.getThumb());
		}

		// The content goes to the description fragment without a blank check.
		frgImgTxtDetail.loadData(film.getContent());
		// The comment fragment is loaded only when the product has at least one comment. A null or
		// empty list leaves the fragment untouched.
		if (film.getCommentList() != null && film.getCommentList().size() > 0) {
			frgCommentList.loadData(film.getCommentList(), false, true);
		}
	}
}
