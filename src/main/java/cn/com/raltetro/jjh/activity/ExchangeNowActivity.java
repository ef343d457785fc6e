/*
 * Shows a checkout screen for redeeming the prize given by the "id" intent extra, where the user
 * sets a quantity, picks a delivery-time option and an address, then moves on to a confirmation
 * screen. onCreate loads the delivery-time options into list through JsonUtil, and the handler
 * turns them into the days array that the single-choice dialog shows. onResume calls getOrder
 * every time the screen comes back to the foreground, including after the address screen opened by
 * address_reset. getOrder stores the unit fare and score, and the plus and minus buttons multiply
 * them into the total. A result code of 10087 from the confirmation screen is passed on and closes
 * this screen as well.
 */
package cn.com.raltetro.jjh.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dy.util.T;
import cn.com.dy.util.WindowUtil;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ExchangeNowActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView user, day, day_reset, phone, post, post_next_line, address,
			address_next_line, address_reset, name, unitprice, freight,
			total_price;
	private ImageView subtract, add;
	/**
	 * Position picked in the delivery-time dialog, starting at 0; it preselects that item when the
	 * dialog reopens and picks the entry sendDay reports.
	 */
	private int index;
	/**
	 * bitmap is the minus icon while the quantity can still go down; grayBitmap is shown once
	 * buynum is already 1.
	 */
	private Bitmap bitmap, grayBitmap;
	private EditText count, explain;
	private Button commit;
	/**
	 * Quantity to redeem; the minus button never lowers it below 1.
	 */
	private int buynum = 1;
	private Context context;
	private String id;
	private Handler mHandler;
	/**
	 * Filled by JsonUtil.getArrayListAction with delivery-time entries; each map is read for its
	 * "name" and "id" keys.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	/**
	 * Stays null until handler message 0 has copied the names out of list.
	 */
	private String[] days;
	/**
	 * Address id from the checkout response, handed to the address selection screen.
	 */
	private String addressId;
	/**
	 * Unit fare and unit score from the checkout response; the totals are buynum times these.
	 */
	private double uintP, uintS, totalP, totalS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_now);
		context = this;
		id = getIntent().getStringExtra("id");
		// Both icons are decoded once here and reused on every quantity click.
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.add_del_06);
		grayBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.add_del_03);
		// The handler is created on the main thread, so message 0, the code getDay passes to
		// getArrayListAction, is handled there and can safely read list.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// The whole array is rebuilt from list, keeping days[i] in step with
					// list.get(i) so a dialog pick can be mapped back to its entry.
					days = new String[list.size()];
					for (int i = 0; i < list.size(); i++) {
						days[i] = list.get(i).get("name").toString();
					}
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
		setTitle("立即兑换");
		name = (TextView) this.findViewById(R.id.name);
		unitprice = (TextView) this.findViewById(R.id.unitprice);
		freight = (TextView) this.findViewById(R.id.freight);
		total_price = (TextView) this.findViewById(R.id.total_price);
		user = (TextView) this.findViewById(R.id.user);
		phone = (TextView) this.findViewById(R.id.phone);
		post = (TextView) this.findViewById(R.id.post);
		post_next_line = (TextView) this.findViewById(R.id.post_next_line);
		address = (TextView) this.findViewById(R.id.address);
		address_next_line = (TextView) this
				.findViewById(R.id.address_next_line);
		address_reset = (TextView) this.findViewById(R.id.address_reset);
		day = (TextView) this.findViewById(R.id.day);
		day_reset = (TextView) this.findViewById(R.id.day_reset);
		subtract = (ImageView) this.findViewById(R.id.subtract);
		add = (ImageView) this.findViewById(R.id.add);
		count = (EditText) this.findViewById(R.id.count);
		explain = (EditText) this.findViewById(R.id.explain);
		commit = (Button) this.findViewById(R.id.commit);
		// buynum is only changed by the buttons, and commit sends buynum rather than reading back
		// the text in count.
		count.setText(buynum + "");
		subtract.setOnClickListener(this);
		add.setOnClickListener(this);
		address_reset.setOnClickListener(this);
		day_reset.setOnClickListener(this);
		commit.setOnClickListener(this);
		// Delivery options load once per creation, while checkout data reloads on every onResume.
		getDay();
	}

	private void getDay() {
		String[] keys = { "mod", "code", "op" };
		Object[] values = { "expressapi", "express", "list" };
		JsonUtil.getArrayListAction(context, keys, values, true, mHandler, 0,
				list);
	}

	protected void onResume() {
		super.onResume();
		getOrder();
	}

	private void getOrder() {
		String[] keys = { "mod", "code", "prizeid" };
		Object[] values = { "prizeapi", "checkout", id };
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				JSONObject rObject = JsonUtil.getJsonObjectNoTip(context,
						result);
				if (rObject != null) {
					JSONObject json = rObject.optJSONObject("result");
					// With no "result" object the views keep what they showed before.
					if (json == null) return;
					name.setText(json.optString("flag"));
					// optDouble yields NaN for a missing or non-numeric field. For needfare 5 and
					// needscore 200, both price lines read "￥5/200积分".
					uintP = json.optDouble("needfare");
					totalP = uintP;
					uintS = json.optDouble("needscore");
					unitprice.setText("￥" + json.optString("needfare") + "/"
							+ json.optString("needscore") + "积分");
					freight.setText(json.optString("fare"));
					total_price.setText("￥" + json.optString("needfare") + "/"
							+ json.optString("needscore") + "积分");
					JSONObject addObject = json.optJSONObject("address");
					if (addObject != null) {
						addressId = addObject.optString("addrid");
						String addressStr = "姓名：";
						addressStr += addObject.optString("addrname");
						user.setText(addressStr);
						addressStr = "电话：";
						addressStr += addObject.optString("phone");
						phone.setText(addressStr);
						addressStr = "邮编：";
						addressStr += addObject.optString("zip");
						// On an 800x480 layout the zip and address move to their next-line views;
						// both variants are always given text, so whichever is visible is filled.
						if (WindowUtil.isLayout800x480(context)) {
							post.setVisibility(View.INVISIBLE);
							post_next_line.setVisibility(View.VISIBLE);
							address.setVisibility(View.GONE);
							address_next_line.setVisibility(View.VISIBLE);
						}
						post.setText(addressStr);
						post_next_line.setText(addressStr);
						addressStr = "地址：";
						addressStr += addObject.optString("address");
						address.setText(addressStr);
						address_next_line.setText(addressStr);
					} else {
						user.setText("姓名：");
						phone.setText("电话：");
						post.setText("邮编：");
						address.setText("地址：");
					}
					// optString turns a JSON null into the text "null", which is blanked here.
					String str = json.optString("express_name");
					if (str == null || str.equals("null")) {
						str = "";
					}
					day.setText(str);
				}
			}

			// Failures are ignored and the views keep their previous contents.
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
		case R.id.add:
			// After adding, buynum is at least 2, so the minus icon becomes active. With unit fare
			// 5 and score 200, going to 2 shows "￥10.0/400.0积分", since doubles are concatenated.
			subtract.setImageBitmap(bitmap);
			buynum++;
			count.setText(buynum + "");
			totalP = (double) buynum * uintP;
			totalS = (double) buynum * uintS;
			total_price.setText("￥" + totalP + "/" + totalS + "积分");
			break;
		case R.id.subtract:
			// At 1 the count stays unchanged and only the icon turns gray.
			if (buynum == 1) {
				subtract.setImageBitmap(grayBitmap);
			} else {
				subtract.setImageBitmap(bitmap);
				buynum--;
				count.setText(buynum + "");
				totalP = (double) buynum * uintP;
				totalS = (double) buynum * uintS;
				total_price.setText("￥" + totalP + "/" + totalS + "积分");
			}

			break;
		case R.id.day_reset:
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("请选择送货时间");
			// The current index is preselected; picking an item updates the text from list, closes
			// the dialog and sends the choice to the server.
			builder.setSingleChoiceItems(days, index,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							index = which;
							day.setText(list.get(index).get("name").toString());
							dialog.dismiss();
							sendDay();
						}
					});
			builder.show();
			break;
		case R.id.address_reset:
			// 选择收货地址
			Intent intent = new Intent(this, AtySelectAddress.class);
			intent.putExtra("id", addressId);
			startActivity(intent);
			setAnimationIn();
			break;
		case R.id.commit:
			// 确认兑换
			String name = user.getText().toString().replace("姓名：", "");
			if (TextUtils.isEmpty(name)) {
				T.showLong(context, "请先选择收货地址！");
			} else {
				Intent intent1 = new Intent(context, ConfirmActivity.class);
				intent1.putExtra("id", id);
				intent1.putExtra("buynum", buynum);
				intent1.putExtra("remark", explain.getText().toString());
				// Request code 10086 is the one matched in onActivityResult.
				startActivityForResult(intent1, 10086);
				setAnimationIn();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 10087 from that request is forwarded and closes this screen; any other
		// result leaves it open.
		if (requestCode == 10086 && resultCode == 10087) {
			setResult(resultCode);
			finish();
		}
	}

	/**
	 * Reports the list entry at index as "expressid"; it is only called right after a dialog pick,
	 * so index points into list.
	 */
	protected void sendDay() {
		String[] keys = { "mod", "code", "op", "expressid" };
		Object[] values = { "expressapi", "express", "select",
				list.get(index).get("id").toString() };
		JsonUtil.doAction(context, keys, values, true, false);
	}
}
