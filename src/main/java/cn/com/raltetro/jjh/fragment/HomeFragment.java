/*
 * Builds the home screen from three parts: a category grid that opens list screens, an
 * auto-rotating ad banner filled by one server request, and a paged product list loaded on demand.
 * onCreate wires the views, then requests the ads and the first product page. getList keeps
 * srcList, proIdSet and conditionClassify across its callbacks, drops duplicate product ids and
 * works out the next page number from the adapter count. A Timer started in onResume and cancelled
 * in onStop sends page-advance messages to a main-thread Handler, and onResume reloads the list
 * from page one after a city switch.
 */
package cn.com.raltetro.jjh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.FinalField.FinalClassify;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.AtyHotelList;
import cn.com.raltetro.jjh.activity.AtyMoreClassify;
import cn.com.raltetro.jjh.activity.AtyProductList;
import cn.com.raltetro.jjh.activity.AtySearch;
import cn.com.raltetro.jjh.activity.MapActivity;
import cn.com.raltetro.jjh.activity.PopWinSubCity;
import cn.com.raltetro.jjh.adapter.AdapterProductList;
import cn.com.raltetro.jjh.adapter.MyViewPagerAdapter;
import cn.com.raltetro.jjh.app.App;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Product;
import cn.com.raltetro.jjh.entity.EntityCity;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;
import cn.com.raltetro.jjh.serverframe.NetUtil;

