/*
 * Walks the shop's order and address screens as a user would: home list, checkout with a login on
 * request, order confirmation, payment through PayPlugin, order lists and detail, cancel, refund,
 * receipt, rating, and the address picker and form. The field home holds the home screen from the
 * latest checkout or login. The list helpers open their screens from it, so a test must set it
 * first. Dialogs are found by text among Robolectric's shown dialogs, and many waits also need no
 * progress dialog up. After each test the payment flag and the shared progress dialog are reset.
 */
package cn.com.raltetro.jjh.activity;

import static cn.com.raltetro.jjh.activity.Steps.logIn;
import static cn.com.raltetro.jjh.activity.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.payplugin.standin.PayPlugin;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import stubs.host.AppStart;
import stubs.host.Host;

/** Creating, paying, listing, cancelling, refunding and rating orders, and the shipping addresses. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/**
	 * The account every test logs in as; the checkout shows it as the contact phone and the refund
	 * record is looked up by it.
	 */
	private static final String PHONE = "13800000001";
	private static final String DEAL = "双人火锅套餐"; // 98 yuan, a coupon deal whose seller takes UnionPay and Alipay only
	private static final String GOODS = "蓝牙耳机"; // shipped goods, refundable at any time but not when expired
	private static final String SEEDED = "地址:蒸湘区船山大道18号"; // the account's one address, its default

	/**
	 * Set by checkout and by the address test's own login; orders and manageAddresses open their
	 * screens from it.
	 */
	private Activity home;

	@After
	public void plugInUnpaidAgain() {
		// The payment answer goes back to unpaid for the next test, even when a test stopped while
		// it was set.
		PayPlugin.paidForTests = false;
		// the progress dialog is one for the whole app: none may stay up for the next test's screens
		PromptManager.closeProgressDialog();
	}

	@Test
	public void checkoutShowsTheGoodsWithAddressAndDeliveryAndMinusStopsAtOne() {
		// The goods cost 129 and ship, so the address row is shown and filled once the account's
		// address request ends.
		AtyOrderCreate create = checkoutLoggedIn(GOODS);
		assertEquals("￥129", text(create, R.id.tv_nowPrice_submitOrder));
		assertEquals(PHONE, text(create, R.id.tv_phone_submitOrder));
		assertEquals("支持随时退款", text(create, R.id.tv_refundAllTime_orderCreate));
		assertEquals("不支持过期退款", text(create, R.id.tv_refundOverTime_orderCreate));
		assertEquals(View.VISIBLE, create.findViewById(R.id.llyt_address_orderConfirm).getVisibility());
		assertTrue(Host.waitFor(() -> text(create, R.id.tv_address_orderConfirm).startsWith("地址:") && !busy()));

		// Add takes the count from 1 to 2 and the total to 2×129=258.0. The first reduce takes it
		// to 1 and the second leaves it there, back at 129.0.
		create.findViewById(R.id.btn_addNum_submitOrder).performClick();
		assertEquals("2", text(create, R.id.edit_buyNum_submitOrder));
		assertEquals("￥258.0", text(create, R.id.tv_totalPrice_submitOrder));
		create.findViewById(R.id.btn_reduceNum_submitOrder).performClick();
		create.findViewById(R.id.btn_reduceNum_submitOrder).performClick();
		assertEquals("1", text(create, R.id.edit_buyNum_submitOrder));
		assertEquals("￥129.0", text(create, R.id.tv_totalPrice_submitOrder));

		create.findViewById(R.id.tv_selectReceiveDay_orderConfirm).performClick();
		// Item 1 of the delivery dialog is the weekends-and-holidays choice.
		shadowOf(dialog("请选择送货时间")).clickOnItem(1);
		assertEquals("只双休日、节假日送货", text(create, R.id.tv_receiveDay_orderConfirm));
	}

	@Test
	public void withoutLoginTheCheckoutAsksToLogInAndCancelCloses() {
		AtyOrderCreate create = checkout(DEAL);
		// no order loaded: submitting opens nothing
		create.findViewById(R.id.btn_submitOrder).performClick();
		assertNull(shadowOf(create).getNextStartedActivity());
		// Declining the login prompt closes the checkout.
		click(dialog("你还未登录,是否登录?"), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(create.isFinishing());
	}

	@Test
	public void unpaidPlugInReportsFailureAndTheOrderWaitsUnderUnpaid() {
		AtyOrderCreate create = checkoutLoggedIn(DEAL);
		// The coupon deal ships nothing, so its address row is hidden.
		assertEquals(View.GONE, create.findViewById(R.id.llyt_address_orderConfirm).getVisibility());
		((EditText) create.findViewById(R.id.edit_explain_orderCreate)).setText("少辣");
		// With a count of 2, the confirmation shows 2×98=196 and the entered remark.
		create.findViewById(R.id.btn_addNum_submitOrder).performClick();
		AtyOrderConfirm confirm = submit(create);
		assertEquals(DEAL, text(confirm, R.id.tv_proName_confirmOrder));
		assertEquals("2", text(confirm, R.id.tv_buyNum_confirmOrder));
		assertEquals("￥196", text(confirm, R.id.tv_totalPrice_confirmOrder));
		assertEquals("少辣", text(confirm, R.id.tv_remark_orderConfirm));
		// payment_list holds ids 2 (UnionPay) and 3 (Alipay): no bank card row
		assertEquals(View.GONE, confirm.findViewById(R.id.rlyt_bankCard).getVisibility());
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.rlyt_UnionPay).getVisibility());
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.rlyt_alipay).getVisibility());

		// With the flag at unpaid the result dialog reports failure. Dismissing it opens nothing,
		// and the order stays unpaid.
		AlertDialog result = pay(confirm);
		assertTrue(shown(result).contains("支付失败！"));
		click(result, DialogInterface.BUTTON_NEGATIVE);
		Host.pass(500);
		assertNull(shadowOf(confirm).getNextStartedActivity());

		// The unpaid list's first row is this order; its go-pay button reopens the confirmation on
		// the same 196 total.
		AtyOrderList unpaid = orders(R.id.wait_pay);
		assertEquals("未付款", text(unpaid, R.id.title));
		View row = row(unpaid, 0);
		assertTrue(shown(row).contains(DEAL));
		assertEquals("去付款", text(row, R.id.btn_orderItemBtn));
		row.findViewById(R.id.btn_orderItemBtn).performClick();
		AtyOrderConfirm again = Host.next(unpaid);
		assertTrue(Host.waitFor(() -> "￥196".equals(text(again, R.id.tv_totalPrice_confirmOrder))));
	}

	@Test
	public void paidFromTheCheckoutShowsTheCouponAndBackOpensTheDealAgain() {
		// A paid deal shows a 12-digit coupon number, and the left button opens the deal's detail
		// again.
		AtyPayResult result = buyPaid(DEAL);
		assertEquals(View.VISIBLE, result.findViewById(R.id.llyt_coupon_PayRs).getVisibility());
		assertTrue(text(result, R.id.tv_couponNumber_payRs).matches("聚惠券 : \\d{12}"));
		result.findViewById(R.id.left).performClick();
		Activity deal = Host.next(result);
		assertTrue(Host.waitFor(() -> DEAL.equals(text(deal, R.id.tv_name_foodDetail))));
	}

	@Test
	public void paidFromTheOrderDetailFinishesBackToTheDetailWithTheCoupon() {
		submit(checkoutLoggedIn(DEAL));
		// A single unpaid deal of 98 has no coupon yet.
		AtyOrderDetail detail = detail(orders(R.id.wait_pay), 0);
		assertEquals("未付款", text(detail, R.id.commit));
		assertEquals("总价：￥98", text(detail, R.id.price));
		assertEquals(View.GONE, detail.findViewById(R.id.llyt_coupon_orderDetail).getVisibility());

		detail.findViewById(R.id.btn_pay_orderDetail).performClick();
		AtyOrderConfirm confirm = Host.next(detail);
		assertTrue(Host.waitFor(() -> "￥98".equals(text(confirm, R.id.tv_totalPrice_confirmOrder))));
		AtyPayResult result = paid(confirm);
		// Paid from the detail, the result's button reads done and leads to a fresh detail. That
		// detail is paid, with a 12-digit coupon password, an unused status and no cancel button.
		assertEquals("完成", text(result, R.id.btn_continueShopping_payRs));
		result.findViewById(R.id.btn_continueShopping_payRs).performClick();
		AtyOrderDetail reloaded = Host.next(result);
		assertTrue(Host.waitFor(() -> "已付款".equals(text(reloaded, R.id.commit))));
		assertEquals(View.VISIBLE, reloaded.findViewById(R.id.llyt_coupon_orderDetail).getVisibility());
		assertTrue(text(reloaded, R.id.tv_couponPwd_orderDetail).matches("密码: \\d{12}"));
		assertEquals("未消费", text(reloaded, R.id.tv_couponStatus_orderDetail));
		assertEquals(View.GONE, reloaded.findViewById(R.id.btn_cancelOrder_orderDetail).getVisibility());
	}

	@Test
	public void cancellingAnUnpaidOrderClosesTheDetailAndDropsItsRow() {
		submit(checkoutLoggedIn(DEAL));
		AtyOrderList unpaid = orders(R.id.wait_pay);
		// The count before cancelling, so that exactly one row must go once the detail closes.
		int rows = rows(unpaid);
		AtyOrderDetail detail = detail(unpaid, 0);
		detail.findViewById(R.id.btn_cancelOrder_orderDetail).performClick();
		click(dialog("确认取消订单吗?"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.waitFor(detail::isFinishing));
		assertEquals("订单取消成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.waitFor(() -> rows(unpaid) == rows - 1));
	}

	@Test
	public void refundSendsEveryTickedReasonAndCanBeCancelled() {
		buyPaid(DEAL);
		AtyOrderDetail detail = detail(orders(R.id.is_pay), 0);
		assertEquals("已付款", text(detail, R.id.commit));
		// The regex keeps only the digits after the order-number label, across line breaks, for
		// the server lookup.
		String orderId = text(detail, R.id.tv_OrderDetail).replaceAll("(?s)\\s*订单号: (\\d+).*", "$1");
		detail.findViewById(R.id.btn_refund_orderDetail).performClick();
		AtyOrderRefund refund = Host.next(detail);
		ViewGroup reasons = (ViewGroup) refund.findViewById(R.id.llyt_reason_orderRefund);
		// Once loaded, the refund form has six reason rows, and its amount is the deal's 98.
		assertTrue(Host.waitFor(() -> reasons.getChildCount() == 6));
		assertEquals("98", text(refund, R.id.tv_totalPrice_orderRefund));
		// Ticking the second and sixth rows must record reasons 2 and 6 on the server. The button
		// then reads under review and is disabled.
		reasons.getChildAt(1).performClick();
		reasons.getChildAt(5).performClick();
		refund.findViewById(R.id.btn_refund_orderRefund).performClick();
		AlertDialog done = dialog("退款审核中,是否返回上一页?");
		assertEquals("[2,6]", Host.shop.refundReasons(PHONE, orderId));
		assertEquals("退款审核中", text(refund, R.id.btn_refund_orderRefund));
		assertFalse(refund.findViewById(R.id.btn_refund_orderRefund).isEnabled());

		// Yes goes to a fresh detail in refunding state; cancelling the refund there brings it
		// back to paid.
		click(done, DialogInterface.BUTTON_POSITIVE);
		AtyOrderDetail refunding = Host.next(refund);
		assertTrue(Host.waitFor(() -> "退款中".equals(text(refunding, R.id.commit))));
		refunding.findViewById(R.id.btn_cancelRefund_orderDetail).performClick();
		click(dialog("确定取消退款吗?"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.waitFor(() -> "已付款".equals(text(refunding, R.id.commit))));
		assertEquals("取消退款成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shippedGoodsAreConfirmedFromTheListThenRated() {
		AtyOrderConfirm confirm = submit(checkoutLoggedIn(GOODS));
		// the goods' seller takes the bank card too
		confirm.findViewById(R.id.rlyt_bankCard).performClick();
		assertEquals(GOODS, text(paid(confirm), R.id.tv_proName_payRs));
		AtyOrderList paid = orders(R.id.is_pay);
		assertEquals("已付款", text(paid, R.id.title));
		assertTrue(shown(row(paid, 0)).contains("发货中"));
		// After a yes, the paid row's button confirms receipt. The row then reads received, and
		// its button turns to go-rate, which opens the rating screen.
		row(paid, 0).findViewById(R.id.btn_orderItemBtn).performClick();
		click(dialog("确认收货吗?"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.waitFor(() -> shown(row(paid, 0)).contains("已收货")));
		assertEquals("去评论", text(row(paid, 0), R.id.btn_orderItemBtn));

		row(paid, 0).findViewById(R.id.btn_orderItemBtn).performClick();
		AtyOrderCommend rate = Host.next(paid);
		assertEquals(GOODS, text(rate, R.id.tv_proName_orderComment));
		// An empty comment is refused with a toast. 4 stars read as 4 points and satisfied, and
		// with a comment the screen closes and the row reads rated.
		rate.findViewById(R.id.btn_comment_orderComment).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((RatingBar) rate.findViewById(R.id.rating_productStar_orderComment)).setRating(4);
		assertEquals("4分", text(rate, R.id.tv_score_orderComment));
		assertEquals("满意", text(rate, R.id.tv_CommentStar_orderComment));
		((EditText) rate.findViewById(R.id.edit_commentContent_orderComment)).setText("音质不错");
		rate.findViewById(R.id.btn_comment_orderComment).performClick();
		assertTrue(Host.waitFor(rate::isFinishing));
		assertTrue(Host.waitFor(() -> shown(row(paid, 0)).contains("已评论")));
	}

	@Test
	public void theListAsksForTheNextPageAtTheBottom() {
		buyPaid(DEAL);
		AtyOrderList paid = orders(R.id.is_pay);
		int first = rows(paid);
		ListView lv = (ListView) paid.findViewById(R.id.listview);
		// Selecting the last row and calling the scroll callback with an idle state acts as a
		// scroll to the bottom, which asks for the next page.
		lv.setSelection(first - 1);
		Host.pass(200);
		paid.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// a second page of rows, or the end of the orders
		assertTrue(Host.waitFor(() -> rows(paid) > first || "没有更多订单了".equals(ShadowToast.getTextOfLatestToast())));
		// The list may only have grown when the first page held 10 rows; with a shorter page the
		// count must stay put.
		assertTrue(first == 10 || rows(paid) == first);
	}

	@Test
	public void pickingAnAddressForAnOrderKeepsTheCountAndTheFormChecksItsFields() {
		AtyOrderCreate create = checkoutLoggedIn(GOODS);
		assertTrue(Host.waitFor(() -> SEEDED.equals(text(create, R.id.tv_address_orderConfirm)) && !busy()));
		// The checkout starts on the seeded default address, and two adds take the count to 3.
		create.findViewById(R.id.btn_addNum_submitOrder).performClick();
		create.findViewById(R.id.btn_addNum_submitOrder).performClick();
		create.findViewById(R.id.tv_selectAddress_orderConfirm).performClick();
		AtySelectAddress select = Host.next(create);
		ListView lv = (ListView) select.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() > 0));
		// The count before adding; the new form numbers itself one past it.
		int before = lv.getAdapter().getCount();

		select.findViewById(R.id.commit).performClick();
		Activity form = Host.next(select);
		assertEquals("收货地址" + (before + 1), text(form, R.id.address_num));
		// The form checks in order: first the empty name is refused, then, with the rest filled,
		// the empty zip code.
		form.findViewById(R.id.commit).performClick();
		assertEquals("请填写收货人姓名！", ShadowToast.getTextOfLatestToast());
		fill(form, "李四", "13900000009", "雁峰区先锋路1号", "");
		form.findViewById(R.id.commit).performClick();
		assertEquals("请填写收货人邮编！", ShadowToast.getTextOfLatestToast());
		fill(form, "李四", "13900000009", "雁峰区先锋路1号", "421002");
		save(form);

		resume(select);
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() == before + 1 && !busy()));
		// The count is checked again after 300 more, so it has settled at one more than before.
		Host.pass(300);
		assertEquals(before + 1, lv.getAdapter().getCount());
		// The new address is the last row, at index before.
		int added = before;
		assertTrue(shown(lv.getAdapter().getView(added, null, lv)).contains("地址:雁峰区先锋路1号"));
		pickAddress(create, select, added);
		// the first address again: the checkout names the picked one, not the last of the list
		create.findViewById(R.id.tv_selectAddress_orderConfirm).performClick();
		AtySelectAddress again = Host.next(create);
		ListView rows = (ListView) again.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> rows.getAdapter().getCount() == before + 1 && !busy()));
		// Picking the first row again keeps the count 3, total 3×129=387.0.
		pickAddress(create, again, 0);
		assertEquals("3", text(create, R.id.edit_buyNum_submitOrder));
		assertEquals("￥387.0", text(create, R.id.tv_totalPrice_submitOrder));

		AtyOrderConfirm confirm = submit(create);
		assertEquals("3", text(confirm, R.id.tv_buyNum_confirmOrder));
		// The confirmation is closed so that the order list opens from home; the new unpaid order
		// carries the seeded address.
		confirm.finish();
		AtyOrderDetail detail = detail(orders(R.id.wait_pay), 0);
		assertEquals(SEEDED, text(detail, R.id.tv_address_orderDetail));

		// The added address is deleted again, leaving the account's list as it was.
		deleteAddress(manageAddresses(), "雁峰区先锋路1号");
	}

	@Test
	public void managingAddressesKeepsTheDefaultFirstAndTheirPlaces() {
		// This test logs in from the my tab instead of through a checkout, and sets home itself.
		home = AppStart.toHome();
		home.findViewById(R.id.my_tab).performClick();
		Host.pass(300);
		home.findViewById(R.id.My_home_login_button).performClick();
		logIn(Host.next(home), PHONE, "123456");
		Activity manage = manageAddresses();
		ListView lv = (ListView) manage.findViewById(R.id.listview);
		int before = lv.getAdapter().getCount();
		assertTrue(shown(lv.getAdapter().getView(0, null, lv)).contains("默认地址"));

		manage.findViewById(R.id.commit).performClick();
		Activity form = Host.next(manage);
		// A new address with a chosen province, city and district lands last, at index before,
		// without the default mark.
		fill(form, "王五", "13900000010", "南山区科技路9号", "518057");
		place(form, "广东省", "深圳市", "南山区");
		save(form);
		resume(manage);
		assertTrue(Host.waitFor(() -> rowWith(manage, "南山区科技路9号") == before));
		View added = lv.getAdapter().getView(before, null, lv);
		assertEquals(View.INVISIBLE, added.findViewById(R.id.defual_address).getVisibility());

		// Making it default moves it to the top with its mark shown.
		added.findViewById(R.id.setdefualt).performClick();
		assertTrue(Host.waitFor(() -> rowWith(manage, "南山区科技路9号") == 0));
		assertEquals(View.VISIBLE, row(manage, 0).findViewById(R.id.defual_address).getVisibility());

		row(manage, 0).findViewById(R.id.alter).performClick();
		Activity edit = Host.next(manage);
		assertEquals("修改收货地址", text(edit, R.id.title));
		// The edit form loads the saved fields and spinners; the place is waited on until all
		// three spinners show the saved names.
		assertTrue(Host.waitFor(() -> "王五".equals(text(edit, R.id.name)) && !busy()));
		assertEquals("518057", text(edit, R.id.post));
		assertTrue(place(edit), Host.waitFor(() -> "广东省/深圳市/南山区".equals(place(edit)) && !busy()));
		((EditText) edit.findViewById(R.id.address)).setText("岳麓区麓山路10号");
		place(edit, "湖南省", "长沙市", "岳麓区");
		save(edit);
		resume(manage);
		assertTrue(Host.waitFor(() -> rowWith(manage, "岳麓区麓山路10号") == 0));
		// reopened on its own city and district, though its province is the one the form starts on
		row(manage, 0).findViewById(R.id.alter).performClick();
		Activity again = Host.next(manage);
		assertTrue(place(again), Host.waitFor(() -> "湖南省/长沙市/岳麓区".equals(place(again)) && !busy()));
		again.finish();

		// Deleting the default leaves another row at the top, marked default.
		deleteAddress(manage, "岳麓区麓山路10号");
		assertTrue(shown(row(manage, 0)).contains("默认地址"));
	}

	// ----- the steps a person takes -----

	/** Home → the product's row (the next page of the list when needed) → its detail → buy. */
	private AtyOrderCreate checkout(String product) {
		// Each checkout starts from a fresh home screen and keeps it in home.
		home = AppStart.toHome();
		ListView lv = (ListView) home.findViewById(R.id.lv_productList_Home);
		// When the product is not on the first page, the load button fetches one more page.
		if (indexOf(lv, product) < 0) {
			home.findViewById(R.id.btn_load_info).performClick();
			assertTrue(Host.waitFor(() -> indexOf(lv, product) >= 0));
		}
		int row = indexOf(lv, product);
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		Activity detail = Host.next(home);
		assertTrue(Host.waitFor(() -> product.equals(text(detail, R.id.tv_name_foodDetail))));
		detail.findViewById(R.id.btn_buy_foodDetail).performClick();
		return Host.next(detail);
	}

	/** The checkout, logging in where it asks, back on the checkout with the server's order. */
	private AtyOrderCreate checkoutLoggedIn(String product) {
		AtyOrderCreate create = checkout(product);
		// The checkout asks for a login at once. After login it is resumed by hand, so it reloads
		// and names the product.
		click(dialog("你还未登录,是否登录?"), DialogInterface.BUTTON_POSITIVE);
		logIn(Host.next(create), PHONE, "123456");
		resume(create);
		assertTrue(Host.waitFor(() -> product.equals(text(create, R.id.tv_name_submitOrder))));
		return create;
	}

	/** Ticks the row, confirms, and is back on the checkout once it names an address again. */
	private static void pickAddress(AtyOrderCreate create, AtySelectAddress select, int row) {
		ListView lv = (ListView) select.findViewById(R.id.listview);
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		select.findViewById(R.id.green_commit).performClick();
		assertTrue(select.isFinishing());
		// The address is read from the row rebuilt after picking, and the resumed checkout must
		// show exactly it.
		String address = text(lv.getAdapter().getView(row, null, lv), R.id.address);
		resume(create);
		assertTrue(address, Host.waitFor(() -> address.equals(text(create, R.id.tv_address_orderConfirm)) && !busy()));
	}

	private static AtyOrderConfirm submit(AtyOrderCreate create) {
		create.findViewById(R.id.btn_submitOrder).performClick();
		AtyOrderConfirm confirm = Host.next(create);
		// The confirmation counts as loaded once its total carries the yuan sign.
		assertTrue(Host.waitFor(() -> text(confirm, R.id.tv_totalPrice_confirmOrder).startsWith("￥")));
		return confirm;
	}

	/** 确认支付, then 好 on the amount: the plug-in's answer in the result dialog. */
	private static AlertDialog pay(AtyOrderConfirm confirm) {
		confirm.findViewById(R.id.btn_submit_confirmOrder).performClick();
		// The amount dialog is matched by its opening words only, since the amount varies.
		click(dialog("支付金额为"), DialogInterface.BUTTON_POSITIVE);
		return dialog("支付结果通知");
	}

	/** Pays with the plug-in answering paid (set by this test only) and opens the pay result. */
	private static AtyPayResult paid(AtyOrderConfirm confirm) {
		// The flag is set for this one payment only and cleared right after.
		PayPlugin.paidForTests = true;
		AlertDialog result = pay(confirm);
		PayPlugin.paidForTests = false;
		assertTrue(shown(result).contains("支付成功！"));
		// On the success dialog, the negative button is what opens the pay result.
		click(result, DialogInterface.BUTTON_NEGATIVE);
		AtyPayResult payResult = Host.next(confirm);
		assertNotNull(payResult);
		assertTrue(Host.waitFor(() -> text(payResult, R.id.tv_proName_payRs).length() > 0));
		return payResult;
	}

	private AtyPayResult buyPaid(String product) {
		AtyPayResult result = paid(submit(checkoutLoggedIn(product)));
		assertEquals(product, text(result, R.id.tv_proName_payRs));
		return result;
	}

	/** 我的 → one of the order lists, loaded. */
	private AtyOrderList orders(int entry) {
		// The my tab is shown first and given 300 before its list button is tapped.
		home.findViewById(R.id.my_tab).performClick();
		Host.pass(300);
		home.findViewById(entry).performClick();
		AtyOrderList list = Host.next(home);
		assertTrue(Host.waitFor(() -> rows(list) > 0));
		return list;
	}

	private static AtyOrderDetail detail(AtyOrderList list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// The tap passes the adapter-built row, with its position as the id.
		lv.performItemClick(row(list, position), position, position);
		AtyOrderDetail detail = Host.next(list);
		assertTrue(Host.waitFor(() -> text(detail, R.id.tv_OrderDetail).contains("订单号")));
		return detail;
	}

	private Activity manageAddresses() {
		home.findViewById(R.id.my_tab).performClick();
		Host.pass(300);
		home.findViewById(R.id.address).performClick();
		Activity manage = Host.next(home);
		// Ready once any address row is there and no request is pending.
		assertTrue(Host.waitFor(() -> rows(manage) > 0 && !busy()));
		return manage;
	}

	private static void deleteAddress(Activity manage, String address) {
		int before = rows(manage);
		// The wait ends when exactly one row went and none carries the text.
		row(manage, rowWith(manage, address)).findViewById(R.id.delete).performClick();
		assertTrue(Host.waitFor(() -> rows(manage) == before - 1 && rowWith(manage, address) < 0));
	}

	/** Fills the address form; the province, city and district spinners keep their first entries. */
	private static void fill(Activity form, String name, String phone, String address, String zip) {
		((EditText) form.findViewById(R.id.name)).setText(name);
		((EditText) form.findViewById(R.id.phone)).setText(phone);
		((EditText) form.findViewById(R.id.address)).setText(address);
		((EditText) form.findViewById(R.id.post)).setText(zip);
	}

	/** Picks the province, the city and the district on the form, each once its list has come. */
	private static void place(Activity form, String... names) {
		int[] ids = { R.id.province, R.id.city, R.id.region };
		for (int i = 0; i < ids.length; i++) {
			Spinner spinner = spinner(form.getWindow().getDecorView(), ids[i]);
			String name = names[i];
			// Each spinner is waited on until it offers the name, since its list may come only
			// after the one before is set.
			assertTrue(name, Host.waitFor(() -> indexOf(spinner, name) >= 0 && !busy()));
			spinner.setSelection(indexOf(spinner, name));
		}
		String chosen = String.join("/", names);
		// Done when the selections read back as the names joined by slashes, such as
		// province/city/district.
		assertTrue(place(form), Host.waitFor(() -> chosen.equals(place(form)) && !busy()));
	}

	private static void save(Activity form) {
		Spinner region = (Spinner) form.findViewById(R.id.region);
		// Saved only once the district spinner has a selection and no request runs; a saved form
		// finishes.
		assertTrue(Host.waitFor(() -> region.getAdapter().getCount() > 0 && region.getSelectedItem() != null && !busy()));
		form.findViewById(R.id.commit).performClick();
		assertTrue(Host.waitFor(form::isFinishing));
	}

	/** The person comes back to this screen. */
	private static void resume(Activity a) {
		// callActivityOnResume runs onResume directly, as when a person returns; the waits after
		// each call expect the screen to reload then.
		new Instrumentation().callActivityOnResume(a);
	}

	// ----- what a person sees -----

	private static List<String> shown(View v) {
		return AppStart.shown(v);
	}

	private static String shown(Dialog d) {
		// The texts are joined by line breaks, so a contains check matches part of any one text.
		return String.join("\n", AppStart.shown(d.getWindow().getDecorView()));
	}

	private static int rows(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// A list with no adapter yet counts as empty.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	private static View row(Activity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// Each call asks the adapter for the row with no view to reuse.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static int rowWith(Activity a, String text) {
		for (int i = 0; i < rows(a); i++) {
			// A match may fall inside any single text of the row; with no match the result is -1.
			if (String.join("\n", shown(row(a, i))).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The province, city and district that the form's spinners show. */
	private static String place(Activity form) {
		List<String> names = new ArrayList<>();
		for (int id : new int[] { R.id.province, R.id.city, R.id.region }) {
			Map<?, ?> item = (Map<?, ?>) spinner(form.getWindow().getDecorView(), id).getSelectedItem();
			// A spinner with no selection adds an empty name, so the result still has three parts.
			names.add(item == null ? "" : String.valueOf(item.get("region_name")));
		}
		return String.join("/", names);
	}

	/** The spinner of this id: the city rows inside the spinners have the city spinner's id too. */
	private static Spinner spinner(View v, int id) {
		// The search goes depth first and checks a parent before its children, so it returns the
		// outer spinner with the id.
		if (v instanceof Spinner && v.getId() == id) {
			return (Spinner) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Spinner found = spinner(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int indexOf(Spinner spinner, String name) {
		for (int i = 0; i < spinner.getCount(); i++) {
			// Spinner items are maps whose region_name is the shown name.
			if (name.equals(((Map<?, ?>) spinner.getItemAtPosition(i)).get("region_name"))) {
				return i;
			}
		}
		return -1;
	}

	private static int indexOf(ListView lv, String product) {
		// Footer views are left out of the count, so the load button row is never matched.
		for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			if (shown(lv.getAdapter().getView(i, null, lv)).contains(product)) {
				return i;
			}
		}
		return -1;
	}

	/** A tap on the dialog's button; the dialog hands it on through the main looper. */
	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// The pause of 100 lets the looper deliver the button's handler.
		Host.pass(100);
	}

	/** The shown dialog holding this text, waited for. */
	private static AlertDialog dialog(String text) {
		AlertDialog[] found = new AlertDialog[1];
		// The array carries the match out of the lambda so that it can be returned after the wait.
		assertTrue(text, Host.waitFor(() -> (found[0] = find(text)) != null));
		return found[0];
	}

	private static AlertDialog find(String text) {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		// Newest first, so the latest shown dialog with the text wins.
		for (int i = all.size() - 1; i >= 0; i--) {
			Dialog d = all.get(i);
			if (d.isShowing() && d instanceof AlertDialog && shown(d).contains(text)) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	/** A request's progress dialog is up. */
	private static boolean busy() {
		// Any showing progress dialog counts; the waits pair this with their own condition so that
		// reads happen after the request ends.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}
}
