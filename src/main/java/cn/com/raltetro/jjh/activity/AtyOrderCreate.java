/*
 * Shows an order before payment and hands it on to the confirm screen. On every resume, if logged
 * in, it sends the condition passed in the intent to the server, builds an Order from the reply
 * and fills the name, price, phone and refund labels; when the order is an entity it also loads
 * the shipping address and delivery-time lists. The buy count lives in the Order and is changed by
 * the plus and minus buttons or by typing, and updatePriceUI redraws the total after each change.
 * Returning from the phone or address screens sets a flag, so the next resume refreshes only that
 * part. Address ids are shared with other screens through the "addressId" preferences file.
 */
package cn.com.raltetro.jjh.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Order;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;
import cn.com.raltetro.jjh.serverframe.NetUtil;
import cn.com.raltetro.jjh.util.SPStorage;

import com.quavazo.myInterface.OnClickedListenerForHjw;
import com.quavazo.util.DialogUtil;
import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;
import com.quavazo.util.TvUtils;
import com.quavazo.util.jjh.UiSkip;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyOrderCreate extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "提交订单";
	// TextView
	protected TextView tvRefundAllTime; // 是否支持随时退款
	protected TextView tvRefundOverTime; // 是否支持过期退款
	protected ImageView ivRefundAllTime; // 随时退款图标
	protected ImageView ivRefundOverTime; // 过期退款图标
	private TextView tvNowPrice; // 独立报名价格
	private TextView tvFreight; // 运费
	private TextView tvBindNewPhone; // 绑定新手机-文字
	private TextView tvName; // 活动名
	private TextView tvTotalPrice; // 订单总价
	private TextView tvPhone; // 手机号
	private TextView tvStore; // 商家
	// LinearLayout
	private LinearLayout llytAddress; // 地址布局
	private LinearLayout llytEntity; // 是实体才显示的布局
	// ImageButton
	private ImageButton btnReduceNum; // 数量-1按钮
	private ImageButton btnAddNum; // 数量+1按钮
	// EditText
	private EditText editExplain; // 备注
	private EditText editNum; // 报名数量
	// 地址管理
	private TextView tvAddress; // 收货地址
	private TextView tvPerson; // 收货人
	private TextView tvAddrPhone; // 收货人手机
	private TextView tvZipCode; // 收货人邮编
	private TextView tvReceiveDay; // 收货时间
	private TextView tvSelectAddress; // 选择地址-文字
	private TextView tvSelectReceiveDay; // 选择收获时间-文字
	private Button btnSubmitOrder; // 确认付款按钮
	private TextView remain_num;// 剩余份数
	// String
	private String addrid; // 收货地址表id
	private String name; // 收货人姓名
	private String address; // 收货人地址
	private String zip; // 收货人邮编
	private String phone; // 收货人手机
	private String is_default; // 是否是默认收货地址1-是 0-不是 int
	private String buynum;// 获取剩余份数
	/**
	 * Holds the remaining count shown in remain_num; onDestroy resets it to "0".
	 */
	private SPStorage sp;
	// base
	private Order order = new Order();
	/**
	 * Set to true only by a full load in initData and never set back to false, so once an order
	 * has arrived the submit button stays usable.
	 */
	private boolean orderLoaded = false; // 订单是否已从服务器加载
	/**
	 * True only while updatePriceUI writes the count into editNum, so the TextWatcher skips that
	 * write; without it afterTextChanged would call updatePriceUI again and loop.
	 */
	private boolean editNumFlag=false; 
	/**
	 * These two flags are set just before the address or phone screen is opened, read by initData
	 * on the next resume to do a partial refresh, and cleared once that refresh runs.
	 */
	private boolean isRefreshAddress = false;
	private boolean isRefreshPhone = false;
	private SharedPreferences preferences=null;
	/**
	 * Built by mHandler from list in the same order, so a position in days is also a position in
	 * list.
	 */
	private String[] days; // 收货时间
	/**
	 * Starts at 0, so the first time entry is pre-checked; afterwards it keeps the last choice.
	 */
	private int index; // 收货时间下标
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>(); // 存放收货时间数组

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_submit_order);
		initTitle();
		// checkPreAtyInit always returns true, so init always runs and the view fields are set
		// before onResume uses them.
		if (checkPreAtyInit()) {
			init();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from login, address selection or phone binding
		// reloads data.
		if (isHasLogin) {
			initData();
		} else {
			// 弹出提示框，是否选择登录
			showLoginDlg();
		}
	}

	private void showLoginDlg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// The dialog can't be dismissed by back or an outside tap: confirm opens login and leaves
		// this screen in place (its next resume repeats the check), cancel closes it.
		builder.setCancelable(false);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("你还未登录,是否登录?");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(AtyOrderCreate.this,
						LoginActivity.class);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();

	}

	/*
	 * 初始化标题
	 */
	private void initTitle() {
		super.setTitle("提交订单");
		super.setRightButton("");
		super.setLeftButton(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title's left button was given this listener in initTitle.
		case R.id.left: // 退出
			this.finish();
			break;
		}
	}

	/*
	 * 更新订单价格相关的ui
	 */
	private void updatePriceUI() {
		tvTotalPrice.setText("￥" + order.getTotalPriceForDouble());
		editNumFlag=true;
		editNum.setText(String.valueOf(order.getBuyNum()));
		// Puts the cursor after the rewritten text, e.g. after "12" the cursor sits at 2, so
		// typing continues at the end.
		editNum.setSelection(editNum.getText().length());
		editNumFlag=false;
	}

	/*
	 * 获取数据
	 */
	private void initData() {
		boolean result = NetUtil.isNetworkConnected(getApplicationContext());
		// Without a network it returns with no dialog, leaving the fields as they were.
		if (!result) {
			return;
		}
		Intent intent = getIntent();
		ConditionClassify conditonOrderCreate = (ConditionClassify) intent
				.getSerializableExtra("toOrderCreate");
		buynum = intent.getStringExtra("buynum");
		// An empty or "0" stored count hides the label; e.g. "5" shows 剩余5间.
		if (TextUtils.isEmpty(sp.getBuyNum()) || sp.getBuyNum().equals("0")) {
			remain_num.setText("");
		}else{
			remain_num.setText("剩余"+sp.getBuyNum()+"间");
		}
		// With no condition extra nothing is requested, orderLoaded stays false and submitting
		// stays blocked.
		if (conditonOrderCreate != null) {
			HashMap<String, Object> map = FieldProduct
					.getKeyValuePairForCommon(conditonOrderCreate);
			new AsyncTaskUtils(this).doAsync(map,
					new AsyncTaskUtils.ICallBack() {
						@Override
						public void onSuccess(String result) {
							LogForHjw.e(TAG, "提交订单:" + result);
							JSONObject jsonResult = JsonUtil.getJsonObject(
									getApplicationContext(), result);
							if (jsonResult != null) {
								try {
									JSONObject Json = jsonResult
											.getJSONObject("result");
									// Only a full load replaces the order with the server copy: a
									// partial refresh keeps the count the buyer set on this screen.
									Order fresh = Order.getInstanceByJson(Json);
									if (fresh == null) {
										showErrDialog();
									} else {
										// 刷新ui
										if(!isRefreshAddress && !isRefreshPhone){
											order = fresh;
											orderLoaded = true;
											checkPostAtyInit();
											TvUtils.setText(tvName, order.getNameForShow());
											TvUtils.setText(tvNowPrice, "￥" + order.getNowPrice());
											TvUtils.setText(tvPhone, order.getPhone());
											if ("1".equals(order.getRefundAllTimes())) {
												tvRefundAllTime.setText("支持随时退款");
												ivRefundAllTime
														.setImageResource(R.drawable.movie_icon_19);
											} else {
												tvRefundAllTime.setText("不支持随时退款");
												ivRefundAllTime
														.setImageResource(R.drawable.movie_icon_191);
											}
											if ("1".equals(order.getRefundOverTimes())) {
												tvRefundOverTime.setText("支持过期退款");
												ivRefundOverTime
														.setImageResource(R.drawable.movie_icon_19);
											} else {
												tvRefundOverTime.setText("不支持过期退款");
												ivRefundOverTime
														.setImageResource(R.drawable.movie_icon_191);
											}
											updatePriceUI();
											// The delivery-time list is emptied before it is
											// handed to getDay, so earlier entries are not kept
											// alongside the new ones.
											list.clear();
											getDay();
										}else{
											// If both flags are set, the address refresh wins and
											// only its flag is cleared. The phone path shows the
											// fresh phone but leaves order itself unchanged.
											if(isRefreshAddress){
												updateUIForEntity();
												isRefreshAddress = false;
											}else if(isRefreshPhone){
												TvUtils.setText(tvPhone, fresh.getPhone());
												isRefreshPhone = false;
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailed(String error) {
							LogForHjw.e(TAG, error);
							// Any request failure offers the retry-or-close dialog.
							showErrDialog();
						}
					}, false, this, null);
		}
	}

	private void showErrDialog() {
		// Retry calls initData again with the refresh flags as they stand; the negative button
		// closes the screen.
		DialogUtil.showLoadDataErrDialog(context,
				new DialogUtil.onNPClickedListener() {
					@Override
					public void onPositiveClicked(DialogInterface dialog) {
						dialog.dismiss();
						initData();
					}

					@Override
					public void onNegativeClicked(DialogInterface dialog) {
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the stored remaining count so a later screen shows no remaining label unless a
		// new value is saved.
		sp.saveBuyNum("0");
	}

	/*
	 * 课程是实体的时候需要显示的UI
	 */
	private void updateUIForEntity() {
		// Keys and values pair up by position: mod=accountapi, code=addrlist.
		String[] keys = { "mod", "code" };
		Object[] values = { "accountapi", "addrlist" };
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				LogForHjw.e(TAG, "收货地址列表:" + result);
				JSONObject jsonResult = JsonUtil.getJsonObject(
						getApplicationContext(), result);
				if (jsonResult != null) {
					try {
						JSONArray array = jsonResult.optJSONArray("result");
						// No result array means the address fields are left unchanged.
						if (array == null) return;
						// Only the address the order ships to is shown and stored: the one
						// picked in AtySelectAddress, else the default.
						String picked = getSharedPreferences("addressId", MODE_PRIVATE)
								.getString("selectaddr", "");
						// && binds tighter than ||, so a row is chosen if it is the picked id, or
						// if it is a default and nothing was chosen yet. E.g. picked "7" with rows
						// [addrid 3 default, addrid 7]: i=0 chooses 0 as default, i=1 matches
						// picked and chooses 1. A picked match overrides an earlier default; a
						// later default never overrides. If nothing matches, shipTo stays -1 and
						// nothing is shown or stored.
						int shipTo = -1;
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.optJSONObject(i);
							if (picked.equals(json.getString("addrid"))
									|| shipTo < 0 && "1".equals(json.getString("is_default"))) {
								shipTo = i;
							}
						}
						if (shipTo >= 0) {
							JSONObject json = array.optJSONObject(shipTo);
							addrid = json.getString("addrid");
							name = json.getString("name");
							address = json.getString("address");
							zip = json.getString("zip");
							phone = json.getString("phone");
							is_default = json.getString("is_default");
							LogForHjw.e(TAG, "收货地址列表地址ID" + addrid + "\n收货人姓名"
									+ name + "\n收货地址" + address + "\n收货地址邮编"
									+ zip + "\n 收货人手机" + phone);
							// 刷新ui
							TvUtils.setText(tvAddrPhone, "电话:" + phone);
							TvUtils.setText(tvPerson, "姓名:" + name);
							TvUtils.setText(tvZipCode, "邮编:" + zip);
							TvUtils.setText(tvAddress, "地址:" + address);
							// Saving the shown id under "addrid" is what tvSelectAddress's
							// precondition reads, so the address picker opens only after an
							// address has been shown here at least once.
							preferences=getSharedPreferences("addressId", MODE_PRIVATE);
							preferences.edit().putString("addrid", addrid).commit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailed(String error) {
				LogForHjw.e(TAG, error);
				showErrDialog();
			}
		}, false, this, null);
	}

	/*
	 * 前置条件
	 */
	private boolean checkPreAtyInit() {
		return true;
	}

	/*
	 * 初使化
	 */
	private void init() {
		// Views are looked up first because the listener step below attaches to those fields.
		initViewInstance();
		initFrg();
		initOtherInstance();
		doAdapterOption();
		doListenterOption();
	}

	/*
	 * 初使化各种Fragment
	 */
	private void initFrg() {

	}

	/*
	 * 初使化View实例
	 */
	private void initViewInstance() {
		tvRefundAllTime = (TextView) findViewById(R.id.tv_refundAllTime_orderCreate);
		tvRefundOverTime = (TextView) findViewById(R.id.tv_refundOverTime_orderCreate);
		ivRefundAllTime = (ImageView) findViewById(R.id.iv_refundAllTime_orderCreate);
		ivRefundOverTime = (ImageView) findViewById(R.id.iv_refundOverTime_orderCreate);
		editExplain = (EditText) findViewById(R.id.edit_explain_orderCreate);
		tvBindNewPhone = (TextView) findViewById(R.id.tv_bindNewPhoneNum_submitOrder);
		btnSubmitOrder = (Button) findViewById(R.id.btn_submitOrder);
		btnAddNum = (ImageButton) findViewById(R.id.btn_addNum_submitOrder);
		btnReduceNum = (ImageButton) findViewById(R.id.btn_reduceNum_submitOrder);
		tvNowPrice = (TextView) findViewById(R.id.tv_nowPrice_submitOrder);
		tvTotalPrice = (TextView) findViewById(R.id.tv_totalPrice_submitOrder);
		tvPhone = (TextView) findViewById(R.id.tv_phone_submitOrder);
		tvName = (TextView) findViewById(R.id.tv_name_submitOrder);
		editNum = (EditText) findViewById(R.id.edit_buyNum_submitOrder);
		// 地址管理
		tvAddress = (TextView) findViewById(R.id.tv_address_orderConfirm); // 地址
		tvPerson = (TextView) findViewById(R.id.tv_person_orderConfirm); // 收货人
		tvAddrPhone = (TextView) findViewById(R.id.tv_addrPhone_orderConfirm); // 收货人手机
		tvZipCode = (TextView) findViewById(R.id.tv_zipCode_orderConfirm); // 收货人邮编
		tvReceiveDay = (TextView) findViewById(R.id.tv_receiveDay_orderConfirm); // 收货时间
		tvSelectAddress = (TextView) findViewById(R.id.tv_selectAddress_orderConfirm); // 选择地址-文字
		tvSelectReceiveDay = (TextView) findViewById(R.id.tv_selectReceiveDay_orderConfirm); // 选择收获时间-文字
		llytEntity = (LinearLayout) findViewById(R.id.llyt_entity_submitOrder);
		llytAddress = (LinearLayout) findViewById(R.id.llyt_address_orderConfirm);
		tvStore = (TextView) findViewById(R.id.tv_store_submitOrder);
		tvFreight = (TextView) findViewById(R.id.tv_freight_submitOrder);
		remain_num = (TextView) findViewById(R.id.remain_num);

		// Created here in onCreate, before the first onResume reaches initData, which reads it.
		sp = new SPStorage(context);
	}

	/*
	 * 初使化其它实例
	 */
	private void initOtherInstance() {
	}

	/*
	 * 设置适配器
	 */
	private void doAdapterOption() {
	}

	/*
	 * 设置监听器
	 */
	private void doListenterOption() {
		btnSubmitOrder.setOnClickListener(new OnClickedListenerForHjw() {
			@Override
			protected boolean onPreCondition() {
				// Blocks submitting until an order has loaded from the server. The order is
				// replaced only by a non-null server result.
				return order != null && orderLoaded;
			}

			@Override
			protected void onClicked(View v) {
				ConditionClassify condition = ConditionClassify
						.getInstanceForSubmitOrder();
				// 设置订单id
				String orderId = order.getOrderId();
				// The order id is set on the condition only when it is a positive integer string.
				if (StringUtil.isPositiveInteger(orderId)) {
					condition.setOrderId(orderId);
				}

				String remark = editExplain.getText().toString();
				// The count comes from order, which the watcher and the plus/minus buttons keep
				// current; the remark is read at click time.
				condition.setBuyNum(order.getBuyNum());
				condition.setIsTime(order.getIsTime());
				condition.setRemark(remark);
				condition.setFromOrderCreate(true);
				condition.setData_proId(order.getProId());
				UiSkip.startToOrderConfirm(AtyOrderCreate.this, condition);
			}
		});

		editNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Blank input sets the count to 0 and updatePriceUI then writes "0" back into the
				// field; typing "3" sets 3, recomputes the total and rewrites "3" with the cursor
				// at the end.
				if(!editNumFlag){
					if (StringUtil.isBlank(s.toString())) {
						order.setBuyNum(0);
					} else {
						order.setBuyNum(Integer.valueOf(s.toString()));
					}
					updatePriceUI();
				}
			}
		});

		btnAddNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No upper bound is applied here.
				order.setBuyNum(order.getBuyNum() + 1);
				updatePriceUI();
			}
		});

		btnReduceNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The floor of 1 applies only to this button; typed or cleared input can still
				// give 0.
				if (order.getBuyNum() > 1) {
					order.setBuyNum(order.getBuyNum() - 1);
					updatePriceUI();
				}
			}
		});
		tvBindNewPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到绑定手机页面
				isRefreshPhone = true;
				Intent intent = new Intent(AtyOrderCreate.this,
						Modified_number.class);
				startActivity(intent);
			}
		});
		tvSelectAddress.setOnClickListener(new OnClickedListenerForHjw() {

			@Override
			protected boolean onPreCondition() {
				// 判断地址id不能为空
				preferences = getSharedPreferences("addressId", MODE_PRIVATE);
				String addressId = preferences.getString("addrid", "");
				return StringUtil.isPositiveInteger(addressId);
			}

			/*
			 * 选择地址
			 */
			@Override
			protected void onClicked(View v) {
				preferences= getSharedPreferences("addressId", MODE_PRIVATE);
				String addressId = preferences.getString("addrid", "");
				// Makes the resume after selection refresh only the address, keeping the buy count
				// the buyer set.
				isRefreshAddress = true;
				Intent intent = new Intent(context, AtySelectAddress.class);
				intent.putExtra("id", addressId);
				startActivity(intent);
				setAnimationIn();
			}
		});

		tvSelectReceiveDay.setOnClickListener(new OnClickedListenerForHjw() {

			@Override
			protected boolean onPreCondition() {
				// Choosing a delivery time is always allowed.
				return true;
			}

			/*
			 * 选择时间
			 */
			@Override
			protected void onClicked(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("请选择送货时间");
				// days is the array mHandler built from list; the checked item is index, so the
				// last choice stays checked.
				builder.setSingleChoiceItems(days, index,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								index = which;
								tvReceiveDay.setText(list.get(index).get("name")
										.toString());
								dialog.dismiss();
								// The chosen time is sent to the server right away, using the id
								// at the same position in list.
								sendDay();// 提交选择的时间

							}
						});
				builder.show();

			}
		});
	}

	/*
	 * 初使化UI和ui参数
	 */
	private boolean checkPostAtyInit() {
		// An entity flag of 1 shows the address and entity layouts and loads the shipping address;
		// any other value hides both.
		if (order.getIsEntity() == 1) {
			llytAddress.setVisibility(View.VISIBLE);
			llytEntity.setVisibility(View.VISIBLE);
			updateUIForEntity();
		} else {
			llytAddress.setVisibility(View.GONE);
			llytEntity.setVisibility(View.GONE);
		}
		return true;
	}

	/**
	 * 获取“收货时间”的列表
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 网络获取数据
				days = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					days[i] = list.get(i).get("name").toString(); // 将网络获取的数据转为字符串给Radiobutton赋值
				}
				break;
			default:
				break;
			}
		}
	};

	/*
	 * 获取选择时间
	 */
	private void getDay() {
		// Keys and values pair up by position: mod=expressapi, code=express, op=list; replies come
		// back through mHandler with what 0 and go into list.
		String[] keys = { "mod", "code", "op" };
		Object[] values = { "expressapi", "express", "list" };
		JsonUtil.getArrayListAction(context, keys, values, true, mHandler, 0,
				list);
	}

	/*
	 * 发送选择的时间给服务器
	 */
	protected void sendDay() {
		String[] keys = { "mod", "code", "op", "expressid" };
		// The expressid is the id of the entry at index, so index must already point into a filled
		// list.
		Object[] values = { "expressapi", "express", "select",
				list.get(index).get("id").toString() };
		JsonUtil.doAction(context, keys, values, true, false);
	}
}
