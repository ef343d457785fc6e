/*
 * A popup window that lets the user pick one hotel category and one room category from two grids
 * of single-choice toggle buttons, filled by two server requests started in the constructor. Each
 * request's success callback turns the "result" array into id/name pairs, appends them to its list
 * and builds the grid, with a leading "不限" entry whose id is "0". Clicking a toggle reads the map
 * in its tag, stores the parsed id in roomType or hotelType and leaves only that toggle checked in
 * its group. The submit button passes both current ids to the listener and dismisses the window.
 * The listener is the constructing Activity if it implements the interface, or one set later.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import com.quavazo.util.DensityUtil;
import com.quavazo.util.DialogUtil;
import com.quavazo.util.jjh.FactoryDynamicView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopWinClassifyHotelType extends PopupWindow implements View.OnClickListener {

	/**
	 * Keys of the per-toggle tag map; updateTypeUI writes it and doTypeStatus reads it back, so
	 * both must use these same keys.
	 */
	private final static String IS_ROOM_TYPE = "isRoomType";
	private final static String POS = "pos";
	private final static String TYPE_ID = "typeId";
	/**
	 * May stay null, in which case submit only dismisses the window.
	 */
	private OnRoomStatusChangedListener onRoomStatusChangedListener;

	private Activity activity;
	private View view;
	private Button btnSubmit;
	private TableLayout groupHotelType;
	private TableLayout groupRoomType;

	/**
	 * Both start at 0, the id given to each "不限" toggle, so submitting without any click reports 0
	 * and 0.
	 */
	private int roomType = 0;
	private int hotelType = 0;

	/**
	 * Item k of each list is shown at grid position k+1, because position 0 is taken by "不限".
	 */
	private List<HotelStatus> roomTypeList = new ArrayList<HotelStatus>();
	private List<HotelStatus> hotelTypeList = new ArrayList<HotelStatus>();

	/**
	 * Toggles of each grid in creation order, so a toggle's POS value equals its index here;
	 * doAfterStatusChanged relies on this.
	 */
	private List<CheckBox> cBoxListForRoom = new ArrayList<CheckBox>();
	private List<CheckBox> cBoxListForHotel = new ArrayList<CheckBox>();

	/**
	 * <p>
	 * Title: 房型类型Popwindow构造方法
	 * </p>
	 * <p>
	 * Description: 包含酒店房型信息和酒店类型信息
	 * </p>
	 * 
	 * @param context
	 */
	public PopWinClassifyHotelType(Activity context) {
		super(context);
		this.activity = context;
		if (context instanceof OnRoomStatusChangedListener) {
			onRoomStatusChangedListener = (OnRoomStatusChangedListener) context;
		}
		// 设置视图
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.view = inflater.inflate(R.layout.popwin_classify_hotel, null);
		btnSubmit = (Button) view.findViewById(R.id.btn_submit_classifyHotel);
		groupHotelType = (TableLayout) view.findViewById(R.id.rgroup_hotelType_classifyHotel);
		groupRoomType = (TableLayout) view.findViewById(R.id.rgroup_roomType_classifyHotel);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onRoomStatusChangedListener) {
					// Reports the ids of the last toggles clicked, or 0 for a group never touched.
					onRoomStatusChangedListener.onRoomStatusChanged(roomType, hotelType);
				}
				PopWinClassifyHotelType.this.dismiss();
			}
		});
		// ＊数据更新＊//
		initHotelTypeData();
		initRoomTypeData();
		// ＊数据更新＊//
		// 将视图设置为窗口
		this.setContentView(view);
		// 设置弹出窗口的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗口的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击外部可关闭(需要配合背景使用)
		this.setFocusable(true);
		// 背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * <p>
	 * Title: initRoomTypeData
	 * </p>
	 * <p>
	 * Description:获取房型信息
	 * </p>
	 */
	private void initRoomTypeData() {
		// 构建参数数据
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The op value is the only parameter that differs from initHotelTypeData and selects the
		// room-type list.
		map.put("mod", "productapi");
		map.put("code", "hotel");
		map.put("op", "roomtype");
		new AsyncTaskUtils(activity).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				// 参数的获取
				JSONObject jsonResult = JsonUtil.getJsonObject(activity, result);
				// When no object comes back a toast reports the failure; a missing "result" array
				// returns silently and leaves the grid empty.
				if (null != jsonResult) {
					JSONArray resultJsonArray = jsonResult.optJSONArray("result");
					if (resultJsonArray == null) return;
					for (int i = 0; i < resultJsonArray.length(); i++) {
						JSONObject resultJsonObject = resultJsonArray.optJSONObject(i);
						HotelStatus hotelStatus = new HotelStatus();
						// Missing keys are not rejected, because optString returns a default
						// instead of throwing.
						hotelStatus.typeId = resultJsonObject.optString("typeid");
						hotelStatus.typeName = resultJsonObject.optString("typename");
						roomTypeList.add(hotelStatus);
					}
					// 界面操作
					updateTypeUI(roomTypeList, groupRoomType, true, cBoxListForRoom);
				} else {
					Toast.makeText(activity, "获取房型数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailed(String error) {
				// 失败
				DialogUtil.showLoadDataErrDialog(activity, new DialogUtil.onNPClickedListener() {

					public void onPositiveClicked(DialogInterface dialog) {
						// 再次执行加载数据要求
						initRoomTypeData();
						dialog.dismiss();
					}

					public void onNegativeClicked(DialogInterface dialog) {
						// 取消关闭对话框
						dialog.dismiss();
					}
				});
			}

		}, false, activity, null);
	}

	/**
	 * <p>
	 * Title: initHotelTypeData
	 * </p>
	 * <p>
	 * Description:获取酒店类型数据
	 * </p>
	 */
	private void initHotelTypeData() {
		// 构建参数数据
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mod", "productapi");
		map.put("code", "hotel");
		// Selects the hotel-type list; the rest matches initRoomTypeData.
		map.put("op", "hoteltype");

		new AsyncTaskUtils(activity).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				// 参数的获取
				JSONObject jsonResult = JsonUtil.getJsonObject(activity, result);
				// Same parsing as the room-type callback, but results go to hotelTypeList and
				// groupHotelType with isRoomType false.
				if (null != jsonResult) {
					JSONArray resultJsonArray = jsonResult.optJSONArray("result");
					if (resultJsonArray == null) return;
					for (int i = 0; i < resultJsonArray.length(); i++) {
						JSONObject resultJsonObject = resultJsonArray.optJSONObject(i);
						HotelStatus hotelStatus = new HotelStatus();
						hotelStatus.typeId = resultJsonObject.optString("typeid");
						hotelStatus.typeName = resultJsonObject.optString("typename");
						hotelTypeList.add(hotelStatus);
					}
					// 界面操作
					updateTypeUI(hotelTypeList, groupHotelType, false, cBoxListForHotel);
				} else {
					Toast.makeText(activity, "获取酒店类型数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailed(String error) {
				// 失败
				DialogUtil.showLoadDataErrDialog(activity, new DialogUtil.onNPClickedListener() {

					public void onPositiveClicked(DialogInterface dialog) {
						// 再次执行加载数据要求
						initHotelTypeData();
						dialog.dismiss();
					}

					public void onNegativeClicked(DialogInterface dialog) {
						// 取消关闭对话框
						dialog.dismiss();
					}
				});
			}

		}, false, activity, null);
	}

	/**
	 * <p>
	 * Title: updateTypeUI
	 * </p>
	 * <p>
	 * Description: 按每行4个创建类型按钮，首个为“不限”，末行不足时补空白按钮
	 * </p>
	 */
	private void updateTypeUI(List<HotelStatus> typeList, TableLayout typeGroup, boolean isRoomType, List<CheckBox> cBoxList) {
		// Never null when a toggle is added, because i = 0 satisfies i % 4 == 0 and creates the
		// first row.
		TableRow tableRow = null;
		// Toggle count including "不限". Example: 5 types give btnSum 6, so there is a row of 4,
		// then a row of 2 padded with 2 blank cells.
		int btnSum = typeList.size() + 1;
		// Runs size()+1 times; position i above 0 shows list item i-1.
		for (int i = 0; i <= typeList.size(); i++) {
			// 当行数变的时候，需要添加新的布局
			if (i % 4 == 0) {
				tableRow = createRowForTlyt(activity);
				typeGroup.addView(tableRow);
			}
			HashMap<String, Object> btnInfoMap = new HashMap<String, Object>();
			btnInfoMap.put(IS_ROOM_TYPE, isRoomType);
			btnInfoMap.put(POS, i);
			CheckBox btnSub = null;
			if (i == 0) {
				// 不限
				btnSub = createCheckBoxForRow(activity, "不限");
				btnInfoMap.put(TYPE_ID, "0");
			} else {
				// 填充数据初始化
				btnSub = createCheckBoxForRow(activity, typeList.get(i - 1).typeName);
				if (isRoomType) {
					// roomTypeList and hotelTypeList are the lists the two callers pass as
					// typeList, so these lookups match typeList.get(i - 1).
					btnInfoMap.put(TYPE_ID, roomTypeList.get(i - 1).typeId);
				} else {
					btnInfoMap.put(TYPE_ID, hotelTypeList.get(i - 1).typeId);
				}
			}
			btnSub.setTag(btnInfoMap);
			btnSub.setOnClickListener(this);
			tableRow.addView(btnSub);
			cBoxList.add(btnSub);
			// Padding happens once, after the last toggle, and only when the last row is partial.
			// For example, 8 types give btnSum 9, 9 % 4 = 1, so 3 blanks are added; 7 types give
			// btnSum 8 and no blanks.
			boolean isCreateNullBtn = (i == typeList.size() && btnSum % 4 != 0);
			if (isCreateNullBtn) {
				int len = 4 - btnSum % 4;
				for (int j = 1; j <= len; j++) {
					// Fills the remaining cells so the last row holds four entries like the full
					// rows.
					Button tempBtn = FactoryDynamicView.createBlankBtnForTableView(activity);
					tableRow.addView(tempBtn);
				}
			}
		}

	}

	// 创建填充数据Cbox
	public static CheckBox createCheckBoxForRow(Context context, String subName) {
		CheckBox checkBox = new CheckBox(context);
		// 设置布局参数
		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
		layoutParams.height = TableRow.LayoutParams.WRAP_CONTENT;
		// Zero width with weight 1 makes the cells of a row split its width equally.
		layoutParams.width = 0;
		layoutParams.weight = 1;
		int dp_8 = DensityUtil.dip2px(context, 8);
		layoutParams.setMargins(dp_8, dp_8, dp_8, dp_8);
		checkBox.setText(subName);
		// 设置按钮样式
		checkBox.setTextSize(12);
		checkBox.setBackgroundResource(R.drawable.sel_btn_classify_hotel_roomtype);
		checkBox.setTextColor(context.getResources().getColor(R.color.black));
		checkBox.setSingleLine();
		checkBox.setGravity(Gravity.CENTER);
		// A transparent button drawable hides the check mark, so the checked state shows only
		// through the background selector.
		checkBox.setButtonDrawable(android.R.color.transparent);
		DensityUtil.dip2px(context, 4);
		checkBox.setLayoutParams(layoutParams);

		return checkBox;
	}

	// 用于创建行，填充数据
	public static TableRow createRowForTlyt(Context context) {
		TableRow tableRow = new TableRow(context);
		// Each row spans the table width and wraps its height.
		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		tableRow.setLayoutParams(layoutParams);

		return tableRow;
	}

	public void setOnRoomStatusChangedListener(OnRoomStatusChangedListener onRoomStatusChangedListener) {
		// Replaces any listener taken from the Activity in the constructor.
		this.onRoomStatusChangedListener = onRoomStatusChangedListener;
	}

	/**
	 * 类型按钮点击监听
	 */
	@Override
	public void onClick(View v) {
		// Only the type toggles register this listener; the submit button has its own.
		doTypeStatus(v);
	}

	private void doTypeStatus(View v) {
		// The cast relies on every view routed here being a toggle tagged in updateTypeUI.
		HashMap<String, Object> btnInfoMap = (HashMap<String, Object>) v.getTag();
		boolean isRoomType = (Boolean) btnInfoMap.get(IS_ROOM_TYPE);
		if (isRoomType) {
			// 房型状态变更
			roomType = Integer.valueOf((String) btnInfoMap.get(TYPE_ID));
			doAfterStatusChanged(btnInfoMap, cBoxListForRoom);
		} else {
			// 酒店类型状态变更
			hotelType = Integer.valueOf((String) btnInfoMap.get(TYPE_ID));
			doAfterStatusChanged(btnInfoMap, cBoxListForHotel);
		}
	}

	/*
	 * <p>Title: doAfterStatusChanged</p>
	 * 
	 * @param btnInfoMap
	 * 
	 * @param cBoxList
	 */
	private void doAfterStatusChanged(HashMap<String, Object> btnInfoMap, List<CheckBox> cBoxList) {

		// A CheckBox has already flipped its own state before onClick runs, so clicking a checked
		// toggle would uncheck it. The loop re-checks that toggle and clears every other one,
		// keeping exactly one checked per group.
		int pos = (Integer) btnInfoMap.get(POS);
		// 选中按钮状态实现
		for (int i = 0; i < cBoxList.size(); i++) {
			if (i == pos) {
				cBoxList.get(pos).setChecked(true);
			} else {
				cBoxList.get(i).setChecked(false);
			}
		}

	}

	/**
	 * Holds one parsed entry: the server id and the label shown on its toggle.
	 */
	private class HotelStatus {
		String typeId;
		String typeName;
	}

	// 房型状态变更监听器
	public interface OnRoomStatusChangedListener {

		/**
		 * <p>
		 * Title: onRoomStatusChanged
		 * </p>
		 * 
		 * @param roomType
		 * @param hotelType
		 */
		public void onRoomStatusChanged(Integer roomType, Integer hotelType);
	}
}
