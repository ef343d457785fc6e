/*
 * A two-level category picker in a full-screen popup, with top-level categories in one list and
 * the selected entry's subcategories in the other. The two lists are owned here and handed to the
 * adapters. The constructor builds the window and sends one request; its success callback adds
 * each entry of the "result" object as a Classify and preselects the first. Tapping a top-level
 * entry shows its children, or opens the product list at once if it has none. Tapping a
 * subcategory dismisses the popup and picks the hotel list, movie list or product list from the
 * parent's flag and the child's name. Both jumps finish the activity, and tapping the hide area
 * closes the window.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.raltetro.jjh.FinalField.FieldClassify;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.ClassifyAdapter;
import cn.com.raltetro.jjh.bean.Classify;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;

import com.quavazo.util.DialogUtil;
import com.quavazo.util.LogForHjw;
import com.quavazo.util.jjh.UiSkip;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: PopWinClassifyNor
 * </p>
 * <p>
 * Description: 普通分类Popwindow
 * </p>
 * 
 */
public class PopWinClassifyNor {

	public static final String TAG = "PopWinClassifyNor";
	private Activity activity;
	private PopupWindow popupWindow;
	/**
	 * Handed to the adapters at construction and only changed in place, never reassigned, with a
	 * notify call after each change.
	 */
	private LinkedList<Classify> srcList = new LinkedList<Classify>();
	private List<Classify> subClassifySrc = new LinkedList<Classify>();
	private ClassifyAdapter topClassifyAdapter;
	private ClassifyAdapter subClassifyAdapter;
	private View vHideArea;
	/**
	 * Starts at 0, matching the first entry preselected after loading.
	 */
	private int curTopClassifyPos;// 当前选中的一级分类的索引，用于找到其二级分类并跳转
	/**
	 * Used only for the jump from a top-level entry that has no children; the subcategory branch
	 * creates its own instances.
	 */
	private ConditionClassify conditionClassify = ConditionClassify.getInstanceForOriginal();

	/**
	 * <p>
	 * Title:设置隐藏区域View的可见性
	 * </p>
	 * 
	 * @param visibility
	 */
	public void setHideAreaVisiable(int visibility) {
		if (null != vHideArea) {
			vHideArea.setVisibility(visibility);
		}
	}

	/**
	 * <p>
	 * Title: Popwindow构造方法
	 * </p>
	 * <p>
	 * Description: 当前构造没有考虑分类还没有成功的情况
	 * </p>
	 * 
	 * @param activity
	 */
	public PopWinClassifyNor(Activity activity) {
		this.activity = activity;
		initPopupwindow();
	}

