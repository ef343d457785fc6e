/*
 * Shows a form for creating a shipping address or, when an id arrives in the intent, for editing
 * one, with three linked spinners for province, city and region. getProvince fetches each level
 * from the server into its list, and the reply comes back to mHandler as message 0, 1 or 2 for
 * that level. Selecting an entry in a spinner clears the levels below it and fetches the next one
 * down. When editing, the saved address loads only after the first region list arrives, and its
 * city and region ids wait in ci and reg until the matching lists load and select them. Submitting
 * sends an add or an edit request, and message 3 then closes the screen.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.enu.AddressEnum;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;
import cn.com.raltetro.jjh.serverframe.PromptManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AddOrUpdateAddressActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Context context;
	private TextView address_num;
	private EditText name;
	private EditText phone;
	private EditText address;
	private EditText post;
	private Spinner province;
	private Spinner city;
	private Spinner region;
	private CheckBox defual;
	private Button commit;
	/**
	 * Text of the num extra, shown unchanged in address_num.
	 */
	private String count;
	private AsyncTaskUtils taskUtils;
	/**
	 * Address id from the intent; empty or absent means a new address, otherwise the screen edits
	 * it and sends it back as addrid.
	 */
	private String id;
	private String title = "新建";
	/**
	 * Each level list holds server rows: the adapter shows region_name, and regionid is the value
	 * read for matching and for the submit request.
	 */
	private ArrayList<HashMap<String, Object>> provinceList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> cityList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> regionList = new ArrayList<HashMap<String, Object>>();
	private int is_default = 0; // 是否默认地址
	private SimpleAdapter provinceAdapter; // 省Adapter
	private SimpleAdapter cityAdapter; // 市Adapter
	private SimpleAdapter regionAdapter; // 区域Adapter
	/**
	 * The spinner listeners and mHandler set these from regionid, and these three are what the
	 * submit request sends for province, city and region.
	 */
	private String provinceName; // 省Id
	private String cityName; // 市Id
	private String regionName; // 区域id
	/**
	 * Empty parent id, used only for the first, top-level fetch into provinceList.
	 */
	private String reId = "";
	private Handler mHandler;
	/**
	 * Pending ids from the saved address; mHandler selects the matching entry once its list loads,
	 * then clears them so later reloads fall back to the first entry.
	 */
	private String ci = ""; // 市id
	private String reg = ""; // 区域id

	/**
	 * Lets getAddress run only on the first region reply, since message 2 arrives again every time
	 * the region list reloads.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_or_update_address);
		context = this;
		taskUtils = new AsyncTaskUtils(this);
		count = getIntent().getStringExtra("num");
		id = getIntent().getStringExtra("id");

		// Created before initView, which starts the province fetch whose reply arrives here.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					provinceAdapter.notifyDataSetChanged();
					break;
				case 1:
					cityAdapter.notifyDataSetChanged();
					// No pending city: the first city becomes cityName and its regions are fetched
					// here directly.
					if (TextUtils.isEmpty(ci)) {
						cityName = cityList.get(0).get("regionid").toString();
						getProvince(cityList.get(0).get("regionid").toString(),
								2, regionList, false);
					} else {
						// Editing: the saved city is picked through select so its regions are
						// fetched even if that index is already selected.
						for (int i = 0; i < cityList.size(); i++) {
							if (ci.equals(cityList.get(i).get("regionid")
									.toString())) {
								select(city, i);
								ci = "";
								break;
							}
						}
					}

					break;
				case 2:
					regionAdapter.notifyDataSetChanged();
					// The dialog opened in initView stays up until the first region list arrives,
					// so all three levels are filled before it closes.
					PromptManager.closeProgressDialog();

					// By this point provinceList has loaded, so getAddress can match the saved
					// province against it.
					if (!TextUtils.isEmpty(id) && isFirst) {
						getAddress();
						isFirst = false;
					}

					if (TextUtils.isEmpty(reg)) {
						// With no pending region the first entry is taken, or null when the city
						// has no regions.
						regionName = regionList.isEmpty() ? null : regionList
								.get(0).get("regionid").toString();
					}

					if (!TextUtils.isEmpty(reg)) {
						for (int i = 0; i < regionList.size(); i++) {
							if (reg.equals(regionList.get(i).get("regionid")
									.toString())) {
								select(region, i);
								reg = "";
								break;
							}
						}
					}

					break;
				case 3:
					finish();
					break;
				case 2008:
					PromptManager.closeProgressDialog();
					break;
				}
			}
		};

		initView();
	}

	// 初始化
	private void initView() {
		address_num = (TextView) findViewById(R.id.address_num);
		address_num.setText(count);

		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		address = (EditText) findViewById(R.id.address);
		post = (EditText) findViewById(R.id.post);

		province = (Spinner) findViewById(R.id.province);
		city = (Spinner) findViewById(R.id.city);
		region = (Spinner) findViewById(R.id.region);
		defual = (CheckBox) findViewById(R.id.defual);
		commit = (Button) findViewById(R.id.commit);

		defual.setOnCheckedChangeListener(this);
		commit.setOnClickListener(this);

		if (!TextUtils.isEmpty(id)) {
			title = "修改";
		}

		setLeftButton(this);

		setTitle(title + "收货地址");
		setLeftText("返回");
		setRightButton(false);

		provinceAdapter = new SimpleAdapter(context, provinceList,
				R.layout.city_item, new String[] { "region_name" },
				new int[] { R.id.city });
		province.setAdapter(provinceAdapter);

		cityAdapter = new SimpleAdapter(context, cityList, R.layout.city_item,
				new String[] { "region_name" }, new int[] { R.id.city });
		city.setAdapter(cityAdapter);

		regionAdapter = new SimpleAdapter(context, regionList,
				R.layout.city_item, new String[] { "region_name" },
				new int[] { R.id.city });
		region.setAdapter(regionAdapter);
		// Shown before the first fetch; mHandler closes it on message 2.
		PromptManager.showCostomProgressDialog(context, null);
		// Fetches the top level with an empty parent; the reply arrives as message 0.
		getProvince(reId, 0, provinceList, false);

		// The listeners are attached after the adapters exist, and each reads its row from the
		// adapter and starts the next level.
		checkCity(false);
		checkRegion(false);
		checkDone();

	}

	/**
	 * 根据id取list
	 */
	private void getProvince(String id, int what,
			ArrayList<HashMap<String, Object>> list, boolean tip) {
		// Asks the showregions action for the children of id. JsonUtil fills list and then sends
		// what to mHandler, so the caller's what decides which handler case refreshes the level.
		// tip is passed through unchanged.
		String keys[] = { "mod", "code", "parentid" };
		Object[] values = { "accountapi", "showregions", id };
		JsonUtil.getArrayListAction(context, keys, values, tip, mHandler, what,
				list);
	}

	/**
	 * 获取地址数据
	 */
	private void getAddress() {
		// Fetches the saved address. On success the text fields and the default box are filled, ci
		// and reg are stored, and the saved province is selected, which starts the city and region
		// cascade through mHandler.
		String keys[] = { "mod", "code", "addrid" };
		Object values[] = { "accountapi", "editaddr", id };
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
		taskUtils.doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				PromptManager.closeProgressDialog();
				JSONObject reObject = JsonUtil.getJsonObjectNoTip(context,
						result);
				if (reObject != null) {
					JSONObject object = reObject.optJSONObject("result");
					if (object != null) {
						name.setText(object.optString(AddressEnum.name.name()));
						phone.setText(object
								.optString(AddressEnum.phone.name()));
						address.setText(object.optString(AddressEnum.address
								.name()));
						post.setText(object.optString(AddressEnum.zip.name()));

						// setChecked fires onCheckedChanged when the state changes, which keeps
						// is_default in step with the loaded value.
						int is = object.optInt(AddressEnum.is_default.name());
						if (is == 1) {
							defual.setChecked(true);
						} else {
							defual.setChecked(false);
						}

						// regions holds the saved province, city and region ids as strings.
						JSONObject json = object.optJSONObject("regions");
						String pro = json.optString("province");
						ci = json.optString("city");
						reg = json.optString("region");
						// Only the province is selected now; city and region are matched in
						// mHandler after their lists load.
						for (int i = 0; i < provinceList.size(); i++) {
							if (pro.equals(provinceList.get(i).get("regionid")
									.toString())) {
								select(province, i);
								break;
							}
						}
					}
				}
			}

			@Override
			public void onFailed(String error) {

			}

		}, false, context, null);
	}

	/**
	 * Selects position i and runs the spinner's listener. Android reports no selection for the
	 * position already selected, so the listener is then called here, and the lists that follow
	 * from it still load.
	 */
	private static void select(Spinner spinner, int i) {
		if (spinner.getSelectedItemPosition() == i) {
			spinner.getOnItemSelectedListener().onItemSelected(spinner,
					spinner.getSelectedView(), i, spinner.getItemIdAtPosition(i));
		} else {
			spinner.setSelection(i);
		}
	}

	@Override
	public void onClick(View v) {
		// This local id shadows the address id field, which is why the code below reads this.id.
		int id = v.getId();
		switch (id) {
		case R.id.commit:
			// Fields are checked in order and only the first empty one is reported; nothing is
			// sent until all four are filled.
			if (TextUtils.isEmpty(name.getText().toString())) {
				T.showShort(context, "请填写收货人姓名！");
				break;
			}
			if (TextUtils.isEmpty(phone.getText().toString())) {
				T.showShort(context, "请填写收货人电话！");
				break;
			}
			if (TextUtils.isEmpty(address.getText().toString())) {
				T.showShort(context, "请填写收货人详细地址！");
				break;
			}
			if (TextUtils.isEmpty(post.getText().toString())) {
				T.showShort(context, "请填写收货人邮编！");
				break;
			}
			// Without an id the request has type add; otherwise it has type edit and also carries
			// addrid. Both reply as message 3, which finishes the activity.
			if (TextUtils.isEmpty(this.id)) {
				String keys[] = { "mod", "code", AddressEnum.name.name(),
						AddressEnum.phone.name(), AddressEnum.province.name(),
						AddressEnum.city.name(), AddressEnum.region.name(),
						AddressEnum.address.name(), AddressEnum.zip.name(),
						AddressEnum.is_default.name(), "type" };
				Object[] values = { "accountapi", "add_edit_addr_done",
						name.getText().toString(), phone.getText().toString(),
						provinceName, cityName, regionName,
						address.getText().toString(), post.getText().toString(),
						is_default, "add" };
				JsonUtil.doAction(context, keys, values, true, mHandler, 3);
			} else {
				String keys[] = { "mod", "code", AddressEnum.name.name(),
						AddressEnum.phone.name(), AddressEnum.province.name(),
						AddressEnum.city.name(), AddressEnum.region.name(),
						AddressEnum.address.name(), AddressEnum.zip.name(),
						AddressEnum.is_default.name(), "type", "addrid" };
				Object[] values = { "accountapi", "add_edit_addr_done",
						name.getText().toString(), phone.getText().toString(),
						provinceName, cityName, regionName,
						address.getText().toString(), post.getText().toString(),
						is_default, "edit", this.id };
				JsonUtil.doAction(context, keys, values, true, mHandler, 3);
			}

			break;
		case R.id.left:
			finish();
			break;
		}

	}

	private void checkCity(boolean tip) {
		// 根据省选择情况，查下属列表
		province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Both lower levels are cleared and their adapters refreshed first, so the old
				// province's cities and regions do not show while the new list loads.
				cityList.clear();
				regionList.clear();
				cityAdapter.notifyDataSetChanged();
				regionAdapter.notifyDataSetChanged();
				HashMap<String, Object> map = (HashMap<String, Object>) parent
						.getItemAtPosition(position);
				getProvince(map.get("regionid").toString(), 1,
						cityList, tip);

				// Stores the chosen province's regionid as the value to submit.
				provinceName = map.get("regionid").toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	protected void checkRegion(boolean tip) {
		// 根据市选择情况，查下属列表
		city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears the regions of the previous city before fetching those of the new one.
				regionList.clear();
				regionAdapter.notifyDataSetChanged();
				HashMap<String, Object> map = (HashMap<String, Object>) parent
						.getItemAtPosition(position);
				getProvince(map.get("regionid").toString(), 2,
						regionList, tip);

				// Stores the chosen city's regionid as the value to submit.
				cityName = map.get("regionid").toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	protected void checkDone() {
		// 根据市给定的区域情况，选择完成
		region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, Object> map = (HashMap<String, Object>) parent
						.getItemAtPosition(position);

				// The region level has nothing below it, so choosing one only stores its regionid.
				regionName = map.get("regionid").toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Maps the default box to 1 or 0 for the is_default field of the submit request.
		if (isChecked) {
			is_default = 1;
		} else {
			is_default = 0;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests queued for this activity.
		taskUtils.getQueue().cancelAll(this);
	}
}
