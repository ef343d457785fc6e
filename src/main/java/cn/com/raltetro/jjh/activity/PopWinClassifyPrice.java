/*
 * Shows a drop-down list of price ranges for a hotel category page and reports the chosen range to
 * its caller. The constructor seeds two parallel lists with a "不限" entry whose id is null. It then
 * builds the view and starts a server request that appends each returned range name and id at
 * matching indexes. Tapping a row other than the selected one moves the highlight, sends the
 * parsed id to one callback and the name to the other, then closes the window.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.raltetro.jjh.FinalField.FieldHotel;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.AdapterTxtList;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.NetUtil;

import com.quavazo.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * APP首页(具体分类页)的酒店，所有分类价格的列表的popupWindow
 */
public class PopWinClassifyPrice extends PopupWindow implements AdapterView.OnItemClickListener {
	
	/**
	 * Only assigned when the title is hidden; otherwise it stays null.
	 */
	private LinearLayout llytTitle;//持有标题的layout
	private ListView lvSort;//显示所有项目
	private AdapterTxtList listAdapter;//ListView适配器
	private Activity activity;//持有上下文引用
	/**
	 * Read by initPopWindow, so the two-argument constructor must set it before that call.
	 */
	private boolean isShowTitle = true;
	private static final String TAG = "PopWinClassifyPrice";
	/**
	 * Parallel to rangeIdList: index i in both lists describes the same row, and index 0 is the
	 * "any price" entry added by the constructor.
	 */
	private List<String> srcList = new ArrayList<>();//价格区间的名字，hardcode("不限")
	/**
	 * Holds id strings from the server, parsed to Integer only when a row is clicked; entry 0 is
	 * null.
	 */
	private List<String> rangeIdList = new ArrayList<>();//价格区间id，hardcode(null)
	private onPriceItemClick onItemClick = null;//某一价格被点击时的回调（传递价格区间id）
	private onPriceItemClick onPriceItemClickForTitle = null;//某一价格被点击时的回调（传递价格区间名字，用于标题）
	/**
	 * Starts at 0, so the "不限" row is highlighted first and tapping it does nothing.
	 */
	private int lastPos = 0;//上次选中项的下标
	
	public void setOnItemClick(onPriceItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}
	
	public void setOnPriceItemClickForTitle(
			onPriceItemClick onpPriceItemClickForTitle) {
		this.onPriceItemClickForTitle = onpPriceItemClickForTitle;
	}
	
	/**
	 * 构造器
	 * @param activity
	 */
	public PopWinClassifyPrice(Activity activity) {
		super(activity);
		//hard code
		this.srcList.add("不限");
		// Added together with the name so both lists keep the same length and alignment before
		// server rows are appended.
		this.rangeIdList.add(null);
		this.activity = activity;
		initPopWindow();
	}
	
	public PopWinClassifyPrice(Activity activity,boolean isShowTitle) {
		super(activity);
		//hard code
		this.srcList.add("不限");
		this.rangeIdList.add(null);
		this.activity = activity;
		// Set before initPopWindow, which reads it to decide whether to hide the title bar.
		this.isShowTitle = isShowTitle;
		initPopWindow();
	}
	/**
	 * 初始化popupWindow，设置属性
	 */
	private void initPopWindow() {
		LayoutInflater inflater = (LayoutInflater)activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwin_classify_sort_and_hotel_price, null);
		
		
		if (!isShowTitle) {
			llytTitle = (LinearLayout)view.findViewById(
					R.id.llyt_sortAndPriceTitle);
			llytTitle.setVisibility(View.GONE);
		}
		else {
			TextView tvTitle = (TextView)view.findViewById(R.id.tv_title_sortAndPriceTitle);
			tvTitle.setText("价格区间");
		}
		
