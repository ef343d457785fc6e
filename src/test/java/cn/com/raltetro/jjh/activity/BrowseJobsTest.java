/*
 * Robolectric tests for browsing: the home tab, search, product lists with their popups, the
 * category catalog, product and seller detail, and the map. Each test starts from AppStart.toHome
 * or Steps.loggedIn, taps views and takes the opened screen with Host.next. It then asserts on
 * texts, adapter rows, started intents and map overlays, and an asserted Host.waitFor fails when
 * its condition never comes true. The helpers below are either steps a user takes or readers of
 * what a screen shows. The readers build rows through the adapter's getView, so rows off screen
 * are read as well.
 */
package cn.com.raltetro.jjh.activity;

import static cn.com.raltetro.jjh.activity.Steps.find;
import static cn.com.raltetro.jjh.activity.Steps.rows;
import static cn.com.raltetro.jjh.activity.Steps.tap;
import static cn.com.raltetro.jjh.activity.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.app.App;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.mwiget.OverlayItemView;
import cn.com.raltetro.jjh.wiget.PredicateLayout;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import stubs.host.AppStart;
import stubs.host.Host;

/** Home and browsing: the home tab, search, product lists, categories, product and seller detail, the map. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

	@Test
	public void homeTabTurnsItsBannersOpensACategoryAndPagesItsHotDeals() {
		Activity home = AppStart.toHome();
		ViewPager banners = (ViewPager) home.findViewById(R.id.av_scroll);
		assertEquals(0, banners.getCurrentItem());
		// The banner pager starts on page 0 and turns to page 1 with no input.
		assertTrue(Host.waitFor(() -> banners.getCurrentItem() == 1));

		ListView hot = (ListView) home.findViewById(R.id.lv_productList_Home);
		// 10 rows on the first page, then a footer tap loads the next page.
		assertEquals(10, rows(hot));
		more(hot).performClick();
		assertTrue(Host.waitFor(() -> rows(hot) > 10));
		// Under 20 means the second page came back short, which is what ends paging and turns the
		// footer text to 没有更多数据了.
		assertTrue(rows(hot) < 20);
		assertEquals("没有更多数据了", more(hot).getText().toString());

		GridView grid = (GridView) home.findViewById(R.id.gv);
		// Eight category cells; 更多分类 among them opens the catalog tested further down.
		assertEquals(8, grid.getAdapter().getCount());
		tap(grid, "美食");
		Activity list = Host.next(home);
		assertEquals("美食", text(list, R.id.title));
		assertTrue(Host.waitFor(() -> rows(productList(list)) > 0));
	}

	@Test
	public void searchShowsRecentAndHotWordsAndOpensTheListOfAWordOrAChip() {
		Activity home = AppStart.toHome();
		Activity search = search(home);
		PredicateLayout hotWords = (PredicateLayout) search.findViewById(R.id.llytAuto_hotSearch_productSearch);
		assertTrue(Host.waitFor(() -> hotWords.getChildCount() > 0));
		// the hot block shows what searchapi/hotsearch ranks, words nobody searched among them
		assertTrue(chips(hotWords).contains("KTV"));
		// The no-data hint stays hidden once chips are shown.
		assertEquals(View.GONE, search.findViewById(R.id.tv_showHotSearchNoData_productSearch).getVisibility());

		((EditText) search.findViewById(R.id.edit_searchContent_productSearch)).setText("大床房");
		search.findViewById(R.id.btn_search_productSearch).performClick();
		Activity rooms = Host.next(search);
		// The list's title quotes the searched word.
		assertEquals("搜索\"大床房\"", text(rooms, R.id.title));
		ListView roomList = productList(rooms);
		assertTrue(Host.waitFor(() -> rows(roomList) == 2));
		// a hotel row opens the detail with its room calendar
		tap(roomList, "如家大床房");
		Activity room = Host.next(rooms);
		assertTrue(Host.waitFor(() -> "如家大床房".equals(text(room, R.id.tv_name_foodDetail))));
		// A hotel product shows the room-status block that other products leave out.
		assertEquals(View.VISIBLE, room.findViewById(R.id.llyt_roomStatus_ProductDetail).getVisibility());

		// A second search screen from home: the word just searched leads the recent chips at index
		// 0.
		Activity again = search(home);
		PredicateLayout recent = (PredicateLayout) again.findViewById(R.id.llytAuto_recentlySearch_productSearch);
		assertTrue(Host.waitFor(() -> recent.getChildCount() > 0));
		assertEquals("大床房", chips(recent).get(0));
		chip(recent, "大床房").performClick();
		Activity chipList = Host.next(again);
		assertEquals("搜索\"大床房\"", text(chipList, R.id.title));
		assertTrue(Host.waitFor(() -> rows(productList(chipList)) == 2));
	}

	@Test
	public void productListFiltersBySortDistrictAndSubCategoryAndOpensItsMap() {
		Activity list = category(AppStart.toHome(), "美食");
		ListView rows = productList(list);
		// Nine rows are fewer than a page of ten, so the footer already reads no more data.
		assertTrue(Host.waitFor(() -> rows(rows) == 9));
		assertEquals("没有更多数据了", more(rows).getText().toString());
		// a tap on the footer row, around its button, opens nothing
		rows.performItemClick(null, 9, 9);
		assertNull(shadowOf(list).getNextStartedActivity());

		list.findViewById(R.id.tv_sort_frgClassifyNor).performClick();
		tap(popupList(R.id.lv_sort_hotelList), "离我最近");
		assertEquals("离我最近", text(list, R.id.tv_sort_frgClassifyNor));
		// Count and order are checked in one wait, since the count is 9 both before and after the
		// reload.
		assertTrue(Host.waitFor(() -> rows(rows) == 9 && ascending(distances(rows))));

		list.findViewById(R.id.tv_cityArea_frgClassifyNor).performClick();
		ListView districts = popupList(R.id.first);
		// More than one entry, so the wait ends only once the districts have arrived.
		assertTrue(Host.waitFor(() -> districts.getAdapter().getCount() > 1));
		tap(districts, "雁峰区");
		assertEquals("雁峰区", text(list, R.id.tv_cityArea_frgClassifyNor));
		assertTrue(Host.waitFor(() -> rows(rows) == 2));
		assertEquals("[自助午餐1人, 自助晚餐1人]", names(rows).toString());

		list.findViewById(R.id.tv_SubClassify_frgClassifyNor).performClick();
		ListView tops = popupList(R.id.first);
		assertTrue(Host.waitFor(() -> tops.getAdapter().getCount() > 0));
		tap(tops, "美食");
		tap(popupList(R.id.second), "火锅");
		// Choosing a sub-category finishes this list and opens a new one filtered to 火锅.
		assertTrue(list.isFinishing());
		Activity hotpot = Host.next(list);
		assertEquals("火锅", text(hotpot, R.id.tv_SubClassify_frgClassifyNor));
		ListView hotpots = productList(hotpot);
		assertTrue(Host.waitFor(() -> rows(hotpots) == 4));

		hotpot.findViewById(R.id.right).performClick();
		Activity map = Host.next(hotpot);
		assertTrue(map instanceof MapActivity);
		assertEquals("火锅", text(map, R.id.right));
		// The map opened from the filtered list carries the filter in its right-hand label and
		// shows that list's one seller.
		assertTrue(Host.waitFor(() -> markers(map).size() == 1));
	}

	@Test
	public void moreCategoriesShowTheCatalogAndAChildOpensItsList() {
		Activity home = AppStart.toHome();
		tap((GridView) home.findViewById(R.id.gv), "更多分类");
		Activity more = Host.next(home);
		ListView catalog = (ListView) more.findViewById(R.id.lv_moreClassifyList_moreClassifyList);
		// Seven top-level rows in the catalog.
		assertTrue(Host.waitFor(() -> catalog.getAdapter().getCount() == 7));

		button(catalog, "酒店", "经济型酒店").performClick();
		Intent hotels = shadowOf(more).getNextStartedActivity();
		assertEquals(AtyHotelList.class.getName(), hotels.getComponent().getClassName());
		assertEquals(31, hotels.getIntExtra("key_more_classify_to_hotel_list", 0));
		button(catalog, "休闲娱乐", "电影").performClick();
		// Movie children open their own list screen, checked by the intent alone.
		assertEquals(AtyMovieList.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		button(catalog, "美食", "火锅").performClick();
		Activity hotpot = Host.next(more);
		assertEquals("美食", text(hotpot, R.id.title));
		assertTrue(Host.waitFor(() -> rows(productList(hotpot)) == 4));
	}

	@Test
	public void productDetailShowsTheDealItsCommentsPageByPageAndItsPictureText() {
		Activity home = AppStart.toHome();
		ListView hot = (ListView) home.findViewById(R.id.lv_productList_Home);
		// the sold count as the home row shows it (orders placed by other tests raise it)
		String sold = AppStart.shown(hot.getAdapter().getView(0, null, hot)).get(3);
		Activity detail = hotDeal(home);
		assertEquals("￥98", text(detail, R.id.tv_nowPrice_foodDetail));
		assertEquals("￥168", text(detail, R.id.tv_price_foodDetail));
		assertTrue(sold.matches("已售\\d+"));
		assertEquals(sold, text(detail, R.id.tv_saledNums_foodDetail));
		// Only the form is checked, since the value depends on the clock.
		assertTrue(text(detail, R.id.tv_leftTime_productDetail).matches("\\d+天\\d+小时\\d+分"));
		assertEquals("立即抢购", text(detail, R.id.btn_buy_foodDetail));
		assertEquals("支持随时退款", text(detail, R.id.tv_refundAllTime_productDetail));
		assertEquals("不支持过期退款", text(detail, R.id.tv_refundOverTime_productDetail));
		assertEquals("蒸湘火锅城", text(detail, R.id.tv_sellerName_foodDetail));
		assertEquals("拨打电话 : 0734-8210001", text(detail, R.id.tv_sellerPhone_foodDetail));
		assertEquals("1/3", text(detail, R.id.tv_indicate_imgs_ProductDetail));
		assertEquals(3, ((ViewPager) detail.findViewById(R.id.vpage_imgs_ProductDetail)).getAdapter().getCount());
		// The total comment count with 人评论 stripped, kept for the full list below.
		int comments = Integer.parseInt(text(detail, R.id.tv_comment_count).replace("人评论", ""));
		assertTrue(comments > 10);
		// The detail shows just the first 3 comments.
		assertEquals(3, ((ListView) detail.findViewById(R.id.lv_commentList_foodDetail)).getAdapter().getCount());

		detail.findViewById(R.id.tv_getAllComment).performClick();
		Activity all = Host.next(detail);
		ListView list = (ListView) all.findViewById(R.id.lv_commentList_commentUI);
		assertTrue(Host.waitFor(() -> rows(list) == 10));
		list.fling(8000);
		// The full list loads 10 at a time. The fling reaches the end, and the wait lasts until
		// every comment is shown.
		assertTrue(Host.waitFor(() -> rows(list) == comments));
		assertEquals("没有更多数据了", more(list).getText().toString());

		detail.findViewById(R.id.btn_imgTxtDetail_foodDetail).performClick();
		Activity imgTxt = Host.next(detail);
		assertEquals("图文详情", text(imgTxt, R.id.title));
		WebView web = (WebView) imgTxt.findViewById(R.id.wv_imgTxtDetail_frgImgTxtDetail);
		// The page is loaded through loadDataWithBaseURL, whose last data the shadow keeps.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>双人火锅套餐</h3>"));
	}

	@Test
	public void productDetailCallsSharesCollectsAndBuys() {
		// A logged-in start, then the home tab, with 500 ms allowed for the switch.
		Activity home = Steps.loggedIn("13800000001", "123456");
		home.findViewById(R.id.home_tab).performClick();
		Host.pass(500);
		Activity list = category(home, "美食");
		Activity detail = deal(list, "麻辣香锅小份");

		detail.findViewById(R.id.rlyt_callPhone).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// ACTION_CALL with the seller phone as a tel: URI.
		assertEquals("tel:0734-8210001", call.getDataString());

		detail.findViewById(R.id.right).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		// Sharing goes through a chooser, and the text sits in the wrapped intent.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("麻辣香锅小份 团购价￥39"));

		assertEquals("收藏", text(detail, R.id.btn_collection_foodDetail));
		detail.findViewById(R.id.btn_collection_foodDetail).performClick();
		assertTrue(Host.waitFor(() -> "已收藏".equals(text(detail, R.id.btn_collection_foodDetail))));
		// the server holds it: the deal opened again reads as collected; a second tap takes it back
		Activity again = deal(list, "麻辣香锅小份");
		assertEquals("已收藏", text(again, R.id.btn_collection_foodDetail));
		// Two more taps toggle it off and on again, each waiting for the button text to change
		// before the next.
		again.findViewById(R.id.btn_collection_foodDetail).performClick();
		assertTrue(Host.waitFor(() -> "收藏".equals(text(again, R.id.btn_collection_foodDetail))));
		again.findViewById(R.id.btn_collection_foodDetail).performClick();
		assertTrue(Host.waitFor(() -> "已收藏".equals(text(again, R.id.btn_collection_foodDetail))));

		again.findViewById(R.id.btn_buy_foodDetail).performClick();
		Intent buy = shadowOf(again).getNextStartedActivity();
		assertEquals(AtyOrderCreate.class.getName(), buy.getComponent().getClassName());
		// The order screen gets the deal as a ConditionClassify under toOrderCreate, carrying its
		// product id.
		assertEquals("1034", ((ConditionClassify) buy.getSerializableExtra("toOrderCreate")).getProId());
	}

	@Test
	public void sellerDetailShowsTheSellerItsDealsCommentsCallAndMap() {
		Activity detail = hotDeal(AppStart.toHome());
		detail.findViewById(R.id.llyt_seller_info_foodDetail).performClick();
		Activity seller = Host.next(detail);
		assertTrue(Host.waitFor(() -> "蒸湘火锅城".equals(text(seller, R.id.tv_sellerName_sellerDetail))));
		assertEquals("拨打电话 : 0734-8210001", text(seller, R.id.tv_sellerPhone_sellerDetail));
		assertEquals("4.5分", text(seller, R.id.tv_sellerScore_sellerDetail));
		assertEquals(3, ((ListView) seller.findViewById(R.id.lv_commentList_sellerDetail)).getAdapter().getCount());
		// The seller's deal list is a fragment that appears later, so its view is waited for
		// before it is read.
		assertTrue(Host.waitFor(() -> seller.findViewById(R.id.lv_productList_frgSellerSaleList) != null));
		assertEquals(3, ((ListView) seller.findViewById(R.id.lv_productList_frgSellerSaleList)).getAdapter().getCount());

		seller.findViewById(R.id.btn_getAllProduct_frgSellerSaleList).performClick();
		Activity sales = Host.next(seller);
		assertEquals("所有团购", text(sales, R.id.title));
		// 200 ms for the new screen's list fragment to fill.
		Host.pass(200);
		ListView deals = (ListView) sales.findViewById(R.id.lv_productList_frgSellerSaleList);
		assertEquals(4, deals.getAdapter().getCount());
		// a deal opened from the seller's list loads once: its three pictures, not six
		tap(deals, "双人火锅套餐");
		Activity deal = Host.next(sales);
		assertTrue(Host.waitFor(() -> "双人火锅套餐".equals(text(deal, R.id.tv_name_foodDetail))));
		// A further 500 ms, so a second load would have added its pictures before the count.
		Host.pass(500);
		assertEquals(3, ((ViewPager) deal.findViewById(R.id.vpage_imgs_ProductDetail)).getAdapter().getCount());
		// the system rebuilds the screen, its list fragment too
		Activity rebuilt = Host.controller(sales).recreate().get();
		assertEquals(4, ((ListView) rebuilt.findViewById(R.id.lv_productList_frgSellerSaleList)).getAdapter().getCount());

		seller.findViewById(R.id.btn_getAllComment_sellerDetail).performClick();
		Intent comments = shadowOf(seller).getNextStartedActivity();
		assertEquals(AtyComment.class.getName(), comments.getComponent().getClassName());
		// The comment screen gets the seller's id under "id".
		assertEquals(101, comments.getIntExtra("id", 0));
		seller.findViewById(R.id.rlyt_callPhone_sellerDetail).performClick();
		assertEquals("tel:0734-8210001", shadowOf(seller).getNextStartedActivity().getDataString());

		seller.findViewById(R.id.IntoMap).performClick();
		Activity map = Host.next(seller);
		assertEquals("商家定位", text(map, R.id.title));
		assertTrue(Host.waitFor(() -> markers(map).size() == 1));
		GeoPoint centre = ((MapView) map.findViewById(R.id.MapView)).getMapCenter();
		// GeoPoint keeps degrees in E6 units (millionths), so dividing by 1E6 gives degrees, and
		// 1E-5 allows for rounding.
		assertEquals(26.8952, centre.getLatitudeE6() / 1E6, 1E-5);
		assertEquals(112.5731, centre.getLongitudeE6() / 1E6, 1E-5);
	}

	@Test
	public void nearbyMapShowsSellersAroundItsCentreByCategoryAndLocatesAgain() {
		Activity home = AppStart.toHome();
		home.findViewById(R.id.right).performClick();
		Activity map = Host.next(home);
		assertEquals("查看周边", text(map, R.id.title));
		MapView mapView = (MapView) map.findViewById(R.id.MapView);
		assertTrue(Host.waitFor(() -> markers(map).size() > 5));
		assertEquals(Host.LAT, mapView.getMapCenter().getLatitudeE6() / 1E6, 1E-5);

		// a finger moves the map: the sellers around the new centre, each once
		drag(mapView, -150);
		// dx of -150 moves the finger left, which pans the map east, so the centre longitude rises
		// by more than 0.01 degrees.
		assertTrue(mapView.getMapCenter().getLongitudeE6() / 1E6 > Host.LNG + 0.01);
		assertTrue(Host.waitFor(() -> markers(map).size() > 5));
		Host.pass(500);
		// After 500 ms more, the marker count equals the number of distinct positions, so no
		// seller appears twice after the move.
		assertEquals(markers(map).size(), places(markers(map)).size());

		map.findViewById(R.id.send_location).performClick();
		assertEquals("正在定位...", ShadowToast.getTextOfLatestToast());
		// Back at Host.LNG within 1E-5 degrees, with the markers loaded again around it.
		assertTrue(Host.waitFor(() -> Math.abs(mapView.getMapCenter().getLongitudeE6() / 1E6 - Host.LNG) < 1E-5
				&& markers(map).size() > 5));

		map.findViewById(R.id.right).performClick();
		tap(popupList(R.id.first), "美食");
		tap(popupList(R.id.second), "火锅");
		assertEquals("火锅", text(map, R.id.right));
		assertTrue(Host.waitFor(() -> markers(map).size() == 1));

		OverlayItemView markers = markers(map);
		// Taps the first marker at its own point, which opens its bubble on the map view.
		markers.onTap(markers.getItem(0).getPoint(), mapView);
		View bubble = find(mapView, "双人火锅套餐");
		assertNotNull(bubble);
		// The view with the name has no click listener itself, so parents are walked up to the one
		// that has.
		while (!bubble.hasOnClickListeners()) {
			bubble = (View) bubble.getParent();
		}
		bubble.performClick();
		Activity deal = Host.next(map);
		assertTrue(Host.waitFor(() -> "双人火锅套餐".equals(text(deal, R.id.tv_name_foodDetail))));

		// a fragment asking the home screen for the map opens the same screen
		((HomeActivity) home).changeToMapTab();
		// The same screen as the home right button, recognised by its title.
		assertEquals("查看周边", text(Host.next(home), R.id.title));
	}

	// ----- the rules the jobs rest on -----

	@Test
	public void pagingStopsWhenAPageComesBackShort() {
		Activity search = search(AppStart.toHome());
		((EditText) search.findViewById(R.id.edit_searchContent_productSearch)).setText("餐");
		search.findViewById(R.id.btn_search_productSearch).performClick();
		ListView list = productList(Host.next(search));
		assertTrue(Host.waitFor(() -> rows(list) == 10));
		more(list).performClick();
		// Waits for the footer to turn to no more data after the second page, then counts.
		assertTrue(Host.waitFor(() -> "没有更多数据了".equals(more(list).getText().toString())));
		int all = rows(list);
		assertTrue(all > 10 && all < 20);
		// asking again brings nothing twice
		more(list).performClick();
		// Not asserted: it only waits until the footer no longer reads 加载中... before the count
		// below.
		Host.waitFor(() -> false == "加载中...".equals(more(list).getText().toString()));
		assertEquals(all, rows(list));
		assertEquals("没有更多数据了", more(list).getText().toString());
	}

	@Test
	public void sortByDistanceWithoutALocationIsRefusedAndTheListStays() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Neither provider has a last location, so the app cannot fall back to one.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		// a phone that has had no fix yet
		App.lat = 0;
		App.lon = 0;
		// finally restores Host.LAT and Host.LNG even when an assert fails, so later tests keep
		// the usual location.
		try {
			Activity list = category(AppStart.toHome(), "美食");
			ListView rows = productList(list);
			assertTrue(Host.waitFor(() -> rows(rows) == 9));
			List<String> before = names(rows);
			list.findViewById(R.id.tv_sort_frgClassifyNor).performClick();
			tap(popupList(R.id.lv_sort_hotelList), "离我最近");
			assertEquals("定位经纬度失败,请尝试换个位置!", ShadowToast.getTextOfLatestToast());
			Host.pass(500);
			// Compared after 500 ms, so a late reload would show in the names.
			assertEquals(before, names(rows));
		} finally {
			App.lat = Host.LAT;
			App.lon = Host.LNG;
		}
	}

	@Test
	public void anEmptySearchWordIsRefused() {
		Activity search = search(AppStart.toHome());
		PredicateLayout hotWords = (PredicateLayout) search.findViewById(R.id.llytAuto_hotSearch_productSearch);
		// Waits for the hot words, so the screen has loaded before the blank search is tried.
		assertTrue(Host.waitFor(() -> hotWords.getChildCount() > 0));
		((EditText) search.findViewById(R.id.edit_searchContent_productSearch)).setText("  ");
		search.findViewById(R.id.btn_search_productSearch).performClick();
		// Two spaces are refused like an empty word, and no list screen is started.
		assertEquals("搜索的内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	// ----- steps a person takes -----

	private static Activity search(Activity home) {
		home.findViewById(R.id.search).performClick();
		return Host.next(home);
	}

	private static Activity category(Activity home, String name) {
		tap((GridView) home.findViewById(R.id.gv), name);
		return Host.next(home);
	}

	/** The first hot deal of the home tab (双人火锅套餐), opened. */
	private static Activity hotDeal(Activity home) {
		ListView hot = (ListView) home.findViewById(R.id.lv_productList_Home);
		tap(hot, "双人火锅套餐");
		Activity detail = Host.next(home);
		assertTrue(Host.waitFor(() -> "双人火锅套餐".equals(text(detail, R.id.tv_name_foodDetail))));
		return detail;
	}

	private static Activity deal(Activity list, String name) {
		assertTrue(Host.waitFor(() -> rows(productList(list)) > 0));
		tap(productList(list), name);
		Activity detail = Host.next(list);
		assertTrue(Host.waitFor(() -> name.equals(text(detail, R.id.tv_name_foodDetail))));
		return detail;
	}

	/** A finger on the map moving sideways by dx pixels. */
	private static void drag(View v, float dx) {
		// One gesture: down, a move halfway at 50 ms, then up at the full dx at 100 ms. All three
		// share downTime t, so they form one touch stream.
		long t = SystemClock.uptimeMillis();
		float x = 200, y = 200;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	// ----- what the screens show -----

	private static ListView productList(Activity list) {
		return (ListView) list.findViewById(R.id.lv_foodList);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows(list); i++) {
			// getView(i, null, list) builds row i anew from the adapter, so rows off screen are
			// read as well.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name_foodList)).getText().toString());
		}
		return names;
	}

	private static List<Double> distances(ListView list) {
		List<Double> km = new ArrayList<>();
		for (int i = 0; i < rows(list); i++) {
			String d = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_distance_foodList)).getText().toString();
			// A text such as 1.2km becomes 1.2.
			km.add(Double.valueOf(d.replace("km", "")));
		}
		return km;
	}

	/**
	 * True for an empty or one-value list; equal neighbours count as ascending.
	 */
	private static boolean ascending(List<Double> values) {
		for (int i = 1; i < values.size(); i++) {
			if (values.get(i) < values.get(i - 1)) {
				return false;
			}
		}
		return true;
	}

	/** The list's "load more" footer button. */
	private static Button more(ListView list) {
		// The footer is the adapter's last position: with 9 rows that is position 9, as in the
		// footer tap above.
		return (Button) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.btn_load_info);
	}

	/** A list of the popup window showing now. */
	private static ListView popupList(int id) {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails at once if the latest popup has already been dismissed.
		assertTrue(pop.isShowing());
		return (ListView) pop.getContentView().findViewById(id);
	}

	private static List<String> chips(ViewGroup words) {
		List<String> chips = new ArrayList<>();
		for (int i = 0; i < words.getChildCount(); i++) {
			chips.add(((Button) words.getChildAt(i)).getText().toString());
		}
		return chips;
	}

	private static Button chip(ViewGroup words, String word) {
		// indexOf gives -1 for a missing word, and getChildAt(-1) returns null.
		return (Button) words.getChildAt(chips(words).indexOf(word));
	}

	/** A child category's button in the catalog row of its parent. */
	private static Button button(ListView catalog, String parent, String child) {
		for (int i = 0; i < catalog.getAdapter().getCount(); i++) {
			View row = catalog.getAdapter().getView(i, null, catalog);
			// Index 0 of the row's shown texts is the parent category's name.
			if (AppStart.shown(row).get(0).equals(parent)) {
				View b = find(row, child);
				assertNotNull(child, b);
				return (Button) b;
			}
		}
		throw new AssertionError("no catalog row " + parent);
	}

	/** The map's layer of seller markers. */
	private static OverlayItemView markers(Activity map) {
		// The first OverlayItemView among the map's overlays. It throws until that layer has been
		// added.
		for (Overlay o : ((MapView) map.findViewById(R.id.MapView)).getOverlays()) {
			if (o instanceof OverlayItemView) {
				return (OverlayItemView) o;
			}
		}
		throw new IllegalStateException("no markers on the map yet");
	}

	private static Set<String> places(OverlayItemView markers) {
		Set<String> places = new HashSet<>();
		for (int i = 0; i < markers.size(); i++) {
			// Each marker becomes a "latE6,lngE6" key, so markers at one point count once.
			places.add(markers.getItem(i).getPoint().getLatitudeE6() + "," + markers.getItem(i).getPoint().getLongitudeE6());
		}
		return places;
	}
}
