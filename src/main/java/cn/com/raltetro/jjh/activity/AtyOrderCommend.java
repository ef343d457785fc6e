/*
 * Lets the user rate and comment on an order. onCreate sets the title, then checkPreAtyInit reads
 * the Order and ConditionClassify extras; if the order or its id is missing, it shows a toast,
 * finishes, and the rest of setup is skipped. init binds the views, seeds the condition's score
 * from the rating bar, and attaches listeners that keep the score text and the request in step,
 * while initData fills in the order summary. Submitting copies the text and order id into the same
 * condition and posts it. On a parsed reply the order is marked as commented, a refresh is
 * broadcast, and the app returns to AtyOrderList.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dy.util.LoadingImageUtil;
import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Order;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;
import com.quavazo.util.TvUtils;
import com.quavazo.util.jjh.BroadcastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * 说明  : 订单评价  
 */
public class AtyOrderCommend extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "AtyOrderCommend";
	
	/**
	 * Taken from the intent and checked for null in checkPreAtyInit before any other use.
	 */
	private Order order;
	private EditText editCommentContent;
	private Button btnComment;
	private RatingBar ratingScore;
	
	private TextView tvScore;
	private TextView tvScoreStar;
	
	private TextView tvBuyNum;
	private TextView tvContent;
	private TextView tvProName;
	private TextView tvTotalPrice;
	private ImageView ivThumb;
	
	/**
	 * Request object shared by the listeners and doComment: the rating bar sets its score, and
	 * doComment sets the content and order id; it is never null-checked.
	 */
	private ConditionClassify conditionClassify;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_order_commen);
		
		initTitle();
		// Stops when checkPreAtyInit has already finished the activity, so init and initData never
		// touch a missing order.
		if (!checkPreAtyInit()) return;
		init();
		initData();
	}
	
	/**
	 * 执行评论 void
	 */
	private void doComment() {
		String content = editCommentContent.getText().toString();
		// Blank text ends with a toast and sends nothing; the duration 0 is Toast.LENGTH_SHORT.
		if (StringUtil.isBlank(content)) {
			Toast.makeText(this, "评论内容不能为空", 0).show();
			return;
		}
		
		conditionClassify.setContent(content);
		conditionClassify.setOrderId(order.getOrderId());
		
		// The map is built after the content and order id are set, so the score sent is whatever
		// the rating bar last stored.
		HashMap<String, Object> map = FieldProduct.getKeyValuePairForCommon(conditionClassify);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				LogForHjw.e(TAG, result);
				JSONObject jsonResult = JsonUtil.getJsonObject(getApplicationContext(), result);
				// When JsonUtil yields null, the button stays enabled and the screen stays open,
				// so the user can submit again.
				if (jsonResult != null) {
					btnComment.setEnabled(false);
					btnComment.setText("已评价");
					
					// The flag is set before the broadcast so receivers get the order already
					// marked as commented.
					order.setCommended(1);
					BroadcastUtil.informOrderListRefresh(context, order);
					
					Intent intent = new Intent(context, AtyOrderList.class);
					// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing AtyOrderList in
					// the task and brings that instance forward.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
					finish();
				}
			}
			
			@Override
			public void onFailed(String error) {
				LogForHjw.e(TAG, error);
			}
		}, false, context, null);
	}

	/**
	 * 加载数据 : 显示 订单详情 void
	 */
	private void initData() {
		TvUtils.setText(tvBuyNum, "数量 : " + order.getBuyNum());
		// Gift orders label the total with a different prefix than paid orders.
		if (order.isGift()) {
			TvUtils.setText(tvTotalPrice, "总分 : " + order.getTotalPrice());
		} else {
			TvUtils.setText(tvTotalPrice, "总价 : " + order.getTotalPrice());
		}
		TvUtils.setText(tvProName, order.getName());
		tvContent.setText(Html.fromHtml(order.getContent()));
		LoadingImageUtil.LoadingImage(order.getThumb(), ivThumb, null, context, false);
	}

	private void initTitle() {
		super.setTitle("评价");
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
	
	/**
	 * 前序检查 : 一定要检查才能进行后续操作
	 */
	private boolean checkPreAtyInit () {
		Intent intent = getIntent();
		order = (Order) intent.getSerializableExtra("toOrderCommen");
		// Returning false makes onCreate skip all further setup.
		if (order == null || order.getOrderId() == null) {
			Toast.makeText(this, "不存在该订单", 0).show();
			finish();
			return false;
		}
		conditionClassify = (ConditionClassify) intent.getSerializableExtra("toOrderCommenCondition");
		
		return true;
	}

	private void init() {
		initViewInstance();
		initFrg();
		initOtherInstance();
		
		doAdapterOption();
		doListenterOption();
	}

	private void initFrg() {
	}
	
	/**
	 * 初始化界面实例
	 */
	private void initViewInstance () {
		editCommentContent = (EditText) findViewById(R.id.edit_commentContent_orderComment);
		btnComment = (Button) findViewById(R.id.btn_comment_orderComment);
		
		tvScore = (TextView) findViewById(R.id.tv_score_orderComment);
		tvScoreStar = (TextView) findViewById(R.id.tv_CommentStar_orderComment);
		ratingScore = (RatingBar) findViewById(R.id.rating_productStar_orderComment);
		
		tvBuyNum = (TextView) findViewById(R.id.tv_buyNum_orderComment);
		tvContent = (TextView) findViewById(R.id.tv_content_orderComment);
		tvProName = (TextView) findViewById(R.id.tv_proName_orderComment);
		tvTotalPrice = (TextView) findViewById(R.id.tv_totalPrice_orderComment);
		ivThumb = (ImageView) findViewById(R.id.iv_thumb_orderComment);
		
		// Seeds the score from the bar's starting rating so a submit without touching the bar
		// still sends one; the value is truncated, so 3.5 becomes "3".
		int rating = (int) ratingScore.getRating();
		// 默认设置这些值 , 如果不涉及这些更改 , 则无需使用这些实例
		conditionClassify.setScore(String.valueOf(rating));
	}
	
	/**
	 * 初始化其它实例 : 非界面实例 , 如集合 , 非一般类变量
	 */
	private void initOtherInstance () {
	}
	
	/**
	 * 进行 : 适配器的配置操作
	 * 
	 * 该操作将adapter 与 UI , 以及各种数据加在一起
	 * void
	 */
	private void doAdapterOption() {
		
	}

	/**
	 * 监听器: 可以是 动态添加监听器 , 也可以是 监听器类
	 * 
	 * 该操作将 UI 与监听 联系在一起
	 * void */
	private void doListenterOption() {
		ratingScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The shown score is truncated (4.5 shows "4分"), but the labels compare the float
				// value: 4 or more is 满意, 1 or less is 不满意, and 3.5 falls to 一般.
				tvScore.setText(new StringBuilder(String.valueOf((int)rating)).append("分").toString());
				if (rating >= 4) {
					tvScoreStar.setText("满意");
				} else if (rating <= 1) {
					tvScoreStar.setText("不满意");
				} else {
					tvScoreStar.setText("一般");
				}
				
				/**
				 * 评论 : 设置评分
				 */
				conditionClassify.setScore(String.valueOf((int) rating));
			}
		});
		
		btnComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doComment();
			}
		});
	}
	
	/**
	 * 后续检查
	 */
	private boolean checkPostAtyInit () {
		return true;
	}

}
