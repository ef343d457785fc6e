/*
 * Shows one order's details and lets the user pay, cancel, refund or cancel a refund. onCreate
 * reads the ConditionClassify extra and sends it as the request through getArrayListAction. A
 * parsed reply is stored in the shared field order and posts what=1 to mHandler, which runs
 * updateData (visibility first, then text). A reply that does not parse posts 2008 and the screen
 * closes. The cancel-order and cancel-refund dialogs send their own requests, change order and
 * broadcast it so the order list refreshes; listeners that read order depend on a load having
 * finished.
 */
package cn.com.raltetro.jjh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dy.util.LoadingImageUtil;
import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Order;
import cn.com.raltetro.jjh.fragment.FrgImgTxtDetail;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils.ICallBack;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import com.quavazo.util.DialogUtil;
import com.quavazo.util.DialogUtil.onNPClickedListener;
import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;
import com.quavazo.util.ToastUtils;
import com.quavazo.util.TvUtils;
import com.quavazo.util.jjh.BroadcastUtil;
import com.quavazo.util.jjh.UiSkip;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * 订单详情页面 
 */
public class AtyOrderDetail extends BaseActivity implements OnClickListener{
	protected static final String TAG = "AtyOrderDetail";
	private ConditionClassify conditionClassify;
	private Order order;
	private Button btnCancelOrder;
	private Button btnPay;
	private Button btnRefund;
	private Button btnCancelRefund;
	private Button btnOrderStatus;
	private Button btnImgText;
	private FrgImgTxtDetail frgMeals;
	private ImageView img;
	private TextView name;
	private TextView price;
	private TextView integral;
	private TextView count;
	private LinearLayout llytMeals;
	private LinearLayout rlytCoupon;
	private TextView tvCouponPwd;
	private TextView tvCouponStatus;
	private TextView tvCouponPeriod;
	private TextView tvOrderDetail;
	private TextView tvPerson;
	private TextView tvAddrPhone;
	private TextView tvAddress;
	private TextView tvZipCode;
	private LinearLayout llytAddress;
	
	/**
	 * The handler has no Looper argument, so it uses the Looper of the thread that builds the
	 * activity. That lets network callbacks hand results back to this thread before views are
	 * touched.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 1 is the what value getData passes, so it means an order was loaded; 2008 is sent by
			// getArrayListAction when the reply does not parse as JSON.
			switch(msg.what){
			case 1:
				updateData();
				break;
			case 2008:
				finish();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_item_details);
		initTitle();
		init();
		getData();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the extra again on each resume because onNewIntent may have swapped the intent.
		// The flag is cleared after the refetch so a later resume does not fetch again unless
		// something sets it.
		conditionClassify=(ConditionClassify)getIntent().getSerializableExtra("toOrderDetail");
		if(conditionClassify.isReloadData()){//数据可能被改变
			getData();
			conditionClassify.setReloadData(false);
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		// Without setIntent, getIntent in onResume would keep returning the first intent and
		// ignore the extra in the new one.
		setIntent(intent);
	}
	
	/**
	 * 1、订单详情设置
	 */
	private boolean doPreAtyInit() {
		// Must run before getData in onCreate, because getArrayListAction builds the request map
		// from conditionClassify. The return value is always true and init ignores it.
		conditionClassify=(ConditionClassify)getIntent().getSerializableExtra("toOrderDetail");
		return true;
	}
	/**
	 * 2、界面后期通用处理（根据数据逻辑）
	 */
	private boolean doPostAtyInit() {
		// False means no order has loaded yet, so updateData leaves the views as they are.
		if(order==null){
			return false;
		}else{
			if(order.isEntity()){
				llytAddress.setVisibility(View.VISIBLE);
			}else{
				llytAddress.setVisibility(View.GONE);
			}
			
			// The coupon block shows only for a paid, non-physical order with no refund. If it is
			// neither used nor unused, the status text is left unchanged.
			if(order.isEntity()||!order.isPayed()||order.isRefunding()||order.isRefunded()){//实物订单以及未支付订单都不显示优惠券
				rlytCoupon.setVisibility(View.GONE);
			}else{
				rlytCoupon.setVisibility(View.VISIBLE);
				if(order.isUsedForNotEntity()){
					TvUtils.setText(tvCouponStatus, "已消费");
				}else if(order.isNotUseForNotEntity()){
					TvUtils.setText(tvCouponStatus, "未消费");
				}
			}
			
			// The refund button follows isAllowDelivery alone, whatever the other state checks
			// say.
			if(order.isAllowDelivery()){
				btnRefund.setVisibility(View.VISIBLE);
			}else{
				btnRefund.setVisibility(View.GONE);
			}
			
			// Pay and cancel stay visible only while the order is neither paid nor refunded.
			if(order.isRefunded()||order.isPayed()){
				btnPay.setVisibility(View.GONE);
				btnCancelOrder.setVisibility(View.GONE);
			}else{
				btnPay.setVisibility(View.VISIBLE);
				btnCancelOrder.setVisibility(View.VISIBLE);
			}
			return true;
		}
	}
	/**
	 * AtyOrderDetail使用的通用初始化
	 */
	private void init( ){
		// Views must be found before doListenterOption, which attaches listeners to those buttons.
		initViewInstance();
		initFrg();
		initOtherInstance( );
		doPreAtyInit( );
		doAdapterOption();
		doListenterOption();
	}
	
