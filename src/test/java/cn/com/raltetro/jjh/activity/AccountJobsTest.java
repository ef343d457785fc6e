/*
 * Robolectric tests that work the account screens by clicking views and then reading texts,
 * toasts, dialogs and preferences, with server-side state checked through Host.calling and
 * Host.shop. The private helpers chain the steps a user takes. loginScreen builds the login
 * activity from the intent "我的" started, filled types into it, register and code run the SMS code
 * flow, logIn and logOut switch state, and back hands a closed screen's result to the one below.
 * Host.next takes the screen a tap opened. Each Host.waitFor is asserted, so a condition that
 * never comes true fails the test. The registered numbers differ from test to test.
 */
package cn.com.raltetro.jjh.activity;

import static cn.com.raltetro.jjh.activity.Steps.footer;
import static cn.com.raltetro.jjh.activity.Steps.row;
import static cn.com.raltetro.jjh.activity.Steps.rows;
import static cn.com.raltetro.jjh.activity.Steps.text;
import static cn.com.raltetro.jjh.activity.Steps.toTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.fragment.Modified_id;
import cn.com.raltetro.jjh.fragment.Modified_password;
import stubs.host.Host;

/**
 * The account: register, log in, forgot password, "我的" and its screens (name, password, bound number,
 * collection, recharge cards, points), from the start on the stand-in servers. Seed accounts are only
 * read here; what changes a password or a number works on a number registered by the test itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Test
	public void registerBindsTheNumberOnBothServersAndKeepsItForLogin() {
		Activity home = toTab(R.id.my_tab);
		// register hands back the login controller, resumed after the registration screen
		// finished.
		ActivityController<LoginActivity> login = register(home, "13900000011", "reg123");
		// back on the login screen, the new number and password are filled in and log in
		assertEquals("13900000011", text(login.get(), R.id.acount_edit));
		assertEquals("reg123", text(login.get(), R.id.password_edit));
		logIn(home, login);
		// The bound number is shown masked, with four middle digits as asterisks: 13900000011
		// becomes 139****0011.
		assertTrue(Host.waitFor(() -> text(home, R.id.have_bind_sellphone).equals("139****0011")));
		// Compared by sign rather than with equals, so a zero of any scale, such as 0.00, passes.
		assertEquals(0, Host.calling.balance("13900000011").signum());
	}

	@Test
	public void registerChecksEachFieldInOrder() {
		Activity home = toTab(R.id.my_tab);
		LoginActivity login = loginScreen(home).get();
		login.findViewById(R.id.regist).performClick();
		RegistActivity regist = Host.next(login);
		// The code button is tapped with an empty number, so the number check fires before any
		// code is asked for.
		regist.findViewById(R.id.get_checking).performClick();
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		String[] shown = { "请输入正确的手机号码！", "请输入收到的短信验证码！", "密码长度至少6个字符！", "两次输入密码不一致！",
				"已阅读用户使用协议请打勾！" };
		int[] fields = { R.id.acount_edit, R.id.checking_edit, R.id.password_edit, R.id.confir_password_edit };
		String[] values = { "13900000019", "123456", "abcdef", "abcdef" };
		// each check in turn: sent with the fields so far, then the field it asks for filled in
		((CheckBox) regist.findViewById(R.id.read_deal_check)).setChecked(false);
		// Round i taps commit, expects shown[i], then fills fields[i]. Round 0 expects the number
		// message and fills the number. Round 4 expects the agreement message with nothing left to
		// fill, since fields has four entries and shown has five.
		for (int i = 0; i < shown.length; i++) {
			regist.findViewById(R.id.commit).performClick();
			assertEquals(shown[i], ShadowToast.getTextOfLatestToast());
			if (i < fields.length) {
				set(regist, fields[i], values[i]);
			}
		}
		// a password under 6 characters
		set(regist, R.id.password_edit, "abcde");
		// The confirmation still reads abcdef, so the length check fires before the mismatch
		// check.
		regist.findViewById(R.id.commit).performClick();
		assertEquals("密码长度至少6个字符！", ShadowToast.getTextOfLatestToast());
		// all filled in and ticked, but not the code the phone got: the shop refuses, the screen stays
		set(regist, R.id.password_edit, "abcdef");
		((CheckBox) regist.findViewById(R.id.read_deal_check)).setChecked(true);
		regist.findViewById(R.id.commit).performClick();
		assertTrue(Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		// On a refusal the screen stays open, whereas register takes isFinishing as the sign of
		// success.
		assertFalse(regist.isFinishing());
	}

	@Test
	public void loginSendsTheSessionOfItsAnswerWithTheNextRequests() {
		Activity home = toTab(R.id.my_tab);
		logIn(home, filled(loginScreen(home), "13800000001", "123456"));
		// ucenter answers only with the session cookie: the name and card count of this account
		assertTrue(Host.waitFor(() -> text(home, R.id.top_username).equals("测试用户")));
		assertEquals("充值卡:2张", text(home, R.id.recharge_card_text));
		// The logged-in number is kept in preferences under "username".
		assertEquals("13800000001", PreferenceUtils.getPrefString(home, "username", ""));
		// logged out and in as the other account: its session is the one sent
		logOut(home);
		logIn(home, filled(loginScreen(home), "13800000002", "654321"));
		// Where the first account shows its name, this one shows its masked number.
		assertTrue(Host.waitFor(() -> text(home, R.id.top_username).equals("138****0002")));
		assertEquals("充值卡:0张", text(home, R.id.recharge_card_text));
	}

	@Test
	public void loginRefusesAWrongPasswordAndAnEmptyNumber() {
		Activity home = toTab(R.id.my_tab);
		// An empty number with a six-character password: the number is checked before any request
		// goes out.
		LoginActivity login = filled(loginScreen(home), "", "123456").get();
		login.findViewById(R.id.commit).performClick();
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		set(login, R.id.acount_edit, "13800000001");
		set(login, R.id.password_edit, "000000");
		login.findViewById(R.id.commit).performClick();
		assertTrue(Host.waitFor(() -> "登录失败，请检查账号是否正确！".equals(ShadowToast.getTextOfLatestToast())));
		// Lets 500 ms pass so that a late finish would show in isFinishing.
		Host.pass(500);
		assertFalse(login.isFinishing());
		assertFalse(PreferenceUtils.getPrefBoolean(login, "islogin", false));
	}

	@Test
	public void forgotPasswordShowsANewPasswordThatLogsIn() {
		Activity home = toTab(R.id.my_tab);
		ActivityController<LoginActivity> login = register(home, "13900000012", "old123");
		// Reached from the login screen that register left open and resumed.
		login.get().findViewById(R.id.fogot_password).performClick();
		ForgetPasswordActivity forget = Host.next(login.get());
		forget.findViewById(R.id.commit).performClick();
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		set(forget, R.id.acount_edit, "13900000012");
		forget.findViewById(R.id.commit).performClick();
		assertEquals("请输入收到的短信验证码！", ShadowToast.getTextOfLatestToast());
		set(forget, R.id.checking_edit, code(forget, "13900000012"));
		forget.findViewById(R.id.commit).performClick();
		assertTrue(Host.waitFor(() -> text(forget, R.id.password).startsWith("您的新密码为:")));
		// Drops every non-digit, leaving only the password after the 您的新密码为: prefix, so the new
		// password is taken to be all digits.
		String password = text(forget, R.id.password).replaceAll("\\D", "");
		// the old password is gone on both servers; the new one logs in
		set(login.get(), R.id.password_edit, "old123");
		login.get().findViewById(R.id.commit).performClick();
		assertTrue(Host.waitFor(() -> "登录失败，请检查账号是否正确！".equals(ShadowToast.getTextOfLatestToast())));
		// The same controller that registration resumed is refilled and logs in.
		logIn(home, filled(login, "13900000012", password));
		assertTrue(Host.waitFor(() -> text(home, R.id.have_bind_sellphone).equals("139****0012")));
	}

	@Test
	public void myShowsTheAccountSignsInAndLogsOut() {
		Activity home = toTab(R.id.my_tab);
		// logged out: the entries are off and grey
		assertFalse(home.findViewById(R.id.revise_password).isEnabled());
		logIn(home, register(home, "13900000016", "my1234"));
		assertTrue(Host.waitFor(() -> text(home, R.id.top_username).equals("139****0016")));
		assertEquals("139****0016", text(home, R.id.user_name));
		// A new account starts at zero on every figure, each shown with two decimals.
		assertEquals("聚惠积分:0.00", text(home, R.id.share_integral));
		assertEquals("当前积分:0.00", text(home, R.id.now_integral));
		assertEquals("当前余额：0.00元", text(home, R.id.balance));
		assertEquals("充值卡:0张", text(home, R.id.recharge_card_text));
		assertTrue(home.findViewById(R.id.revise_password).isEnabled());

		// a point for signing in, once a day
		home.findViewById(R.id.my_sign).performClick();
		assertTrue(Host.waitFor(() -> text(home, R.id.share_integral).equals("聚惠积分:1.00")));
		assertEquals(View.VISIBLE, home.findViewById(R.id.sing_layout).getVisibility());
		// 2000 ms is enough for the sign-in banner shown by the tap to go away.
		Host.pass(2000);
		assertEquals(View.GONE, home.findViewById(R.id.sing_layout).getVisibility());
		home.findViewById(R.id.my_sign).performClick();
		// A second tap on the same day is refused by the server with this toast.
		assertTrue(Host.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast())));

		logOut(home);
		assertFalse(home.findViewById(R.id.revise_password).isEnabled());
		assertEquals("用户名", text(home, R.id.user_name));
		assertEquals(Color.GRAY, ((TextView) home.findViewById(R.id.revise_password_text)).getCurrentTextColor());
		assertEquals(View.VISIBLE, home.findViewById(R.id.My_home_unlogin).getVisibility());
		// Read with true as the default: a missing key would return true and fail, so the flag
		// must have been written as false.
		assertFalse(PreferenceUtils.getPrefBoolean(home, "islogin", true));
	}

	@Test
	public void changeNameShowsTheNewNameAndTheServerKeepsIt() {
		Activity home = toTab(R.id.my_tab);
		logIn(home, register(home, "13900000013", "name12"));
		assertTrue(Host.waitFor(() -> text(home, R.id.top_username).equals("139****0013")));
		home.findViewById(R.id.revise_login_id).performClick();
		Modified_id name = Host.next(home);
		name.findViewById(R.id.modified_id_confirm).performClick();
		// An empty field is caught on the screen before any request.
		assertEquals("请输入新的用户名！", ShadowToast.getTextOfLatestToast());
		set(name, R.id.now_id, "小衡");
		name.findViewById(R.id.modified_id_confirm).performClick();
		// The screen finishes only once the change went through, and back then gives its result to
		// home and resumes it before the names are read.
		assertTrue(Host.waitFor(name::isFinishing));
		back(home, name, true);
		assertEquals("小衡", text(home, R.id.top_username));
		assertEquals("小衡", text(home, R.id.user_name));
		// the server keeps it: after logging in again "我的" reads it from ucenter
		logOut(home);
		logIn(home, filled(loginScreen(home), "13900000013", "name12"));
		// Read again from ucenter after a fresh login, not from the result of the name screen.
		assertTrue(Host.waitFor(() -> text(home, R.id.user_name).equals("小衡")));
	}

	@Test
	public void changePasswordChangesItOnBothServersThenLogsInAgain() {
		Activity home = toTab(R.id.my_tab);
		logIn(home, register(home, "13900000014", "pass12"));
		home.findViewById(R.id.revise_password).performClick();
		Modified_password change = Host.next(home);
		// Each tap stops at the first failing check: empty current password, then empty new
		// password, then a mismatched confirmation.
		change.findViewById(R.id.modified_id_confirm).performClick();
		assertEquals("请输入当前密码！", ShadowToast.getTextOfLatestToast());
		set(change, R.id.now_password, "wrong1");
		change.findViewById(R.id.modified_id_confirm).performClick();
		assertEquals("请输入新密码！", ShadowToast.getTextOfLatestToast());
		set(change, R.id.new_password, "pass34");
		set(change, R.id.confirm_new_password, "pass35");
		change.findViewById(R.id.modified_id_confirm).performClick();
		assertEquals("再次密码输入不一致！", ShadowToast.getTextOfLatestToast());
		// the calling server refuses a wrong current password
		set(change, R.id.confirm_new_password, "pass34");
		change.findViewById(R.id.modified_id_confirm).performClick();
		// All local checks pass at this point, so the request goes out and the server refuses the
		// wrong current password.
		assertTrue(Host.waitFor(() -> "密码修改失败！".equals(ShadowToast.getTextOfLatestToast())));
		set(change, R.id.now_password, "pass12");
		change.findViewById(R.id.modified_id_confirm).performClick();
		// On success the screen finishes and starts the login screen, which Host.next picks up
		// below.
		assertTrue(Host.waitFor(change::isFinishing));
		// to the login screen: the old password is refused, the new one logs in
		LoginActivity login = Host.next(change);
		set(login, R.id.password_edit, "pass12");
		login.findViewById(R.id.commit).performClick();
		assertTrue(Host.waitFor(() -> "登录失败，请检查账号是否正确！".equals(ShadowToast.getTextOfLatestToast())));
		set(login, R.id.password_edit, "pass34");
		login.findViewById(R.id.commit).performClick();
		assertTrue(Host.waitFor(login::isFinishing));
	}

	@Test
	public void changeBoundNumberVerifiesTheOldOneThenBindsTheNew() {
		Activity home = toTab(R.id.my_tab);
		logIn(home, register(home, "13900000015", "bind12"));
		home.findViewById(R.id.revise_num).performClick();
		Modified_number old = Host.next(home);
		// The verify screen fills in the bound number itself, so only the code is typed.
		assertEquals("13900000015", text(old, R.id.acount_edit));
		old.findViewById(R.id.commit).performClick();
		assertEquals("请输入收到的短信验证码！", ShadowToast.getTextOfLatestToast());
		set(old, R.id.checking_edit, code(old, "13900000015"));
		old.findViewById(R.id.commit).performClick();
		// Waits until a next activity has been started before Host.next takes it.
		assertTrue(Host.waitFor(() -> shadowOf(old).peekNextStartedActivity() != null));
		BindingNumberActivity bind = Host.next(old);

		set(bind, R.id.acount_edit, "13900000017");
		set(bind, R.id.checking_edit, code(bind, "13900000017"));
		bind.findViewById(R.id.commit).performClick();
		// past the request's progress dialog, the prompt
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录！", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Gives the positive button's tap time to start the login screen.
		Host.pass(100);
		// the login screen offers the new number, which now logs in on both servers with the same password
		LoginActivity login = Host.next(bind);
		assertEquals("13900000017", text(login, R.id.acount_edit));
		assertEquals("返回", text(login, R.id.left));
		login.findViewById(R.id.commit).performClick();
		assertTrue(Host.waitFor(login::isFinishing));
		assertEquals(0, Host.calling.balance("13900000017").signum());
	}

	@Test
	public void myCollectionPagesThroughWhatWasCollectedAndOpensTheProduct() {
		Activity home = toTab(R.id.my_tab);
		logIn(home, filled(loginScreen(home), "13800000002", "654321"));
		home.findViewById(R.id.my_collect).performClick();
		MyCollectActivity collect = Host.next(home);
		ListView list = (ListView) collect.findViewById(R.id.listview);
		// 12 rows come first. One footer tap adds a 13th, and a second tap yields the no-more
		// toast with the count unchanged.
		assertTrue(Host.waitFor(() -> rows(list) == 12));
		assertEquals(View.GONE, collect.findViewById(R.id.nothing).getVisibility());
		assertTrue(row(list, 0).contains("双人火锅套餐"));
		footer(list).performClick();
		Host.pass(2000);
		assertTrue(Host.waitFor(() -> rows(list) == 13));
		assertTrue(row(list, 12).contains("烫染套餐"));
		footer(list).performClick();
		Host.pass(2000);
		assertTrue(Host.waitFor(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(13, rows(list));

		// Row 0 is built fresh to act as the clicked view. The intent it starts carries that row's
		// product, id 1001, under productIdKey.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(collect).getNextStartedActivity();
		assertEquals(AtyProductDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("1001", ((ConditionClassify) open.getSerializableExtra("productIdKey")).getId());
	}

	@Test
	public void myRechargeCardsListTheAccountsCards() {
		Activity home = toTab(R.id.my_tab);
		logIn(home, filled(loginScreen(home), "13800000001", "123456"));
		home.findViewById(R.id.recharge_card).performClick();
		GiveCardActivity cards = Host.next(home);
		ListView list = (ListView) cards.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 2));
		List<String> first = row(list, 0);
		// first.toString() is the failure message, so a miss prints every text the row shows.
		assertTrue(first.toString(), first.containsAll(List.of("50元", "蒸湘火锅城商家赠送", "序列号：HY20240001", "密码：835216")));
		assertTrue(row(list, 1).contains("序列号：HY20240002"));
	}

	@Test
	public void myPointsShowTheTotalAndSignInPointsThenTheGifts() {
		Activity home = toTab(R.id.my_tab);
		// A fresh account, so its only points are the one from signing in, and both total and sin
		// read 1.00.
		logIn(home, register(home, "13900000018", "pts123"));
		home.findViewById(R.id.my_sign).performClick();
		assertTrue(Host.waitFor(() -> text(home, R.id.share_integral).equals("聚惠积分:1.00")));
		home.findViewById(R.id.Credit).performClick();
		IntegralActivity points = Host.next(home);
		assertTrue(Host.waitFor(() -> text(points, R.id.total).equals("1.00")));
		assertEquals("1.00", text(points, R.id.sin));
		points.findViewById(R.id.commit).performClick();
		// The commit button on the points screen opens the gift list.
		assertTrue(Host.next(points) instanceof GiftActivity);
	}

	/** "我的" → 登录: the login screen, kept as the system keeps it (it pauses and resumes). */
	private static ActivityController<LoginActivity> loginScreen(Activity home) {
		// The click only records the intent in Robolectric's shadow. The intent is checked, then
		// the activity is built from it and taken through create, start and resume by setup().
		home.findViewById(R.id.My_home_login_button).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, intent).setup();
	}

	/**
	 * Returns the same controller, so the call can be passed straight to logIn.
	 */
	private static ActivityController<LoginActivity> filled(ActivityController<LoginActivity> login, String phone, String password) {
		set(login.get(), R.id.acount_edit, phone);
		set(login.get(), R.id.password_edit, password);
		return login;
	}

	/** 登录 → 注册: a code asked for and read off the phone, the form sent; back on the login screen. */
	private static ActivityController<LoginActivity> register(Activity home, String phone, String password) {
		ActivityController<LoginActivity> login = loginScreen(home);
		login.get().findViewById(R.id.regist).performClick();
		// Paused and stopped while registration covers it, as the system would do.
		// restart().resume() below brings it back through those callbacks, so the caller gets it
		// in the resumed state.
		login.pause().stop();
		RegistActivity regist = Host.next(login.get());
		set(regist, R.id.acount_edit, phone);
		set(regist, R.id.checking_edit, code(regist, phone));
		set(regist, R.id.password_edit, password);
		set(regist, R.id.confir_password_edit, password);
		regist.findViewById(R.id.commit).performClick();
		// Finishing is the sign that registration succeeded.
		assertTrue(Host.waitFor(regist::isFinishing));
		login.restart().resume();
		return login;
	}

	/** 获取验证码, then the new code as the phone shows it. */
	private static String code(Activity screen, String phone) {
		// The code recorded before the tap, so the wait accepts only a newer one: a code left from
		// an earlier request for the same number would otherwise pass at once.
		String before = Host.shop.sentCode(phone);
		screen.findViewById(R.id.get_checking).performClick();
		assertTrue(Host.waitFor(() -> Host.shop.sentCode(phone) != null && !Host.shop.sentCode(phone).equals(before)));
		return Host.shop.sentCode(phone);
	}

	/** 登录 on the filled-in login screen, then back on "我的". */
	private static void logIn(Activity home, ActivityController<LoginActivity> login) {
		login.get().findViewById(R.id.commit).performClick();
		// isFinishing is taken as the sign the login was accepted.
		assertTrue(Host.waitFor(login.get()::isFinishing));
		back(home, login.get(), true);
	}

	/** "我的" → 退出登录, until the logged-out entries show. */
	private static void logOut(Activity home) {
		home.findViewById(R.id.login_out).performClick();
		assertTrue(Host.waitFor(() -> home.findViewById(R.id.My_home_unlogin).getVisibility() == View.VISIBLE));
	}

	/** The screen closed: its result goes back to the one below, which resumes. */
	private static void back(Activity to, Activity from, boolean forResult) {
		// A plain Instrumentation calls the pause and resume callbacks of the screen below.
		Instrumentation in = new Instrumentation();
		in.callActivityOnPause(to);
		if (forResult) {
			// The result is delivered between pause and resume, in the order the system uses, so
			// the screen has it before onResume runs.
			shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		}
		in.callActivityOnResume(to);
		// 500 ms for whatever the resumed screen loads.
		Host.pass(500);
	}

	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

}