		lvSort = (ListView)view.findViewById(R.id.lv_sort_hotelList);
		// The adapter is handed srcList itself, so rows appended later by getList appear after
		// notifyDataSetChanged without a new adapter.
		listAdapter = new AdapterTxtList(srcList, activity);
		listAdapter.setSelectedPos(this.lastPos);
		lvSort.setAdapter(listAdapter);
		// The request is asynchronous; until it returns, the list shows only the "不限" row.
		getList();//向服务器获取价格区间值数据
		
		lvSort.setOnItemClickListener(this);
		
		//将contentView附加到PopubWindow上上
		this.setContentView(view);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		
		//背景，alpha
		ColorDrawable dw = new ColorDrawable(Color.argb(50, 255, 255, 255));
		this.setBackgroundDrawable(dw);
	}
	
	/**
	 * 向app服务器获取价格区间
	 */
	private void getList() {
		// With no network nothing is requested and no message is shown; the list keeps only its
		// first row.
		if (NetUtil.isNetworkConnected(activity)) {
			// Only the last argument is set, selecting the price-range request; every other filter
			// field is passed as null.
			HashMap<String, Object> map = FieldHotel.getKeyValuePairForList(
					null, null, null, null, null, null, 
					"pricerange");
			
			new AsyncTaskUtils(activity).doAsync(
					map, 
					new AsyncTaskUtils.ICallBack() {
						
						@Override
						public void onSuccess(String result) {
							// A null object from JsonUtil is treated as a failed fetch and
							// reported with a toast.
							JSONObject jsonResult = JsonUtil.getJsonObject(activity, result);
							if (jsonResult != null) {
								JSONArray resultValue = jsonResult.optJSONArray(
										"result");
								// Each element appends one id and one name in the same order. For
								// example, a response with two ranges makes both lists three long,
								// with rows 1 and 2 coming from the server.
								for (int i = 0; i < resultValue.length(); i++) {
									JSONObject rangeObj = 
											resultValue.optJSONObject(i);
									String rangeId = rangeObj.optString("rangeid");
									rangeIdList.add(rangeId);
									String range = rangeObj.optString("range");
									srcList.add(range);
								}
								// Needed because srcList was changed in place.
								listAdapter.notifyDataSetChanged();
								
							}else {
								Toast.makeText(activity, "获取价格区间失败", 
										Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void onFailed(String error) {
							DialogUtil.showLoadDataErrDialog(
									activity, 
									new DialogUtil.onNPClickedListener() {
										@Override
										public void onPositiveClicked(
												DialogInterface dialog) {
											//如果是再试一次，就回调服务器获取数据
											getList();
											// The retry button re-runs the whole request through
											// getList before the dialog closes.
											dialog.dismiss();
										}
										
										@Override
										public void onNegativeClicked(
												DialogInterface dialog) {
											dialog.dismiss();
										}
									});
						}
					}, 
					false, 
					activity, null);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Tapping the row that is already selected does nothing, and the window stays open.
		if (lastPos != position) {
			//改变listview状态
			this.lastPos = position;
			listAdapter.setSelectedPos(position);
			listAdapter.notifyDataSetChanged();
			
			//供调用者扩展
			if (this.onItemClick != null) {
				// Null stands for no price filter, which is what row 0 means.
				Integer rangeId = null;
				//如果不是第一项（不限），则给rangeId赋值
				
				if (position != 0 ) {
					// Parses the stored id string for the clicked row; for example, position 2
					// uses the id of the second range the server returned.
					rangeId = Integer.valueOf(rangeIdList.get(position));
				}
				// The id callback always receives a null name; the title callback below receives
				// only the name.
				this.onItemClick.onPriceItemClicked(
						rangeId, 
						null);
			}
			
			//供调用者扩展
			if (this.onPriceItemClickForTitle != null) {
				this.onPriceItemClickForTitle
				.onPriceItemClicked(
						null, 
						srcList.get(position));
			}
			
			// Closes the window only after both callbacks have run.
			dismiss();
		}
	}
	
	/**
	 * Shared callback type; each of the two listeners fills just one of its arguments.
	 */
	public interface onPriceItemClick{
		void onPriceItemClicked(
				Integer rangeId, String rangeName);
	}
}
