package cn.com.raltetro.jjh.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import cn.com.raltetro.jjh.R;
import stubs.host.AppStart;
import stubs.host.Host;

/** Steps that several jobs' tests take the same way. */
final class Steps {
	private Steps() {
	}

	/** From the start to "我的", logged in there with the number and password, back on the home screen. */
	static Activity loggedIn(String phone, String password) {
		Activity home = AppStart.toHome();
		home.findViewById(R.id.my_tab).performClick();
		Host.pass(500);
		home.findViewById(R.id.My_home_login_button).performClick();
		LoginActivity login = Host.next(home);
		((EditText) login.findViewById(R.id.acount_edit)).setText(phone);
		((EditText) login.findViewById(R.id.password_edit)).setText(password);
		login.findViewById(R.id.commit).performClick();
		assertTrue(Host.waitFor(login::isFinishing));
		shadowOf(home).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Host.pass(500);
		return home;
	}
}