	private void initFrg(){
		// The fragment comes from the layout by id and may be null; updateData checks for that
		// before using it.
		frgMeals=(FrgImgTxtDetail)getFragmentManager().findFragmentById(R.id.frg_imgTxtDetail_orderDetail);
	}




	/**
	 * 初始化界面view实例
	 */
	private void initViewInstance( ) {
		btnCancelOrder=(Button)findViewById(R.id.btn_cancelOrder_orderDetail);
		btnPay=(Button)findViewById(R.id.btn_pay_orderDetail);
		llytMeals=(LinearLayout)findViewById(R.id.llyt_proMeals_orderDetail);
		btnCancelRefund=(Button)findViewById(R.id.btn_cancelRefund_orderDetail);
		btnRefund=(Button)findViewById(R.id.btn_refund_orderDetail);
		rlytCoupon=(LinearLayout)findViewById(R.id.llyt_coupon_orderDetail);
		tvCouponPeriod=(TextView)findViewById(R.id.tv_couponPeriod_orderDetail);
		tvCouponPwd=(TextView)findViewById(R.id.tv_couponPwd_orderDetail);
		tvCouponStatus=(TextView)findViewById(R.id.tv_couponStatus_orderDetail);
		tvOrderDetail=(TextView)findViewById(R.id.tv_OrderDetail);
		img = (ImageView) findViewById(R.id.img);
		name = (TextView) findViewById(R.id.name);
		price = (TextView) findViewById(R.id.price);
		integral= (TextView) findViewById(R.id.integral);
		count = (TextView) findViewById(R.id.count);
		btnOrderStatus=(Button) findViewById(R.id.commit);
		btnImgText=(Button) findViewById(R.id.btn_imgTxtDetail_orderDetail);
		tvAddress=(TextView) findViewById(R.id.tv_address_orderDetail);
		tvPerson=(TextView) findViewById(R.id.tv_person_orderDetail);
		tvAddrPhone=(TextView) findViewById(R.id.tv_addrPhone_orderDetail);
		tvZipCode=(TextView) findViewById(R.id.tv_zipCode_orderDetail);
		llytAddress=(LinearLayout)findViewById(R.id.llyt_address_orderDetail);
	}

	/**
	 * 初始化界面其他实例
	 */
	private void initOtherInstance( ) {
	}
	/**
	 * 界面适配器设置
	 */
	private void doAdapterOption() {

	}
	
