package cn.com.raltetro.jjh.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import stubs.host.AppStart;
import stubs.host.Host;

/** Steps that several jobs' tests take the same way. */
public final class Steps {
	private Steps() {
	}

	/** From the start to one of the home screen's tabs. */
	public static Activity toTab(int tab) {
		Activity home = AppStart.toHome();
		home.findViewById(tab).performClick();
		Host.pass(500);
		return home;
	}

	/** On the login screen: the number and password typed and 登录 tapped, until the screen closes. */
	public static void logIn(Activity login, String phone, String password) {
		((EditText) login.findViewById(R.id.acount_edit)).setText(phone);
		((EditText) login.findViewById(R.id.password_edit)).setText(password);
		login.findViewById(R.id.commit).performClick();
		assertTrue(Host.waitFor(login::isFinishing));
	}

	/** From the start to "我的", logged in there with the number and password, back on the home screen. */
	static Activity loggedIn(String phone, String password) {
		Activity home = toTab(R.id.my_tab);
		home.findViewById(R.id.My_home_login_button).performClick();
		LoginActivity login = Host.next(home);
		logIn(login, phone, password);
		shadowOf(home).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Host.pass(500);
		return home;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The texts a row of the list shows. */
	static List<String> row(ListView list, int i) {
		return AppStart.shown(list.getAdapter().getView(i, null, list));
	}

	/** The list's rows, its header and footer left out. */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list's last row: its "load more" footer. */
	static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Taps the row (of a list or a grid) showing the text. */
	static void tap(AbsListView list, String shown) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (AppStart.shown(row).contains(shown)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + shown + " in " + list);
	}

	/** The first view under v showing the text. */
	static View find(View v, String shown) {
		if (v instanceof TextView && shown.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), shown);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
