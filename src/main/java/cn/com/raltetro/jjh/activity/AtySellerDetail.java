/*
 * Seller detail screen. onCreate binds views, reads the ConditionClassify passed as "sellerIdKey"
 * and attaches listeners, then getData requests the seller using parameters built from that
 * object. On success the "result" JSON is parsed into a Seller, with the film-city parser when
 * that flag is set. updateUI then fills in text, rating, comments, thumbnail, the info fragment
 * and the sale list. If the network is down or parsing gives no seller, a dialog lets the user
 * retry getData or leave. Until the response arrives, seller is null.
 */
package cn.com.raltetro.jjh.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.CommentListAdapte;
import cn.com.raltetro.jjh.bean.Comment;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Product;
import cn.com.raltetro.jjh.bean.Seller;
import cn.com.raltetro.jjh.enu.FinalKey;
import cn.com.raltetro.jjh.fragment.FrgImgTxtDetail;
import cn.com.raltetro.jjh.fragment.FrgSellerSaleList;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.NetUtil;

import com.quavazo.myInterface.OnClickedListenerForHjw;
import com.quavazo.util.AsyncUpdateIvImg;
import com.quavazo.util.DialogUtil;
import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;
import com.quavazo.util.ToastUtils;
import com.quavazo.util.TvUtils;
import com.quavazo.util.jjh.UiSkip;
import com.quavazo.view.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AtySellerDetail extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "AtySellerDetail";

    private RelativeLayout rlytCallPhone;
    
    /**
     * Set from the intent in doPreAtyInit; getData, the map button and updateUI all read it.
     */
    private ConditionClassify conditionClassify = null;
    /**
     * Replaced on every successful load; null until then.
     */
    private Seller seller;
    private LinearLayout llytSellerInfo;
    
    private ImageButton ibtnSellerThumb;
    private TextView tvShowNoData;
    private Button btnGetAllComment;
    private TextView tvSellerAddress;
    private TextView tvSellerName;
    private TextView tvSellerPhone;
    private TextView tvSellerScore;
    private RatingBar ratingSellerStar;
    private ListViewForScrollView lvComment;
    private RelativeLayout IntoMap;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_seller_detail);
        
        initTitle();
        init();
        // Runs after init because the request parameters come from conditionClassify, which init
        // sets.
        getData();
    }

	private void initTitle() {
		super.setTitle("商家详情");
		super.setRightButton("");
		super.setLeftButton(this);
	}

	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:// 返回
			finish();
			break;

		default:
			break;
		}
    }

	private void getData() {
		boolean isNetworkConnected = NetUtil.isNetworkConnected(getApplicationContext());
		if(! isNetworkConnected){
			// The dialog is shown but the request below is still sent.
			showLoadErrDlg();
		}
		
		HashMap<String, Object> map = FieldProduct.getKeyValuePairForCommon(conditionClassify);
		new AsyncTaskUtils(this).doAsync(map,new AsyncTaskUtils.ICallBack(){
			@Override
			public void onSuccess(String result) {
				JSONObject jsonResult = JsonUtil.getJsonObject(getApplicationContext(),result);
				if(jsonResult != null){
					JSONObject sellerJson = jsonResult.optJSONObject("result");
					// Film-city sellers use a different JSON layout, so the parser is chosen by
					// the flag.
					seller = conditionClassify.isFilmCityFlag() ? Seller.getInstanceByJsonForFilmCity(sellerJson) : Seller.getInstanceByJson(sellerJson);
					if(doPostAtyInit()){
						updateUI();
					}
				}
			}

			@Override
			public void onFailed(String error) {
				// A failed request is only logged; no dialog appears in this path.
				LogForHjw.e(TAG,error);
			}}, false,this,null);
	}

	/**
	 * 获取数据异常时，显示对话框
	 */
	private void showLoadErrDlg() {
		// Positive closes the dialog and reloads; negative closes the screen.
		DialogUtil.showLoadDataErrDialog(this, new DialogUtil.onNPClickedListener(){

			@Override
			public void onPositiveClicked(DialogInterface dialog) {
				dialog.dismiss();
				getData();
			}

			@Override
			public void onNegativeClicked(DialogInterface dialog) {
				AtySellerDetail.this.finish();
			}});
	}

	/**
	 * 初始化之前验证
	 */
	private boolean doPreAtyInit() {
		// True only when the extra is present and carries an id; a missing extra finishes the
		// screen, while a missing id only shows a toast.
		boolean yet = false;
		
		ConditionClassify temp = (ConditionClassify) getIntent().getSerializableExtra("sellerIdKey");
		if(temp != null){
			conditionClassify = temp;
			if(conditionClassify.getId() == null){
				ToastUtils.showShort(context, "商家id不存在,请联系客户!");
			}else{
				yet = true;
			}
		}else{
			ToastUtils.showShort(context, "存在错误,返回上一页!");
			finish();
		}
		
		return yet;
	}
	
	
	/**
	 * 初始化获取完数据后验证,获取的数据有错时直接对话框提示
	 */
	private boolean doPostAtyInit() {
		boolean yet = true;
		
		// A response that parsed to no seller counts as a load error and asks the user to retry.
		if(seller == null){ // 直接对话框提示
			showLoadErrDlg();
			return false;
		}
		
		return yet;
	}

	private void init() {
		initViewInstance();
		initOtherInstance();

		doPreAtyInit();
		
		doAdapterOption();
		doListenterOption();
		initFrg();
	}
	
	/**
	 * 初始化Frg
	 */
	private void initFrg() {
	}

	private void initViewInstance() {
		
        llytSellerInfo = (LinearLayout) findViewById(R.id.llyt_sellerInfo_sellerDetail);
		ibtnSellerThumb = (ImageButton) findViewById(R.id.ibtn_thumb_sellerDetail);
		tvShowNoData = (TextView) findViewById(R.id.tv_showNoData_sellerDetail);
		btnGetAllComment = (Button) findViewById(R.id.btn_getAllComment_sellerDetail);

        tvSellerAddress = (TextView) findViewById(R.id.tv_sellerAddress_sellerDetail);
        tvSellerName = (TextView) findViewById(R.id.tv_sellerName_sellerDetail);
        tvSellerPhone = (TextView) findViewById(R.id.tv_sellerPhone_sellerDetail);
        tvSellerScore = (TextView) findViewById(R.id.tv_sellerScore_sellerDetail);
		ratingSellerStar = (RatingBar) findViewById(R.id.rating_sellerStar_sellerDetail);
		lvComment = (ListViewForScrollView) findViewById(R.id.lv_commentList_sellerDetail);
		
    	rlytCallPhone = (RelativeLayout) findViewById(R.id.rlyt_callPhone_sellerDetail);
    	
    	IntoMap = (RelativeLayout) findViewById(R.id.IntoMap);
	}

	private void initOtherInstance() {

	}

	private void doAdapterOption() {

	}

	private void doListenterOption() {
		// The seller's id, name and scores are copied in onPreCondition and passed to the comment
		// screen in onClicked.
		btnGetAllComment.setOnClickListener(new OnClickedListenerForHjw(){

			private String sellerId;
			private String sellerName;
			private String sellerScore;
			private Float sellerScoreForFloat;

			@Override
			protected boolean onPreCondition() {
				sellerId = seller.getSellerId();
				sellerName = seller.getSellerName();
				sellerScore = seller.getSellerScore();
				sellerScoreForFloat = seller.getSellerScoreForFloat();
				return true;
			}

			@Override
			protected void onClicked(View v) {
				UiSkip.startToCommentUI(AtySellerDetail.this, sellerId, sellerName, sellerScore,
                        sellerScoreForFloat);
			}});
		
		rlytCallPhone.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The row can be tapped before the seller has loaded, so nothing happens then.
				if(seller != null){
					UiSkip.startToCallPhone(AtySellerDetail.this, seller.getSellerPhone());
				}
			}
		});
		
	
		IntoMap.setOnClickListener(new OnClickedListenerForHjw() {

			@Override
			protected boolean onPreCondition() {
				// The map screen receives the seller id under the FinalKey.orderid name.
				return !StringUtil.isBlank(conditionClassify.getId());
			}

			@Override
			protected void onClicked(View v) {
				Intent intent=new Intent(AtySellerDetail.this, SellerMapActivity.class);
				intent.putExtra(FinalKey.orderid.name(), conditionClassify.getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 更新UI
	 */
	private void updateUI() {
		try {
			// Film-city sellers hide the seller info block; all others show it.
			if(conditionClassify.isFilmCityFlag()){
				llytSellerInfo.setVisibility(View.GONE);
			}else{
				llytSellerInfo.setVisibility(View.VISIBLE);
			}
			
			TvUtils.setText(tvSellerAddress, seller.getSellerAddress());
			TvUtils.setText(tvSellerName, seller.getSellerName(),"未知");
			TvUtils.setText(tvSellerPhone, "拨打电话 : ", seller.getSellerPhone(), "未知",null);
            // The score falls back to "0" and has "分" appended.
            TvUtils.setText(tvSellerScore, null, seller.getSellerScore(), "0","分");
            ratingSellerStar.setRating(seller.getSellerScoreForFloat());
			
            updateUIForComment();
            
			String sellerThumbPath = seller.getSellerThumbPath();
            if(!StringUtil.isBlank(sellerThumbPath)){
                new AsyncUpdateIvImg(ibtnSellerThumb).execute(sellerThumbPath);
            }
            
			updateUIForFrg();
        } catch (Exception e) {
			LogForHjw.e(TAG, "updateUI err", e);
        }
    }

    /**
     * 更新frg UI
     */
    private void updateUIForFrg() {
        FragmentManager fm = getFragmentManager();

        // This fragment comes from the layout, not a transaction; a failure in loadData is printed
        // and the rest still runs.
        FrgImgTxtDetail frgImgTxtDetail = (FrgImgTxtDetail) fm.findFragmentById(R.id.frg_sellerInfo_sellerDetail);
        try {
            frgImgTxtDetail.loadData(seller.getSellerInfo());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        
        List<Product> sellerProductList = seller.getSellerProductList();
        if(sellerProductList != null){
            FragmentTransaction transaction = fm.beginTransaction();
            // The sale list fragment is replaced only when the seller has a product list.
            FrgSellerSaleList frgSellerSaleList = new FrgSellerSaleList(sellerProductList, false, conditionClassify.isFromHotel());
            transaction.replace(R.id.flyt_sellerSaleList_sellerDetail, frgSellerSaleList);
            transaction.commit();
        }
    }

	private void updateUIForComment() {
		List<Comment> sellerCommentList = seller.getSellerCommentList();
		// A null list leaves both the list and the no-data text unchanged; an empty list shows the
		// no-data text.
		if(sellerCommentList != null){
			if(sellerCommentList.size() > 0){
				tvShowNoData.setVisibility(View.GONE);
			}else{
				tvShowNoData.setVisibility(View.VISIBLE);
			}
			CommentListAdapte commentListAdapte = new CommentListAdapte(sellerCommentList, getApplicationContext(),false);
			lvComment.setAdapter(commentListAdapte);
		}
	}

}
