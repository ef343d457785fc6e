/*
 * Shows a paged product list for a ConditionClassify received under "classifyConditon", with sort
 * and city choices that restart the list. EntityList performs each request, calling
 * onPreObtainListData before it and onPostObtainListData after. srcList backs the adapter and only
 * grows between reloads. isReLoadList marks the next request as a restart: the pre-callback
 * empties the list and resets to page 1, and the post-callback clears the flag. Scrolling to the
 * footer, tapping it, or changing the sort or city all call getNorProductList, and the page for
 * the next call is derived from the item count after each response.
 */
package cn.com.raltetro.jjh.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.AdapterProductList;
import cn.com.raltetro.jjh.app.App;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Product;
import cn.com.raltetro.jjh.entity.EntityList;
import cn.com.raltetro.jjh.fragment.FrgClassifyNor;

import com.quavazo.myInterface.OnClickedListenerForHjw;
import com.quavazo.util.DialogUtil;
import com.quavazo.util.StringUtil;
import com.quavazo.util.ToastUtils;
import com.quavazo.util.jjh.UiSkip;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示商品列表,点击筛选,按钮可显示筛选条目
 */
public class AtyProductList extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, PopWinClassifySort.onSortItemClick, EntityList.OnListDataObtainedListener, PopWinClassifyCity.onCityClickedListener {
    private static final String TAG = "AtyProductList";

    private ListView lvProduct;
    private Button btnLoadInfo;
    /**
     * Set by sort and city changes so the next onPreObtainListData empties the list. It is cleared
     * once a non-null response arrives.
     */
    private boolean isReLoadList = false;
    /**
     * Must be true for reaching the end of the list to trigger a load.
     */
    private boolean hasListData = true;
    private View loadMore;
    /**
     * Adapter position of the last visible row, refreshed on every scroll. It is compared with the
     * adapter count to tell when the footer is on screen.
     */
    private int lastVisibleIndex;
    private Handler updateListHandler = new Handler();
    private boolean isRefreshing = false;
    /**
     * Backing list shared with listAdapter. Each change to it is followed by notifyDataSetChanged.
     */
    private List<Product> srcList = new ArrayList();
    private AdapterProductList listAdapter = null;
    private ConditionClassify conditionClassify = null;

