/*
 * Shows a fixed list of seven hotel sort orders in a drop-down and reports the chosen one. A tap
 * on a new row moves the highlight. It then sends a sort id derived from the row position to one
 * callback and the row label to the other, and dismisses the window. Outside hotel mode the title
 * bar is hidden and a side area that closes the window is shown.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.AdapterTxtList;

import java.util.ArrayList;
import java.util.List;

/**
 * APP首页(具体分类页)的酒店，所有分类排序的列表的popupWindow
 */
public class PopWinClassifySort extends PopupWindow implements AdapterView.OnItemClickListener {
	
	private ListView lvSort;//显示所有项目
	private AdapterTxtList listAdapter;//ListView适配器
	private Activity activity;//持有上下文引用
	/**
	 * Read in initPopWindow, so the two-argument constructor sets it before that call.
	 */
	private boolean isHotelModel = true;
	private List<String> srcList;//项目的名字
	private onSortItemClick onItemClick = null;//某一排序方法被点击时的回调（传递排序id）
	private onSortItemClick onItemClickForTitle = null;//某一排序方法被点击时的回调（传递排序名字，用于标题）
	/**
	 * 0 matches "默认排序", which the adapter highlights at start.
	 */
	private int lastPos = 0;//上次选中项的下标
	private LinearLayout llytTitle;
	
	public PopWinClassifySort(Activity activity) {
		super(activity);
		this.activity = activity;
		initPopWindow();
	}
	
	public PopWinClassifySort(Activity activity,boolean isHotelModel) {
		super(activity);
		this.activity = activity;
		// Must come before initPopWindow, which reads it.
		this.isHotelModel = isHotelModel;
		initPopWindow();
	}
	
	/**
	 * 设置传递排序id的回调
	 * @param OnItemClick
	 */
	public void setOnItemClick(onSortItemClick OnItemClick) {
		this.onItemClick = OnItemClick;
	}
	/**
	 * 设置传递排序名字的回调
	 * @param onItemClickForTitle
	 */
	public void setOnItemClickForTitle(onSortItemClick onItemClickForTitle) {
		this.onItemClickForTitle = onItemClickForTitle;
	}
	
	/**
	 * 初始化pop，设置属性
	 */
	private void initPopWindow() {
		LayoutInflater inflater = (LayoutInflater)activity.
		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwin_classify_sort_and_hotel_price, null);		
		
		//Note:非酒店模式下，标题并不需要显示，因此设置不显示
		if (!this.isHotelModel) {
			llytTitle = (LinearLayout)view.findViewById(R.id.llyt_sortAndPriceTitle);
			llytTitle.setVisibility(View.GONE);
			
			//点击区域右侧区域，调用dismiss消失pop（因为用的是PopupWindow）
			View vHideArea = view.findViewById(R.id.v_hideArea_sortAndPriceTitle);
			// Shown only in non-hotel mode; in hotel mode this area keeps the visibility set in
			// the layout.
			vHideArea.setVisibility(View.VISIBLE);
			vHideArea.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PopWinClassifySort.this.dismiss();
				}
			});
		}
		
		lvSort = (ListView)view.findViewById(R.id.lv_sort_hotelList);
		
		// The order of these entries defines the sort ids passed to callers on click.
		this.srcList = new ArrayList<>();
		
		this.srcList.add("默认排序");
		this.srcList.add("离我最近");
		this.srcList.add("评价最高");
		this.srcList.add("最新发布");
		this.srcList.add("人气最高");
		this.srcList.add("价格最低");
		this.srcList.add("价格最高");

		listAdapter = new AdapterTxtList(srcList, activity);
		listAdapter.setSelectedPos(this.lastPos);
		lvSort.setAdapter(listAdapter);
		lvSort.setOnItemClickListener(this);

		//设置弹出窗体的View
		this.setContentView(view);
		//设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		//设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x50000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Re-tapping the selected row neither fires callbacks nor closes the window.
		if (lastPos != position) {
			//改变listview状态
			this.lastPos = position;
			listAdapter.setSelectedPos(position);
			listAdapter.notifyDataSetChanged();
			
			Integer sortId = null;//如果是默认排序，设置为null
			// Position maps straight to the id; for example, "价格最低" at index 5 sends 5, so
			// reordering srcList changes the ids callers receive.
			if (position == 0) {
				//如果是默认排序，那么sortId为null
				sortId = null;
			}else {
				//否则，sort_id从1开始
				sortId = position;
			}
			//供调用者扩展
			if(this.onItemClick != null){
				// The id callback receives a null name; the title callback below receives only the
				// name.
				this.onItemClick.onSortItemClicked(
						sortId, 
						null);
			}
			//供调用者扩展，传递被点击项的名字
			if(this.onItemClickForTitle != null){
				this.onItemClickForTitle.onSortItemClicked(
						null, 
						srcList.get(position));
			}
			dismiss();
		}
	}
	
	/**
	 * Callback type used by both listeners, each of which reads one argument.
	 */
	public interface onSortItemClick{
		void onSortItemClicked(Integer sortId , String sortName);
	}
}
