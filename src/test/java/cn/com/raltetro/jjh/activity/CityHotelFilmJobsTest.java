/*
 * Robolectric tests that drive the app's home, city, hotel and film screens the way a person
 * would, by clicks, taps, typed text and synthetic touch gestures. Each test starts at the home
 * screen from AppStart.toHome and follows every screen a step starts with Host.next. It polls with
 * Host.waitFor where lists fill after the step, and asserts on the boolean it returns. Popup
 * contents are reached through the shadow window manager, and list rows are read by having each
 * adapter build every row. City choices are checked through the static values
 * EntityCity.getCitySwitchId and App.cityId.
 */
package cn.com.raltetro.jjh.activity;

import static cn.com.raltetro.jjh.activity.Steps.find;
import static cn.com.raltetro.jjh.activity.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.app.App;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.entity.EntityCity;
import stubs.host.AppStart;
import stubs.host.Host;

/**
 * From the start on the stand-ins: the sub-city and the city switch, the hotel list with its
 * filters and a hotel deal's room calendar, the film hub, all films, a film's info and a cinema's offers.
 */
@RunWith(RobolectricTestRunner.class)
public class CityHotelFilmJobsTest {

	@Test
	public void subCityRelabelsTheHomeTitleAndReloadsItsList() {
		Activity home = AppStart.toHome();
		// The title's left view opens the sub-city popup, which must be on show before popupView
		// can find its grid.
		home.findViewById(R.id.left).performClick();
		TableLayout grid = popupView(home, R.id.tlyt_subCity_popwinSubCity);
		// The grid starts empty and is filled after the click, so the test polls before reading
		// it.
		assertTrue(Host.waitFor(() -> grid.getChildCount() > 0));
		// The texts come back in view order, so this checks both the districts and their order,
		// with 全城 first.
		assertEquals("[全城, 珠晖区, 雁峰区, 石鼓区, 蒸湘区, 南岳区, 衡阳县, 衡南县]", String.valueOf(texts(grid)));

		find(grid, "雁峰区").performClick();
		assertEquals("衡阳市·雁峰区", ((TextView) home.findViewById(R.id.left)).getText().toString());
		// Choosing a district changes the app-wide switch id as well as the title, which reads
		// city and district joined by a middle dot.
		assertEquals(1471, EntityCity.getCitySwitchId());
		// the hot deals of 雁峰区 only
		ListView hot = (ListView) home.findViewById(R.id.lv_productList_Home);
		// The home list reloads after the choice, so the test polls until exactly these two names
		// are shown.
		assertTrue(Host.waitFor(() -> "[自助午餐1人, 足疗60分钟]".equals(String.valueOf(rows(hot, R.id.tv_name_foodList)))));
	}

	@Test
	public void citySwitchListsTheCitiesJumpsByLetterAndSetsTheAppsCity() {
		Activity home = AppStart.toHome();
		AtyCitySwitch cities = openCitySwitch(home);
		ListView list = (ListView) cities.findViewById(R.id.lv_cityList_citySwitch);
		// Asking the adapter for position 0 builds the header row even if it is scrolled away, and
		// the header holds the hot cities.
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("[热门城市, 北京市, 成都市, 重庆市, 广州市, 杭州市, 南京市, 天津市, 长沙市, 上海市, 武汉市, 深圳市, 济南市]",
				String.valueOf(texts(header)));
		// the first row of a letter carries the letter above the city
		assertEquals("[B, 北京市]", String.valueOf(texts(list.getAdapter().getView(1, null, list))));
		// A city that is not the first of its letter shows only its name, with no letter above it.
		assertEquals("[衡阳市]", String.valueOf(texts(list.getAdapter().getView(7, null, list))));
		// The count includes the header row at position 0.
		assertEquals(14, list.getAdapter().getCount());

		// 长沙, 成都 and 重庆 are filed as they are read: chang-, cheng-, chong-
		touchLetter(cities, "C");
		// After the touch, the group of the touched letter is scrolled to the top, so child 0 is
		// its first row and carries the letter.
		assertEquals("[C, 长沙市]", String.valueOf(texts(list.getChildAt(0))));
		assertEquals("[成都市]", String.valueOf(texts(list.getChildAt(1))));
		assertEquals("[重庆市]", String.valueOf(texts(list.getChildAt(2))));

		touchLetter(cities, "H");
		// The tv_letter view shows the letter under the finger.
		assertEquals("H", ((TextView) cities.findViewById(R.id.tv_letter)).getText().toString());
		assertEquals("[H, 杭州市]", String.valueOf(texts(list.getChildAt(0))));

		// The first visible row is 杭州市, because H was touched last.
		tap(list, list.getFirstVisiblePosition());
		// Picking a city finishes the switch screen rather than starting a new one.
		assertTrue(cities.isFinishing());
		assertEquals(1101, App.cityId);
		// Home's title is checked only after home has paused and resumed, as it would when it
		// shows again.
		backTo(home);
		assertEquals("杭州市", ((TextView) home.findViewById(R.id.left)).getText().toString());
	}

