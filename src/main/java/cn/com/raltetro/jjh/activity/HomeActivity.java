/*
 * Main tab screen that swaps fragments in one container. The radio group picks a fragment through
 * a FragmentPagerAdapter whose "positions" are view ids rather than indexes. The phone tab
 * replaces the tab bar with a call bar for recharge, call and contacts. Fragments drive tab
 * changes, number entry and returns home through the FragmentCallBack methods and the public
 * setters. A non-empty "tab" extra opens on the phone tab, and exiting takes two back presses
 * within two seconds.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.dy.util.L;
import cn.com.dy.util.PreferenceUtils;
import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.app.App;
import cn.com.raltetro.jjh.callback.FragmentCallBack;
import cn.com.raltetro.jjh.fragment.CommonFragment;
import cn.com.raltetro.jjh.fragment.ContactFragment;
import cn.com.raltetro.jjh.fragment.HomeFragment;
import cn.com.raltetro.jjh.fragment.MoreFragment;
import cn.com.raltetro.jjh.fragment.MyFragment;
import cn.com.raltetro.jjh.fragment.PhoneFragment;
import cn.com.raltetro.jjh.mwiget.CallButton;
import cn.com.raltetro.jjh.mwiget.ImgButton;
import cn.com.raltetro.jjh.util.CustomDialogUtil;

import com.quavazo.util.jjh.FXManager;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
public class HomeActivity extends FragmentActivity implements FragmentCallBack,
		View.OnClickListener {
	private static final String TAG = "HomeActivity";
	/** 是否是其他的fragment 界面 */
	private boolean isAtherFragment = false;
	private boolean isHome = true;
	/** Fragment 容器 */
	private FrameLayout mContainer;
	/*** Required for starting the currentActivity for result */
	public static final int REQUESTCODE = 10086;
	public static final int RESULTCODE = 10000;
	/** 控制tab 的 group */
	private RadioGroup tabGroup;
	private RadioButton home_tab, phone_tab, my_tab, more_tab;

	/** Fragment 对象 */
	private HomeFragment mHomeFragment;
	private ContactFragment mContactFragment;
	private MyFragment myFragment;
	private MoreFragment moreFragment;
	private PhoneFragment mPhoneFragment;

	// 接听电话的名字
	private String name;
	protected int index;

	/**
	 * The tab listener clears this list before adding, so it holds only the last checked id.
	 */
	private LinkedList<Integer> mIdLists = new LinkedList<Integer>();


	private ImgButton recharge, contact;
	private CallButton call;
	private LinearLayout call_phone_list;

	/**
	 * Phone, name and address are filled through the public setters and sent to CallActivity when
	 * the call button is pressed.
	 */
	private String phone;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addAtyToList(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.tabhost);
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		home_tab = (RadioButton) findViewById(R.id.home_tab);
		phone_tab = (RadioButton) findViewById(R.id.phone_tab);
		my_tab = (RadioButton) findViewById(R.id.my_tab);
		more_tab = (RadioButton) findViewById(R.id.more_tab);
		// The listener is attached before initFragment checks a tab, so that first check already
		// runs jumpFragment and shows a fragment.
		tabGroup.setOnCheckedChangeListener(listener);
		mContainer = (FrameLayout) findViewById(R.id.showContent);
		call_phone_list = (LinearLayout) findViewById(R.id.call_phone_list);
		recharge = (ImgButton) findViewById(R.id.recharge);
		recharge.setImgResource(R.drawable.phone_10);
		recharge.setTextViewText("充值");
		recharge.setTextColor(getResources().getColor(
				R.color.tab_text_pressed_color));
		recharge.setOnClickListener(this);

		call = (CallButton) findViewById(R.id.call);
		call.setImgResource(R.drawable.phone_12);
		call.setText("呼叫");
		call.setTextColor(getResources().getColor(R.color.white));
		call.setOnClickListener(this);

		contact = (ImgButton) findViewById(R.id.contact);
		contact.setImgResource(R.drawable.phone_11);
		contact.setTextViewText("通讯录");
		contact.setTextColor(Color.BLACK);
		contact.setOnClickListener(this);

		String serviceString = getIntent().getStringExtra("tab");
		if (!TextUtils.isEmpty(serviceString))
			L.v(getClass(), serviceString);
		initFragment(serviceString);
	}

	/**
	 * All five fragments are created before any tab is checked, because the adapter's getItem
	 * reads these fields when the listener fires.
	 */
	private void initFragment(String serviceString) {
		mHomeFragment = new HomeFragment();
		mContactFragment = new ContactFragment();
		myFragment = new MyFragment();
		moreFragment = new MoreFragment();
		mPhoneFragment = new PhoneFragment();
		if (TextUtils.isEmpty(serviceString)) {
			home_tab.setChecked(true);
		} else {
			changeToPhoneTab();
		}
	}

	/**
	 * 改变fragment
	 */
	private void fragmentchage(Fragment newFragment, String tab) {
		FragmentTransaction fragmentTransaction = this
				.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.showContent, newFragment, tab);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.commit();
		// For the "me" tab, a set "reflash" preference calls onResume on the new fragment directly
		// and is then cleared, so the refresh happens once.
		boolean reflash = PreferenceUtils.getPrefBoolean(this, "reflash",
				false);
		if (tab.equals("me") && reflash) {
			newFragment.onResume();
			PreferenceUtils.setPrefBoolean(this, "reflash", false);
		}
	}

	RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (mIdLists.size() > 0) {
				mIdLists.clear();
			}
			// The id is stored first so that backLastFragment can later show this tab again.
			mIdLists.addFirst(checkedId);
			jumpFragment(checkedId);
			// The phone tab shows the call bar in place of the tab bar; every other tab restores
			// the tab bar.
			if (checkedId == R.id.phone_tab) {
				hideTab();
			} else {
				showTab();
			}
		}
	};

	/**
	 * fragment 适配器，按控件 id 取对应的 fragment
	 */
	FragmentPagerAdapter mFragmentAdapter = new FragmentPagerAdapter(
			getSupportFragmentManager()) {

		@Override
		public int getCount() {
			// Five matches the five ids handled in getItem below.
			return 5;
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called only when no fragment is yet registered for this id; unknown ids
			// fall back to the home fragment.
			CommonFragment fragment = null;
			switch (position) {
			case R.id.home_tab:
				fragment = mHomeFragment;
				break;
			case R.id.phone_tab:
				fragment = mPhoneFragment;
				break;
			case R.id.my_tab:
				fragment = myFragment;
				break;
			case R.id.more_tab:
				fragment = moreFragment;
				break;
			case R.id.contact_fragment:
				fragment = mContactFragment;
				break;
			default:
				fragment = mHomeFragment;
				break;
			}
			return fragment;
		}
	};

	@Override
	public void changeFragment(Fragment fragment, int tabId) {
		// Uses the fragment's class name as its tag and puts it on the back stack; checking a tab
		// that was not yet checked also runs the listener, which shows that tab's fragment.
		isAtherFragment = true;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.showContent, fragment, fragment
				.getClass().getName());
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		switch (tabId) {
		case R.id.home_tab:
			home_tab.setChecked(true);
			break;
		case R.id.phone_tab:
			phone_tab.setChecked(true);
			break;
		case R.id.my_tab:
			my_tab.setChecked(true);
			break;
		case R.id.more_tab:
			more_tab.setChecked(true);
			break;

		default:
			break;
		}
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public void showTab() {
		tabGroup.setVisibility(View.VISIBLE);
		call_phone_list.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge:
			Intent intent = new Intent(this, RechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.contact:
			jumpFragment(R.id.contact_fragment);
			showTab();
			break;
		case R.id.call:
			// 判断是否已经登录
			boolean b = PreferenceUtils.getPrefBoolean(this, "islogin", false);
			if (!b) {
				CustomDialogUtil.showLogin(this, "拨号");
			} else if (TextUtils.isEmpty(phone)) {
				T.showShort(this, "请输入号码！");
			} else {
				Intent intent1 = new Intent(this, CallActivity.class);
				intent1.putExtra("username", name);
				intent1.putExtra("password", phone);
				intent1.putExtra("address", address);
				startActivityForResult(intent1, REQUESTCODE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
			if (resultCode == RESULTCODE) {
				// The call screen signals success with RESULTCODE, and the phone fragment's number
				// is then cleared.
				mPhoneFragment.setPhoneNull();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void hideTab() {
		tabGroup.setVisibility(View.GONE);
		call_phone_list.setVisibility(View.VISIBLE);
	}

	/** 退出标记 */
	private static Boolean isExit = false;

	@Override
	public void onBackPressed() {
		exitBy2Click();
	}

	/** Click twice to exit program 连按2次退出程序 */
	public void exitBy2Click() {
		// The first press sets the static flag and a timer resets it after 2000 ms; a second press
		// within that window finishes the activity and ends the process with System.exit(0).
		if (!isExit) {
			isExit = true; // Be ready to exit: release flag
			T.showLong(this, "再按一次退出程序");
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // Cancel exit
				}
			}, 2000); // If you don't press again in 2s, cancel exit

		} else {
			FXManager.ctrlFxDisplay(this);
			finish();
			System.exit(0);
		}
	}

	/**
	 * 第三方页面返回到主页面
	 */
	@Override
	public void backToHome(boolean check) {
		// true goes through the radio listener, which also updates the id list and the tab bar;
		// false swaps only the fragment and leaves the radio state as it was.
		if (check) {
			home_tab.setChecked(true);
		} else {
			jumpFragment(R.id.home_tab);
		}

	}

	@Override
	public void changeToPhoneTab() {
		phone_tab.setChecked(true);
	}

	// 进入地图界面
	@Override
	public void changeToMapTab() {
		// The map is a screen of its own, as the home page's map button opens it.
		startActivity(new Intent(this, MapActivity.class));
		// The tab bar is restored so it shows when the user comes back from the map.
		showTab();
	}

	/**
	 * 跳转Fragment
	 * 
	 * @param checkedId
	 */
	private void jumpFragment(int checkedId) {
		// The view id serves as the adapter position: instantiateItem reattaches or adds the
		// fragment under a tag built from that id, and finishUpdate commits the pending
		// transaction.
		Fragment fragment = (Fragment) mFragmentAdapter.instantiateItem(
				mContainer, checkedId);
		mFragmentAdapter.setPrimaryItem(mContainer, 0, fragment);
		mFragmentAdapter.finishUpdate(mContainer);
	}

	public void backLastFragment() {
		// With one stored id the tab is shown again and the bars are set to match it; with more,
		// the head is shown and then removed.
		if (!mIdLists.isEmpty()) {
			jumpFragment(mIdLists.getFirst());
			if (mIdLists.size() == 1) {
				if (mIdLists.getFirst() != R.id.phone_tab) {
					showTab();
				} else {
					hideTab();
				}
			} else {
				mIdLists.removeFirst();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with addAtyToList in onCreate, so the app-wide activity list drops this instance.
		App.removeFromList(this);
	}
}
