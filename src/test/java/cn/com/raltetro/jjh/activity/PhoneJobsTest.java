/*
 * Drives the app's phone tab under Robolectric, from the dialer keypad through contacts, callback
 * calls, balance, income and expenses, transfers, card recharges and the explain pages. Each test
 * reaches its screen the way a user would, through the private helpers at the bottom, and
 * Host.next picks up each activity a click started. Results are checked against the stub calling
 * server in Host.calling. Most money tests take a balance before acting and compare after. Tests
 * that need an account log in first through login, because 呼叫 while logged out only shows a
 * prompt.
 */
package cn.com.raltetro.jjh.activity;

import static cn.com.raltetro.jjh.activity.Steps.logIn;
import static cn.com.raltetro.jjh.activity.Steps.row;
import static cn.com.raltetro.jjh.activity.Steps.text;
import static cn.com.raltetro.jjh.activity.Steps.toTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import stubs.host.AppStart;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest {
	private static final String ME = "13800000001", MY_PASSWORD = "123456";
	private static final String OTHER = "13800000002", OTHER_PASSWORD = "654321";

	/** The tones the keys played. */
	private final List<ShadowMediaPlayer> tones = new ArrayList<>();

	@Before
	public void phonePlaysSounds() {
		// Every media source reports a 100 ms length, so the key tones can be prepared without
		// real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Each player created gets its shadow recorded, so tones.size() counts the key presses
		// that played a sound: three for "138".
		ShadowMediaPlayer.setCreateListener((player, shadow) -> tones.add(shadow));
	}

	@Test
	public void dialerTypesMatchesContactsDeletesAndShowsTheCallLogWhenEmpty() {
		Activity home = toTab(R.id.phone_tab);
		ListView log = (ListView) home.findViewById(R.id.call_phone_log_list);
		// Six rows in the call log before anything is typed.
		assertTrue(Host.waitFor(() -> log.getAdapter() != null && log.getAdapter().getCount() == 6));
		assertEquals(Arrays.asList("张伟", "13800000003", "03-05 10:20"), row(log, 0));
		assertEquals(Arrays.asList("张伟", "13800000003", "03-04 18:02"), row(log, 3));
		type(home, "138");
		assertEquals(3, tones.size());
		assertEquals("138", text(home, R.id.edit_phone_num));
		ListView matches = (ListView) home.findViewById(R.id.call_phone_list);
		// "138" matches three contacts by number.
		assertTrue(Host.waitFor(() -> matches.getVisibility() == View.VISIBLE && matches.getAdapter().getCount() == 3));
		assertEquals(Arrays.asList("李娜", "Ln", "13800000004"), row(matches, 0));
		assertEquals("张伟", row(matches, 2).get(0));
		View delete = home.findViewById(R.id.delete);
		delete.performClick();
		assertEquals("13", text(home, R.id.edit_phone_num));
		// Deleting back to "13" widens the prefix, so four contacts now match.
		assertTrue(Host.waitFor(() -> matches.getAdapter().getCount() == 4));
		// A long press on delete clears the whole number, and the call log shows again in place of
		// the matches.
		delete.performLongClick();
		assertTrue(Host.waitFor(() -> text(home, R.id.edit_phone_num).isEmpty() && log.getVisibility() == View.VISIBLE));
		// a call-log row without a number can't be called
		assertEquals("私人号码", row(log, 4).get(0));
		// Position 4 is the row without a number, so the click gets a toast instead of a call.
		log.performItemClick(null, 4, 4);
		assertEquals("未知号码，无法拨打！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownNumberOpensTheContactsEditorAndComesBackWithTheSameNumber() {
		Activity home = toTab(R.id.phone_tab);
		type(home, "999");
		ListView add = (ListView) home.findViewById(R.id.add_call_phone_list);
		assertTrue(Host.waitFor(() -> add.getVisibility() == View.VISIBLE));
		assertEquals(Arrays.asList("新建联系人"), row(add, 0));
		add.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult editor = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_INSERT, editor.intent.getAction());
		assertEquals("content://com.android.contacts/contacts", editor.intent.getDataString());
		assertEquals("999", editor.intent.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		// Plays back the contacts editor returning OK; the dialer must keep the typed number.
		shadowOf(home).receiveResult(editor.intent, Activity.RESULT_OK, null);
		assertEquals("999", text(home, R.id.edit_phone_num));
		// The second row opens insert-or-edit on the contact type, to add the number to an
		// existing contact; cancelling also keeps the number.
		add.performItemClick(null, 1, 1);
		editor = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, editor.intent.getAction());
		assertEquals("vnd.android.cursor.item/contact", editor.intent.getType());
		shadowOf(home).receiveResult(editor.intent, Activity.RESULT_CANCELED, null);
		assertEquals("999", text(home, R.id.edit_phone_num));
	}

	@Test
	public void callbackCallGoesThroughTheCallingServerAndClearsTheDialer() {
		Activity home = toTab(R.id.phone_tab);
		login(home, ME, MY_PASSWORD);
		callBar(home, R.id.call).performClick();
		// With an empty dialer, 呼叫 only toasts.
		assertEquals("请输入号码！", ShadowToast.getTextOfLatestToast());
		int calls = Host.calling.calls(ME);
		BigDecimal balance = Host.calling.balance(ME);
		type(home, "13912345678");
		callBar(home, R.id.call).performClick();
		CallActivity call = Host.next(home);
		assertEquals("13912345678", text(call, R.id.phone));
		assertTrue(Host.waitFor(() -> Host.calling.calls(ME) == calls + 1));
		// BigDecimal.compareTo is used rather than equals because equals also compares scale (10.0
		// and 10.00 differ). The server charges 0.12 per call.
		assertEquals(0, balance.subtract(new BigDecimal("0.12")).compareTo(Host.calling.balance(ME)));
		call.findViewById(R.id.call_hang_up_button).performClick();
		// The call screen is hung up and its result handed back, which must empty the dialer.
		back(home, call);
		assertEquals("", text(home, R.id.edit_phone_num));
		// The toast text will be the same as before, so the reset makes sure the next assertion
		// sees a new toast.
		ShadowToast.reset();
		callBar(home, R.id.call).performClick();
		assertEquals("请输入号码！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactsFilterJumpByLetterAndOpenOneToCall() {
		Activity home = toTab(R.id.phone_tab);
		login(home, ME, MY_PASSWORD);
		callBar(home, R.id.contact).performClick();
		Host.pass(300);
		View page = fragmentView(home, R.id.contact_fragment);
		ListView contacts = (ListView) page.findViewById(R.id.contact);
		EditText search = (EditText) page.findViewById(R.id.contact_search);
		// Seven rows: one header plus six contacts, since names skips the header.
		assertTrue(Host.waitFor(() -> contacts.getCount() == 7));
		assertEquals(Arrays.asList("客服电话", "陈静", "李娜", "王芳", "赵磊", "张伟"), names(contacts));
		// The search matches pinyin initials ("zw"), number digits ("0004") and Chinese characters
		// ("王").
		search.setText("zw");
		assertEquals(Arrays.asList("张伟"), names(contacts));
		search.setText("0004");
		assertEquals(Arrays.asList("李娜"), names(contacts));
		search.setText("王");
		assertEquals(Arrays.asList("王芳"), names(contacts));
		search.setText("xyz");
		Host.pass(100);
		// With no match, only the header row is left.
		assertEquals(1, contacts.getCount());
		search.setText("");
		Host.pass(100);
		assertEquals(7, contacts.getCount());
		// W: the first row whose initials start with it, below the header
		touchLetter(page.findViewById(R.id.AZView), 23);
		Host.pass(100);
		assertEquals(Arrays.asList("王芳"), AppStart.shown(contacts.getSelectedView()));
		// Position 6 is the last row (张伟), since the header takes position 0.
		contacts.performItemClick(null, 6, 6);
		ContactInfoActivity info = Host.next(home);
		assertEquals("张伟", text(info, R.id.name));
		assertEquals("13800000003", text(info, R.id.phone));
		assertEquals("解放大道12号", text(info, R.id.city));
		((RadioGroup) info.findViewById(R.id.group)).getChildAt(1).performClick();
		ListView log = (ListView) info.findViewById(R.id.contact_info_list);
		assertTrue(Host.waitFor(() -> log.getVisibility() == View.VISIBLE && log.getAdapter().getCount() == 2));
		assertEquals(Arrays.asList("张伟", "13800000003", "03-05 10:20"), row(log, 0));
		assertEquals(Arrays.asList("张伟", "13800000003", "03-04 18:02"), row(log, 1));
		int calls = Host.calling.calls(ME);
		info.findViewById(R.id.call).performClick();
		CallActivity call = Host.next(info);
		assertEquals("13800000003", text(call, R.id.phone));
		assertTrue(Host.waitFor(() -> Host.calling.calls(ME) == calls + 1));
	}

	@Test
	public void balanceScreenShowsThePhoneBalanceAndTheShopPoints() {
		Activity home = toTab(R.id.phone_tab);
		login(home, OTHER, OTHER_PASSWORD);
		SettingView settings = settings(home);
		settings.findViewById(R.id.account_blance_view).performClick();
		Check_moneyActivity money = Host.next(settings);
		// The shop points must have exactly two decimals.
		assertTrue(Host.waitFor(() -> text(money, R.id.base_account_blance).matches("聚惠积分:\\d+\\.\\d\\d")));
		// setScale(2) with no rounding mode pads to two decimals (50 becomes 50.00). It throws
		// ArithmeticException if the balance has more than two.
		assertEquals("账户余额：" + Host.calling.balance(OTHER).setScale(2) + "元", text(money, R.id.account_blance));
		assertEquals("本机号码：" + OTHER, text(money, R.id.MyNumber));
	}

	@Test
	public void incomeAndExpensesShowCallsAndRechargesOnceEachAndPageByTheServersTotal() {
		Activity home = toTab(R.id.phone_tab);
		login(home, ME, MY_PASSWORD);
		DetailActivity detail = incomeAndExpenses(home);
		ListView rows = (ListView) detail.findViewById(R.id.listview);
		// pages is calls divided by 10, rounded up: 23 calls give 3 pages.
		int calls = Host.calling.calls(ME), pages = (calls + 9) / 10;
		assertTrue(Host.waitFor(() -> count(rows, "充值") > 0));
		Host.pass(500);
		// The mixed first page holds at most ten calls.
		assertEquals(Math.min(calls, 10), count(rows, "拨打电话"));
		int recharges = count(rows, "充值");
		// The income filter shows recharges only, which fit on one page.
		detail.findViewById(R.id.in).performClick();
		assertTrue(Host.waitFor(() -> rows.getAdapter().getCount() == recharges));
		assertEquals("第1页，共1页", text(detail, R.id.page));
		detail.findViewById(R.id.out).performClick();
		assertTrue(Host.waitFor(() -> text(detail, R.id.page).equals("第1页，共" + pages + "页")));
		assertEquals(10, count(rows, "拨打电话"));
		// Clicks one past the last page. Math.min expects the label to stay on the last page: with
		// 3 pages it expects 2, 3, then 3 again.
		for (int page = 2; page <= pages + 1; page++) {
			detail.findViewById(R.id.next_page).performClick();
			String shown = "第" + Math.min(page, pages) + "页，共" + pages + "页";
			assertTrue(Host.waitFor(() -> text(detail, R.id.page).equals(shown) && rows.getAdapter().getCount() > 0));
		}
		// The last page holds the remainder: 23 calls leave 23 − 20 = 3.
		assertEquals(calls - 10 * (pages - 1), count(rows, "拨打电话"));
	}

	@Test
	public void incomeAndExpensesAskWithTheUsersOwnPassword() {
		Activity home = toTab(R.id.phone_tab);
		login(home, OTHER, OTHER_PASSWORD);
		// One more call than OTHER had, once the call below is made. The list can only count it if
		// the request was made with OTHER's login.
		int calls = Host.calling.calls(OTHER) + 1;
		type(home, "13912345678");
		callBar(home, R.id.call).performClick();
		Host.next(home);
		assertTrue(Host.waitFor(() -> Host.calling.calls(OTHER) == calls));
		DetailActivity detail = incomeAndExpenses(home);
		ListView rows = (ListView) detail.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> count(rows, "拨打电话") == Math.min(calls, 10)));
	}

	@Test
	public void transferMovesMoneyToAnotherNumber() {
		Activity home = toTab(R.id.phone_tab);
		login(home, ME, MY_PASSWORD);
		MoneyHuZhuan_Activity transfer = transferScreen(home);
		BigDecimal mine = Host.calling.balance(ME), theirs = Host.calling.balance(OTHER);
		((EditText) transfer.findViewById(R.id.ZhuanRu_Number)).setText(OTHER);
		((EditText) transfer.findViewById(R.id.ZhuanChu_Money)).setText("5");
		transfer.findViewById(R.id.recharge).performClick();
		// A valid transfer finishes the screen and opens a tip naming the receiver and amount.
		assertTrue(Host.waitFor(transfer::isFinishing));
		HuZhuanTipActivity tip = Host.next(transfer);
		assertEquals("成功为" + OTHER + "转入5元", text(tip, R.id.tip));
		assertEquals(0, mine.subtract(BigDecimal.valueOf(5)).compareTo(Host.calling.balance(ME)));
		assertEquals(0, theirs.add(BigDecimal.valueOf(5)).compareTo(Host.calling.balance(OTHER)));
	}

	@Test
	public void transferChecksNumberAmountWholeNumberRangeAndBalanceInThatOrder() {
		Activity home = toTab(R.id.phone_tab);
		login(home, ME, MY_PASSWORD);
		MoneyHuZhuan_Activity transfer = transferScreen(home);
		BigDecimal mine = Host.calling.balance(ME);
		EditText number = (EditText) transfer.findViewById(R.id.ZhuanRu_Number);
		EditText amount = (EditText) transfer.findViewById(R.id.ZhuanChu_Money);
		// Each try is number, amount, expected toast, listed in the order the screen checks them.
		// 4 and 5001 fail the range check while 5000 passes it and fails on balance.
		String[][] tries = { { "", "5", "请输入手机号" }, { OTHER, "", "请输入转入金额" }, { OTHER, "5.5", "输入错误！" },
				{ OTHER, "4", "金额超出范围" }, { OTHER, "5001", "金额超出范围" }, { OTHER, "5000", "话费余额不足！" } };
		for (String[] t : tries) {
			number.setText(t[0]);
			amount.setText(t[1]);
			// Every try must raise its own toast, not leave the previous one readable.
			ShadowToast.reset();
			transfer.findViewById(R.id.recharge).performClick();
			assertEquals(t[2], ShadowToast.getTextOfLatestToast());
		}
		Host.pass(500);
		// None of the refused tries may have moved money.
		assertEquals(0, mine.compareTo(Host.calling.balance(ME)));
	}

	@Test
	public void rechargeCardAddsItsValueAndShowsTheBalance() {
		Activity home = toTab(R.id.phone_tab);
		login(home, OTHER, OTHER_PASSWORD);
		RechargeCardCheckActivity card = cardScreen(home, R.id.card_recharge);
		assertEquals("充值", text(card, R.id.title));
		card.findViewById(R.id.recharge).performClick();
		assertEquals("请输入充值卡卡号！", ShadowToast.getTextOfLatestToast());
		((EditText) card.findViewById(R.id.recharge_phone)).setText("8600100000000001");
		card.findViewById(R.id.recharge).performClick();
		assertEquals("请输入充值卡卡密！", ShadowToast.getTextOfLatestToast());
		BigDecimal before = Host.calling.balance(OTHER);
		((EditText) card.findViewById(R.id.crad_password)).setText("111111222222");
		card.findViewById(R.id.recharge).performClick();
		assertTrue(Host.waitFor(card::isFinishing));
		// A good card finishes the screen and credits 50 at once.
		assertEquals("充值成功，到账50.00元", ShadowToast.getTextOfLatestToast());
		assertEquals(0, before.add(BigDecimal.valueOf(50)).compareTo(Host.calling.balance(OTHER)));
		Check_moneyActivity money = Host.next(card);
		// The balance screen opened after the card must show the new balance with two decimals.
		assertTrue(Host.waitFor(() -> text(money, R.id.account_blance).equals("账户余额：" + Host.calling.balance(OTHER).setScale(2) + "元")));
	}

	@Test
	public void aUsedOrUnknownCardIsRefusedWithTheServersMessage() {
		Activity home = toTab(R.id.phone_tab);
		login(home, OTHER, OTHER_PASSWORD);
		RechargeCardCheckActivity card = cardScreen(home, R.id.yidong_recharge);
		BigDecimal before = Host.calling.balance(OTHER);
		// Each card is number, password, and the server's refusal message as the tip screen must
		// show it.
		String[][] cards = { { "8600100000000009", "999999000000", "该卡已经被充值" }, { "8600100000000077", "123456", "卡不存在" } };
		for (String[] c : cards) {
			((EditText) card.findViewById(R.id.recharge_phone)).setText(c[0]);
			((EditText) card.findViewById(R.id.crad_password)).setText(c[1]);
			card.findViewById(R.id.recharge).performClick();
			// The refusal comes back asynchronously, so this waits until the tip screen has been
			// started.
			assertTrue(Host.waitFor(() -> shadowOf(card).peekNextStartedActivity() != null));
			TipActivity tip = Host.next(card);
			assertEquals("失败", text(tip, R.id.state_text));
			assertEquals(c[2], text(tip, R.id.tip));
		}
		// Refused cards leave the balance untouched.
		assertEquals(0, before.compareTo(Host.calling.balance(OTHER)));
	}

	@Test
	public void explainScreensShowTheShopsPages() {
		Activity home = toTab(R.id.phone_tab);
		SettingView settings = settings(home);
		// rows and pages are parallel: the row at index i must open a page containing pages[i].
		int[] rows = { R.id.rates_layout, R.id.recharge_layout, R.id.help_layout };
		String[] pages = { "回拨通话国内长途市话一律0.12元/分钟,接听免费。", "支持移动、联通、电信充值卡,面值以卡面为准,充值即时到账。",
				"输入号码后点击呼叫,系统将回拨您的手机,接听后自动接通对方。" };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			Activity explain = Host.next(settings);
			String page = pages[i];
			assertTrue(Host.waitFor(() -> text(explain, R.id.text).contains(page)));
		}
	}

	@Test
	public void typedDigitsAreMarkedWhereTheyStandInTheContactsNumber() {
		Activity home = toTab(R.id.phone_tab);
		type(home, "0004");
		ListView matches = (ListView) home.findViewById(R.id.call_phone_list);
		assertTrue(Host.waitFor(() -> matches.getVisibility() == View.VISIBLE && matches.getAdapter().getCount() == 1));
		View row = matches.getAdapter().getView(0, null, matches);
		assertEquals("李娜", ((TextView) row.findViewById(R.id.name)).getText().toString());
		Spanned number = (Spanned) ((TextView) row.findViewById(R.id.phone)).getText();
		ForegroundColorSpan[] marks = number.getSpans(0, number.length(), ForegroundColorSpan.class);
		assertEquals(1, marks.length);
		assertEquals("13800000004", number.toString());
		// In "13800000004" the typed "0004" stands at indices 7 to 10. The span end is exclusive,
		// so it is 11, and only one span is made.
		assertEquals(7, number.getSpanStart(marks[0]));
		assertEquals(11, number.getSpanEnd(marks[0]));
	}

	/** 设置, 账户余额, 收支明细. */
	private static DetailActivity incomeAndExpenses(Activity home) {
		// Reaches the detail list through the balance screen, as a user would.
		SettingView settings = settings(home);
		settings.findViewById(R.id.account_blance_view).performClick();
		Check_moneyActivity money = Host.next(settings);
		money.findViewById(R.id.accounts_deatil).performClick();
		return Host.next(money);
	}

	/** The dialer's 设置. */
	private static SettingView settings(Activity home) {
		// The settings button sits in the phone tab's own fragment view, not in the activity
		// layout.
		fragmentView(home, R.id.phone_tab).findViewById(R.id.right).performClick();
		return Host.next(home);
	}

	/** 设置, 话费互转, showing ME's balance as the calling server has it. */
	private static MoneyHuZhuan_Activity transferScreen(Activity home) {
		SettingView settings = settings(home);
		settings.findViewById(R.id.HuZhuan_view).performClick();
		MoneyHuZhuan_Activity transfer = Host.next(settings);
		// Waiting for this text makes sure the screen has loaded ME's balance before a test reads
		// or changes it.
		String shown = "当前余额：" + Host.calling.balance(ME).setScale(2) + "元";
		assertTrue(Host.waitFor(() -> text(transfer, R.id.balance).equals(shown)));
		return transfer;
	}

	/** The call bar's 充值, then one way to pay. */
	private static RechargeCardCheckActivity cardScreen(Activity home, int way) {
		callBar(home, R.id.recharge).performClick();
		RechargeActivity recharge = Host.next(home);
		recharge.findViewById(way).performClick();
		return Host.next(recharge);
	}

	/** 呼叫 while logged out: the prompt's 好 opens the login, filled in and sent as a person does. */
	private static void login(Activity home, String phone, String password) {
		// The first 呼叫 shows the login prompt, since these tests start logged out.
		callBar(home, R.id.call).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录！", shadowOf(prompt).getMessage().toString());
		// 好 opens the login screen, which Steps.logIn fills in and sends.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.pass(100);
		logIn(Host.next(home), phone, password);
	}

	/** A button of the call bar, below the tabs' content (the dialer's lists use the same ids). */
	private static View callBar(Activity home, int id) {
		// The call bar is found among showContent's siblings, through its container id, so lookups
		// don't hit the dialer's views with the same ids.
		ViewGroup root = (ViewGroup) home.findViewById(R.id.showContent).getParent();
		for (int i = 0;; i++) {
			if (root.getChildAt(i).getId() == R.id.call_phone_list) {
				return root.getChildAt(i).findViewById(id);
			}
		}
	}

	private static View fragmentView(Activity home, int id) {
		// "android:switcher:<pager id>:<item id>" is the tag FragmentPagerAdapter gives its pages,
		// so the tab's id is its item id here.
		return ((FragmentActivity) home).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.showContent + ":" + id).getView();
	}

	/** The screen that `to` started for a result ends and hands its result back. */
	private static void back(Activity from, Activity to) {
		// The called screen must already have finished before its result code and intent are given
		// back, as the system would do on finish.
		assertTrue(to.isFinishing());
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	/** Presses the dialer's keys: 1-9, then * 0 # as the keypad's last row. */
	private static void type(Activity home, String keys) {
		GridView pad = (GridView) home.findViewById(R.id.gridview);
		for (char c : keys.toCharArray()) {
			// Maps a key to its keypad cell: '1' to '9' give 0 to 8, then * 9, 0 10, # 11. "138"
			// presses cells 0, 2 and 7.
			int position = c == '*' ? 9 : c == '0' ? 10 : c == '#' ? 11 : c - '1';
			View key = pad.getChildAt(position).findViewById(R.id.num);
			long t = SystemClock.uptimeMillis();
			// A down and an up 80 ms later, inside the key, count as one tap.
			key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
			key.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
			Host.pass(100);
		}
	}

	/** A finger on the A-Z bar at the letter of that index (# A B ... Z). */
	private static void touchLetter(View bar, int index) {
		long t = SystemClock.uptimeMillis();
		// Aims at the middle of slot index of 27 equal slots: with a 540 px bar, slot 23 gives y =
		// 23.5 × 20 = 470.
		float y = (index + 0.5f) * bar.getHeight() / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, y, 0));
	}

	/** The income and expense rows of one kind (拨打电话 or 充值). */
	private static int count(ListView list, String kind) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only the first text of each row is compared, which holds the kind.
			n += row(list, i).get(0).equals(kind) ? 1 : 0;
		}
		return n;
	}

	/** The rows below the list's header. */
	private static List<String> names(ListView list) {
		Host.pass(100);
		List<String> out = new ArrayList<>();
		// Starts after the header rows and adds each row's texts in list order.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			out.addAll(row(list, i));
		}
		return out;
	}
}