	@Test
	public void citySearchMatchesThePinyinOfWhatIsTyped() {
		Activity home = AppStart.toHome();
		AtyCitySwitch cities = openCitySwitch(home);
		ListView found = (ListView) cities.findViewById(R.id.lv_citySearch);
		EditText search = (EditText) cities.findViewById(R.id.edit_searchContent_citySwitch);
		// Each setText updates the search list straight away, so no wait is used. "sh" matches the
		// pinyin starts of both 上海 and 深圳.
		search.setText("sh");
		assertEquals("[上海市, 深圳市]", String.valueOf(rows(found, R.id.tv_searchCity)));
		// A full pinyin spelling matches a single city.
		search.setText("changsha");
		assertEquals("[长沙市]", String.valueOf(rows(found, R.id.tv_searchCity)));
		// A typed character matches the city name itself, not only its pinyin.
		search.setText("深");
		assertEquals("[深圳市]", String.valueOf(rows(found, R.id.tv_searchCity)));
		tap(found, 0);
		assertTrue(cities.isFinishing());
		backTo(home);
		assertEquals("深圳市", ((TextView) home.findViewById(R.id.left)).getText().toString());
		assertEquals(1602, EntityCity.getCitySwitchId());
	}

	@Test
	public void hotelListSwitchesDayAndHourAndOpensTheHotelAndTheMap() {
		AtyHotelList hotels = openHotels(AppStart.toHome());
		ListView list = (ListView) hotels.findViewById(R.id.lv_hotelList);
		assertEquals("[如家快捷酒店(解放路店), 衡阳国际大酒店, 梦幻主题酒店, 7天连锁酒店(火车站店)]",
				String.valueOf(rows(list, R.id.tv_name_foodList)));
		// With every hotel on the first page, the footer offers a refresh instead of loading more.
		assertEquals("没有更多数据了,点击刷新", footer(list));

		((RadioButton) hotels.findViewById(R.id.rbtn_hourPrice)).setChecked(true);
		// Checking the hour-price button reloads the list, and only two hotels are left.
		assertTrue(Host.waitFor(() -> rows(list, R.id.tv_name_foodList).size() == 2));
		assertEquals("[如家快捷酒店(解放路店), 7天连锁酒店(火车站店)]", String.valueOf(rows(list, R.id.tv_name_foodList)));
		((RadioButton) hotels.findViewById(R.id.rbtn_dayPrice)).setChecked(true);
		// Switching back to day price brings back all four hotels.
		assertTrue(Host.waitFor(() -> rows(list, R.id.tv_name_foodList).size() == 4));

		tap(list, 1);
		// Host.next hands over the screen the tap started, here the detail of the second hotel.
		AtySellerDetail hotel = Host.next(hotels);
		assertTrue(Host.waitFor(() -> "衡阳国际大酒店".equals(text(hotel, R.id.tv_sellerName_sellerDetail))));

		hotels.findViewById(R.id.right).performClick();
		// The map screen is not launched; only the intent recorded by the shadow is checked.
		assertEquals(MapActivity.class.getName(), shadowOf(hotels).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hotelFiltersEachReloadTheListAndTypeResetsToNoLimit() {
		AtyHotelList hotels = openHotels(AppStart.toHome());
		ListView list = (ListView) hotels.findViewById(R.id.lv_hotelList);

		// type: 经济型酒店, with the room type left at "不限"
		hotels.findViewById(R.id.tv_classifyType_hotelList).performClick();
		// The hotel-type and room-type groups sit in the same popup, and the wait covers both
		// being filled.
		TableLayout hotelTypes = popupView(hotels, R.id.rgroup_hotelType_classifyHotel);
		TableLayout roomTypes = popupView(hotels, R.id.rgroup_roomType_classifyHotel);
		assertTrue(Host.waitFor(() -> find(hotelTypes, "经济型酒店") != null && find(roomTypes, "大床房") != null));
		find(hotelTypes, "经济型酒店").performClick();
		// The filter applies only on submit, not on picking a type.
		popupView(hotels, R.id.btn_submit_classifyHotel).performClick();
		assertTrue(Host.waitFor(() -> rows(list, R.id.tv_name_foodList).size() == 2));
		assertEquals("[如家快捷酒店(解放路店), 7天连锁酒店(火车站店)]", String.valueOf(rows(list, R.id.tv_name_foodList)));
		// back to "不限": no filter, every hotel again
		hotels.findViewById(R.id.tv_classifyType_hotelList).performClick();
		// The views found before are clicked again, so the popup shows the same views each time it
		// opens.
		find(hotelTypes, "不限").performClick();
		popupView(hotels, R.id.btn_submit_classifyHotel).performClick();
		assertTrue(Host.waitFor(() -> rows(list, R.id.tv_name_foodList).size() == 4));

		// price range
		pickFromPopup(hotels, R.id.tv_classifyPrice_hotelList, R.id.lv_sort_hotelList, "100-200元");
		assertTrue(Host.waitFor(() -> rows(list, R.id.tv_name_foodList).size() == 3));
		// After a pick, the tab shows the chosen label in place of its title.
		assertEquals("100-200元", text(hotels, R.id.tv_classifyPrice_hotelList));

		// sort: the cheapest first
		pickFromPopup(hotels, R.id.tv_classifySort_hotelList, R.id.lv_sort_hotelList, "价格最低");
		// The sort keeps the price filter, so the same three hotels come back, cheapest first.
		assertTrue(Host.waitFor(() -> "[7天连锁酒店(火车站店), 如家快捷酒店(解放路店), 梦幻主题酒店]"
				.equals(String.valueOf(rows(list, R.id.tv_name_foodList)))));

		// district: 珠晖区
		pickFromPopup(hotels, R.id.tv_classifyCity_hotelList, R.id.first, "珠晖区");
		// The filters stack: price 100-200元, cheapest first and the district leave two hotels.
		assertTrue(Host.waitFor(() -> "[7天连锁酒店(火车站店), 梦幻主题酒店]".equals(String.valueOf(rows(list, R.id.tv_name_foodList)))));
		assertEquals("珠晖区", text(hotels, R.id.tv_classifyCity_hotelList));
	}

	@Test
	public void hotelRoomCalendarShowsRoomsLeftAndBuysOnlyOnADayWithRooms() {
		AtyHotelList hotels = openHotels(AppStart.toHome());
		ListView list = (ListView) hotels.findViewById(R.id.lv_hotelList);
		tap(list, 0);
		AtySellerDetail hotel = Host.next(hotels);
		ListView deals = (ListView) hotel.findViewById(R.id.lv_productList_frgSellerSaleList);
		assertTrue(Host.waitFor(() -> deals.getAdapter() != null && deals.getAdapter().getCount() == 2));
		tap(deals, 0);
		AtyProductDetail deal = Host.next(hotel);
		assertTrue(Host.waitFor(() -> "如家大床房".equals(text(deal, R.id.tv_name_foodDetail))));
		// The room status block is shown for this hotel deal.
		assertEquals(View.VISIBLE, deal.findViewById(R.id.llyt_roomStatus_ProductDetail).getVisibility());

		// the seeded rooms of 如家大床房 from today on: 5, 3, 0, ...
		pickDay(deal, 0);
		// Day 0 is today, which has 5 rooms, so the status reads 有房 and the count names the room
		// type.
		assertEquals("有房", text(deal, R.id.tv_hasRoom_roomStatus));
		assertEquals("大床房 剩余5间", text(deal, R.id.tv_num_roomStatus));
		pickDay(deal, 2);
		assertEquals("无房", text(deal, R.id.tv_hasRoom_roomStatus));
		assertEquals("剩余0间", text(deal, R.id.tv_num_roomStatus));
		// With 0 rooms on the chosen day, buying shows a toast and starts no screen.
		deal.findViewById(R.id.btn_buy_foodDetail).performClick();
		assertEquals("请先选择有剩余房间的日期", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(deal).getNextStartedActivity());

		pickDay(deal, 1);
		assertEquals("大床房 剩余3间", text(deal, R.id.tv_num_roomStatus));
		deal.findViewById(R.id.btn_buy_foodDetail).performClick();
		// On a day with rooms, buying starts the order screen.
		assertEquals(AtyOrderCreate.class.getName(), shadowOf(deal).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void filmHubShowsFilmsAndPagesSortsAndFiltersTheCinemas() {
		AtyMovieList hub = openFilmHub(AppStart.toHome());
		// The horizontal scroll view holds one row, and the posters are that row's children.
		LinearLayout strip = (LinearLayout) ((ViewGroup) hub.findViewById(R.id.hsclv_filmList_movieList)).getChildAt(0);
		assertEquals(6, strip.getChildCount());
		assertEquals("[流浪星球, 8.6分]", String.valueOf(texts(strip.getChildAt(0))));
		ListView cinemas = (ListView) hub.findViewById(R.id.lv_filmCity_movieList);
		// The first page holds ten cinemas.
		assertEquals(10, rows(cinemas, R.id.Tvname_Cheng).size());

		dragToEnd(cinemas);
		// Dragging to the end loads the second page, which brings the total to twelve.
		assertTrue(Host.waitFor(() -> rows(cinemas, R.id.Tvname_Cheng).size() == 12));
		// After the short second page, the footer says there is no more data.
		assertEquals("没有更多数据了", footer(cinemas));

		pickFromPopup(hub, R.id.tv_sort_frgClassifyNor, R.id.lv_sort_hotelList, "评价最高");
		// A new sort reloads from the first page, so the count drops back to ten and only the top
		// two are checked.
		assertTrue(Host.waitFor(() -> rows(cinemas, R.id.Tvname_Cheng).size() == 10
				&& "[万达影城, 中影国际影城]".equals(String.valueOf(rows(cinemas, R.id.Tvname_Cheng).subList(0, 2)))));
		pickFromPopup(hub, R.id.tv_cityArea_frgClassifyNor, R.id.first, "雁峰区");
		// The district filter applies on top of the sort and leaves two cinemas.
		assertTrue(Host.waitFor(() -> "[金逸影城, 大地影院]".equals(String.valueOf(rows(cinemas, R.id.Tvname_Cheng)))));

		strip.getChildAt(0).performClick();
		AtyFilmInfo film = Host.next(hub);
		assertTrue(Host.waitFor(() -> "郭帆".equals(text(film, R.id.tv_director_filmInfo))));
		// The hub stays the screen whose next start is read, so the cinema tap still gives the
		// offers screen.
		tap(cinemas, 0);
		AtyMovieFavorable offers = Host.next(hub);
		assertTrue(Host.waitFor(() -> "金逸影城".equals(text(offers, R.id.tv_sellerName_movieFavorable))));
	}

	@Test
	public void allFilmsPageWithoutRepeatsAndSwitchToComingSoon() {
		AtyMovieList hub = openFilmHub(AppStart.toHome());
		hub.findViewById(R.id.iv_obtainMore_movieList).performClick();
		AtyMoreFilmList all = Host.next(hub);
		ListView list = (ListView) all.findViewById(R.id.lv_moreFilmList);
		assertTrue(Host.waitFor(() -> rows(list, R.id.title_movieallist).size() == 10));
		dragToEnd(list);
		assertTrue(Host.waitFor(() -> rows(list, R.id.title_movieallist).size() == 12));
		// the short last page asked again adds nothing
		dragToEnd(list);
		// A fixed two-second wait: the condition turns true only once the time has passed. The
		// result is not asserted, because only the delay matters.
		long end = System.currentTimeMillis() + 2000;
		Host.waitFor(() -> System.currentTimeMillis() > end);
		// Still twelve rows, so asking again after the last page adds no repeats.
		assertEquals(12, rows(list, R.id.title_movieallist).size());

		((RadioButton) all.findViewById(R.id.rbtn_willPlay_moreFilmList)).setChecked(true);
		// The coming-soon button replaces the rows with three films.
		assertTrue(Host.waitFor(() -> "[时空旅人, 大漠孤烟, 海底奇兵]".equals(String.valueOf(rows(list, R.id.title_movieallist)))));
		tap(list, 0);
		AtyFilmBuyInfo buy = Host.next(all);
		assertTrue(Host.waitFor(() -> "时空旅人".equals(text(buy, R.id.title))));
	}

	@Test
	public void filmInfoShowsDetailsIntroductionAndCommentsThenTheCinemasSellingIt() {
		AtyMovieList hub = openFilmHub(AppStart.toHome());
		LinearLayout strip = (LinearLayout) ((ViewGroup) hub.findViewById(R.id.hsclv_filmList_movieList)).getChildAt(0);
		strip.getChildAt(0).performClick();
		AtyFilmInfo film = Host.next(hub);
		assertTrue(Host.waitFor(() -> "流浪星球".equals(text(film, R.id.title))));
		assertEquals("科幻/冒险", text(film, R.id.tv_filmType_filmInfo));
		assertEquals("125分钟", text(film, R.id.tv_playTime_filmInfo));
		assertEquals("吴京,刘德华", text(film, R.id.tv_actor_filmInfo));
		WebView intro = (WebView) film.findViewById(R.id.wv_imgTxtDetail_frgImgTxtDetail);
		// The introduction is loaded as HTML data, so the test checks the data last passed to
		// loadDataWithBaseURL.
		assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("人类开启流浪之旅"));
		ListView comments = (ListView) film.findViewById(R.id.lv_commentList_frgCommentList);
		assertEquals(2, comments.getAdapter().getCount());
		// Comment rows are built from the adapter; the first holds the text 特效震撼.
		assertTrue(texts(comments.getAdapter().getView(0, null, comments)).contains("特效震撼"));

		// On this screen, the title's left view starts the buy screen.
		film.findViewById(R.id.left).performClick();
		AtyFilmBuyInfo buy = Host.next(film);
		ListView cinemas = (ListView) buy.findViewById(R.id.lv_filmCityList_filmBuyInfo);
		assertTrue(Host.waitFor(() -> cinemas.getAdapter() != null && cinemas.getAdapter().getCount() == 6));
		// The cinemas selling the film are six, with 万达影城 first.
		assertEquals("万达影城", rows(cinemas, R.id.Tvname_Cheng).get(0));
		tap(cinemas, 0);
		AtyMovieFavorable offers = Host.next(buy);
		assertTrue(Host.waitFor(() -> "万达影城".equals(text(offers, R.id.tv_sellerName_movieFavorable))));

		// back goes to the film hub still open below, which keeps its condition (single top)
		buy.findViewById(R.id.left).performClick();
		Intent back = shadowOf(buy).getNextStartedActivity();
		assertEquals(AtyMovieList.class.getName(), back.getComponent().getClassName());
		// The flags must equal CLEAR_TOP exactly, with no other flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		// The launch mode comes from the manifest entry of the target screen, which is looked up
		// through the package manager.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, activityInfo(buy, back).launchMode);
	}

	@Test
	public void cinemaOffersShowTicketsFilmsDatesAndShowtimesAndOpenOrderMapAndShare() {
		AtyMovieList hub = openFilmHub(AppStart.toHome());
		ListView cinemas = (ListView) hub.findViewById(R.id.lv_filmCity_movieList);
		tap(cinemas, 0);
		AtyMovieFavorable offers = Host.next(hub);
		assertTrue(Host.waitFor(() -> "万达影城".equals(text(offers, R.id.tv_sellerName_movieFavorable))));
		ListView tickets = (ListView) offers.findViewById(R.id.lv_productList_frgSellerSaleList);
		// This cinema has one ticket deal.
		assertEquals("[万达影城2D电影票]", String.valueOf(rows(tickets, R.id.tv_name_foodList)));
		// the poster strip: a spacer, the cinema's four films, a spacer
		assertEquals(6, ((ViewGroup) offers.findViewById(R.id.llyt_filmList_movieFavorable)).getChildCount());
		// The first film is selected when the screen opens.
		assertEquals("流浪星球", text(offers, R.id.tv_filmName_movieFavorable));
		ViewGroup dates = (ViewGroup) offers.findViewById(R.id.llyt_selectFilmDate_movieFavorable);
		// The cinema offers three show dates.
		assertEquals(3, dates.getChildCount());
		ListView times = (ListView) offers.findViewById(R.id.lv_selectTicket_movieFavorable);
		// A showtime row gives start time, 散场 with its trailing space, end time, hall and price,
		// with ￥ and the amount as separate views.
		assertEquals("[10:00, 散场 , 12:05, 厅号 1, ￥, 35]", String.valueOf(texts(times.getAdapter().getView(0, null, times))));

		// the second film, its third date
		((ViewGroup) offers.findViewById(R.id.llyt_filmList_movieFavorable)).getChildAt(2).performClick();
		assertEquals("长江之歌", text(offers, R.id.tv_filmName_movieFavorable));
		// Date child 2 is the third date, and its showtimes replace those of the first date.
		dates.getChildAt(2).performClick();
		assertEquals("[19:30, 散场 , 21:35, 厅号 4, ￥, 50]", String.valueOf(texts(times.getAdapter().getView(2, null, times))));
		// Tapping a showtime starts the order screen with the showtime carried in the
		// toOrderCreate extra.
		tap(times, 2);
		Intent order = shadowOf(offers).getNextStartedActivity();
		assertEquals(AtyOrderCreate.class.getName(), order.getComponent().getClassName());
		// the showtime's id: cinema 121, its second film, the third day, the third slot
		assertEquals("12101022", ((ConditionClassify) order.getSerializableExtra("toOrderCreate")).getProId());

		offers.findViewById(R.id.IntoMap).performClick();
		Intent map = shadowOf(offers).getNextStartedActivity();
		assertEquals(SellerMapActivity.class.getName(), map.getComponent().getClassName());
		// The map intent carries the cinema id, which is also the first three digits of the
		// showtime id.
		assertEquals("121", map.getStringExtra("orderid"));

		offers.findViewById(R.id.right).performClick();
		// Sharing starts a chooser, and the ACTION_SEND intent is inside it as EXTRA_INTENT.
		Intent share = shadowOf(offers).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text holds the cinema name followed by its address.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("万达影城 蒸湘区解放西路万达广场4楼"));
	}

	// ----- helpers: the steps a person takes -----

	private static ActivityInfo activityInfo(Activity a, Intent intent) {
		try {
			return a.getPackageManager().getActivityInfo(intent.getComponent(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The checked exception becomes a test failure, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	/** The home grid's 酒店, waiting for the first page of hotels. */
	private static AtyHotelList openHotels(Activity home) {
		GridView grid = (GridView) home.findViewById(R.id.gv);
		// Position 3 of the home grid is tapped, then the screen it starts is taken over.
		tap(grid, 3);
		AtyHotelList hotels = Host.next(home);
		ListView list = (ListView) hotels.findViewById(R.id.lv_hotelList);
		// The hotel list fills after opening, so the wait is needed before any test reads rows.
		assertTrue(Host.waitFor(() -> rows(list, R.id.tv_name_foodList).size() > 0));
		return hotels;
	}

	/** The home grid's 电影, waiting for the film strip and the first page of cinemas. */
	private static AtyMovieList openFilmHub(Activity home) {
		GridView grid = (GridView) home.findViewById(R.id.gv);
		tap(grid, 1);
		AtyMovieList hub = Host.next(home);
		ViewGroup strip = (ViewGroup) hub.findViewById(R.id.hsclv_filmList_movieList);
		ListView cinemas = (ListView) hub.findViewById(R.id.lv_filmCity_movieList);
		// The wait needs both the poster strip and the cinema list filled, since they may load
		// separately.
		assertTrue(Host.waitFor(() -> strip.getChildCount() > 0 && rows(cinemas, R.id.Tvname_Cheng).size() > 0));
		return hub;
	}

	/** A tab that opens a popup list, then the row showing the text. */
	private static void pickFromPopup(Activity a, int tab, int listId, String text) {
		a.findViewById(tab).performClick();
		ListView list = popupView(a, listId);
		// Row 0 ids mean each row is read by its first text, so any popup list works without
		// knowing its row layout.
		assertTrue(Host.waitFor(() -> rows(list, 0).contains(text)));
		// The index counts from the first row after any headers, as rows does.
		tap(list, rows(list, 0).indexOf(text));
		// The short pause lets the popup close and the reload start before the caller polls.
		Host.pass(100);
	}

	/** The day so many days from today on the product's calendar, going to its month first. */
	private static void pickDay(Activity deal, int daysFromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		// The month is written as the calendar title shows it: year, 年, month from 1, then 月.
		// Calendar months count from 0, hence the +1.
		String month = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月";
		// The loop stops once the title matches, and is bounded at 24 clicks so a title that never
		// matches cannot loop forever.
		for (int i = 0; i < 24 && !month.equals(text(deal, R.id.toptext)); i++) {
			String[] shown = text(deal, R.id.toptext).split("[年月]");
			// Months are compared as year*12+month. If the shown month is later than the wanted
			// one, previous is clicked, and otherwise next.
			boolean later = Integer.parseInt(shown[0]) * 12 + Integer.parseInt(shown[1])
					> day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH) + 1;
			deal.findViewById(later ? R.id.previous : R.id.next).performClick();
		}
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// The grid is taken to start each week on Sunday, with leading cells before the 1st. A
		// month whose 1st is a Wednesday has DAY_OF_WEEK 4, giving 3 leading cells, so day 10 is
		// at 3+10-1 = 12.
		int pos = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
		tap((GridView) deal.findViewById(R.id.gridView1), pos);
	}

	/** A finger dragging the list up, slowly and then lifted, until its footer shows. */
	private static void dragToEnd(ListView list) {
		// Up to ten drags are made, stopping as soon as the last row is on show.
		for (int k = 0; k < 10; k++) {
			// Each drag runs down the middle, from 90% to 10% of the list's height.
			float x = list.getWidth() / 2f, from = list.getHeight() * 0.9f, to = list.getHeight() * 0.1f;
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
			for (int i = 1; i <= 10; i++) {
				// Ten moves 50 ms apart carry the finger evenly to the end point.
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
			}
			// A last move at the same point almost a second later leaves the lift with nearly no
			// speed, so the list stops where the finger left it.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, to, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, x, to, 0));
			// The pause lets the list settle and any page load start before the check.
			Host.pass(200);
			// The last adapter position is the footer, so reaching it means the end is on show.
			if (list.getLastVisiblePosition() == list.getAdapter().getCount() - 1) {
				return;
			}
		}
	}

	/** The list scrolled to the row at the position, then a finger on it. */
	private static void tap(AdapterView<?> list, int pos) {
		// The pause lets pending layout settle, so the visible positions are current.
		Host.pass(100);
		if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
			// A row off screen is first scrolled to with setSelection, then laid out.
			list.setSelection(pos);
			Host.pass(100);
		}
		// Children are indexed from the first visible position, not from the adapter's start.
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		assertNotNull("row " + pos + " is not on show", row);
		// performItemClick calls the list's item click listener with the row, its position and its
		// adapter id, as a real tap would.
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
	}

	/** The text of the view with the id in each row of the list (its first text when id is 0), footers left out. */
	private static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<>();
		if (list.getAdapter() == null) {
			// A list without an adapter gives an empty list, so waitFor conditions can poll before
			// the data comes.
			return out;
		}
		// A ListView's adapter counts its headers and footers too, so the loop skips both ends.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// Passing no recycled view builds a fresh row, so rows off screen are read as well.
			View row = list.getAdapter().getView(i, null, list);
			out.add(id == 0 ? texts(row).get(0) : ((TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}

	/** The text of the list's "load more" footer. */
	private static String footer(ListView list) {
		Adapter adapter = list.getAdapter();
		// The footer is the last adapter position, and its text is in btn_load_info.
		return ((TextView) adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.btn_load_info)).getText().toString();
	}

	/** The home title's sub-city popup, then its "切换城市", waiting for the city database. */
	private static AtyCitySwitch openCitySwitch(Activity home) {
		home.findViewById(R.id.left).performClick();
		popupView(home, R.id.tv_switchCity_popwinSubCity).performClick();
		AtyCitySwitch cities = Host.next(home);
		ListView list = (ListView) cities.findViewById(R.id.lv_cityList_citySwitch);
		// More than one child must be on show, not only the header row.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1));
		return cities;
	}

	/** A finger put on the letter of the A–Z bar and lifted. */
	private static void touchLetter(Activity a, String letter) {
		View az = a.findViewById(R.id.view_azView_citySwitch);
		// The bar is taken as 27 even slots, # then A to Z, so the letter's index is its slot.
		int index = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter);
		// The touch lands in the middle of the slot; C has index 3, so y = 3.5 × height / 27.
		float y = (index + 0.5f) * az.getHeight() / 27f;
		long t = SystemClock.uptimeMillis();
		az.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, az.getWidth() / 2f, y, 0));
		az.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, az.getWidth() / 2f, y, 0));
		// The pause lets the list scroll to the letter before the caller reads its children.
		Host.pass(100);
	}

	/** A view in the popup window the activity shows on top. */
	@SuppressWarnings("unchecked")
	private static <T extends View> T popupView(Activity a, int id) {
		ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
		List<View> views = wm.getViews();
		// Windows are searched from the last added, so when two popups share an id the one on top
		// wins.
		for (int i = views.size() - 1; i >= 0; i--) {
			View v = views.get(i).findViewById(id);
			if (v != null) {
				return (T) v;
			}
		}
		// Failing here gives a clear message instead of a null that would surface later.
		throw new AssertionError("no popup shows view " + id);
	}

	/** The texts of the views under v, in order. */
	private static List<String> texts(View v) {
		return AppStart.shown(v);
	}

	/** Back on a screen left open below: it pauses and resumes, as the system does. */
	private static void backTo(Activity a) {
		// The controller drives the screen through pause and resume, as it would when it comes
		// back to the front.
		Host.controller(a).pause().resume();
		// The pause lets work started on resume reach the views before they are read.
		Host.pass(100);
	}
}
