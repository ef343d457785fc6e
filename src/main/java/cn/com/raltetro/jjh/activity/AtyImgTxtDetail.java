/*
 * Shows a detail page by passing the string intent extra "toImgTxtDetail" to a fragment declared
 * in the layout. setContentView must run first, because initInstance finds that fragment by id and
 * initData then calls its loadData.
 */
package cn.com.raltetro.jjh.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.fragment.FrgImgTxtDetail;

/**
 * 图文详情
 */
public class AtyImgTxtDetail extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "AtyImgTxtDetail";
	private FrgImgTxtDetail frgImgTxtDetail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_img_txt_detail);

		initTitle();
		initInstance();
		initData();
	}

	private void initInstance() {
		frgImgTxtDetail = (FrgImgTxtDetail) getFragmentManager()
				.findFragmentById(R.id.frg_imgTxtDetail_atyImgTxtDetail);
	}

	private void initData() {
		String stringExtra = getIntent().getStringExtra("toImgTxtDetail");
		// The extra is passed on unchanged, even when the intent lacks it and it is null.
		frgImgTxtDetail.loadData(stringExtra);
	}

	/**
	 * 初始化顶部
	 */
	private void initTitle() {
		super.setTitle("图文详情");
		super.setRightButton("");
		super.setLeftButton(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left:
			finish();
			break;

		default:
			break;
		}

	}

}