    private EntityList listEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_product_list);
        initTypeData();
        initTitle();
        initFrg();
        initList();

        // The first page is requested after initList, so the callbacks find btnLoadInfo and
        // listAdapter already set.
        listEntity.getNorProductList();
    }

    private void initTypeData() {
        conditionClassify = (ConditionClassify) getIntent().getSerializableExtra("classifyConditon");
        // The extra is required. assert is not enforced at runtime on Android, and initFrg
        // dereferences conditionClassify without a check.
        assert conditionClassify != null;
        listEntity = new EntityList(this, conditionClassify, this);
    }

    private void initList() {
        lvProduct = findViewById(R.id.lv_foodList);
        loadMore = getLayoutInflater().inflate(R.layout.item_load_more, null);
        btnLoadInfo = (Button) loadMore.findViewById(R.id.btn_load_info);
        btnLoadInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listEntity.getNorProductList();
            }
        });
        // The footer is added before setAdapter, which ListView requires on older platform
        // versions.
        lvProduct.addFooterView(loadMore);
        listAdapter = new AdapterProductList(srcList, this);
        lvProduct.setAdapter(listAdapter);
        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The footer row's position equals srcList.size(), so such clicks are ignored
                // here.
                if (position >= srcList.size()) {
                    return;
                }
                String proid = srcList.get(position).getProid();

                if (!StringUtil.isBlank(proid)) {
                    ConditionClassify condition = ConditionClassify.getInstanceForProductDetail();
                    condition.setId(proid);

                    if (srcList.get(position).isType_Hotel()) {
                        condition.setIsHotel("1");

                    }

                    // The hotel flag is also stored in the "hotel" preferences under "strHotel".
                    // It is written synchronously with commit() before the detail screen starts.
                    SharedPreferences preferences = getSharedPreferences("hotel", Context.MODE_PRIVATE);
                    preferences.edit().putString("strHotel", srcList.get(position).isType_Hotel() ? "酒店" : "NoHotel").commit();

                    UiSkip.startToProductDetail(AtyProductList.this, condition);
                }

            }
        });
        lvProduct.setOnScrollListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.left:
                finish();
                break;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling turns loading back on when it was off. Otherwise, stopping at idle with the
        // footer as the last visible row requests the next page.
        if (!hasListData && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            hasListData = true;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex == listAdapter.getCount() && hasListData) {
            btnLoadInfo.setText("加载中...");
            // post defers the request until after this scroll callback returns on the main thread.
            updateListHandler.post(new Runnable() {

                @Override
                public void run() {
                    listEntity.getNorProductList();
                }
            });
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, first 5 plus 6 visible gives 10, the position of the last row shown.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;


    }


    private void initFrg() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // The fragment label falls back in order: sub-classify name, then top classify name, then
        // keyword, then "标题".
        String tag = "标题";
        if (conditionClassify.getSubClassify() != null) {
            tag = conditionClassify.getSubClassify().getName();
        } else if (conditionClassify.getTopClassify() != null) {
            tag = conditionClassify.getTopClassify().getName();
        } else if (!StringUtil.isBlank(conditionClassify.getKw())) {
            tag = conditionClassify.getKw();
        }

        FrgClassifyNor frgClassifyNor = new FrgClassifyNor(tag);

        transaction.replace(R.id.flyt_AboveClassify_productList, frgClassifyNor);
        transaction.commit();

    }

    private void initTitle() {
        super.setRightButton("");
        super.setRightButtonDrawable(R.drawable.home_icon_67);
        if (conditionClassify != null && conditionClassify.getTopClassify() != null) {
            super.setTitle(conditionClassify.getTopClassify().getName());
        } else if (conditionClassify != null && conditionClassify.getKw() != null) {
            super.setTitle("搜索\"" + conditionClassify.getKw() + "\"");
        }
        super.setLeftButton(this);
        super.setRightButton(new OnClickedListenerForHjw() {
            @Override
            protected boolean onPreCondition() {
                return conditionClassify != null;
            }

            @Override
            protected void onClicked(View v) {
                UiSkip.startToListMap(context, conditionClassify);
            }

        });
    }

    // 当选择一个排序后回调
    @Override
    public void onSortItemClicked(Integer sortId, String type) {

        // Only the nearest-first sort sends coordinates. Every other sort clears them so stale
        // values are not sent.
        if (sortId != null && sortId == 1) {// 距离最近排序
            // Double.MIN_VALUE or 0 (no fix yet) is treated as "no location fix". Distance sorting
            // is refused without one, and the previous sort stays in effect.
            if (App.lat == Double.MIN_VALUE || App.lon == Double.MIN_VALUE || App.lat == 0 || App.lon == 0) {
                ToastUtils.showShort(context, "定位经纬度失败,请尝试换个位置!");
                return;
            }

            // 填充排序的参数
            conditionClassify.setLatitude(String.valueOf(App.lat));
            conditionClassify.setLongitude(String.valueOf(App.lon));
        } else {// 不是距离最近排序
            conditionClassify.setLatitude(null);
            conditionClassify.setLongitude(null);
        }

        // Reached only for non-distance sorts or after the location check has passed.
        conditionClassify.setSortId(sortId);

        // 显示新页面
        isReLoadList = true;
        listEntity.getNorProductList();
    }


    // --------------回调函数-对应于EntityList的请求实体列表数据-------------------------------------------

    @Override
    public void onPreObtainListData() {
        btnLoadInfo.setText("加载中...");

        // Clearing happens when the request starts, so the old rows stay visible until then. The
        // entity's id set is reset together with the list, and the page returns to 1.
        if (isReLoadList) {
            srcList.clear();
            listEntity.clearIdSet();
            listAdapter.notifyDataSetChanged();

            // 修改下一个请求的分页数
            conditionClassify.setPage(1);
        }
    }

    /**
     * 通过listEntity获得的列表，处理逻辑
     *
     * @param resultDataList
     */
    @Override
    public void onPostObtainListData(List<Product> resultDataList) {
        // A null list means the request failed. Retry repeats the same request, with isReLoadList
        // still set if this was a reload. Cancel closes the screen.
        if (resultDataList == null) {
            DialogUtil.showLoadDataErrDialog(this, new DialogUtil.onNPClickedListener() {
                @Override
                public void onPositiveClicked(DialogInterface dialog) {
                    listEntity.getNorProductList();
                }

                @Override
                public void onNegativeClicked(DialogInterface dialog) {
                    finish();
                }
            });
        } else {
            if (resultDataList.size() > 0) {
                srcList.addAll(resultDataList);

                // 更新列表数据
                listAdapter.notifyDataSetChanged();
            }


            // With fewer than 6 rows in total the footer offers a refresh prompt. The check below
            // may overwrite this text with "no more data".
            if (listAdapter.getCount() < 6) {
                btnLoadInfo.setText("没有更多数据了,点击刷新");
            }


            //分页--------------------
            isReLoadList = false;
            // A page of fewer than 10 items with some rows shown means the end was reached.
            // Otherwise the next page is count/10 + 1, so 20 rows give page 3 and an empty list
            // gives page 1.
            if (resultDataList.size() < 10 && listAdapter.getCount() != 0) {
                btnLoadInfo.setText("没有更多数据了");
            } else {
                int page = listAdapter.getCount() / 10 + 1;
                conditionClassify.setPage(page);
            }

        }

    }

    // 特有的回调函数
    @Override
    public void onCityClicked(Integer cityId, String cityName) {
        // Changing the city restarts from page 1, the same way a sort change does.
        conditionClassify.setCityId(cityId);
        // 显示新页面
        isReLoadList = true;
        listEntity.getNorProductList();
    }

    @Override
    protected void onDestroy() {
        // listAdapter is null only if onCreate stopped before initList.
        if (listAdapter != null) {
            listAdapter.onDestroy();
        }
        super.onDestroy();
    }

}
