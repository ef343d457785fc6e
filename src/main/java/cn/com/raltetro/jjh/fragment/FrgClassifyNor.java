/*
 * Shows a bar of three filter labels (sub-category, sort order, city area) and opens a drop-down
 * pop window below the fragment's root view for each one. Each label's click handler toggles its
 * own pop window, building it on the first tap and reusing it afterwards. The sort and city pop
 * windows report a choice to the hosting activity, when it implements the matching listener, and
 * also back to this fragment, which only copies the chosen text into its label. Listeners can only
 * be wired once the labels exist, so onCreateView must run before onActivityCreated installs them.
 */
package cn.com.raltetro.jjh.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.PopWinClassifyCity;
import cn.com.raltetro.jjh.activity.PopWinClassifyNor;
import cn.com.raltetro.jjh.activity.PopWinClassifySort;

/**
 * 首页普通分类列表界面
 */
@SuppressLint("ValidFragment")
public class FrgClassifyNor extends Fragment implements PopWinClassifyCity.onCityClickedListener,PopWinClassifySort.onSortItemClick {
	public static final String TAG="FrgClassifyNor";
	
	/**
	 * Cached in onCreate and given to the pop window constructors and to the instanceof checks
	 * that decide whether the activity also receives selection callbacks.
	 */
	private Activity activity;
	/** 二级分类,排序,城市区域 */
	private TextView tvSubClassify,tvSort,tvCityArea;
	/**二级分类选择*/
	private PopWinClassifyNor popWinClassifyType;
	/**排序选择*/
	private PopWinClassifySort popWinClassifySort;
	/**城市选择*/
	private PopWinClassifyCity mPopWinClassifyCity;	
	
	/**PopWin的parentView*/
	private View view;
	
	/**
	 * Text for the sub-category label; null keeps the layout's default text.
	 */
	private String subClassify;
	public FrgClassifyNor(){}
	/**
	 * Only stores the label text, which is read later in onCreateView, so it must be supplied
	 * before the view is created.
	 */
	public FrgClassifyNor(String subClassify){
		this();
		this.subClassify=subClassify;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=getActivity();		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated root is kept in a field because every pop window is anchored below it
		// rather than below the tapped label.
		view=inflater.inflate(R.layout.frg_classify_nor, null);	
		
		tvSubClassify=(TextView) view.findViewById(R.id.tv_SubClassify_frgClassifyNor);		
		if(subClassify!=null)
			tvSubClassify.setText(subClassify);
		
		tvSort=(TextView) view.findViewById(R.id.tv_sort_frgClassifyNor);
		tvCityArea=(TextView) view.findViewById(R.id.tv_cityArea_frgClassifyNor);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners go on here, after onCreateView has looked up the three labels, because
		// initListener dereferences them.
		initListener();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();		
	}
	
	@Override
	public void onPause() {
		super.onPause();		
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
 
	/**
	 * All three handlers follow one pattern: a showing window is dismissed, a null one is created
	 * and shown, and a created but hidden one is shown again. Repeated taps therefore alternate
	 * between open and closed with one window instance per label.
	 */
	private void initListener(){
		tvSubClassify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果pop不为空切pop正在显示,则dismiss
				if (null!=popWinClassifyType&& popWinClassifyType.isShowing()) {
					popWinClassifyType.dismiss();
				} else if (null == popWinClassifyType) {
					// 如果pop为空,则创建pop
					popWinClassifyType = new PopWinClassifyNor(activity);
					popWinClassifyType.setHideAreaVisiable(View.VISIBLE);
					// pop没有显示
					popWinClassifyType.showAsDropDown(view, 0,0);
				} else if (!popWinClassifyType.isShowing()) {
					// pop已创建但未显示,重新显示
					popWinClassifyType.showAsDropDown(view, 0, 0);
				}
							
			}
		});
	tvSort.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 如果pop不为空切pop正在显示,则dismiss
			if (popWinClassifySort!=null&& popWinClassifySort.isShowing()) {
				popWinClassifySort.dismiss();	
			} else if (popWinClassifySort==null) {
				// 如果pop为空,则创建pop		
				popWinClassifySort= new PopWinClassifySort(activity, false);
				// The activity receives sort selections only if it implements the interface; this
				// fragment is registered separately below so that it can update the label.
				if(activity instanceof PopWinClassifySort.onSortItemClick){
					popWinClassifySort.setOnItemClick((PopWinClassifySort.onSortItemClick) activity);				
				}
				popWinClassifySort.setOnItemClickForTitle(FrgClassifyNor.this);
				popWinClassifySort.showAsDropDown(view);
			} else if (!popWinClassifySort.isShowing()) {
				popWinClassifySort.showAsDropDown(view);
			}
	}
	});
     
		
	tvCityArea.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 如果pop不为空切pop正在显示,则dismiss	
			if (null!=mPopWinClassifyCity&& mPopWinClassifyCity.isShowing()) {
				mPopWinClassifyCity.dismiss();
			} else if (null== mPopWinClassifyCity) {
				// 如果pop为空,则创建pop			
				 mPopWinClassifyCity= new PopWinClassifyCity(getActivity());
				// Same rule as for sorting: the activity gets city choices only when it implements
				// the listener, and the fragment registers itself for the label text.
				if(activity  instanceof PopWinClassifyCity.onCityClickedListener){
					 mPopWinClassifyCity.setOnCityClickedListener((PopWinClassifyCity.onCityClickedListener) activity);				
				}
				mPopWinClassifyCity.setmCityTitleListener(FrgClassifyNor.this);
				// pop没有显示
				mPopWinClassifyCity.showAsDropDown(view,0,0);
			} else if (!mPopWinClassifyCity.isShowing()) {
				// pop已创建但未显示,重新显示
				 mPopWinClassifyCity.showAsDropDown(view,0,0);
			}
							
		}
	});
	
	}
	
	
	

	@Override
	public void onCityClicked(Integer cityId, String cityName) {
		tvCityArea.setText(cityName);
	}
	/**
	 * The chosen sort name replaces the label text, and sortId is ignored here.
	 */
	@Override
	public void onSortItemClicked(Integer sortId, String type) {
	tvSort.setText(type);
		
	}

}