import com.quavazo.util.AsyncUpdateIvImg;
import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;
import com.quavazo.util.jjh.UiSkip;
import com.quavazo.view.FlowIndicator;
import com.quavazo.view.ListViewForScrollView;
import com.quavazo.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends CommonFragment implements
		android.view.View.OnClickListener,ObservableScrollView.OnScrollToOverBorder,PopWinSubCity.OnCityClickListener {
	private static final String TAG = "HomeFragment";
	private int[] image;
	private GridView gridView;
	private String[] text;
	private ViewPager mViewPager;
	private MyViewPagerAdapter mViewPagerAdapter;
	private List<ImageView> viewList;
	private FlowIndicator mIndicator;
	private Timer mTimer;
	private int random;
	private Activity activity;
	private ObservableScrollView sclvRoot;
	
	private View loadMore;
	private Button btnLoadInfo;
    /**
     * The footer button asks getList for the next page, which conditionClassify already holds
     * after the last success.
     */
    private View.OnClickListener mBtnLoadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getList();
		}
	};
	private ListViewForScrollView lvProduct;
	private boolean isReLoadList = false;   //是否重新加载出当前页面数据        true: 清空源数据,已经是第一页.未添加也不用更新列表
	/**
	 * One shared query object: getList rewrites its page and city before every request.
	 */
	private ConditionClassify conditionClassify = ConditionClassify.getInstanceForProductNorList();
	private Handler updateListHandler = new Handler();
	/**
	 * The adapter is built over this list, so getList changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<Product> srcList = new ArrayList<Product>();
	private AdapterProductList listAdapter = null;
	private List<ImageView> imgviewList;
	
	private static final int CHANGE_VP=0;
	public HomeFragment(){
		super();
		// Sets isHot to 1 on the shared condition before any request is built from it.
		conditionClassify.setIsHot(1);
		
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case CHANGE_VP:
				// The counter only ever grows, so the modulo wraps it onto a real page; for
				// example arg1 7 with 3 ads selects page 1.
				int currentItem = msg.arg1%mIndicator.getCount();
				// Passing false jumps without animation, so the wrap from the last page to the
				// first does not scroll back across every page.
				mViewPager.setCurrentItem(currentItem, false);
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentContentView(R.layout.base_fragment);
		activity = getActivity();
		initTitle();
		initInstance();
		
		showGridView();
		getAD();
		// Reads "fristload" from the "firstIn" preferences; when it is missing, the default true
		// loads the list at once.
		boolean fristload=activity.getSharedPreferences("firstIn", 0).getBoolean("fristload", true);
		
			if(fristload){
				getList();
				}else{
					// Otherwise the first load is put off by 1000 ms on the main thread.
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							getList();
							
						}
					}, 1000);
					
				}
	}
	
	/**
	 * Field initializers run at construction, so this exists before onCreate posts to it.
	 */
	private Handler mHandler = new Handler();
	
	private void initInstance() {
		sclvRoot = (ObservableScrollView) findViewById(R.id.sclv_root_FrgHome);
		sclvRoot.setOnScrollToOverBorder(this);
		
		mIndicator = (FlowIndicator) findViewById(R.id.mIndicator);
		lvProduct = (ListViewForScrollView) this.findViewById(R.id.lv_productList_Home);
		loadMore = activity.getLayoutInflater().inflate(R.layout.item_load_more, null);
		btnLoadInfo = (Button) loadMore.findViewById(R.id.btn_load_info);
		btnLoadInfo.setOnClickListener(mBtnLoadListener);
		// The footer is added before setAdapter, which older ListView versions require for
		// footers.
		lvProduct.addFooterView(loadMore); 
		
		listAdapter = new AdapterProductList(srcList, activity);
		lvProduct.setAdapter(listAdapter);
		lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past the data size belong to the footer row and are ignored.
				if (position >= srcList.size()) {
					return;
				}
				String proid = srcList.get(position).getProid();
				// Only items whose id is a positive integer open the detail screen.
				if(StringUtil.isPositiveInteger(proid)) {
					ConditionClassify condition = ConditionClassify.getInstanceForProductDetail();
					condition.setId(proid);
					SharedPreferences preferences
					= getActivity().getSharedPreferences("hotel", Context.MODE_PRIVATE);
					// Hotel items also set isHotel "1" on the condition; every opened item stores
					// "酒店" or "NoHotel" under "strHotel" in the "hotel" preferences.
					if(srcList.get(position).isType_Hotel()){
						condition.setIsHotel("1");
						preferences.edit().putString("strHotel", "酒店").commit();
					}else{
						preferences.edit().putString("strHotel", "NoHotel").commit();
					}
					
					UiSkip.startToProductDetail(activity, condition);
				}
			}
		});
		
		// The banner adapter keeps this list, and getAD appends the ad views to it.
		viewList = new ArrayList<ImageView>();
		mViewPager = (ViewPager) findViewById(R.id.av_scroll);
    	mViewPagerAdapter = new MyViewPagerAdapter(viewList);
    	mViewPager.setAdapter(mViewPagerAdapter);
    	mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the dot indicator in step with swipes and timer changes alike.
				mIndicator.setSeletion(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
    		
		});
	}
	@Override
	public void onDestroy() {
		if(listAdapter != null) {
			listAdapter.onDestroy();
		}
		super.onDestroy();
	}
	@Override
	public void onResume() {
		// Runs only after a city switch has set the flag: it updates the title, reloads from page
		// one, then clears the flag so the next resume does not reload again.
		if(PreferenceUtils.getPrefBoolean(context, "sp_is_switch_city", false)){
			if(!StringUtil.isBlank(App.citySubName)){
				left.setText(App.cityName+"·"+App.citySubName);
			}else{
				left.setText(App.cityName);
			}
			isReLoadList = true;
			getList();
			PreferenceUtils.setPrefBoolean(context, "sp_is_switch_city", false);
		}
		// The null check stops a second timer from starting; onStop cancels it and sets it back to
		// null.
		if(mTimer==null){
			mTimer = new Timer(true);
			// A daemon timer whose first tick and later period are both 4000 ms.
			mTimer.schedule(new MyTask(), 4000, 4000);
		}
		
		super.onResume();
	}

	@Override
	public void onStop() {
		if(mTimer!=null){
			mTimer.cancel();
			mTimer=null;
		}
		super.onStop();
	}

	private void initTitle() {
		// Shows the saved city name, falling back to App.cityName.
		setLeftText(PreferenceUtils.getPrefString(activity, "spCityName", App.cityName));
		setLeftTextRightIcon(R.drawable.home_icon_9);
		setLeftButton(this);
		setSearchVisibility(true);
		setSearchListener(this);
		setTitleVisibility(false);
		setRightButtonDrawable(R.drawable.home_icon_67);
		setRightButton("");
		setRightButton(this);
	}

	private void getAD(){
		// Keys and values are paired by index.
		String[] keys = { "mod", "code" };
		Object[] values = { "adapi", "ad" };
		
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);

		new AsyncTaskUtils().doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				JSONObject object = JsonUtil.getJsonObjectNoTip(context, result);

				if (object != null) {
					JSONArray array = object.optJSONArray("result");
					// Without a "result" array the banner stays empty and the indicator count is
					// not set.
					if (array == null) return;
					JSONObject obj=null;
					ArrayList<ImageView> imgViewList=new ArrayList<ImageView>();
					for (int i = 0; i < array.length(); i++) {
						ImageView imageView=new ImageView(activity);
						imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imgViewList.add(imageView);
						obj=array.optJSONObject(i);
						String url=obj.optString("path");
						// Drops the first character of the path, so "/a.jpg" becomes "a.jpg".
						url=url.substring(1);
						LogForHjw.e("HomeFragment", "url "+url, false);
						viewList.add(imageView);
						new AsyncUpdateIvImg(imageView).execute(url);
					}
					
					// Indicator count and pager pages both come from the same array length.
					mIndicator.setCount(array.length());
					mViewPagerAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailed(String error) {
			}
		}, false, null, null);
	}
	/**
	 * 添加gridview
	 */
	public void showGridView(){
		// Icons and labels are matched by index, and the loop below reads exactly 8 of each.
		image = new int[]{R.drawable.home_icon_1,R.drawable.home_icon_2,R.drawable.home_icon_3,R.drawable.home_icon_4,
				R.drawable.home_icon_6,R.drawable.home_icon_5,R.drawable.home_icon_8,R.drawable.home_icon_7};
        text = new String[]{"美食","电影","KTV", "酒店", "丽人", "周边游",
				"每日新单", "更多分类"};
        
        gridView = (GridView) findViewById(R.id.gv);
        ArrayList<HashMap<String, Object>> imagelist = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < 8; i++) {
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	map.put("image", image[i]);
        	map.put("text",text[i]);
         
        	imagelist.add(map);
        	}
         
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(),
        		imagelist,
        		R.layout.gv_item, new String[] { "image", "text" },
        		new int[] { R.id.item_image, R.id.item_text });
        gridView.setAdapter(simpleAdapter);
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
        	 
            @Override  
            public void onItemClick(AdapterView<?> parent, View view, int position,  
                    long id) {  
            	Intent intent = new Intent();
            	// Each click gets a fresh condition, sent as the "classifyConditon" extra.
            	ConditionClassify conditionForList = ConditionClassify.getInstanceForProductNorList();
                switch (position) {
				case 0:
					conditionForList.setTopClassify(FinalClassify.MS);
					intent.setClass(getActivity(), AtyProductList.class);
					break;
				case 1:
					// 电影列表
					ConditionClassify conditonToMovie = new ConditionClassify();
					conditonToMovie.setTopClassify(FinalClassify.RECREATION);
					conditonToMovie.setSubClassify(FinalClassify.MOVIE);
					UiSkip.startToMovieList(context, conditonToMovie);
					// Movies start through UiSkip with their own condition and return before the
					// shared intent is used.
					return;
				case 2:
					conditionForList.setTopClassify(FinalClassify.RECREATION);
					conditionForList.setSubClassify(FinalClassify.KTV);
					intent.setClass(context, AtyProductList.class);
					break;
				case 3:
					// Hotel and more-categories screens still get the unchanged condition extra.
					intent.setClass(context, AtyHotelList.class);
					break;
				case 4:
					conditionForList.setTopClassify(FinalClassify.GIRL);
					intent.setClass(context, AtyProductList.class);
					break;
				case 5:
					conditionForList.setTopClassify(FinalClassify.TRAVEL);
					intent.setClass(context, AtyProductList.class);
					break;
				case 6:
					conditionForList.setIsNewBill(1);
					conditionForList.setTopClassify(FinalClassify.NEW_BILL);
					intent.setClass(context, AtyProductList.class);
					break;
				case 7:
					intent.setClass(context, AtyMoreClassify.class);
					break;
				// The grid has exactly 8 items, so positions 0 to 7 cover every click.
				default:
					break;
				}
                intent.putExtra("classifyConditon",conditionForList);
                startActivity(intent);
            } 
        }); 
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			Intent intent = new Intent(activity,AtySearch.class);
			startActivity(intent);
			break;
		case R.id.left:
			PopWinSubCity popWinSubCity = new PopWinSubCity(activity);
			popWinSubCity.setmCityClickListener(this);
			// The popup drops below the city title view; picking a city calls back onCityCliked.
			popWinSubCity.showAsDropDown(left);
			break;
		case R.id.right:
			Intent mapintent = new Intent(activity,MapActivity.class);
			startActivity(mapintent);
			break;
		default:
			break;
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			// Hides the root view whenever the host marks this fragment not visible.
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onScrollToOverBottom() {
		// Overscrolling past the bottom shows the loading text and posts getList so it runs after
		// the current scroll handling.
		btnLoadInfo.setText("加载中...");
		updateListHandler.post(new Runnable() {
			@Override
			public void run() {
				getList();
			}
		});
	}
	@Override
	public void onScrollToOverTop() {
	}
	
	/**
	 * Runs on the timer thread and only sends a message, so the pager is changed on the main
	 * thread; random is never reset.
	 */
	private class MyTask extends TimerTask{
		

		@Override
		public void run() {
			random+=1;
			Message msg = Message.obtain();
			msg.what=CHANGE_VP;
			msg.arg1 = random;
			handler.sendMessage(msg);
		}
		
	}
	/**
	 * Ids already shown, used to drop duplicates across pages.
	 */
	private Set<String> proIdSet = Collections.synchronizedSet(new HashSet<String>());
	private void getList() {
		// When offline nothing is requested and the footer text stays as it was.
		if(NetUtil.isNetworkConnected(activity)) {
	    	// A reload empties the data and the id set and goes back to page 1 before the request.
	    	if(isReLoadList) {
	    		srcList.clear();
	    		proIdSet.clear();
	    		listAdapter.notifyDataSetChanged();
	    		conditionClassify.setPage(1);
	    	}
	    	// City id is read again on every request, so a city switch takes effect.
	    	conditionClassify.setCityId(EntityCity.getCitySwitchId());
			HashMap<String, Object> map=FieldProduct.getKeyValuePairForCommon(conditionClassify);
			btnLoadInfo.setText("加载中...");
			new cn.com.raltetro.jjh.serverframe.AsyncTaskUtils(activity).doAsync(map, new cn.com.raltetro.jjh.serverframe.AsyncTaskUtils.ICallBack(){

				@Override
				public void onSuccess(String result) {
					JSONObject jsonResult = JsonUtil.getJsonObject(activity, result);
					if(jsonResult != null) {
						try {
							JSONArray jsonArray = jsonResult.getJSONArray("result");
							Product product = null;
							JSONObject productJson = null;
							int loadNum = 0;
							for(int i = 0; i < jsonArray.length(); i++) {
								productJson = jsonArray.getJSONObject(i);
								product = Product.getInstanceByJson(productJson);
								// add returns false for an id already seen, so that product is
								// skipped.
								if(proIdSet.add(product.getProid())){
									srcList.add(product);
									loadNum ++;
								}
							}
							if(loadNum > 0) {
								listAdapter.notifyDataSetChanged();
							}
							
							// 判断数据显示   //如果当前没有数据 底部按钮无法重新刷新当前页数据  需要点击刷新
							if(jsonArray.length() < 10 && listAdapter.getCount() != 0) {
								btnLoadInfo.setText("没有更多数据了");
							}else {
								int page = (listAdapter.getCount() / 10) + 1;
								conditionClassify.setPage(page);
							}
							// With no items the page above works out to 1, so tapping the footer
							// asks for the first page again.
							if(listAdapter.getCount() == 0){
								btnLoadInfo.setText("没有更多数据了,点击刷新");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Cleared only when a JSON body came back; after a failure a pending
						// reload stays set and the next call still clears the list.
						isReLoadList = false;
					}
				}
				
				@Override
				public void onFailed(String error) {
					btnLoadInfo.setText("数据加载失败,点击重试!");
				}}, false, null, null);
    	}
	}

	@Override
	public void onCityCliked() {
		// Reruns onResume, which reloads the list only if the city-switch flag is set.
		onResume();
	}
}