	/**
	 * <p>
	 * Title: initPopupwindow
	 * </p>
	 */
	private void initPopupwindow() {

		// 设置布局
		View view = activity.getLayoutInflater().inflate(R.layout.popwin_classify_type, null);
		ListView lvTopClassify = (ListView) view.findViewById(R.id.first);
		ListView lvSubClassify = (ListView) view.findViewById(R.id.second);
		// Area outside the two lists; a tap here dismisses the popup.
		vHideArea = view.findViewById(R.id.v_hideArea);
		vHideArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != popupWindow) {
					popupWindow.dismiss();
				}
			}
		});
		// 设置一级和二级列表的适配器
		topClassifyAdapter = new ClassifyAdapter(activity, srcList, true);
		lvTopClassify.setAdapter(topClassifyAdapter);
		subClassifyAdapter = new ClassifyAdapter(activity, subClassifySrc, false);
		lvSubClassify.setAdapter(subClassifyAdapter);

		// 初始化分类数据并将其赋值为一级适配器数据源
		initClassifyData();
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置此参数获得焦点，否则无法点击
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(50, 0, 0, 0)));
		lvTopClassify.setOnItemClickListener(new FirstOnItem());
		lvSubClassify.setOnItemClickListener(new SecondOnItem());

	}

	public boolean isShowing() {
		// popupWindow is created in the constructor, so it is non-null here.
		return popupWindow.isShowing();
	}

	/**
	 * <p>
	 * Title: dismiss
	 * </p>
	 * <p>
	 * Description:关闭Popwindow
	 * </p>
	 */
	public void dismiss() {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * <p>
	 * Title: showAsDropDown
	 * </p>
	 * 
	 * @param view
	 * @param i
	 * @param j
	 */
	public void showAsDropDown(View view, int i, int j) {
		popupWindow.showAsDropDown(view, i, j);
	}

	/**
	 * <p>
	 * Title: initClassifyData
	 * </p>
	 */
	private void initClassifyData() {
		// 参数的获取
		String[] keys = FieldClassify.getKeys();
		Object[] objects = FieldClassify.getVaules();
		// 分类提交参数的构建
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, objects);
		new AsyncTaskUtils(activity).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				// 初始化并获取分类
				JSONObject jsonResult = JsonUtil.getJsonObject(activity, result);
				if (null != jsonResult) {
					JSONObject jsonObject;
					try {
						// getJSONObject throws if "result" is missing or not an object. The catch
						// then clears both lists and shows the same retry dialog as a request
						// failure.
						jsonObject = jsonResult.getJSONObject("result");
						LogForHjw.e(TAG, "jsonObject: " + jsonObject.toString());
						Classify parentClassify;
						JSONObject classifyJson;
						new HashMap<String, String>();
						LogForHjw.e(TAG, jsonObject.toString());
						// 第一层级遍历
						for (Iterator<String> it = jsonObject.keys(); it.hasNext();) {
							String key = it.next();
							classifyJson = jsonObject.optJSONObject(key);
							parentClassify = Classify.getInstanceByJson(classifyJson);
							srcList.add(parentClassify);
							// Runs after every addition, so entry 0 is reselected and its children
							// reloaded each time. If entry 0 has no children, the right list keeps
							// its previous contents.
							if (srcList.size() > 0) {
								// 第一层级空间初始化
								topClassifyAdapter.setClassifySelectedPos(0);
								topClassifyAdapter.notifyDataSetChanged();
								// 初始化二级分类
								if (null != srcList.get(0).getChildren() && srcList.get(0).getChildren().size() != 0) {
									subClassifySrc.clear();
									subClassifySrc.addAll(srcList.get(0).getChildren());
									subClassifyAdapter.notifyDataSetChanged();
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						srcList.clear();
						subClassifySrc.clear();
						topClassifyAdapter.notifyDataSetChanged();
						subClassifyAdapter.notifyDataSetChanged();
						// Calls this callback's own onFailed, so a parse error offers a retry like
						// a network failure.
						onFailed(e.getMessage());
					}
				}
			}

			@Override
			public void onFailed(String error) {
				DialogUtil.showLoadDataErrDialog(activity, new DialogUtil.onNPClickedListener() {
					@Override
					public void onPositiveClicked(DialogInterface dialog) {
						// A new request appends its entries to srcList.
						initClassifyData();
						dialog.dismiss();
					}

					@Override
					public void onNegativeClicked(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
			}

		}, false, activity, null);
	}

	public class FirstOnItem implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			topClassifyAdapter.setClassifySelectedPos(position);
			topClassifyAdapter.notifyDataSetInvalidated();
			// 保存当前选中的一级分类的索引，用于二级没有分类时判断分类要跳转的页面
			curTopClassifyPos = position;
			// The children list must be non-null, since both addAll and size() need it.
			List<Classify> temp = srcList.get(position).getChildren();
			subClassifySrc.clear();
			subClassifySrc.addAll(temp);
			subClassifyAdapter.notifyDataSetChanged();
			// A top-level entry without children jumps immediately using the shared
			// conditionClassify. The popup is not dismissed first; the activity is finished
			// instead.
			if (temp.size() == 0) {
				// 没有二级分类时直接以一级分类跳转
				conditionClassify.setTopClassify(srcList.get(position));
				UiSkip.startToProductList(activity, conditionClassify);
				activity.finish();
			}
		}
	}

	public class SecondOnItem implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Dismisses before any branch starts the next screen.
			popupWindow.dismiss();
			// The "jd" flag of the selected top-level entry routes to the hotel list. The
			// subcategory's cid is passed under "key_more_classify_to_hotel_list".
			if (srcList.get(curTopClassifyPos).getFlag().equals("jd")) {
				// 跳转到酒店列表页面
				Intent intent = new Intent();
				intent.setClass(activity, AtyHotelList.class);
				intent.putExtra("key_more_classify_to_hotel_list", subClassifySrc.get(position).getCid());
				activity.startActivity(intent);
			} else {
				// The pattern matches any name containing "电影"; such subcategories open the movie
				// list with both levels set.
				if (subClassifySrc.get(position).getName().matches(".*电影.*")) {
					ConditionClassify conditon = new ConditionClassify();
					// 保存当前一级分类
					conditon.setTopClassify(srcList.get(curTopClassifyPos));
					conditon.setSubClassify(subClassifySrc.get(position));
					UiSkip.startToMovieList(activity, conditon);
				} else {
					// A local instance that shadows the field, so the field's state is left
					// untouched.
					ConditionClassify conditionClassify = ConditionClassify.getInstanceForOriginal();
					// 保存当前一级分类
					conditionClassify.setTopClassify(srcList.get(curTopClassifyPos));
					// 保存当前二级分类
					conditionClassify.setSubClassify(subClassifySrc.get(position));
					UiSkip.startToProductList(activity, conditionClassify);
				}
			}

			// Every branch ends here, finishing the activity after the next screen is started.
			activity.finish();

		}
	}
}
