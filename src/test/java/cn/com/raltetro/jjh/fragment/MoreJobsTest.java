/*
 * Robolectric tests of the jobs behind "更多" and the rest of "我的". Each test starts again from
 * launch through toTab, taps through the screens like a person, and waits with Host.waitFor
 * wherever an answer comes later. The checks look at labels, toasts, dialogs, started intents and
 * what Host.shop recorded. Host.shop is reached through the class, so it is shared by every test,
 * and a test that changes it must put it back. The private helpers at the end are the steps
 * themselves: opening a tab or entry, logging in, filling the feedback form, checking a text page,
 * finding the floating button and moving a finger over it.
 */
package cn.com.raltetro.jjh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.dy.util.FileUtils;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.Steps;
import cn.com.raltetro.jjh.activity.HomeActivity;
import stubs.host.AppStart;
import stubs.host.Host;

/** The jobs of "更多" and the rest of "我的", each from the start against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	@Test
	public void versionCheckFindsTheNewerVersionAndDownloadsIt() {
		HomeActivity home = toTab(R.id.more_tab);
		TextView state = (TextView) home.findViewById(R.id.bb_updata);
		// The label changes only after the version answer arrives; waitFor's result is asserted,
		// so a label that never changes fails the test here.
		assertTrue(Host.waitFor(() -> state.getText().toString().equals("发现新版本")));
		home.findViewById(R.id.more_update).performClick();
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新提示", shadowOf(offer).getTitle().toString());
		assertTrue(shadowOf(offer).getMessage().toString().contains("新增附近商家地图"));
		// Accepting the offer starts the download, which is why a ProgressDialog is awaited next.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// the whole file comes from the stand-in; not being an archive signed like the app, it is refused
		assertTrue(Host.waitFor(() -> "获取版本信息出错！".equals(ShadowToast.getTextOfLatestToast())));
		// A max above zero with progress equal to it shows the whole file arrived before it was
		// refused.
		assertTrue(progress.getMax() > 0);
		assertEquals(progress.getMax(), progress.getProgress());
	}

	@Test
	public void anEqualVersionCodeIsTheLatest() {
		// Host.shop is shared across tests, so the finally puts back 2 even when an assertion
		// fails.
		Host.shop.setVersionCode(1); // the app's own
		try {
			HomeActivity home = toTab(R.id.more_tab);
			TextView state = (TextView) home.findViewById(R.id.bb_updata);
			assertTrue(Host.waitFor(() -> state.getText().toString().equals("当前为最新版本")));
			home.findViewById(R.id.more_update).performClick();
			assertTrue(Host.waitFor(() -> "亲，您目前的是最新的版本！".equals(ShadowToast.getTextOfLatestToast())));
			// With equal codes only the toast appears and no update dialog, so the comparison
			// counts an equal code as not newer.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			Host.shop.setVersionCode(2); // the seed's
		}
	}

	@Test
	public void clearingTheCacheEmptiesTheImageCache() {
		HomeActivity home = toTab(R.id.more_tab);
		// FileUtils gives the image cache directory the app writes to.
		File images = new File(new FileUtils().getImgCageDir());
		// the home screen's banners were cached there
		assertTrue(Host.waitFor(() -> images.list().length > 0));
		home.findViewById(R.id.more_clean).performClick();
		// Checked right after the click without waiting, so the files must be gone before the
		// click returns; only the toast is awaited.
		assertEquals(0, images.list().length);
		assertTrue(Host.waitFor(() -> "清除缓存完毕！".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void floatingButtonShowsInTheBackgroundATapOpensTheDialerADragOnlyMovesIt() {
		HomeActivity home = toTab(R.id.more_tab);
		home.findViewById(R.id.iv_fu).performClick(); // 浮窗 on
		// Pausing and stopping the activity's controller puts the app in the background, as the
		// home key would.
		Host.controller(home).pause().stop(); // the home key
		assertTrue(Host.waitFor(() -> floatButton() != null));
		Button fx = floatButton();
		// The drag goes from x 100 to 160 at the same y; the window's x ends at the finger's x
		// minus half the button's width, so with a width of 80 it would be 120.
		touch(fx, 100, 300, 160, 300); // a straight drag
		assertEquals(160 - fx.getMeasuredWidth() / 2, ((WindowManager.LayoutParams) ((View) fx.getParent()).getLayoutParams()).x);
		// Nothing is started by a drag.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		// A move of 3 by 2 pixels is small enough to count as a tap, which opens the home screen
		// on its phone tab.
		touch(fx, 160, 300, 163, 302); // a tap
		HomeActivity dialer = Host.next(home);
		assertTrue(((RadioButton) dialer.findViewById(R.id.phone_tab)).isChecked());
		// back in the foreground, the button goes
		assertTrue(Host.waitFor(() -> floatButton() == null));
	}

	@Test
	public void floatingButtonNeverShowsInTheForegroundNorWhenSwitchedOff() {
		HomeActivity home = toTab(R.id.more_tab);
		View onOff = home.findViewById(R.id.iv_fu);
		onOff.performClick(); // on
		// Switched on but still in the foreground, no button appears during the wait.
		assertFalse(floatShowsAfterAWhile());
		onOff.performClick(); // off
		Host.controller(home).pause().stop();
		// Switched off, going to the background brings no button either.
		assertFalse(floatShowsAfterAWhile());
	}

	@Test
	public void feedbackIsSentAndTheServersAnswerShown() {
		Activity form = open(R.id.more_tab, R.id.more_feedback);
		// The nanoTime suffix makes the text unique, so the last record can only be this
		// submission and not one from an earlier test.
		String text = "希望多些电影院 " + System.nanoTime();
		fill(form, text, "13912345678", "me@example.com");
		assertTrue(Host.waitFor(() -> "提交成功,感谢您的反馈!".equals(ShadowToast.getTextOfLatestToast())));
		List<String[]> got = Host.shop.feedback();
		String[] last = got.get(got.size() - 1);
		// The record's first three fields hold content, phone and email in that order.
		assertEquals(text + "|13912345678|me@example.com", last[0] + "|" + last[1] + "|" + last[2]);
	}

	@Test
	public void feedbackNeedsContentAndAValidPhoneAndEmailWhenGiven() {
		Activity form = open(R.id.more_tab, R.id.more_feedback);
		int sent = Host.shop.feedback().size();
		// A content of only a space counts as empty; each toast is checked with no wait, so the
		// form checks its fields before anything is sent.
		fill(form, " ", "", "");
		assertEquals(form.getString(R.string.feedback_no_content), ShadowToast.getTextOfLatestToast());
		// Seven digits are not taken as a phone number; an empty phone is allowed, as the other
		// fills show.
		fill(form, "好用", "1234567", "");
		assertEquals(form.getString(R.string.feedback_no_phone_number), ShadowToast.getTextOfLatestToast());
		// An address with no dot after the @ is refused; an empty one is allowed.
		fill(form, "好用", "", "me@example");
		assertEquals(form.getString(R.string.feedback_no_emil_number), ShadowToast.getTextOfLatestToast());
		// After a pause the record count is unchanged, so none of the three invalid forms reached
		// the server.
		Host.pass(500);
		assertEquals(sent, Host.shop.feedback().size());
	}

	@Test
	public void helpAndCompanyPagesShowTheShopsPagesAndTheAgreement() {
		HomeActivity home = toTab(R.id.more_tab);
		page(home, R.id.more_payhelp, "支付帮助", "银联");
		home.findViewById(R.id.more_about).performClick();
		Activity about = Host.next(home);
		page(about, R.id.more_about_common_problems, "常见问题", "团购券在哪里查看");
		page(about, R.id.more_about_customer_service_telephone, "客服电话", "0734-8888888");
		page(about, R.id.more_about_service_time, "服务时间", "9:00-21:00");
		page(about, R.id.more_about_user_agreement, "用户协议", "今聚惠用户使用协议");
		page(about, R.id.more_about_join_me, "加入我们", "hr@example.com");
		page(about, R.id.more_about_legal_notices, "法律声明", "未经许可不得转载");
		home.findViewById(R.id.more_copartnership).performClick();
		Activity partners = Host.next(home);
		page(partners, R.id.more_copartnership_app_union, "今聚惠联盟", "代理加盟");
		page(partners, R.id.more_copartnership_business_cooperation, "商家合作", "商家入驻");
		page(partners, R.id.more_copartnership_market_cooperation, "市场合作", "market@example.com");
		page(partners, R.id.more_copartnership_advertising_cooperation, "广告合作", "ad@example.com");
		// register's link to the agreement
		((RadioButton) home.findViewById(R.id.my_tab)).performClick();
		home.findViewById(R.id.My_home_login_button).performClick();
		Activity login = Host.next(home);
		login.findViewById(R.id.regist).performClick();
		// The screen that the register button opens shows the agreement link, which opens the same
		// agreement page.
		page(Host.next(login), R.id.read_deal_text, "用户协议", "不会向第三方出售您的个人信息");
	}

	@Test
	public void inviteSharesTheInviteTextAndShareBindingsSwitch() {
		HomeActivity home = toTab(R.id.more_tab);
		home.findViewById(R.id.more_invite).performClick();
		Activity invite = Host.next(home);
		// Each of the six share ways starts Android's chooser with the text in its wrapped
		// intent's EXTRA_TEXT.
		for (int way : new int[] { R.id.note, R.id.qq, R.id.QZone, R.id.sinaWeibo, R.id.wechat, R.id.wechatMoments }) {
			invite.findViewById(way).performClick();
			Intent chooser = shadowOf(invite).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
			assertTrue(text, text.contains("快来一起用吧"));
			// Only the short-message share begins with the app's name and a space.
			assertEquals(way == R.id.note, text.startsWith("今聚惠 "));
		}
		home.findViewById(R.id.more_share).performClick();
		Activity share = Host.next(home);
		int[][] bindings = { { R.id.more_share_wechat_binding_button, R.id.more_share_wechat_binding },
				{ R.id.more_share_qq_binding_button, R.id.more_share_qq_binding },
				{ R.id.more_share_sina_binding_button, R.id.more_share_sina_binding },
				{ R.id.more_share_alipay_binding_button, R.id.more_share_alipay_binding },
				{ R.id.more_share_happy_binding_button, R.id.more_share_happy_binding },
				{ R.id.more_share_renren_binding_button, R.id.more_share_renren_binding } };
		for (int[] b : bindings) {
			TextView label = (TextView) share.findViewById(b[1]);
			// Each binding button toggles: the first tap shows bound and the second puts it back
			// to unbound.
			share.findViewById(b[0]).performClick();
			assertEquals("已绑定", label.getText().toString());
			share.findViewById(b[0]).performClick();
			assertEquals("未绑定", label.getText().toString());
		}
	}

	@Test
	public void myMessagesListAndOpenOne() {
		Activity list = open(loggedIn(), R.id.My_news);
		ListView rows = (ListView) list.findViewById(R.id.lv_list);
		// At least two messages must be listed before searching them.
		assertTrue(Host.waitFor(() -> rows.getAdapter().getCount() >= 2));
		int row = 0;
		// The row is found by its title rather than its position, since the list may hold other
		// messages in front of it.
		while (!"新单上线".equals(((Map<?, ?>) rows.getAdapter().getItem(row)).get("title"))) {
			row++;
		}
		String time = (String) ((Map<?, ?>) rows.getAdapter().getItem(row)).get("time");
		// The time stored in the row's item must also be shown in its view.
		assertTrue(AppStart.shown(rows.getAdapter().getView(row, null, rows)).contains(time));
		// The row's position doubles as its item id.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		Activity message = Host.next(list);
		assertEquals("新单上线", ((TextView) message.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(time, ((TextView) message.findViewById(R.id.tv_time)).getText().toString());
		WebView content = (WebView) message.findViewById(R.id.wv_msg_content);
		// The message body is loaded into the WebView with loadDataWithBaseURL, and the shadow
		// keeps the data of its last such call.
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("湘菜四人餐今日上线"));
	}

	@Test
	public void myCouponsFromPaidOrdersOpenWithTheirPasswordAndShare() {
		Activity list = open(loggedIn(), R.id.my_share_ticket);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> rows.getAdapter().getCount() > 0));
		List<String> row = AppStart.shown(rows.getAdapter().getView(0, null, rows));
		String name = row.get(0);
		// A row shows the coupon's name first, then its validity line.
		assertTrue(row.get(1).startsWith("有效期至"));
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Activity coupon = Host.next(list);
		String text = ((TextView) coupon.findViewById(R.id.text)).getText().toString();
		// The coupon screen joins the name and the validity line with a line break.
		assertEquals(name + "\n" + row.get(1), text);
		// The password is twelve digits after the label.
		assertTrue(((TextView) coupon.findViewById(R.id.password)).getText().toString().matches("密码: \\d{12}"));
		View share = coupon.findViewById(R.id.right);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		Intent chooser = shadowOf(coupon).getNextStartedActivity();
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text starts with the coupon's name, a space and the validity line.
		assertTrue(shared, shared.startsWith(name + " 有效期至"));
	}

	// ----- the steps a person takes -----

	private static HomeActivity toTab(int tab) {
		// Steps.toTab returns the home screen as a plain Activity; these tests need it as
		// HomeActivity.
		return (HomeActivity) Steps.toTab(tab);
	}

	private static Activity open(int tab, int entry) {
		return open(toTab(tab), entry);
	}

	private static Activity open(HomeActivity home, int entry) {
		home.findViewById(entry).performClick();
		// Host.next gives the screen the click started from home.
		return Host.next(home);
	}

	/** Logged in as 13800000001 from "我的", back on "我的". */
	private static HomeActivity loggedIn() {
		// Unlike Steps.loggedIn, no result is handed back: home is stopped while the login screen
		// is in front and restarted after, as on a device.
		HomeActivity home = toTab(R.id.my_tab);
		ActivityController<HomeActivity> shown = Host.controller(home);
		home.findViewById(R.id.My_home_login_button).performClick();
		Activity login = Host.next(home);
		// Home goes to the background while the login screen is shown.
		shown.pause().stop();
		Steps.logIn(login, "13800000001", "123456");
		// Home comes back through restart and resume, and the short pass lets it show the
		// logged-in state.
		shown.restart().resume();
		Host.pass(100);
		return home;
	}

	private static void fill(Activity form, String content, String phone, String email) {
		((EditText) form.findViewById(R.id.feedback_context)).setText(content);
		((EditText) form.findViewById(R.id.feedback_phone)).setText(phone);
		((EditText) form.findViewById(R.id.feedback_email)).setText(email);
		// One tap submits the form; an invalid field shows a toast instead.
		form.findViewById(R.id.more_feedback_confirm).performClick();
	}

	/** Taps a row that opens a text page and checks the page's title and what it shows. */
	private static void page(Activity from, int row, String title, String shows) {
		from.findViewById(row).performClick();
		Activity page = Host.next(from);
		// The title as the message names the row whose page did not open.
		assertNotNull(title, page);
		assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
		TextView text = (TextView) page.findViewById(R.id.text);
		// The page's text can arrive later, so it is awaited and any failure names the page.
		assertTrue(title, Host.waitFor(() -> text.getText().toString().contains(shows)));
	}

	/** The floating button, if a window shows it. */
	private static Button floatButton() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// The shadow lists every view added to the window manager; the floating window is found by
		// the button inside it, and null means no window shows it.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			View b = v.findViewById(R.id.float_id);
			if (b != null) {
				return (Button) b;
			}
		}
		return null;
	}

	/** Lets the app run longer than AppStatusService takes to notice a change (it looks once a second). */
	private static boolean floatShowsAfterAWhile() {
		// 2.5 seconds of real time covers at least two of the service's checks.
		long end = System.currentTimeMillis() + 2500;
		// waitFor serves only to let the app run until then; its result is ignored.
		Host.waitFor(() -> System.currentTimeMillis() > end);
		return floatButton() != null;
	}

	/**
	 * A finger pressing the button at one point of the screen and lifting it at another. The window
	 * follows the finger, so the finger stays over the button's middle.
	 */
	private static void touch(View button, float x0, float y0, float x1, float y1) {
		// All three events share down time t; the move comes 50 ms later and the lift 100 ms
		// later.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(finger(button, t, t, MotionEvent.ACTION_DOWN, x0, y0));
		button.dispatchTouchEvent(finger(button, t, t + 50, MotionEvent.ACTION_MOVE, x1, y1));
		button.dispatchTouchEvent(finger(button, t, t + 100, MotionEvent.ACTION_UP, x1, y1));
		// The pass lets the app react to the lift before the caller checks.
		Host.pass(200);
	}

	private static MotionEvent finger(View over, long down, long at, int action, float screenX, float screenY) {
		MotionEvent e = MotionEvent.obtain(down, at, action, screenX, screenY, 0);
		// setLocation moves the event's position within the view to its middle, while the screen
		// point given to obtain is the one the window follows.
		e.setLocation(over.getWidth() / 2f, over.getHeight() / 2f);
		return e;
	}
}
