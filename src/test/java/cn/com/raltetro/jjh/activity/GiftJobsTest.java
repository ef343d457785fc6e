/*
 * Drives the points-gift screens through Robolectric as a user would: from the logged-in home
 * screen to the gift list, a gift's detail, the exchange form and its confirmation, plus the
 * points screen and the gift order lists. Each test builds its path from the private helpers.
 * gifts opens the list, detail pages through it with the load-more footer until the gift appears,
 * and exchange goes one screen further. Host.next hands over the activity each tap starts, and
 * results are read back from shown texts, toasts, dialogs and the phone balance that Host.calling
 * reports.
 */
package cn.com.raltetro.jjh.activity;

import static cn.com.raltetro.jjh.activity.Steps.footer;
import static cn.com.raltetro.jjh.activity.Steps.row;
import static cn.com.raltetro.jjh.activity.Steps.rows;
import static cn.com.raltetro.jjh.activity.Steps.tap;
import static cn.com.raltetro.jjh.activity.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import stubs.host.AppStart;
import stubs.host.Host;

/** Gifts for points: the list, a gift, the exchange and its confirmation, from the start on the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

	@Test
	public void giftListLoadsMorePagesAndFiltersByCategory() {
		GiftActivity gifts = gifts(Steps.loggedIn("13800000001", "123456"));
		ListView list = (ListView) gifts.findViewById(R.id.listview);
		// A first page of 12 gifts. row gives a row's shown texts in order: name, then points,
		// then market price.
		assertEquals(12, rows(list));
		assertEquals("[手机支架, 积分：30, 市场价格：￥29]", row(list, 0).toString());
		// The footer is the load-more control. The first tap brings three more gifts (12 to 15).
		// The second finds nothing, keeps 15 rows, toasts and writes the end message into the
		// footer.
		footer(list).performClick();
		Host.pass(2000);
		assertTrue(Host.waitFor(() -> rows(list) == 15));
		assertEquals("智能手表", row(list, 14).get(0));
		footer(list).performClick();
		Host.pass(2000);
		assertTrue(Host.waitFor(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(15, rows(list));
		assertTrue(AppStart.shown(footer(list)).contains("没有更多数据！"));

		// The title bar's right button opens the category popup, a two-level list whose first
		// level ends with the catch-all category.
		gifts.findViewById(R.id.right).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		ListView first = (ListView) menu.getContentView().findViewById(R.id.first);
		ListView second = (ListView) menu.getContentView().findViewById(R.id.second);
		assertEquals("其它", row(first, first.getAdapter().getCount() - 1).get(0));
		// A first-level choice fills the second list. A choice there closes the popup and reloads
		// the gift list with that category's three gifts.
		tap(first, "数码礼品");
		tap(second, "小家电");
		assertFalse(menu.isShowing());
		assertTrue(Host.waitFor(() -> rows(list) == 3));
		assertEquals("蓝牙音箱", row(list, 0).get(0));
		assertEquals("养生壶", row(list, 2).get(0));
	}

	@Test
	public void giftDetailShowsThePrizeItsCommentsAndOpensTheAlbum() {
		GiftDetailActivity detail = detail(gifts(Steps.loggedIn("13800000001", "123456")), "手机支架");
		// The prize texts are read as soon as detail returns, while the article body and the two
		// comments are waited for separately.
		List<String> shown = AppStart.shown(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("手机支架", "市场价格：￥29", " 积分：30", "兑换需 30 积分 加 5 元话费",
				"兑换后3个工作日内发货")));
		assertTrue(Host.waitFor(() -> text(detail, R.id.article_context).startsWith("手机支架")));
		LinearLayout comments = (LinearLayout) detail.findViewById(R.id.evaluate);
		assertTrue(Host.waitFor(() -> comments.getChildCount() == 2));
		assertTrue(AppStart.shown(comments).contains("很实用"));

		detail.findViewById(R.id.img).performClick();
		SeekBigPictureActivity album = Host.next(detail);
		assertEquals("1/2", text(album, R.id.page_count));
	}

	@Test
	public void exchangeCountsTheTotalsTakesTheDeliveryTimeAndWantsAnAddress() {
		// The second account has no shipping address. This gift costs 2 yuan and 20 points a
		// piece, with a freight of 5.
		ExchangeNowActivity exchange = exchange(gifts(Steps.loggedIn("13800000002", "654321")), "衡阳酥饼");
		assertEquals("￥2/20积分", text(exchange, R.id.unitprice));
		assertEquals("5", text(exchange, R.id.freight));
		// One add takes the count from 1 to 2, with totals 2×2=4.0 yuan and 2×20=40.0 points,
		// printed as decimals unlike the unit price.
		exchange.findViewById(R.id.add).performClick();
		assertEquals("2", text(exchange, R.id.count));
		assertEquals("￥4.0/40.0积分", text(exchange, R.id.total_price));
		// the count never goes below 1
		exchange.findViewById(R.id.subtract).performClick();
		// The first tap takes 2 to 1 and the second leaves it at 1, so the totals fall back to 2.0
		// and 20.0.
		exchange.findViewById(R.id.subtract).performClick();
		assertEquals("1", text(exchange, R.id.count));
		assertEquals("￥2.0/20.0积分", text(exchange, R.id.total_price));

		// The delivery picker has three choices; item 2, the last, is the weekdays-only one.
		exchange.findViewById(R.id.day_reset).performClick();
		AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, days.getListView().getAdapter().getCount());
		shadowOf(days).clickOnItem(2);
		assertEquals("只工作日送货(双休日、节假日不送)", text(exchange, R.id.day));

		// this account has no address yet: no exchange without one
		assertEquals("姓名：", text(exchange, R.id.user));
		// Without an address, submit only toasts; the address row opens the address picker
		// instead.
		exchange.findViewById(R.id.commit).performClick();
		assertEquals("请先选择收货地址！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(exchange).getNextStartedActivity());
		exchange.findViewById(R.id.address_reset).performClick();
		assertTrue(Host.next(exchange) instanceof AtySelectAddress);
	}

	@Test
	public void confirmPaysTheFareFromThePhoneBalance() {
		Activity home = Steps.loggedIn("13800000001", "123456");
		// The balance is read first so that the fare can be checked as an exact subtraction.
		BigDecimal before = Host.calling.balance("13800000001");
		// to the gifts from the points screen
		IntegralActivity points = points(home);
		double score = Double.parseDouble(text(points, R.id.total));
		points.findViewById(R.id.commit).performClick();
		// Here the gift list is reached through the points screen's commit button rather than from
		// the home screen.
		ExchangeNowActivity exchange = exchange(Host.next(points), "衡阳酥饼");
		exchange.findViewById(R.id.commit).performClick();
		ConfirmActivity confirm = Host.next(exchange);
		// The confirmation fetches the balance, so its cost text is waited on until it holds the
		// balance read before.
		assertTrue(Host.waitFor(() -> text(confirm, R.id.cost).contains(before.toPlainString())));
		// 7 yuan is the unit price 2 plus the freight 5 for a count of 1; the points stay at 20.
		assertEquals("￥7/20积分", text(confirm, R.id.total_price));
		assertEquals("姓名：测试用户", text(confirm, R.id.user));
		confirm.findViewById(R.id.commit).performClick();
		assertTrue(Host.waitFor(confirm::isFinishing));
		assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
		// Paying takes 7 yuan from the phone balance and 20 points from the total. A newly opened
		// points screen is read, and the doubles are compared within 0.001.
		assertEquals(before.subtract(new BigDecimal("7")), Host.calling.balance("13800000001"));
		assertEquals(score - 20, Double.parseDouble(text(points(home), R.id.total)), 0.001);
		// the exchange screen passes the result up and closes
		shadowOf(exchange).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), null);
		assertTrue(exchange.isFinishing());
	}

	@Test
	public void confirmFromAGiftOrderPaysTheOtherWay() {
		Activity home = Steps.loggedIn("13800000001", "123456");
		BigDecimal before = Host.calling.balance("13800000001");
		// an exchange left at its confirmation waits among the gift orders to be paid
		ExchangeNowActivity exchange = exchange(gifts(home), "手机支架");
		exchange.findViewById(R.id.commit).performClick();
		ConfirmActivity left = Host.next(exchange);
		// The cost text is waited on so that the confirmation has loaded before its left button
		// leaves it unpaid.
		assertTrue(Host.waitFor(() -> text(left, R.id.cost).length() > 0));
		left.findViewById(R.id.left).performClick();

		// The row button of the left exchange in the unpaid gift orders reads go-exchange.
		ListView waiting = orders(home, R.id.wait_pay_gift, "手机支架");
		View go = rowOf(waiting, "手机支架").findViewById(R.id.btn_orderItemBtn);
		assertEquals("去兑换", ((TextView) go).getText().toString());
		go.performClick();
		ConfirmActivity confirm = Host.next((Activity) waiting.getContext());
		assertTrue(Host.waitFor(() -> text(confirm, R.id.cost).length() > 0));
		assertEquals("手机支架", text(confirm, R.id.name));
		// Points payment is chosen, so the balance stays as before and the order then shows in the
		// paid gift orders, which orders asserts itself.
		confirm.findViewById(R.id.integral_button).performClick();
		confirm.findViewById(R.id.commit).performClick();
		assertTrue(Host.waitFor(confirm::isFinishing));
		assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, Host.calling.balance("13800000001"));
		orders(home, R.id.is_pay_gift, "手机支架");
	}

	@Test
	public void aBalanceBelowTheTotalIsRefused() {
		Activity home = Steps.loggedIn("13800000001", "123456");
		BigDecimal before = Host.calling.balance("13800000001");
		// This gift's total is above the balance, so commit only toasts. After another 1000 the
		// confirmation is still open and the balance is unchanged.
		ExchangeNowActivity exchange = exchange(gifts(home), "智能手表");
		exchange.findViewById(R.id.commit).performClick();
		ConfirmActivity confirm = Host.next(exchange);
		assertTrue(Host.waitFor(() -> text(confirm, R.id.cost).length() > 0));
		confirm.findViewById(R.id.commit).performClick();
		assertEquals("余额不足！", ShadowToast.getTextOfLatestToast());
		Host.pass(1000);
		assertFalse(confirm.isFinishing());
		assertEquals(before, Host.calling.balance("13800000001"));
	}

	@Test
	public void aGiftOutOfStockCannotBeExchanged() {
		// This gift has no stock: the exchange button toasts and starts nothing.
		GiftDetailActivity detail = detail(gifts(Steps.loggedIn("13800000001", "123456")), "电动牙刷");
		detail.findViewById(R.id.commit).performClick();
		assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** "我的" → 我的积分, with the points the account holds. */
	private static IntegralActivity points(Activity home) {
		home.findViewById(R.id.Credit).performClick();
		IntegralActivity points = Host.next(home);
		// The total is waited on until it is a plain number, so callers can parse it.
		assertTrue(Host.waitFor(() -> text(points, R.id.total).matches("[0-9.]+")));
		return points;
	}

	/** "我的" → one of the gift order lists, until the gift shows in it. */
	private static ListView orders(Activity home, int entry, String name) {
		// entry picks the list, here the unpaid or the paid gift orders. The wait ends once a row
		// shows the name.
		home.findViewById(entry).performClick();
		Activity list = Host.next(home);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		assertTrue(name, Host.waitFor(() -> rowOf(rows, name) != null));
		return rows;
	}

	/**
	 * Builds each row from the adapter with no view to reuse and returns the first whose shown
	 * texts include the name, or null when none does, which orders waits on.
	 */
	private static View rowOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (AppStart.shown(v).contains(name)) {
				return v;
			}
		}
		return null;
	}

	/** "我的" → 话费换礼, the first page of gifts. */
	private static GiftActivity gifts(Activity home) {
		home.findViewById(R.id.Credit_gift).performClick();
		GiftActivity gifts = Host.next(home);
		ListView list = (ListView) gifts.findViewById(R.id.listview);
		// Returns once the first page has rows, so callers can read or page through it.
		assertTrue(Host.waitFor(() -> rows(list) > 0));
		return gifts;
	}

	/** "load more" until the gift shows, then its detail. */
	private static GiftDetailActivity detail(GiftActivity gifts, String name) {
		ListView list = (ListView) gifts.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> rows(list) > 0));
		// Scans the loaded rows, then taps the footer for one more page and scans again. When a
		// page adds no rows, the assertion fails with the not-listed message instead of looping
		// on.
		while (true) {
			for (int i = 0; i < rows(list); i++) {
				if (row(list, i).contains(name)) {
					list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
					GiftDetailActivity detail = Host.next(gifts);
					// The detail counts as loaded once its name field matches the gift.
					assertTrue(Host.waitFor(() -> text(detail, R.id.name).equals(name)));
					return detail;
				}
			}
			int before = rows(list);
			footer(list).performClick();
			Host.pass(2000);
			assertTrue(name + " not listed", Host.waitFor(() -> rows(list) > before));
		}
	}

	/** The gift's detail, then "立即兑换". */
	private static ExchangeNowActivity exchange(GiftActivity gifts, String name) {
		GiftDetailActivity detail = detail(gifts, name);
		detail.findViewById(R.id.commit).performClick();
		ExchangeNowActivity exchange = Host.next(detail);
		assertTrue(Host.waitFor(() -> text(exchange, R.id.name).equals(name)));
		return exchange;
	}
}
