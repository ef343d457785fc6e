/*
 * Shows one group-buy product: it reads a ConditionClassify from the launching intent, asks the
 * server for the product and its seller, checks the reply, and then fills the price, seller,
 * score, countdown, image pager and comment views from it. For hotel products it also shows a
 * month calendar. Tapping a day there looks up that day's room status and sets the day on the
 * order condition that the buy button later uses. productDetailBean stays null until a reply has
 * been parsed, and the click handlers read it. init must run before dateView and before any fetch,
 * because it finds the views and reads the intent. The first fetch happens in onCreate when the
 * intent's reload flag is clear, and in onResume when it is set.
 */
package cn.com.raltetro.jjh.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.CommentListAdapte;
import cn.com.raltetro.jjh.adapter.MyViewPagerAdapter;
import cn.com.raltetro.jjh.bean.Comment;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Img;
import cn.com.raltetro.jjh.bean.Product;
import cn.com.raltetro.jjh.bean.ProductDetailBean;
import cn.com.raltetro.jjh.bean.RoomStatus;
import cn.com.raltetro.jjh.bean.Seller;
import cn.com.raltetro.jjh.bean.ShareInfoBean;
import cn.com.raltetro.jjh.date.CalendarView;
import cn.com.raltetro.jjh.fragment.FrgImgTxtDetail;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.util.SPStorage;

