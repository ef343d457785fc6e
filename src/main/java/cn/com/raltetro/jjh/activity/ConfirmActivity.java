/*
 * Confirms the exchange of a gift for points and phone credit. getData sends the intent's Order
 * id, or its prize id, quantity and remark, to the "prizeapi" "submit" request, fills the price,
 * freight, address, delivery and points views from the reply, and then queries the phone-credit
 * balance through the SDK. The radio group sets payment to "4" or "5". On commit, "4" compares the
 * balance with the total, deducts the total through getKouFei and only then sends the "confirm"
 * request; "5" sends "confirm" directly. The handler's what 0 shows a success toast, sets result
 * 10087 and finishes.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.dy.util.PreferenceUtils;
import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.Order;
import cn.com.raltetro.jjh.enu.CodeEnum;
import cn.com.raltetro.jjh.enu.KeyEnum;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import cn.com.raltetro.jjh.service.XMLParser;

import com.quavazo.util.TvUtils;
import com.talvomex.sdk.http.RequestTaskInterface;
import com.talvomex.sdk.ui.TalvomexApi;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 兑换确认页面
 */
public class ConfirmActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private Context context;
	private TextView count;
	private TextView unitprice;
	private TextView total_price;
	private TextView freight;
	private TextView user;
	private TextView phone;
	private TextView post;
	private TextView address;
	private TextView day;
	private TextView explain;
	private TextView cost;
	private TextView integral;

	private String remark;
	private String id;

	private RadioGroup group;
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	/**
	 * Starts at "4", so commit takes the balance path until the radio group reports a different
	 * button.
	 */
	private String payment = "4";
	private TextView name;
	private Button commit;

	private String addressId;

	private int buynum;

	private Order order;

	private String username;

	private TalvomexApi mTalvomexApi;

	/**
	 * Stays 0.0 until a balance query succeeds; for example, with a total of 12.5 and no balance
	 * loaded, 0.0 - 12.5 < 0 reports an insufficient balance.
	 */
	private double nowcost;

	private Handler mHandler;

	/**
	 * The total is kept as text to pass as the deduction amount and as a double in total for the
	 * balance comparison.
	 */
	private String totalP;

	private double uintP;

	double total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm);
		context = this;

		id = getIntent().getStringExtra("id");
		remark = getIntent().getStringExtra("remark");
		// Defaults to 0 when the extra is absent.
		buynum = getIntent().getIntExtra("buynum", 0);
		username = PreferenceUtils.getPrefString(context, "username", "");
		// When this extra is present, getData sends its order id and ignores id, buynum and
		// remark.
		order =  (Order) getIntent().getSerializableExtra("giftOrderListToGiftConfirm");
		
		mTalvomexApi = TalvomexApi.getInstance();
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					T.showLong(context, "兑换成功！");
					ConfirmActivity.this.setResult(10087);
					ConfirmActivity.this.finish();
					break;

				default:
					break;
				}
			}
		};
		
		initView();
	}

	private void initView() {
		setLeftText("返回");
		setLeftButton(this);
		setRightButton(false);
		setTitle("订单确认");

		name = (TextView) findViewById(R.id.name);
		unitprice = (TextView) findViewById(R.id.unitprice);
		freight = (TextView) findViewById(R.id.freight);
		total_price = (TextView) findViewById(R.id.total_price);
		user = (TextView) findViewById(R.id.user);
		phone = (TextView) findViewById(R.id.phone);
		post = (TextView) findViewById(R.id.post);
		address = (TextView) findViewById(R.id.address);
		day = (TextView) findViewById(R.id.day);
		count = (TextView) findViewById(R.id.count);
		explain = (TextView) findViewById(R.id.explain);
		cost = (TextView) findViewById(R.id.cost);
		integral = (TextView) findViewById(R.id.integral);
		group = (RadioGroup) findViewById(R.id.group);

		commit = (Button) findViewById(R.id.commit);

		commit.setOnClickListener(this);
		group.setOnCheckedChangeListener(this);
		
		getData();
	}
	private void getData() {
		HashMap<String, Object> map ;
		if (order!=null) {
			String[] keys = {"mod", "code", "orderid"};
			Object[] values = {"prizeapi", "submit", order.getOrderId()};
			map = MapUtils.getHashMapNoAc(keys, values);
		}else{
			String[] keys = {"mod", "code", "prizeid", "buynum", "remark"};
			Object[] values = {"prizeapi", "submit", id, buynum, remark};
			map = MapUtils.getHashMapNoAc(keys, values);
		}
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {
			
			@Override
			public void onSuccess(String result) {
				JSONObject rObject = JsonUtil.getJsonObjectNoTip(context, result);
				if (rObject != null) {
					JSONObject json = rObject.optJSONObject("result");
					// Returning here skips the balance query, so nowcost stays 0 and payment "4"
					// will always report an insufficient balance.
					if (json == null) return;
					// The server's "proid" replaces the intent id, and this is the prizeid that
					// the later confirm requests send.
					id = json.optString("proid");
					name.setText(json.optString("flag"));
					TvUtils.setText(count, json.optString("buynum"));
					
					uintP = json.optDouble("needfare");
					unitprice.setText("￥" + json.optString("needfare") + "/"+json.optString("needscore") + "积分");
					
					freight.setText(json.optString("fare"));
					
					totalP = json.optString("needfare_totalprice");
					// The field must hold a number; otherwise parseDouble throws and the rest of
					// this callback, including the balance query, does not run.
					total = Double.parseDouble(json.optString("needfare_totalprice"));
					
					total_price.setText("￥" + json.optString("needfare_totalprice") + "/"+json.optString("needscore_totalprice") + "积分");
					
					JSONObject addObject = json.optJSONObject("address");
					// The reply must carry an "address" object, because optJSONObject returns null
					// without it and this call would then throw.
					addressId = addObject.optString("addrid");
					String addressStr = "姓名：" + addObject.optString("addrname");
					user.setText(addressStr);
					
					addressStr = "电话：" + addObject.optString("phone");
					phone.setText(addressStr);
					
					addressStr = "邮编：" + addObject.optString("zip");
					post.setText(addressStr);
					
					addressStr = "地址：" + addObject.optString("address");
					address.setText(addressStr);
					
					day.setText(json.optString("express_name"));
					
					explain.setText(json.optString("remark"));
					
					// Html.fromHtml renders the entity spaces and the coloured font tag in the
					// points line.
					addressStr = "当前积分&nbsp;&nbsp;您当前的积分为：<font color='#FF6600'>"+json.optString("c_scores")+"</font>";
					integral.setText(Html.fromHtml(addressStr));
				}else{
					// The reply is handed to getJsonObject and the activity finishes, but
					// execution continues to the balance query below.
					JsonUtil.getJsonObject(context, result);
					finish();
				}
				
				//查询余额
				PromptManager.showCostomProgressDialog(context, null);
				submitQuery();
				
			}
			
			@Override
			public void onFailed(String error) {
				finish();
			}
		}, false, context, null);
	}
	
	private void submitQuery(){
		mTalvomexApi.submitQuery(new RequestTaskInterface() {
			
			@Override
			public void postExecute(String result) {
				// Closing first means every branch, including a parse exception, dismisses the
				// dialog.
				PromptManager.closeProgressDialog();
				try {
				HashMap<String, Object> hashMap = XMLParser.parseXml(result);
				int code = Integer.parseInt(hashMap.get(KeyEnum.code.name())
						.toString());
				if (code == CodeEnum.成功.getCode()) {

					String balance = hashMap.get(KeyEnum.balance.name()).toString();
					// The only place nowcost is set; a failure code shows 0 but leaves nowcost at
					// its earlier value.
					nowcost = Double.parseDouble(balance);
					balance = "当前话费&nbsp;&nbsp;您当前的话费余额为：<font color='#FF6600'>"+balance+"</font>元";
					
					cost.setText(Html.fromHtml(balance));
					
				} else if (code == CodeEnum.失败.getCode()) {
					
					String balance = "当前话费&nbsp;&nbsp;您当前的话费余额为：<font color='#FF6600'>0</font>元";
					cost.setText(Html.fromHtml(balance));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}, context, username);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			setAnimationOut();
			break;
		case R.id.commit:
			if (payment.equals("4")) {
				// A balance equal to the total passes, because only a negative difference is
				// refused.
				if (nowcost - total <0 ) {
					T.showLong(context, "余额不足！");
				}else{
					PromptManager.showCostomProgressDialog(context, null);
					kouFei();
				}
			} else {
				// Payment "5" skips both the balance check and the deduction.
				String[] keys = { "mod", "code", "prizeid", "payment" };
				Object[] values = { "prizeapi", "confirm", id, payment };
				JsonUtil.doAction(context, keys, values, true, mHandler, 0, 1,
						true);
			}
			break;

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id gives "5", including -1, which RadioGroup reports when the selection is
		// cleared.
		if (checkedId == R.id.cost_button) {
			payment = "4";
		} else {
			payment = "5";
		}
	}
	
	private void kouFei(){
		// Deducts totalP from the user's phone credit; the confirm request is sent only after the
		// SDK reports success.
		mTalvomexApi.getKouFei(new RequestTaskInterface() {
			
			@Override
			public void postExecute(String result) {
				PromptManager.closeProgressDialog();
				try {
				HashMap<String, Object> hashMap = XMLParser.parseXml(result);
				int code = Integer.parseInt(hashMap.get(KeyEnum.code.name())
						.toString());
				if (code == CodeEnum.成功.getCode()) {

					// Same confirm request as the payment "5" path, so both end in the handler's
					// what 0 case.
					String[] keys = { "mod", "code", "prizeid", "payment" };
					Object[] values = { "prizeapi", "confirm", id, payment };
					JsonUtil.doAction(context, keys, values, true, mHandler, 0,
							1, true);
					
				} else if (code == CodeEnum.失败.getCode()) {
					
					T.showLong(context, "兑换失败！");
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A parse error is reported to the user as a failed exchange.
				T.showLong(context, "兑换失败！");
			}
			}
		}, context,username,totalP);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
