/*
 * Builds a cinema seller page with the seller's details, a horizontally scrolling strip of film
 * posters, date buttons for the selected film and a list of showtimes. onCreate binds views and
 * listeners, then initData requests the seller whose id comes in the intent's "sellerIdKey" extra;
 * on success initUI fills the seller fields, puts in the sale-list fragment and builds the poster
 * strip. curFilmPos and curDatePos hold the shared selection. A poster tap, a scroll that settles
 * or a date tap changes them, then rebuilds the date buttons and the rows in srcTicketList behind
 * the SimpleAdapter. Tapping a showtime row opens order creation with that row's time id.
 */
package cn.com.raltetro.jjh.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.raltetro.jjh.FinalField.FieldSellerInfo;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Product;
import cn.com.raltetro.jjh.bean.SelectTicketInfo;
import cn.com.raltetro.jjh.bean.Seller;
import cn.com.raltetro.jjh.bean.ShareInfoBean;
import cn.com.raltetro.jjh.bean.TimeRange;
import cn.com.raltetro.jjh.enu.FinalKey;
import cn.com.raltetro.jjh.fragment.FrgSellerSaleList;
import cn.com.raltetro.jjh.mwiget.MyHorizontalScrollView;
import cn.com.raltetro.jjh.mwiget.MyHorizontalScrollView.onScrollListener;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import com.quavazo.util.AsyncUpdateIvImg;
import com.quavazo.util.DensityUtil;
import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;
import com.quavazo.util.jjh.DistanceUtil;
import com.quavazo.util.jjh.ShareSDKUtil;
import com.quavazo.util.jjh.UiSkip;
import com.quavazo.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AtyMovieFavorable extends BaseActivity implements
        OnClickListener, onScrollListener{
    public static final String TAG = "AtyMovieFavorable";
    /**
     * Created while the activity is constructed, so it posts to the main thread; the
     * scroll-polling thread sends computeFilmPos through it so all view changes run there.
     */
    private Handler handler = new Handler();
    private ListViewForScrollView lvTicketList;
    /**
     * One listener shared by every date button; the button's tag tells it which date was tapped.
     */
    private DateListner dateListner = new DateListner();
    private HorizontalScrollView scrollFilmSelectDate;
    /**
     * Rows behind adTicketList: startTime, endTime, roomId and price are shown, while timeId is
     * kept only for the row click. The list is cleared and refilled in place, never replaced, so
     * every adapter built over it sees the changes.
     */
    private List<HashMap<String, Object>> srcTicketList = new ArrayList<HashMap<String, Object>>();
    private SimpleAdapter adTicketList;
    private FilmListener filmListener;
    private RatingBar ratingSellerStar;
    private TextView tvSellerName;
    private TextView tvSellerAddress;
    private TextView tvSellerScore;
    private TextView tvDistance;
    private TextView tvFilmName;
    private TextView tvFilmScore;
    private TextView tvFilmPlayTime;
    private LinearLayout llytSelectDate;
    private Button btnShowNoDataForDate;
    private LinearLayout llytSellerInfo;
    private RelativeLayout rlytFilmInfo;
    private int height_dp_120;// 用dp表示电影组件的高度
    private int width_dp_90;// 用dp表示电影组件的宽度
    private int margin_dp_4;// 用dp表示电影组件的外边距
    private int halfWidthScreen;// 用px表示屏幕宽度的一半
    private int blankLayoutWidth; // 用px表示电影列表空白布局的宽度
    private LinearLayout llytFilmList;
    // 电影列表的横向滚动视图
    private MyHorizontalScrollView scrollFilmList;
    /**
     * Null until the server answers in initData; the share button and the seller-info click both
     * check it.
     */
    private Seller sellerInfo;
    /**
     * Films of the seller, indexed by curFilmPos; film i is poster child i + 1 of llytFilmList,
     * because a blank spacer sits at each end.
     */
    private List<Product> selectTicketList;
    /**
     * Comes from the intent; its id is sent in the seller request and handed to the map screen.
     */
    private ConditionClassify condition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_movie_favorable);
        // Views are bound before listeners are attached to them, and initData runs last because
        // its callback calls initUI, which needs those views and the adapter.
        initTitle();
        initInstance();
        initListener();
        initData();
    }


    private void initInstance() {
        btnShowNoDataForDate = (Button) findViewById(R.id.btn_showNotData_movieFavorable);
        rlytFilmInfo = (RelativeLayout) findViewById(R.id.rlyt_filmInfo_movieFavorable);
        llytSelectDate = (LinearLayout) findViewById(R.id.llyt_selectFilmDate_movieFavorable);
        scrollFilmSelectDate = (HorizontalScrollView) findViewById(R.id.scroll_selectFilmDate_movieFavorable);
        lvTicketList = (ListViewForScrollView) findViewById(R.id.lv_selectTicket_movieFavorable);
        tvFilmName = (TextView) findViewById(R.id.tv_filmName_movieFavorable);
        tvFilmPlayTime = (TextView) findViewById(R.id.tv_filmPlayTime_movieFavorable);
        tvFilmScore = (TextView) findViewById(R.id.tv_filmScore_movieFavorable);
        scrollFilmList = (MyHorizontalScrollView) findViewById(R.id.scroll_filmList_movieFavorable);
        // Registers this activity so MyHorizontalScrollView calls onScroll while the poster strip
        // moves.
        scrollFilmList.setmScrollListener(this);
        llytFilmList = (LinearLayout) findViewById(R.id.llyt_filmList_movieFavorable);
        llytSellerInfo = (LinearLayout) findViewById(R.id.llyt_seller_info_movieFavorable);
        tvSellerName = (TextView) findViewById(R.id.tv_sellerName_movieFavorable);
        tvSellerScore = (TextView) findViewById(R.id.tv_sellerScore_movieFavorable);
        tvSellerAddress = (TextView) findViewById(R.id.tv_sellerAddress_movieFavorable);
        ratingSellerStar = (RatingBar) findViewById(R.id.rating_sellerStar_movieFavorable);
        tvDistance = (TextView) findViewById(R.id.tv_distance_movieFavorable);
        filmListener = new FilmListener();
        // The map button goes through the activity's own onClick under R.id.IntoMap.
        findViewById(R.id.IntoMap).setOnClickListener(this);

        // The four keys pair in order with the four TextViews of the row layout; timeId has no
        // view and is not displayed.
        adTicketList = new SimpleAdapter(this, srcTicketList, R.layout.item_film_select_ticket_list, new String[]{
                "startTime", "endTime", "roomId", "price"}, new int[]{R.id.tv_filmStartTime_FilmSelectTicket,
                R.id.tv_filmEndTime_FilmSelectTicket, R.id.tv_filmRoomNum_FilmSelectTicket, R.id.tv_filmPrice_FilmSelectTicket});
        lvTicketList.setAdapter(adTicketList);
    }

    private void initListener() {

        scrollFilmSelectDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the date scroll area empties the rows and installs a fresh adapter over
                // the same list; adTicketList is reassigned, so later notifyDataSetChanged calls
                // reach the new adapter.
                srcTicketList.clear();
                adTicketList = new SimpleAdapter(AtyMovieFavorable.this, srcTicketList, R.layout.item_film_select_ticket_list, new String[]{
                        "startTime", "endTime", "roomId", "price"}, new int[]{R.id.tv_filmStartTime_FilmSelectTicket,
                        R.id.tv_filmEndTime_FilmSelectTicket, R.id.tv_filmRoomNum_FilmSelectTicket, R.id.tv_filmPrice_FilmSelectTicket});
                lvTicketList.setAdapter(adTicketList);
            }
        });
        llytSellerInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConditionClassify conditionClassify = ConditionClassify.getInstanceForFilmCityDetail();
                // Before the seller has loaded, the seller-detail screen is opened without an id.
                if (sellerInfo != null) {
                    conditionClassify.setId(sellerInfo.getSellerId());
                }
                UiSkip.startToSellerDetail(AtyMovieFavorable.this, conditionClassify);
            }
        });
        lvTicketList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes srcTicketList, the list the adapter shows, so the row maps
                // straight to its stored timeId.
                String timeId = (String) srcTicketList.get(position).get("timeId");
                ConditionClassify condition = ConditionClassify.getInstanceForOrderCreate();
                condition.setProId(timeId);
                condition.setIsTime(2);
                UiSkip.startToOrderCreate(context, condition);
            }
        });
        rlytFilmInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A film name still reading "未知" is taken to mean no film data, so a toast is
                // shown instead of opening the film page.
                if (tvFilmName.getText().equals("未知")) {
                    Toast.makeText(AtyMovieFavorable.this, "没有数据", Toast.LENGTH_LONG).show();
                } else {
                    String filmId = selectTicketList.get(curFilmPos).getProid();
                    // The film page opens only when proid is a positive integer string; otherwise
                    // the tap does nothing.
                    if (StringUtil.isPositiveInteger(filmId)) {
                        ConditionClassify conditionClassify = ConditionClassify.getInstanceForProductDetail();
                        conditionClassify.setFromMovieFavorable(true);
                        conditionClassify.setId(filmId);
                        UiSkip.startToFilmInfo(AtyMovieFavorable.this, conditionClassify);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both title-bar buttons send their clicks to this activity's onClick, which tells them apart
     * by R.id.left and R.id.right.
     */
    private void initTitle() {
        super.setTitle("影院优惠");
        super.setRightButtonDrawable(R.drawable.food_7);
        super.setRightButton("");
        super.setRightButton(this);
        super.setLeftButton(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: map button, back (finish) and share.
        int id = v.getId();
        switch (id) {
            case R.id.IntoMap:
                Intent intent = new Intent(this, SellerMapActivity.class);
                // The condition's id is passed as a string under the FinalKey.orderid name.
                intent.putExtra(FinalKey.orderid.name(), String.valueOf(condition.getId()));
                startActivity(intent);
                break;

            case R.id.left:
                finish();
                break;
            case R.id.right:
                // Sharing waits for the seller to load, because ShareInfoBean.shareInfo is filled
                // in initUI.
                if (sellerInfo != null) {
                    ShareSDKUtil.showShare(this, ShareInfoBean.shareInfo);
                }
                break;
        }
    }


    private void initData() {
        // With a null id no request is made and the page stays empty.
        condition = (ConditionClassify) this.getIntent().getSerializableExtra("sellerIdKey");
        if (condition.getId() != null) {
            HashMap<String, Object> map = FieldSellerInfo.getKeyValuePairForFilmCityFavorable(condition);
            new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.i(TAG, result);
                    JSONObject jsonResult = JsonUtil.getJsonObject(getApplicationContext(), result);
                    // A null parse result is reported as an unknown seller; otherwise the "result"
                    // object becomes the Seller and the UI is built.
                    if (jsonResult == null) {
                        Toast.makeText(getApplicationContext(), "不存在该商家", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject sellerJson = jsonResult.optJSONObject("result");
                        sellerInfo = Seller.getInstanceByJsonForFilmCity(sellerJson);
                        initUI();
                    }
                }

                @Override
                public void onFailed(String error) {
                    // A failed request is only logged; the page keeps its empty views.
                    LogForHjw.e(TAG, error);
                }
            }, false, this, null);
        }
    }

    private void initUI() {
        if (sellerInfo != null) {
            tvSellerAddress.setText(sellerInfo.getSellerAddress());
            tvSellerName.setText(sellerInfo.getSellerName());
            // Static share content read by the right-hand title button.
            ShareInfoBean.shareInfo = new ShareInfoBean(sellerInfo.getSellerName(), sellerInfo.getSellerName() + " " + sellerInfo.getSellerAddress());
            tvSellerScore.setText(sellerInfo.getSellerScoreForShow());
            ratingSellerStar.setRating(sellerInfo.getSellerScoreForFloat());
            tvDistance.setText(new DistanceUtil().getDistance(sellerInfo.getSellerLatitude(),sellerInfo.getSellerLongitude()));
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            FrgSellerSaleList frgSellerSaleList = new FrgSellerSaleList(sellerInfo.getTicketList(), false);
            // replace, rather than add, keeps only one sale-list fragment in the container.
            transaction.replace(R.id.flyt_sellerSaleList_movieFavorable, frgSellerSaleList);
            transaction.commit();
            selectTicketList = sellerInfo.getSelectTicketList();
            // Without a film list the seller header and fragment are shown, but the strip, dates
            // and showtimes stay empty.
            if (selectTicketList == null) {
                return;
            }
            // 用dp表示电影图片组件的宽度和高度
            width_dp_90 = DensityUtil.dip2px(this, 90);
            height_dp_120 = DensityUtil.dip2px(this, 120);

            margin_dp_4 = DensityUtil.dip2px(this, 4);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            halfWidthScreen = metrics.widthPixels / 2;
            LayoutParams params = new LayoutParams(width_dp_90, height_dp_120);
            params.setMargins(margin_dp_4, 0, margin_dp_4, 0);
            FrameLayout blankLayout = null;
            // The leading spacer lets the first poster sit near the middle at scroll 0. Example at
            // density 3 on a 1080 px screen: half width 540, poster 270, margin 12, so the spacer
            // is 393 px. Measured from the strip's left edge, the first poster starts at 393 + 12
            // + 12 = 417 and its centre is at 552.
            blankLayoutWidth = halfWidthScreen - width_dp_90 / 2 - margin_dp_4;
            blankLayout = createBlankForFilmList(blankLayoutWidth, 0,
                    margin_dp_4);
            llytFilmList.addView(blankLayout);

            // Each poster is tagged with its index i, which FilmListener reads back as the new
            // curFilmPos.
            for (int i = 0; i < selectTicketList.size(); i++) {
                // The selection is reset so the first film is shown after the strip is built.
                curFilmPos = 0;
                ImageView view = creatFilmView(i);
                llytFilmList.addView(view, params);

            }
            // The trailing spacer mirrors the leading one, with its margin on the left, so the
            // last poster can also scroll to the middle.
            blankLayout = createBlankForFilmList(blankLayoutWidth,
                    margin_dp_4, 0);
            llytFilmList.addView(blankLayout);
            updateSelectTicketData();
        }
    }

    private void updateSelectTicketData() {
        // Rows and date buttons are cleared first, so a film with no dates leaves no stale rows.
        // The three steps are chained: dates are built only after the film info updates, and
        // showtimes only after dates exist.
        srcTicketList.clear();
        adTicketList.notifyDataSetChanged();
        llytSelectDate.removeAllViews();
        if (updateFilmInfo()) {
            if (updateDateList()) {
                if (updateSelectTicketList()) {
                }
            }
        }
    }

    /**
     * Returns false for a null or empty film list and leaves the film texts unchanged.
     */
    private boolean updateFilmInfo() {
        boolean isUpdate = true;
        if (selectTicketList != null) {
            if (selectTicketList.size() > 0) {
                tvFilmName.setText(selectTicketList.get(curFilmPos).getNameForShow());
                tvFilmPlayTime.setText(selectTicketList.get(curFilmPos).getPlayTimeForShow());
                tvFilmScore.setText(selectTicketList.get(curFilmPos).getScoreForFloatStr());
            } else {
                isUpdate = false;
            }
        } else {
            isUpdate = false;
        }
        return isUpdate;
    }

    private boolean updateDateList() {
        // Builds one button per SelectTicketInfo of the current film, tagged by index. It returns
        // false and shows the no-data button when the film has no dates.
        llytSelectDate.removeAllViews();
        if (selectTicketList.get(curFilmPos).getSelectTicketInfoList() != null
                && selectTicketList.get(curFilmPos).getSelectTicketInfoList()
                .size() != 0) {
            for (int i = 0; i < selectTicketList.get(curFilmPos)
                    .getSelectTicketInfoList().size(); i++) {
                Button btnDate = createDateBtn(i);
                llytSelectDate.addView(btnDate);
            }
            btnShowNoDataForDate.setVisibility(View.GONE);
            return true;
        } else {
            btnShowNoDataForDate.setVisibility(View.VISIBLE);
            return false;
        }

    }

    /**
     * Appends the showtimes of date curDatePos of the current film. It returns false without
     * touching the rows when there is no film or date list.
     */
    private boolean updateSelectTicketList() {
        if (selectTicketList == null || selectTicketList.size() <= 0
                || selectTicketList.get(curFilmPos).getSelectTicketInfoList() == null
                || selectTicketList.get(curFilmPos).getSelectTicketInfoList().size() <= 0) {
            //代表加载不到列表数据
            return false;
        } else {
            // 切换电影后原日期位置可能超出新电影的日期数
            if (curDatePos >= selectTicketList.get(curFilmPos).getSelectTicketInfoList().size()) {
                // Example: date 3 was selected on a film with five dates; switching to a film with
                // two dates would read past its list, so the selection falls back to the first
                // date.
                curDatePos = 0;
            }
            SelectTicketInfo info = selectTicketList.get(curFilmPos).getSelectTicketInfoList().get(curDatePos);
            List<TimeRange> timeList = info.getTimeRangeList();
            for (int i = 0; i < timeList.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("startTime", timeList.get(i).getStartTime());
                map.put("endTime", timeList.get(i).getEndTime());
                // The room is shown with the "厅号 " prefix, while the other values are stored as
                // the TimeRange returns them.
                map.put("roomId", "厅号 " + timeList.get(i).getRoomId());
                map.put("price", timeList.get(i).getPrice());
                map.put("timeId", timeList.get(i).getTimeId());
                srcTicketList.add(map);
            }
            // The list was changed in place, so the adapter is told to redraw.
            adTicketList.notifyDataSetChanged();
            return true;

        }
    }

    private class DateListner implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Rows are cleared first because updateSelectTicketList only appends; the tag comes
            // from createDateBtn.
            srcTicketList.clear();
            curDatePos = (Integer) v.getTag();
            updateSelectTicketList();
        }

    }

    /**
     * curFilmPos indexes selectTicketList and matches poster child curFilmPos + 1. curDatePos
     * indexes the current film's SelectTicketInfoList.
     */
    private int curFilmPos = 0;
    private int curDatePos = 0;
    /**
     * Written only by the polling thread; preX keeps its value between polling runs.
     */
    private int nowX, preX;
    /**
     * Shared by the main thread (onScroll) and the polling thread, hence volatile; true means no
     * poller is running.
     */
    private volatile boolean isDone = true;

    @Override
    public void onScroll() {
        // Many scroll events during one fling start at most one poller, since the flag is cleared
        // before the thread starts.
        if (isDone) {
            isDone = false;
            new Thread(new RunnableGetImageY()).start();
        }
    }

    /**
     * Runs on its own thread and loops without pausing. Once the position repeats, it hands
     * computeFilmPos to the main thread and sets isDone, which ends the loop.
     */
    public class RunnableGetImageY implements Runnable {
        @Override
        public void run() {
            // Treats the strip as stopped once two reads of scrollX in a row are equal. onScroll
            // starts a new polling thread only when no earlier one is still running.
            while (!isDone) {
                nowX = scrollFilmList.getScrollX();
                // The first read of a new run is compared with the last position of the previous
                // run, so an unchanged strip ends the loop on its first pass.
                if (nowX == preX) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            computeFilmPos();
                        }
                    });

                    isDone = true;
                }
                preX = nowX;
            }
        }
    }

    /**
     * 滚动停止后找出位于屏幕中间的电影,重新计算curFilmPos
     */
    private void computeFilmPos() {
        if (selectTicketList != null) {
            // Children 0 and the last are the spacers, so only posters are checked and i - 1 is
            // the film index.
            for (int i = 1; i < llytFilmList.getChildCount() - 1; i++) {
                View view = llytFilmList.getChildAt(i);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int x = location[0];
                // 获得当前查看的布局在屏幕中的中点位置
                int centerX = x + view.getWidth() / 2;
                int offset = centerX - halfWidthScreen;
                // A poster counts as centred when its centre is within half a poster plus one
                // margin of the screen middle. Example: with 270 px posters and 12 px margins the
                // tolerance is 147 px; a centre at 650 gives offset 110, so that film is selected
                // and the strip scrolls 110 px to centre it.
                if (Math.abs(offset) <= width_dp_90 / 2 + margin_dp_4) {
                    curFilmPos = i - 1;
                    scrollFilmList.smoothScrollBy(offset, 0);
                    scrollFilmList.scrollTo(scrollFilmList.getScrollX(), 0);
                    break;
                }

            }
            // Runs even when no poster matched, so the data of the previously selected film is
            // rebuilt.
            updateSelectTicketData();
        }
    }

    private class FilmListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The old index is kept to work out how many slots the strip must move.
            int oldPos = curFilmPos;
            curFilmPos = (Integer) v.getTag();
            // One poster slot: 90 dp width plus a 4 dp margin on each side. It scrolls one slot
            // per poster between the selected and the tapped poster.
            int offset = DensityUtil.dip2px(AtyMovieFavorable.this, 90 + 4 + 4);
            // Example at density 3: one slot is 294 px, so tapping poster 4 while poster 1 is
            // selected scrolls right by 882 px; tapping the selected poster does not scroll.
            if (curFilmPos > oldPos) {
                scrollFilmList.smoothScrollBy(offset * (curFilmPos - oldPos), 0);
            } else if (curFilmPos < oldPos) {
                scrollFilmList.smoothScrollBy(-offset * (oldPos - curFilmPos), 0);
            }


            // Refreshes at once, without waiting for the scroll to settle.
            updateSelectTicketData();
        }

    }

    private FrameLayout createBlankForFilmList(int BlankLayoutWidth,
                                               int leftMargin, int rightMargin) {
        // An empty full-height FrameLayout of the given width, with horizontal margins only; it
        // holds no content and only pads the strip.
        FrameLayout blankLayout = new FrameLayout(this);
        LayoutParams paramsTemp = new LayoutParams(BlankLayoutWidth,
                LayoutParams.FILL_PARENT);
        paramsTemp.setMargins(leftMargin, 0, rightMargin, 0);
        blankLayout.setLayoutParams(paramsTemp);
        return blankLayout;
    }

    // 创建滚动列表中的电影图片组件
    private ImageView creatFilmView(int pos) {
        ImageView ivFilm = new ImageView(this);
        // The default picture shows until AsyncUpdateIvImg loads the film's thumbnail.
        ivFilm.setImageResource(R.drawable.bg_film_default);
        ivFilm.setScaleType(ScaleType.FIT_XY);
        new AsyncUpdateIvImg(ivFilm).execute(sellerInfo.getSelectTicketList().get(pos).getThumb());
        // The tag and the shared filmListener let a tap select this film.
        ivFilm.setTag(pos);
        ivFilm.setOnClickListener(this.filmListener);
        return ivFilm;
    }

    // 创建日期列表中的组件
    private Button createDateBtn(int pos) {
        Button btn = new Button(this);
        btn.setBackgroundResource(R.drawable.sel_click_btn_orange1_to_orange2);
        // The button text is the date at index pos of the current film, and its margins match the
        // poster spacing.
        btn.setText(selectTicketList.get(curFilmPos).getSelectTicketInfoList()
                .get(pos).getSelectDate());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(margin_dp_4, 0, margin_dp_4, 0);
        btn.setLayoutParams(params);
        btn.setTextColor(getResources().getColor(R.color.white));
        // The tag is read by DateListner to set curDatePos.
        btn.setTag(pos);
        btn.setOnClickListener(dateListner);
        return btn;
    }
}