	/**
	 *  初始化监听
	 */
	private void doListenterOption() {
		btnRefund.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//退款
				ConditionClassify conditionClassify=ConditionClassify.getInstanceForOrderRefundData();
				// The refund screen gets only the order id, inside a ConditionClassify under the
				// key "toOrderRefund".
				conditionClassify.setOrderId(order.getOrderId());
				Intent intent=new Intent();
				intent.setClass(AtyOrderDetail.this.getApplicationContext(), AtyOrderRefund.class);
				intent.putExtra("toOrderRefund", conditionClassify);
				AtyOrderDetail.this.startActivity(intent);
			}

		});
		
		btnCancelRefund.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//取消退款
				DialogUtil.showNPDialog(context, "提示","确定取消退款吗?", "取消",  "确定", new onNPClickedListener() {
					@Override
					public void onPositiveClicked(final DialogInterface dialog) {
						ConditionClassify conditionCancelRefund=ConditionClassify.getInstanceForOrderCancelRefund();
						conditionCancelRefund.setOrderId(order.getOrderId());
						//更改数据
						HashMap<String,Object> map=FieldProduct.getKeyValuePairForCommon(conditionCancelRefund);
						// Any non-null JSON reply counts as success; the dialog is dismissed only
						// then, so after a failure it stays open for another try.
						new AsyncTaskUtils(context).doAsync(
								map, new ICallBack() {
									@Override
									public void onSuccess(String result) {
										JSONObject reObject=JsonUtil.getJsonObjectNoTip(context, result);
										if(reObject!=null){
											dialog.dismiss();
											ToastUtils.cancelToast();
											ToastUtils.showLong(context, "取消退款成功");
											// The local refund flag is changed before the
											// broadcast so listeners get the updated object.
											// getData then refetches the full order from the
											// server.
											order.setRefund("0");//设置退款状态改变
											BroadcastUtil.informOrderListRefresh(context,order);//通知订单界面刷新数据
											getData();
										}else{
											ToastUtils.showShort(context, "取消退款失败,请重试!");
										}
									}
									@Override
									public void onFailed(String error) {
										ToastUtils.showShort(context, "取消退款失败,请重试!");
									}
								}, false, context, null);
						}
					@Override
					public void onNegativeClicked(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
			}
		});
		
		
		btnImgText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(order!=null){
						// Guarded because order stays null until the first reply has been parsed.
						UiSkip.startToImgTxtDetail(context, order.getMeals());
					}
				}
			});
		
		btnCancelOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showNPDialog(context, "提示","确认取消订单吗?", "否",  "是", new onNPClickedListener() {
					@Override
					public void onPositiveClicked(final DialogInterface dialog) {
						ConditionClassify conditon=ConditionClassify.getInstanceForOrderCancel();
						conditon.setOrderId(order.getOrderId());
						HashMap<String,Object> map=FieldProduct.getKeyValuePairForCommon(conditon);
						new AsyncTaskUtils(context).doAsync(
								map, new ICallBack() {
									@Override
									public void onSuccess(String result) {
										LogForHjw.e(TAG, result);
										// A null result does nothing here, so the dialog stays
										// open and the screen stays put.
										JSONObject rsJson=JsonUtil.getJsonObject(context, result);
										if(rsJson!=null){
											order.setCanceled(true);
											BroadcastUtil.informOrderListRefresh(context, order);//通知订单界面刷新数据
											ToastUtils.showLong(context, "订单取消成功!");
											dialog.dismiss();
											// The screen closes after a cancel because the list
											// has already been told to refresh.
											finish();
										}
									}
									@Override
									public void onFailed(String error) {
										ToastUtils.showLong(context, "取消失败,请重试!");
									}
								}, false, context, null);
					}
					@Override
					public void onNegativeClicked(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
			}
		});
		
	}

	/**
	 * 根据数据更新界面view
	 */
	private void updateData() {
		// Runs on the handler thread after each successful load and rebuilds every field from the
		// current order.
		if(doPostAtyInit()){
			String url=order.getThumb();
			//图片
			LoadingImageUtil.LoadingImage(url,img,null,context,false);
			//名称
			name.setText(order.getName());
			//积分
			if(order.isGift()){
				// Gift orders show the total as points and hide the meals block; other orders show
				// it as a yuan price.
				price.setText("总分："+order.getTotalPrice());
				llytMeals.setVisibility(View.GONE);
			}else{
				price.setText("总价：￥"+order.getTotalPrice());
				llytMeals.setVisibility(View.VISIBLE);
			}
			//数量
			count.setText("数量："+order.getProductNum());
			//原价，团购价
			integral.setText(Html.fromHtml("原价：￥"+order.getPrice()+ "&nbsp;&nbsp;&nbsp;&nbsp;团购价：￥"+order.getNowPrice()));
			// The first matching branch wins, so the order of checks matters. A refunded order
			// shows "已退款" even if it is also paid, and a paid physical order that is shipping
			// shows "发货中" rather than "已付款".
			if(order.isRefunded()){//退款
				TvUtils.setText(btnOrderStatus, "已退款", "状态未知");
				//不显示取消退款按钮
				btnCancelRefund.setVisibility(View.GONE);
				
			}else if(!order.isPayed()){//支付
				btnOrderStatus.setEnabled(true);
				//礼品兑换订单处理
				if(order.isGift()){
					TvUtils.setText(btnOrderStatus, "未兑换", "状态未知");
					btnPay.setText("去兑换");
					// The pay listener is replaced on every update, so it always acts on the
					// latest order.
					btnPay.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ConfirmActivity.class);
							// The gift confirm screen gets the whole order object, not just its
							// id.
							intent.putExtra("giftOrderListToGiftConfirm", order);
							context.startActivity(intent);
							
						}
					});
				}else{//普通订单处理
					TvUtils.setText(btnOrderStatus, "未付款", "状态未知");
					btnPay.setText("去付款");
					btnPay.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ConditionClassify condition = ConditionClassify
									.getInstanceForSubmitOrder();
							String orderId=order.getOrderId();
							condition.setFromOrderDetail(true);
							condition.setData_proId(order.getProductId());
							// The id is passed only if it is a positive integer string. For
							// example, "1024" is set, while "" or "abc" leaves the condition
							// without an order id.
							if (StringUtil.isPositiveInteger(orderId)) {
								condition.setOrderId(orderId);
							}
							UiSkip.startToOrderConfirm(context, condition);
						}
					});
				}
				//不显示取消退款按钮
				btnCancelRefund.setVisibility(View.GONE);
				
			}else if(order.isRefunding()){//退款中
				TvUtils.setText(btnOrderStatus, "退款中", "状态未知");
				//显示取消退款按钮
				btnCancelRefund.setVisibility(View.VISIBLE);
				
			}else if(order.isEntity()&&order.isSendingForEntity()){//实物订单-发货中
				TvUtils.setText(btnOrderStatus, "发货中", "状态未知");
				btnCancelRefund.setVisibility(View.GONE);
			}else if(order.isEntity()&&order.isConfirmingForEntity()){//实物订单-订单确认中
				TvUtils.setText(btnOrderStatus, "订单确认中", "状态未知");
				btnCancelRefund.setVisibility(View.GONE);
			}else if(order.isPayed()){
				TvUtils.setText(btnOrderStatus, "已付款", "状态未知");
				//不显示取消退款按钮
				btnCancelRefund.setVisibility(View.GONE);
			}
			
			if(frgMeals!=null){
				//套餐
				frgMeals.loadData(order.getMeals());
			}
			
			// The lines are joined with "\n\r". The total appears here as a bare number, without
			// the points or yuan prefix shown above.
			String orderContent=new StringBuffer()
			.append(" 订单号: ").append(order.getOrderId()).append("\n\r")
			.append("购买手机号: ").append(order.getPhone()).append("\n\r")
			.append("付款时间: ").append(order.getBuyTime()).append("\n\r")
			.append("数量: ").append(order.getProductNum()).append("\n\r")
			.append("总价: ").append(order.getTotalPrice())
			.toString();
			
			tvOrderDetail.setText(orderContent);

			// With no coupon, the coupon views keep whatever text they had before; the same holds
			// for the address block below.
			if(order.getCoupon()!=null){
				//优惠券信息
				tvCouponPeriod.setText("有效期至: "+order.getCoupon().getPerioddate());
				tvCouponPwd.setText("密码: "+order.getCoupon().getNumber());
			}
			
			if(order.getAddress()!=null){
				//个人信息
				TvUtils.setText(tvAddrPhone, "电话:"+order.getAddress().getPhone());
				TvUtils.setText(tvPerson, "姓名:"+order.getAddress().getAddrname());
				TvUtils.setText(tvZipCode, "邮编:"+order.getAddress().getZip());
				TvUtils.setText(tvAddress, "地址:"+order.getAddress().getAddress());
			}
		}

	}

	/**
	 *   获取数据（网络请求）
	 */
	private void getData() {
		// 获取订单详情
		getArrayListAction(mHandler,1);
	}
	/**
	 * 初始化标题
	 */
	private void initTitle(){
		// The left button's click comes back to this activity's onClick, where R.id.left closes
		// the screen.
		setLeftText("返回");
		setLeftButton(this);
		setRightButton(false);
		setTitle("订单详情");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			setAnimationOut();
			break;
		}
	}

	/**
	 * The what value comes from the caller, so the same request can drive different handler cases;
	 * getData passes 1.
	 */
	private void getArrayListAction(final Handler mHandler,final int what){
		HashMap<String,Object> map=FieldProduct.getKeyValuePairForCommon(conditionClassify);
		new AsyncTaskUtils(AtyOrderDetail.this).doAsync(
				map, new AsyncTaskUtils.ICallBack() {
					@Override
					public void onSuccess(String result) {
						JSONObject reObject=JsonUtil.getJsonObjectNoTip(context, result);
						if(reObject!=null){
							JSONObject orderJson=reObject.optJSONObject("result");
							// order is replaced in the callback before the message is sent, so
							// updateData reads the new value when the handler runs.
							order=Order.getInstanceByJson(orderJson);
							Message msg=new Message();
							msg.what=what;
							mHandler.sendMessage(msg);
						}else{
							Message msg=new Message();
							msg.what=2008;
							mHandler.sendMessage(msg);
						}
					}
					@Override
					public void onFailed(String error) {
						// A network failure is only logged, so the screen keeps its previous
						// content and no handler message is sent.
						LogForHjw.e(TAG, error);
					}
				}, false, AtyOrderDetail.this, null);
		
		
	}
}
