/*
 * Search screen. It fetches recent and hot keywords with two separate EntitySearch requests and
 * shows each keyword as a button in its own PredicateLayout. Tapping a keyword, or the search
 * button with typed text, opens the product list with that keyword. A single ConditionClassify is
 * reused for every search, and only its kw is changed before each jump.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.entity.EntitySearch;
import cn.com.raltetro.jjh.wiget.PredicateLayout;

import com.quavazo.util.DensityUtil;
import com.quavazo.util.StringUtil;
import com.quavazo.util.jjh.UiSkip;

import java.util.ArrayList;
import java.util.List;

public class AtySearch extends BaseActivity implements View.OnClickListener {
    private EditText editSearchContent;
    private Button btnSearch;

    private TextView tvShowHotSearchNoData, tvShowRecentlySearchNoData;

    /**
     * Each callback appends its results here, and the matching update method then adds one button
     * for every entry in the list.
     */
    private List<String> srcRecentlySearchList = new ArrayList(), srcHotSearchList = new ArrayList();

    private PredicateLayout llytAutoRecentlySearch = null, llytAutoHotSearch = null;

    /**
     * Shared by the search button and the keyword buttons. Each sets kw just before launching, so
     * the product list receives the most recent keyword.
     */
    private ConditionClassify conditionClassify = ConditionClassify.getInstanceForOriginal();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_search);

        initTitle();

        initInstance();

        initData();
    }

    private void initInstance() {
        editSearchContent = (EditText) findViewById(R.id.edit_searchContent_productSearch);
        btnSearch = (Button) findViewById(R.id.btn_search_productSearch);
        llytAutoRecentlySearch = (PredicateLayout) findViewById(R.id.llytAuto_recentlySearch_productSearch);
        llytAutoHotSearch = (PredicateLayout) findViewById(R.id.llytAuto_hotSearch_productSearch);

        tvShowHotSearchNoData = (TextView) findViewById(R.id.tv_showHotSearchNoData_productSearch);
        tvShowRecentlySearchNoData = (TextView) findViewById(R.id.tv_showRecentlySearchNoData_productSearch);
    }

    private void initData() {
        ConditionClassify recentlyConditon = ConditionClassify.getInstanceForRencentlySearch();
        // The two requests are independent, and each callback touches only its own list and
        // layout, so the order in which they arrive does not matter.
        new EntitySearch(this, recentlyConditon, new EntitySearch.OnSearchDataObtained() {
            @Override
            public void onPostObtainSearchData(List<String> resultList) {
                srcRecentlySearchList.addAll(resultList);
                updateRecentlySearch();

            }
        }).getRecentlyOrHotSearch();


        ConditionClassify hotConditon = ConditionClassify.getInstanceForHotSearch();
        new EntitySearch(this, hotConditon, new EntitySearch.OnSearchDataObtained() {
            @Override
            public void onPostObtainSearchData(List<String> resultList) {
                srcHotSearchList.addAll(resultList);
                updateHotSearch();

            }
        }).getRecentlyOrHotSearch();


        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kw = editSearchContent.getText().toString();
                // Blank input shows a toast and does not search. Any other text is passed on as
                // typed, without trimming.
                if (StringUtil.isBlank(kw)) {
                    Toast.makeText(getApplicationContext(), "搜索的内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    conditionClassify.setKw(kw);
                    UiSkip.startToProductList(AtySearch.this, conditionClassify);
                }
            }
        });
    }

    public Button createButton(Context context, String btnContent) {
        Button button = new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 8dp converted to pixels for the current screen density, used for both the margins and
        // the padding.
        int dp_8 = DensityUtil.dip2px(context, 8);
        params.setMargins(dp_8, dp_8, dp_8, dp_8);
        button.setText(btnContent);
        button.setTextSize(14);
        button.setBackgroundResource(R.drawable.sel_btn_search_data);
        button.setSingleLine();
        button.setMinWidth(DensityUtil.dip2px(context, 32));
        button.setGravity(Gravity.CENTER);
        int dp4 = DensityUtil.dip2px(context, 4);
        button.setPadding(dp_8, dp_8, dp_8, dp_8);
        button.setLayoutParams(params);
        // The tag carries the keyword so the shared onSearchDataClickListener can read it back
        // from whichever button was clicked.
        button.setTag(btnContent);
        button.setOnClickListener(onSearchDataClickListener);
        return button;
    }

    private View.OnClickListener onSearchDataClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every button made by createButton has a String tag, so this cast holds for all views
            // using this listener.
            String kw = (String) v.getTag();
            conditionClassify.setKw(kw);
            UiSkip.startToProductList(AtySearch.this, conditionClassify);
        }
    };


    private void updateHotSearch() {
        // The "no data" label is only ever hidden, so an empty result leaves it visible.
        if (srcHotSearchList.size() > 0) {
            tvShowHotSearchNoData.setVisibility(View.GONE);
        }

        for (int i = 0; i < srcHotSearchList.size(); i++) {
            llytAutoHotSearch.addView(createButton(this, srcHotSearchList.get(i)));
        }
    }

    private void updateRecentlySearch() {
        if (srcRecentlySearchList.size() > 0) {
            tvShowRecentlySearchNoData.setVisibility(View.GONE);
        }

        for (int i = 0; i < srcRecentlySearchList.size(); i++) {
            llytAutoRecentlySearch.addView(createButton(this, srcRecentlySearchList.get(i)));
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // initTitle wires the title's left button to this listener, so tapping it closes the
            // screen.
            case R.id.left:
                finish();
                break;
        }
    }

    private void initTitle() {
        super.setRightButton("");
        super.setTitle("搜索");
        super.setLeftButton(this);
    }


}