import com.quavazo.img_frame.ImageLoaderUtilForJJH;
import com.quavazo.myInterface.OnClickedListenerForHjw;
import com.quavazo.util.DialogUtil;
import com.quavazo.util.HtmlUtil;
import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;
import com.quavazo.util.ToastUtils;
import com.quavazo.util.TvUtils;
import com.quavazo.util.jjh.DistanceUtil;
import com.quavazo.util.jjh.ShareSDKUtil;
import com.quavazo.util.jjh.UiSkip;
import com.quavazo.view.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AtyProductDetail extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AtyProductDetail";

    // 相关fragment
    private FrgImgTxtDetail frgImgTxtDetail = null;

    // 基本变量
    private ProductDetailBean productDetailBean = null;
    /**
     * Request condition taken from the intent extra "productIdKey". getDetail turns it into
     * request parameters, and its reload flag decides whether onCreate or onResume does the fetch.
     */
    private ConditionClassify conditionClassify = null;
    // 下订单时用的条件查询对象
    private ConditionClassify conditionToOrderCreate = ConditionClassify
            .getInstanceForOrderCreate();

    /**
     * Image views shown by the product pager. doAdapterOption builds the pager adapter from this
     * list, and updateUIForImgs clears and refills it.
     */
    private List<ImageView> srcImgsList = new ArrayList<ImageView>();

    // 图像列表部分
    private ViewPager vPageImgs;
    private MyViewPagerAdapter adImgs;
    private TextView tvIndicatorImgs;

    // 产品图文详情控件
    private Button btnImgTxtDetail;
    private TextView tvProductCommentCount;
    private ListViewForScrollView lvCommentList;
    private RatingBar ratingSellerStar;
    private RatingBar ratingProductStar;
    private TextView tvProCouponScore;
    private TextView tvScore;
    private TextView tvSellerScore;
    private TextView tv_distance;
    private TextView tvSellerName;
    private TextView tvSellerAddress;
    private TextView tvSellerPhone;
    private TextView tvPrice;
    private TextView tvNowPrice;
    private TextView tvSaledNums;
    // 该产品的详情
    private TextView tvContent;
    // 订购须知
    private TextView tvBuyNote;
    private TextView tvName;

    private LinearLayout llytSellerInfo;
    private Button btnBuy;
    private Button btnCollect;
    private ImageView ivRefundAllTime;
    private ImageView ivRefundOverTime;
    private TextView tvRefundAllTime;
    private TextView tvRefundOverTime;
    private TextView tvGetAllComment;
    private TableRow tRowWifi;
    private TextView tvLeftTime;
    /**
     * Local storage helper created in initViewInstance; checkHasHome writes the remaining room
     * count through it, so no day tap may be handled before init has run.
     */
    private SPStorage sp;

    private RelativeLayout rlytCallPhone;

    private RelativeLayout rlytProductComment;
  //日历部分
    private CalendarView calV = null;
    private GridView gridView = null;
    private TextView topText = null;
    /**
     * Today's year, month and day, set by the constructor; every CalendarView is built from them
     * plus the jump offsets.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy MM");
	 SimpleDateFormat format2 = new SimpleDateFormat("MMM yyyy", Locale.US);
    /**
     * Being static, this offset outlives the activity, so a later instance opens the calendar at
     * the month last shown rather than at the current month.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
 	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)	
 	TextView previous;
	TextView next;
	
	LinearLayout main;
	/**
	 * Holds the last room status entry that checkHasHome looked at; it is overwritten on every
	 * pass of that loop.
	 */
	private RoomStatus roomStatus;

	private TextView tvHasRoomForRoomStatus;

	private TextView tvNumForRoomStatus;

	private LinearLayout llytRoomStatus;
 	/**
 	 * Runs when the activity object is created, before onCreate. The "yyyy-M-d" pattern writes no
 	 * leading zeros, so splitting on "-" yields three plain integers for year, month and day in
 	 * the default time zone.
 	 */
 	public AtyProductDetail() {//获取当前时间信息
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
      
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);      	
	}

    
	/**
	 * Order matters here: init reads the intent and finds every view before the fetch, dateView
	 * and the room status lookup use them. The intent must carry a "productIdKey" extra, because
	 * its reload flag is read straight away.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_product_detail);
        init();
        initTitle();
        // With the reload flag set, the fetch is left to onResume, which runs right after this and
        // also clears the flag.
        if (!conditionClassify.isReloadData()) getDetail();
        // The calendar is built whatever the product type; only its room status row is hidden
        // below.
        dateView();
        llytRoomStatus = (LinearLayout)findViewById(R.id.llyt_roomStatus_ProductDetail);
        //隐藏房态,根据是否选择酒店来隐藏
        SharedPreferences jjh = getSharedPreferences("hotel", 0); 
		String strHotel = jjh.getString("strHotel", "");
		// Only the exact stored value "酒店" shows the room status row. "NoHotel", the default empty
		// string and every other value hide it, so the two branches below behave the same.
		if (strHotel.equals("酒店")) {//选择了酒店显示房态
			llytRoomStatus.setVisibility(View.VISIBLE);
			
		}else if (strHotel.equals("NoHotel")) {//无本地数据，不显示房态
			llytRoomStatus.setVisibility(View.GONE);
		}else {//有本地数据，但不是酒店，不显示房态
			llytRoomStatus.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Matches the clicked day against the server's room status list and updates the order day to
	 * match. localdate must already be in FormatDate form, because server dates are normalised the
	 * same way before the string comparison. Without a loaded detail or room status list, every
	 * day counts as having no rooms.
	 */
	private void checkHasHome(String localdate){
		
		System.out.println("localdate=" + localdate);
		
		boolean hasData = false;
		List<RoomStatus> roomStatusList = null;
		// Before a reply has been parsed, or when the product has no room status list, the loop
		// below runs zero times and the day is reported as having no rooms.
		if (productDetailBean != null && productDetailBean.getProduct() != null) {
			roomStatusList = productDetailBean.getProduct().getRoomStatusList();
		}
		if (roomStatusList == null) {
			roomStatusList = new ArrayList<RoomStatus>();
		}
		  for (int i = 0; i < roomStatusList.size(); i++) {
		   // The shared roomStatus field, not a local, receives each entry.
		   roomStatus = roomStatusList.get(i);

		  // Server dates go through the same normaliser as the clicked date, so "2-d" style and
		  // zero-padded forms still compare equal; a date text FormatDate cannot read throws out
		  // of this method.
		  String getdate = FormatDate(roomStatus.getDate());
		   // 服务器返回的房态日期
		   System.out.println("serverdate=" + getdate);
		   if(localdate.equals(getdate)){
			   hasData = true;
			   String num = roomStatus.getNum();
			   // Only the exact text "0" counts as sold out. Clearing the order day makes the buy
			   // button refuse a hotel order until a day with rooms is tapped.
			   if("0".equals(num)){
				   System.out.println("无房啊");
				   // The remaining count is stored for later screens; "0" is written for a
				   // sold-out day.
				   sp.saveBuyNum("0");
				   conditionToOrderCreate.setDay(null);
				   tvHasRoomForRoomStatus.setText("无房");
				   tvNumForRoomStatus.setText("剩余0间");
			   }else{
				   System.out.println("有房啊");
				   sp.saveBuyNum(roomStatus.getNum());
				   tvHasRoomForRoomStatus.setText("有房");
				   
				   // The label combines the product's hotel type with the remaining count, for
				   // example type text followed by " 剩余3间" when num is "3".
				   tvNumForRoomStatus.setText(productDetailBean.getProduct().getHotelType() +" 剩余" + roomStatus.getNum() +"间");
			    conditionToOrderCreate.setDay(roomStatus.getDay());
			   }
			   // The first entry whose date matches wins; later entries for the same date are
			   // ignored.
			   break;
		   }
		  }
		  // No entry matched the tapped date, so it is treated like a sold-out day and the order
		  // day is cleared.
		  if(hasData == false){
			  System.out.println("无房啊");
			  conditionToOrderCreate.setDay(null);
			  tvHasRoomForRoomStatus.setText("无房");
			  tvNumForRoomStatus.setText("剩余0间");
		  }
	}
	/**
	 * Builds the month grid and its navigation. The grid adapter is replaced on every month
	 * change, so the click handler always reads the calV field at click time instead of keeping
	 * its own reference.
	 */
	private void dateView() {
    	//日历部分
    	calV = new CalendarView(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);

		
		gridView = (GridView) findViewById(R.id.gridView1);
		 gridView.setVerticalSpacing(1);
	        gridView.setHorizontalSpacing(1);
	        gridView.setBackgroundResource(R.color.white);
	        gridView.setPadding(1, 1, 1, 1);
		// Taps inside the shown month select a day and look up its rooms. Taps on the leading or
		// trailing cells from the neighbouring months move the calendar one month back or forward.
		gridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// 点击日历的某个天
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// 日历格子的序号从1开始
						int i = position + 1;
						// Cell numbers from getStartPositon to getEndPosition belong to the month
						// on show, compared against the 1-based i.
						int startPosition = calV.getStartPositon();
						int endPosition = calV.getEndPosition();
						// Only the text before the first "." of the cell's date is kept as the day
						// number.
						String scheduleDay = calV.getDateByClickItem(i - 1).split("\\.")[0]; // 这一天的阳历
						String scheduleYear = calV.getShowYear();
						String scheduleMonth = calV.getShowMonth();
						// The three branches cover every value of i, because i is either inside
						// the range, below its start or above its end.
						if (i >= startPosition && i <= endPosition) { // 当前月信息显示
							String localdate = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
							// For example, year 2 digits aside, month "3" and day "5" come out as
							// "03" and "05", matching the normalised server dates.
							localdate = FormatDate(localdate);
							// 判断是否有房
						   checkHasHome(localdate);
							// 指定表格UI更新
							calV.setCurrentFlag(i);
							calV.notifyDataSetChanged();
						} else if (i < startPosition) { // 上个月信息显示
							getPreviousMonth();

						} else if (i > endPosition) {// 下个月信息显示
							getNextMonth();

						} else {
							Toast.makeText(AtyProductDetail.this, "No", 1).show();
						}

					}
				});


		// The adapter is set after the click listener; both only have to be in place before the
		// first tap.
		gridView.setAdapter(calV);
		 previous = (TextView) findViewById(R.id.previous);
		 next = (TextView) findViewById(R.id.next);
		main = (LinearLayout) findViewById(R.id.main);

		//获取要显示文本的TextView

		 topText = (TextView) findViewById(R.id.toptext);

		//将当前年月显示到topText
		   addTextToTopTextView(topText);
		 // The arrow views and edge-cell taps share getPreviousMonth and getNextMonth, so both
		 // routes move the same static offset.
		 previous.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) {
		      getPreviousMonth();
		   }
		 });
		 next.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) {
		      getNextMonth();
		    }
		 });
	}
    /**
     * Moves the calendar back one month by lowering the static offset and building a fresh
     * CalendarView from today's date plus that offset.
     */
    private void getPreviousMonth() {//将gridview切换到上个月
		
        jumpMonth--;

        calV = new CalendarView(this, getResources(), jumpMonth, jumpYear,
                year_c, month_c, day_c);
        // The fresh adapter drops the highlighted cell, but the order day set by an earlier tap
        // stays in conditionToOrderCreate.
        gridView.setAdapter(calV);
        addTextToTopTextView(topText);
	}


	/**
	 * Mirror of getPreviousMonth, raising the offset by one month instead.
	 */
	private void getNextMonth() {//将gridview切换到下个月
        jumpMonth++;

        calV = new CalendarView(this, getResources(), jumpMonth, jumpYear,
                year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView(topText);
	}

	//将当前年月显示到topText
    private void addTextToTopTextView(TextView view) {
        final StringBuffer sb = new StringBuffer();
        String datestr = "";
        // Year and month come from the adapter, so the header follows whatever month the current
        // CalendarView shows, such as "2025年3月".
        datestr = calV.getShowYear() + "年" + calV.getShowMonth() + "月";

		  view.setText(datestr);
		   view.setTextColor(Color.WHITE);
		   view.setTypeface(Typeface.DEFAULT_BOLD);
	}



    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so after onNewIntent has stored a newer intent, its
        // condition replaces the one read in onCreate.
        conditionClassify = (ConditionClassify) getIntent().getSerializableExtra(
                "productIdKey");
        // Data is fetched here only when the reload flag is set (onCreate then leaves the fetch to
        // this). Clearing it afterwards stops the next resume from fetching once more.
        if (conditionClassify.isReloadData()) {
            doPreAtyInit();
            getDetail();
            conditionClassify.setReloadData(false);
        }
    }

	/**
	 * The sections run in this order inside one try block. If any of them throws, for example on a
	 * missing seller or product, the error is logged and every section after it is left unfilled.
	 */
	private void updateUI() {
        try {
            // 商家信息
            updateUIForSeller();
            // 产品信息
            updateUIForProduct();
            // 商家评分,优惠券，产品评分
            updateUIForScoreRelative();
            // 与移动端的距离
            updateUIForPos();
            // 倒计时
            updateUIForTime();
            // 显示图片
            updateUIForImgs();
            // 根据评论个数更新
            updateUIForComment();
        } catch (Exception e) {
            LogForHjw.e(TAG, "AtyProductDetail updateUI error", e);
        }
    }

    /**
     * Fills product text, price, rating, favourite state, detail HTML and refund rules from the
     * parsed product.
     */
    private void updateUIForProduct() {
        Product product = productDetailBean.getProduct();

        // 产品价格
        if (!StringUtil.isBlank(product.getPrice())) {
            tvPrice.setText("￥"+product.getPrice());// 设置原价
            // setFlags replaces the paint's whole flag set with strike-through rather than adding
            // to it.
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置中间线
        } else {
            tvPrice.setText("");
        }

        // 设置现价
        tvNowPrice.setText("￥" + product.getNowPrice());
        // 产品名
        TvUtils.setText(tvName, product.getName(), "未知");
        // The share content is held in a static field. The title bar's share button reads it, so
        // it only carries this product once this line has run.
        ShareInfoBean.shareInfo = new ShareInfoBean(product.getName(), product.getName() + " 团购价￥" + product.getNowPrice());

        // 产品销量
        tvSaledNums.setText("已售" + product.getSaledNum());

        // 简要说明
        TvUtils.setText(tvContent, product.getContent());
        // 评分
        ratingProductStar.setRating(product.getScoreForFloat());
        // 产品评论个数
        tvProductCommentCount.setText(product.getCommentsCount() + "人评论");
        // 详情
        String meals = product.getMeals();
        if (product.isCollected()) {// 已经收藏过
            btnCollect.setText("已收藏");
        } else {
            btnCollect.setText("收藏");
        }
            // The image and text detail fragment is only loaded when meals has content; otherwise
            // it keeps whatever it showed before.
            if (!StringUtil.isBlank(meals)) {
                frgImgTxtDetail.loadData(meals);
            }
        // 购买须知
        new HtmlUtil().loadData(product.getBuyNotes(), tvBuyNote, "暂时没有数据");

        // 退款时间规则
        if ("1".equals(product.getRefundAllTimes())) {// 支持随时退款
            tvRefundAllTime.setText("支持随时退款");
            ivRefundAllTime.setImageResource(R.drawable.movie_icon_19);
        } else {
            tvRefundAllTime.setText("不支持随时退款");
            ivRefundAllTime.setImageResource(R.drawable.movie_icon_191);
        }

        // Like the flag above, this one counts as supported only when it is exactly "1". Any other
        // value, null included, shows the "not supported" text and icon.
        if ("1".equals(product.getRefundOverTimes())) {// 支持过期退款
            tvRefundOverTime.setText("支持过期退款");
            ivRefundOverTime.setImageResource(R.drawable.movie_icon_19);
        } else {
            tvRefundOverTime.setText("不支持过期退款");
            ivRefundOverTime.setImageResource(R.drawable.movie_icon_191);
        }
    }

    /**
     * Fills seller name, address, phone label and star rating. A null seller makes the first call
     * throw, and updateUI then skips all the later sections.
     */
    private void updateUIForSeller() {
        // 商家地址
        TvUtils.setText(tvSellerAddress,
                productDetailBean.getSellerInfo().getSellerAddress());
        // 商家名称
        TvUtils.setText(tvSellerName,
                productDetailBean.getSellerInfo().getSellerName());
        // 商家电话
        String sellerPhone = productDetailBean.getSellerInfo().getSellerPhone();
        if (!StringUtil.isBlank(sellerPhone)) {
            tvSellerPhone.setText("拨打电话 : " + sellerPhone);
        } else {
            tvSellerPhone.setText("拨打电话 : 无");
        }
        // 商家评分
        ratingSellerStar.setRating(productDetailBean.getSellerInfo()
                .getSellerScoreForFloat());
    }

    /**
     * With a null list the previous adapter, if any, stays on the list view; an empty list
     * installs an adapter with no rows.
     */
    private void updateUIForComment() {
        List<Comment> commentList = productDetailBean.getProduct()
                .getCommentList();
        if (commentList != null) {
            CommentListAdapte commentListAdapte = new CommentListAdapte(
                    commentList, getApplicationContext(), false);
            lvCommentList.setAdapter(commentListAdapte);
        }
    }

    /**
     * Shows time left until the deal ends and turns the buy button on or off. With a blank value
     * both views keep their layout defaults.
     */
    private void updateUIForTime() {
        String leftTime = productDetailBean.getProduct().getLeftTime();

        if (!StringUtil.isBlank(leftTime)) {
            // The value must be a whole number. Other text throws here, and updateUI then skips
            // the image and comment sections.
            Date dueDate = new Date(Long.valueOf(leftTime).longValue());
            // The stored number is multiplied by 1000, so it is taken as seconds since the epoch,
            // while diff is in milliseconds.
            long diff = dueDate.getTime() * 1000 - System.currentTimeMillis();
            // 计算差多少天
            long nd = 1000 * 24 * 60 * 60;
            // 计算差多少小时
            long nh = 1000 * 60 * 60;
            // 计算差多少分钟
            long nm = 1000 * 60;

            // Worked example: diff of 90,061,000 ms gives day 1 (86,400,000). The remaining
            // 3,661,000 gives hour 1, then 61,000 gives min 1, then 1,000 gives sec 1.
            long day = diff / nd;
            long hour = diff % nd / nh;
            long min = diff % nd % nh / nm;
            // 计算差多少秒
            long sec = diff % nd % nh % nm / 1000;
            // 已过期
            if (day <= 0 && hour <= 0 && min <= 0 && sec <= 0) {
                // A negative diff makes every part zero or negative, because Java's remainder
                // keeps the dividend's sign. A diff under 1000 ms makes every part zero, so both
                // cases count as ended.
                tvLeftTime.setText("已过期");
                btnBuy.setText("已结束");
                btnBuy.setEnabled(false);
            } else {
                // Seconds only take part in the ended check above; the label stops at minutes.
                tvLeftTime.setText(day + "天" + hour + "小时" + min + "分");
                btnBuy.setText("立即抢购");
                btnBuy.setEnabled(true);
            }
        }
    }

    /**
     * Blank product or seller scores show "0分" rather than an empty label.
     */
    private void updateUIForScoreRelative() {
        // 分数，优惠券
        TvUtils.setText(tvProCouponScore, productDetailBean.getProduct()
                .getProScore(), "未知");

        String proScore = productDetailBean.getProduct().getScore();
        if (!StringUtil.isBlank(proScore)) {
            tvScore.setText(proScore + "分");
        } else {
            tvScore.setText("0分");
        }

        String sellerScore = productDetailBean.getSellerInfo().getSellerScore();
        if (!StringUtil.isBlank(sellerScore)) {
            tvSellerScore.setText(sellerScore + "分");
        } else {
            tvSellerScore.setText("0分");
        }
    }

    /**
     * Distance from the device to the seller, computed from the seller's latitude and longitude by
     * DistanceUtil.
     */
    private void updateUIForPos() {
        tv_distance.setText(new DistanceUtil().getDistance(productDetailBean
                .getSellerInfo().getSellerLatitude(), productDetailBean
                .getSellerInfo().getSellerLongitude()));
    }

    /**
     * Rebuilds the pager's image views from the product image list; a null list leaves the pager
     * as it was.
     */
    private void updateUIForImgs() {
        // 实际的产品图
        List<Img> imgs = productDetailBean.getProduct().getImgs();
        if (imgs != null) {
            // Clearing first keeps a repeated load from stacking a second set of images behind the
            // first.
            srcImgsList.clear();
            for (int i = 0; i < imgs.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView
                        .setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // A placeholder is shown until the loader fills the view from the image URL.
                imageView.setImageResource(R.drawable.bg_mm_default);
                srcImgsList.add(imageView);
				ImageLoaderUtilForJJH.getInstance().loadSingleBmpToIv(
						imgs.get(i).getUrl(), imageView);
            }
            // The pager adapter was built from srcImgsList in doAdapterOption; this tells it the
            // list has changed.
            adImgs.notifyDataSetChanged();

            // The "1/N" indicator is only written for a non-empty list; an empty one leaves the
            // previous text.
            if (imgs.size() != 0) {
				tvIndicatorImgs.setText("1/"
						+ productDetailBean.getProduct().getImgs().size());
            }
        }
    }

    /**
     * The title bar's left and right buttons both report to this activity's onClick, which
     * finishes or shares.
     */
    private void initTitle() {
        super.setTitle("团购详情");
        super.setRightButtonDrawable(R.drawable.food_7);
        super.setRightButton("");
        super.setRightButton(this);
        super.setLeftButton(this);
        super.setAnimationIn();
    }

    /**
     * Stores the newer intent so onResume's getIntent reads its condition and reload flag.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    /**
     * Handles only the title bar buttons; other views have their own listeners in
     * doListenterOption.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                // Sharing waits for a parsed product, since ShareInfoBean.shareInfo is only set
                // while the product is shown.
                if (productDetailBean != null && productDetailBean.getProduct() != null) {
                    ShareSDKUtil.showShare(this, ShareInfoBean.shareInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the request built from conditionClassify. On success it parses the "result" object
     * into a ProductDetailBean and shows it only if doPostAtyInit accepts it. On failure it offers
     * a retry dialog.
     */
    private void getDetail() {

        HashMap<String, Object> map = FieldProduct
                .getKeyValuePairForCommon(conditionClassify);

        new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogForHjw.e(TAG, result);
                        JSONObject jsonResult = JsonUtil.getJsonObject(
                                getApplicationContext(), result);
                        // A reply JsonUtil cannot turn into an object closes the screen at once,
                        // without the retry dialog.
                        if (jsonResult == null) {// 解析失败
                            finish();
                        } else {// 解析成功
                            JSONObject productJson = jsonResult
                                    .optJSONObject("result");

                            // Product and seller are both parsed from the same "result" object.
                            Product product = Product
                                    .getInstanceByJson(productJson);
                            Seller sellerInfo = Seller
                                    .getInstanceByJson(productJson);

                            productDetailBean = new ProductDetailBean(product,
                                    sellerInfo);
                            // An incomplete bean has already raised the retry dialog inside
                            // doPostAtyInit, so nothing is drawn from it.
                            if (doPostAtyInit()) {
                                updateUI();
                                ToastUtils.cancelToast();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        showErrorDlg();
                    }
                }, false, this, null);
    }

    /**
     * The positive choice dismisses and requests again, which can bring this dialog back if the
     * next attempt also fails. The negative choice closes the screen.
     */
    private void showErrorDlg() {
		DialogUtil.showNPDialog(context, "警告", "数据加载出现错误,是否重新加载?", "返回",
				"确定", new DialogUtil.onNPClickedListener() {

					@Override
					public void onPositiveClicked(DialogInterface dialog) {
						dialog.dismiss();
						getDetail();
					}

					@Override
					public void onNegativeClicked(DialogInterface dialog) {
						finish();
					}
				});
    }

    /**
     * Sends the favourite request for the loaded product. It does nothing unless the product id is
     * a positive integer.
     */
    private void doCollect() {
        if (productDetailBean != null
                && productDetailBean.getProduct() != null) {
            String proid = productDetailBean.getProduct().getProid();
            // The favourite condition only carries the product id, so the same request is sent
            // whether the button reads "收藏" or "已收藏".
            if (StringUtil.isPositiveInteger(proid)) {

                ConditionClassify collectCondition = ConditionClassify
                        .getInstanceForCollect();
                collectCondition.setProId(proid);
                HashMap<String, Object> map = FieldProduct
                        .getKeyValuePairForCommon(collectCondition);

                new AsyncTaskUtils(this).doAsync(map,
                        new AsyncTaskUtils.ICallBack() {

                            @Override
                            public void onSuccess(String result) {
                                LogForHjw.e(TAG, result);
                                JSONObject jsonObject = JsonUtil.getJsonObject(
                                        context, result);
                                // The button text is set opposite to the collected state the
                                // button shows now.
                                if (jsonObject != null) {
                                    if ("已收藏".equals(btnCollect.getText()
                                            .toString())) {// 已经收藏过
                                        btnCollect.setText("收藏");
                                    } else {
                                        btnCollect.setText("已收藏");
                                    }
                                }
                            }

                            @Override
                            public void onFailed(String error) {
                                // On failure only a toast is shown and the button text stays as it
                                // was.
                                ToastUtils.showShort(context, "收藏失败,请稍后再试!");
                            }
                        }, false, context, null);
            }
        }
    }

    /**
     * Swaps in the intent's condition when there is one and otherwise keeps the current one. It
     * always returns true.
     */
    private boolean doPreAtyInit() {
        ConditionClassify temp = (ConditionClassify) getIntent()
                .getSerializableExtra("productIdKey");
        if (temp != null) {
            conditionClassify = temp;
        }
        return true;
    }

    /**
     * Accepts the bean only when it, its product id and its seller id are all present. A null
     * product or seller throws inside the try. Every refusal, thrown or not, shows the retry
     * dialog and returns false.
     */
    private boolean doPostAtyInit() {
        try {
            if (productDetailBean == null
                    || productDetailBean.getProduct().getProid() == null
                    || productDetailBean.getSellerInfo().getSellerId() == null) {
                showErrorDlg();
                return false;
            }
        } catch (Exception e) {
            // 异常表示productDetailBean的各个字段为空
            showErrorDlg();
            LogForHjw.e(TAG, "doPostAtyInit() is err", e);
            return false;
        }
        return true;
    }

    /**
     * Views must be found before the adapter and listeners are attached, since doAdapterOption
     * uses vPageImgs and doListenterOption uses the buttons.
     */
    private void init() {
        initViewInstance();
        initFrg();
        initOtherInstance();
        doPreAtyInit();
        doAdapterOption();
        doListenterOption();
    }

    /**
     * The fragment comes from the layout; updateUIForProduct calls loadData on it when the product
     * has meals.
     */
    private void initFrg() {
        frgImgTxtDetail = (FrgImgTxtDetail) getFragmentManager()
                .findFragmentById(R.id.frg_imgTxtDetail_ProductDetail);
    }

    private void initViewInstance() {
    	 tvHasRoomForRoomStatus = (TextView)findViewById(R.id.tv_hasRoom_roomStatus);
    	 tvNumForRoomStatus = (TextView)findViewById(R.id.tv_num_roomStatus);
        tvProCouponScore = (TextView) findViewById(R.id.tv_proCouponScore_foodDetail);
        tRowWifi = (TableRow) findViewById(R.id.tRow_wifiRow_productDetail);

        tvIndicatorImgs = (TextView) findViewById(R.id.tv_indicate_imgs_ProductDetail);
        vPageImgs = (ViewPager) findViewById(R.id.vpage_imgs_ProductDetail);

        ivRefundAllTime = (ImageView) findViewById(R.id.iv_refundAllTime_productDetail);
        ivRefundOverTime = (ImageView) findViewById(R.id.iv_refundOverTime_productDetail);
        tvRefundAllTime = (TextView) findViewById(R.id.tv_refundAllTime_productDetail);
        tvRefundOverTime = (TextView) findViewById(R.id.tv_refundOverTime_productDetail);

        tvLeftTime = (TextView) findViewById(R.id.tv_leftTime_productDetail);

        tvPrice = (TextView) findViewById(R.id.tv_price_foodDetail);
        tvNowPrice = (TextView) findViewById(R.id.tv_nowPrice_foodDetail);
        tvName = (TextView) findViewById(R.id.tv_name_foodDetail);
        tvContent = (TextView) findViewById(R.id.tv_content_foodDetail);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tvSaledNums = (TextView) findViewById(R.id.tv_saledNums_foodDetail);

        tvSellerName = (TextView) findViewById(R.id.tv_sellerName_foodDetail);
        tvSellerAddress = (TextView) findViewById(R.id.tv_sellerAddress_foodDetail);
        tvSellerPhone = (TextView) findViewById(R.id.tv_sellerPhone_foodDetail);
        tvGetAllComment = (TextView) findViewById(R.id.tv_getAllComment);

        tvScore = (TextView) findViewById(R.id.tv_productScore_foodDetail);
        tvSellerScore = (TextView) findViewById(R.id.tv_sellerScore_foodDetail);
        tvBuyNote = (TextView) findViewById(R.id.tv_buyNote_foodDetail);

        btnBuy = (Button) findViewById(R.id.btn_buy_foodDetail);
        btnCollect = (Button) findViewById(R.id.btn_collection_foodDetail);
        btnImgTxtDetail = (Button) findViewById(R.id.btn_imgTxtDetail_foodDetail);

        llytSellerInfo = (LinearLayout) findViewById(R.id.llyt_seller_info_foodDetail);

        ratingProductStar = (RatingBar) findViewById(R.id.rating_productStar_foodDetail);
        ratingSellerStar = (RatingBar) findViewById(R.id.rating_sellerStar_foodDetail);

        tvProductCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        rlytCallPhone = (RelativeLayout) findViewById(R.id.rlyt_callPhone);
        rlytProductComment = (RelativeLayout) findViewById(R.id.rlyt_productComment_foodDetail);
        lvCommentList = (ListViewForScrollView) findViewById(R.id.lv_commentList_foodDetail);
        
        // Built last, from the context field inherited from BaseActivity.
        sp = new SPStorage(context);
       
    }

    private void initOtherInstance() {

    }

    /**
     * The pager adapter shares srcImgsList with updateUIForImgs, which fills that list after a
     * load.
     */
    private void doAdapterOption() {

        adImgs = new MyViewPagerAdapter(srcImgsList);
        vPageImgs.setAdapter(adImgs);
    }

    /**
     * Each OnClickedListenerForHjw pairs an onPreCondition check with an onClicked action. The
     * checks read productDetailBean, which stays null until a reply has been parsed.
     */
    private void doListenterOption() {
        btnCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before a valid load this raises the retry dialog instead of sending a favourite
                // request.
                if (doPostAtyInit()) {
                    doCollect();
                }
            }
        });

        btnBuy.setOnClickListener(new OnClickedListenerForHjw() {

            @Override
            protected boolean onPreCondition() {
                return StringUtil.isPositiveInteger(productDetailBean
                        .getProduct().getProid());
            }

            @Override
            protected void onClicked(View v) {
                Product product = productDetailBean.getProduct();
                // Hotel orders need a day set by checkHasHome, which only happens on a tapped day
                // with rooms left; other product types skip this check.
                if (product.isType_Hotel() && StringUtil
                		.isBlank(conditionToOrderCreate.getDay())) {
					ToastUtils.showLong(context, "请先选择有剩余房间的日期");
				} else {
					conditionToOrderCreate.setProId(product.getProid());
					if (product.isType_FilmTicket()) {
						// Film ticket orders also set isTime to 1. The order condition is one
						// object reused across taps, so the value stays set on later taps as well.
						conditionToOrderCreate.setIsTime(1);
					}
					UiSkip.startToOrderCreate(context, conditionToOrderCreate);
				}
			}
            
		});

		llytSellerInfo.setOnClickListener(new OnClickedListenerForHjw() {

            @Override
            protected boolean onPreCondition() {
                return StringUtil
                        .isAllNotBlank(productDetailBean.getSellerInfo()
                                .getSellerId())
                        && productDetailBean.getProduct() != null;
            }

            @Override
            protected void onClicked(View v) {
                // This local shadows the conditionClassify field; only a new seller detail
                // condition is built, and the activity's own condition is left untouched.
                ConditionClassify conditionClassify = ConditionClassify
                        .getInstanceForSellerDetail();

                conditionClassify.setId(productDetailBean.getSellerInfo()
                        .getSellerId());

                if (productDetailBean.getProduct().isType_Hotel()) {
                    conditionClassify.setFromHotel(true);
                }

                UiSkip.startToSellerDetail(AtyProductDetail.this,
                        conditionClassify);
            }
        });

        btnImgTxtDetail.setOnClickListener(new OnClickedListenerForHjw() {

			@Override
            protected boolean onPreCondition() {
				// The detail screen opens only when the product has detailmeals, which is handed
				// to it whole.
				return productDetailBean.getProduct().getDetailmeals() != null;
            }

			@Override
            protected void onClicked(View v) {
				UiSkip.startToImgTxtDetail(context, productDetailBean
						.getProduct().getDetailmeals());
            }
        });

        rlytCallPhone.setOnClickListener(new OnClickedListenerForHjw() {

            @Override
            protected boolean onPreCondition() {
                // The dial action needs a non-blank seller phone, the same value whose absence
                // shows "无" in the seller section.
                return !StringUtil.isBlank(productDetailBean.getSellerInfo()
                        .getSellerPhone());
            }

            @Override
            protected void onClicked(View v) {
                UiSkip.startToCallPhone(AtyProductDetail.this,
                        productDetailBean.getSellerInfo().getSellerPhone());
            }
        });

        // Opens the comment screen labelled with the seller's name and score, while the row below
        // opens the same product's comments labelled with the product's name and score.
        tvGetAllComment.setOnClickListener(new OnClickedListenerForHjw() {

            @Override
            protected boolean onPreCondition() {
                return StringUtil.isPositiveInteger(productDetailBean
                        .getProduct().getProid());
            }

            @Override
            protected void onClicked(View v) {
                UiSkip.startToCommentUI(AtyProductDetail.this,
                        productDetailBean.getProduct().getProid(),
                        productDetailBean.getSellerInfo().getSellerName(),
                        productDetailBean.getSellerInfo().getSellerScore(),
                        productDetailBean.getSellerInfo()
                                .getSellerScoreForFloat());
            }
        });

        rlytProductComment.setOnClickListener(new OnClickedListenerForHjw() {

            @Override
            protected boolean onPreCondition() {
                return StringUtil.isPositiveInteger(productDetailBean
                        .getProduct().getProid());
            }

            @Override
            protected void onClicked(View v) {
                UiSkip.startToCommentUI(AtyProductDetail.this, productDetailBean
                        .getProduct().getProid(), productDetailBean
                        .getProduct().getName(), productDetailBean.getProduct()
                        .getScore(), productDetailBean.getProduct()
                        .getScoreForFloat());
            }
        });

        vPageImgs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                if (productDetailBean != null
                        && productDetailBean.getProduct() != null
                        && productDetailBean.getProduct().getImgs() != null) {
                    // Pages are 0-based, so the third of five images shows "3/5".
                    String temp = (pos + 1) + "/"
                            + productDetailBean.getProduct().getImgs().size();
                    tvIndicatorImgs.setText(temp);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
  //转化日期
			@SuppressLint("SimpleDateFormat")
			public String FormatDate(String str) {
		 // Normalises a "year-month-day" text to zero-padded "yyyy-MM-dd". Only the parse below
		 // sits in the try, and its result is not used.
		 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		
		 try {
		  format.parse(str);
		 } catch (Exception e) {
		  e.printStackTrace();
		 }
		
		 // java.sql.Date.valueOf reads the year-month-day text, with or without leading zeros, and
		 // the format then writes it back padded. Text that valueOf cannot read throws
		 // IllegalArgumentException out of this method.
		 Date date = java.sql.Date.valueOf(str);
		 String newdate= format.format(date);
		 return newdate;
		}
}
