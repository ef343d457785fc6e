/*
 * Shows a fixed list of twelve city labels and lets the user mark one of them as chosen. onCreate
 * inflates the layout, then initView looks up every label and registers this activity as their
 * click listener, so every tap lands in onClick. onClick switches on the tapped view's id: it
 * paints that city's label red, resets the other eleven to light gray, and rewrites the local
 * label to name the city. The choice lives only in those views' colors and text; nothing is stored
 * or returned to the caller, and the back label simply finishes the activity.
 */
package cn.com.raltetro.jjh.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.BaseActivity;

/**
 * 城市切换
 */
public class Home_city_swap extends BaseActivity implements OnClickListener {
	/** 公共布局左侧按钮、各城市选项及当前定位城市 */
	private TextView left,beijing,chengdu,chongqing,guangzhou,hangzhou,nanjing,tianjin,changsha,shanghai,wuhan,shenzhen,jinan,local;

	/**
	 * Runs once when the activity is created; setContentView must come before initView, because
	 * findViewById only finds the labels after the home_city_swap layout has been inflated.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_city_swap);
		setSearchVisibility(false);// 头部搜索按钮隐藏
		setTitleVisibility(true);// 头部标题显示
		initView();
	}

	/**
	 * 初始化
	 */
	protected void initView() {
		// The back label gets its listener directly here, and onClick's R.id.left case finishes
		// the activity when it is tapped.
		left = (TextView) findViewById(R.id.left);
		left.setOnClickListener(this);
		setTitle("城市切换");
		setLeftText("返回");
		setRightButton("");
		
		// findViewById returns null for an id that is not in the inflated layout, so every id
		// looked up here must exist in home_city_swap, or the setOnClickListener calls below throw
		// during creation.
		beijing = (TextView) findViewById(R.id.home_city_swap_beijing);
		chengdu = (TextView) findViewById(R.id.home_city_swap_chengdu);
		chongqing = (TextView) findViewById(R.id.home_city_swap_chongqing);
		guangzhou = (TextView) findViewById(R.id.home_city_swap_guangzhou);
		hangzhou = (TextView) findViewById(R.id.home_city_swap_hangzhou);
		nanjing = (TextView) findViewById(R.id.home_city_swap_nanjing);
		tianjin = (TextView) findViewById(R.id.home_city_swap_tianjin);
		changsha = (TextView) findViewById(R.id.home_city_swap_changsha);
		shanghai = (TextView) findViewById(R.id.home_city_swap_shanghai);
		wuhan = (TextView) findViewById(R.id.home_city_swap_wuhan);
		shenzhen = (TextView) findViewById(R.id.home_city_swap_shenzhen);
		jinan = (TextView) findViewById(R.id.home_city_swap_jinan);
		// local is only a display label: it gets no click listener below, and onClick writes the
		// chosen city's name into it.
		local = (TextView) findViewById(R.id.home_city_swap_local);
		// Registering this activity on all twelve labels routes every city tap through the single
		// onClick switch; adding a city means a field, a lookup, a listener and its own case, plus
		// a gray reset line for it in every other case.
		beijing.setOnClickListener(this);
		chengdu.setOnClickListener(this);
		chongqing.setOnClickListener(this);
		guangzhou.setOnClickListener(this);
		hangzhou.setOnClickListener(this);
		nanjing.setOnClickListener(this);
		tianjin.setOnClickListener(this);
		changsha.setOnClickListener(this);
		shanghai.setOnClickListener(this);
		wuhan.setOnClickListener(this);
		shenzhen.setOnClickListener(this);
		jinan.setOnClickListener(this);
	}

	/**
	 * Dispatches on the id of the tapped view. Each city case follows one pattern: set the tapped
	 * label red, set all the others light gray, then set local's text. Because every case rewrites
	 * all twelve backgrounds, exactly one label is red after any city tap, whatever was selected
	 * before.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// No setResult call happens before finish, so a caller waiting for a result gets the
			// default canceled result and no chosen city.
			finish();
			break;
		// For example, tapping Beijing and then Chengdu: the first tap makes beijing red and the
		// rest gray; the second repaints beijing gray and chengdu red, and local's text changes
		// from 北京 to 成都.
		case R.id.home_city_swap_beijing:
			// Until the first tap, every label keeps the background given by the layout; this is
			// the first point where the colors are set in code.
			beijing.setBackgroundColor(Color.RED);
			chengdu.setBackgroundColor(Color.LTGRAY);
			chongqing.setBackgroundColor(Color.LTGRAY);
			guangzhou.setBackgroundColor(Color.LTGRAY);
			hangzhou.setBackgroundColor(Color.LTGRAY);
			nanjing.setBackgroundColor(Color.LTGRAY);
			tianjin.setBackgroundColor(Color.LTGRAY);
			changsha.setBackgroundColor(Color.LTGRAY);
			shanghai.setBackgroundColor(Color.LTGRAY);
			wuhan.setBackgroundColor(Color.LTGRAY);
			shenzhen.setBackgroundColor(Color.LTGRAY);
			jinan.setBackgroundColor(Color.LTGRAY);
			// The prefix stays the same in every case and only the city name after the colon
			// differs; the new text replaces whatever local showed before, including any text from
			// the layout.
			local.setText("当前定位城市：北京");
			break;
		// Tapping the city that is already red repeats the same writes, so the screen does not
		// change.
		case R.id.home_city_swap_chengdu:
			beijing.setBackgroundColor(Color.LTGRAY);
			chengdu.setBackgroundColor(Color.RED);
			chongqing.setBackgroundColor(Color.LTGRAY);
			guangzhou.setBackgroundColor(Color.LTGRAY);
			hangzhou.setBackgroundColor(Color.LTGRAY);
			nanjing.setBackgroundColor(Color.LTGRAY);
			tianjin.setBackgroundColor(Color.LTGRAY);
			changsha.setBackgroundColor(Color.LTGRAY);
			shanghai.setBackgroundColor(Color.LTGRAY);
			wuhan.setBackgroundColor(Color.LTGRAY);
			shenzhen.setBackgroundColor(Color.LTGRAY);
			jinan.setBackgroundColor(Color.LTGRAY);
			local.setText("当前定位城市：成都");
			break;
		case R.id.home_city_swap_chongqing:
			beijing.setBackgroundColor(Color.LTGRAY);
			chengdu.setBackgroundColor(Color.LTGRAY);
			chongqing.setBackgroundColor(Color.RED);
			guangzhou.setBackgroundColor(Color.LTGRAY);
			hangzhou.setBackgroundColor(Color.LTGRAY);
			nanjing.setBackgroundColor(Color.LTGRAY);
			tianjin.setBackgroundColor(Color.LTGRAY);
			changsha.setBackgroundColor(Color.LTGRAY);
			shanghai.setBackgroundColor(Color.LTGRAY);
			wuhan.setBackgroundColor(Color.LTGRAY);
			shenzhen.setBackgroundColor(Color.LTGRAY);
			jinan.setBackgroundColor(Color.LTGRAY);
			local.setText("当前定位城市：重庆");
			break;
		case R.id.home_city_swap_guangzhou:
			beijing.setBackgroundColor(Color.LTGRAY);
			chengdu.setBackgroundColor(Color.LTGRAY);
			chongqing.setBackgroundColor(Color.LTGRAY);
			guangzhou.setBackgroundColor(Color.RED);
			hangzhou.setBackgroundColor(Color.LTGRAY);
			nanjing.setBackgroundColor(Color.LTGRAY);
			tianjin.setBackgroundColor(Color.LTGRAY);
			changsha.setBackgroundColor(Color.LTGRAY);
			shanghai.setBackgroundColor(Color.LTGRAY);
			wuhan.setBackgroundColor(Color.LTGRAY);
			shenzhen.setBackgroundColor(Color.LTGRAY);
			jinan.setBackgroundColor(Color.LTGRAY);
			local.setText("当前定位城市：广州");
			break;
		case R.id.home_city_swap_hangzhou:
			beijing.setBackgroundColor(Color.LTGRAY);
			chengdu.setBackgroundColor(Color.LTGRAY);
			chongqing.setBackgroundColor(Color.LTGRAY);
			guangzhou.setBackgroundColor(Color.LTGRAY);
			hangzhou.setBackgroundColor(Color.RED);
			nanjing.setBackgroundColor(Color.LTGRAY);
			tianjin.setBackgroundColor(Color.LTGRAY);
			changsha.setBackgroundColor(Color.LTGRAY);
			shanghai.setBackgroundColor(Color.LTGRAY);
			wuhan.setBackgroundColor(Color.LTGRAY);
			shenzhen.setBackgroundColor(Color.LTGRAY);
			jinan.setBackgroundColor(Color.LTGRAY);
			local.setText("当前定位城市：杭州");
			break;
		case R.id.home_city_swap_nanjing:
			beijing.setBackgroundColor(Color.LTGRAY);
			chengdu.setBackgroundColor(Color.LTGRAY);
			chongqing.setBackgroundColor(Color.LTGRAY);
			guangzhou.setBackgroundColor(Color.LTGRAY);
			hangzhou.setBackgroundColor(Color.LTGRAY);
			nanjing.setBackgroundColor(Color.RED);
			tianjin.setBackgroundColor(Color.LTGRAY);
			changsha.setBackgroundColor(Color.LTGRAY);
			shanghai.setBackgroundColor(Color.LTGRAY);
			wuhan.setBackgroundColor(Color.LTGRAY);
			shenzhen.setBackgroundColor(Color.LTGRAY);
			jinan.setBackgroundColor(Color.LTGRAY);
			local.setText("当前定位城市：南京");
			break;
		case R.id.home_city_swap_tianjin:
			beijing.setBackgroundColor(Color.LTGRAY);
			chengdu.setBackgroundColor(Color.LTGRAY);
			chongqing.setBackgroundColor(Color.LTGRAY);
			guangzhou.setBackgroundColor(Color.LTGRAY);
			hangzhou.setBackgroundColor(Color.LTGRAY);
			nanjing.setBackgroundColor(Color.LTGRAY);
			tianjin.setBackgroundColor(Color.RED);
			changsha.setBackgroundColor(Color.LTGRAY);
			shanghai.setBackgroundColor(Color.LTGRAY);
			wuhan.setBackgroundColor(Color.LTGRAY);
			shenzhen.setBackgroundColor(Color.LTGRAY);
			jinan.setBackgroundColor(Color.LTGRAY);
			local.setText("当前定位城市：天津");
			break;
		case R.id.home_city_swap_changsha:
			beijing.setBackgroundColor(Color.LTGRAY);
			chengdu.setBackgroundColor(Color.LTGRAY);
			chongqing.setBackgroundColor(Color.LTGRAY);
			guangzhou.setBackgroundColor(Color.LTGRAY);
			hangzhou.setBackgroundColor(Color.LTGRAY);
			nanjing.setBackgroundColor(Color.LTGRAY);
			tianjin.setBackgroundColor(Color.LTGRAY);
			changsha.setBackgroundColor(Color.RED);
			shanghai.setBackgroundColor(Color.LTGRAY);
			wuhan.setBackgroundColor(Color.LTGRAY);
			shenzhen.setBackgroundColor(Color.LTGRAY);
			jinan.setBackgroundColor(Color.LTGRAY);
			local.setText("当前定位城市：长沙");
			break;
		case R.id.home_city_swap_shanghai:
			beijing.setBackgroundColor(Color.LTGRAY);
			chengdu.setBackgroundColor(Color.LTGRAY);
			chongqing.setBackgroundColor(Color.LTGRAY);
			guangzhou.setBackgroundColor(Color.LTGRAY);
			hangzhou.setBackgroundColor(Color.LTGRAY);
			nanjing.setBackgroundColor(Color.LTGRAY);
			tianjin.setBackgroundColor(Color.LTGRAY);
			changsha.setBackgroundColor(Color.LTGRAY);
			shanghai.setBackgroundColor(Color.RED);
			wuhan.setBackgroundColor(Color.LTGRAY);
			shenzhen.setBackgroundColor(Color.LTGRAY);
			jinan.setBackgroundColor(Color.LTGRAY);
			local.setText("当前定位城市：上海");
			break;
		case R.id.home_city_swap_wuhan:
			beijing.setBackgroundColor(Color.LTGRAY);
			chengdu.setBackgroundColor(Color.LTGRAY);
			chongqing.setBackgroundColor(Color.LTGRAY);
			guangzhou.setBackgroundColor(Color.LTGRAY);
			hangzhou.setBackgroundColor(Color.LTGRAY);
			nanjing.setBackgroundColor(Color.LTGRAY);
			tianjin.setBackgroundColor(Color.LTGRAY);
			changsha.setBackgroundColor(Color.LTGRAY);
			shanghai.setBackgroundColor(Color.LTGRAY);
			wuhan.setBackgroundColor(Color.RED);
			shenzhen.setBackgroundColor(Color.LTGRAY);
			jinan.setBackgroundColor(Color.LTGRAY);
			local.setText("当前定位城市：武汉");
			break;
		// Each case must list every label; a case that left one out would let that label keep the
		// red from an earlier tap.
		case R.id.home_city_swap_shenzhen:
			beijing.setBackgroundColor(Color.LTGRAY);
			chengdu.setBackgroundColor(Color.LTGRAY);
			chongqing.setBackgroundColor(Color.LTGRAY);
			guangzhou.setBackgroundColor(Color.LTGRAY);
			hangzhou.setBackgroundColor(Color.LTGRAY);
			nanjing.setBackgroundColor(Color.LTGRAY);
			tianjin.setBackgroundColor(Color.LTGRAY);
			changsha.setBackgroundColor(Color.LTGRAY);
			shanghai.setBackgroundColor(Color.LTGRAY);
			wuhan.setBackgroundColor(Color.LTGRAY);
			shenzhen.setBackgroundColor(Color.RED);
			jinan.setBackgroundColor(Color.LTGRAY);
			local.setText("当前定位城市：深圳");
			break;
		case R.id.home_city_swap_jinan:
			beijing.setBackgroundColor(Color.LTGRAY);
			chengdu.setBackgroundColor(Color.LTGRAY);
			chongqing.setBackgroundColor(Color.LTGRAY);
			guangzhou.setBackgroundColor(Color.LTGRAY);
			hangzhou.setBackgroundColor(Color.LTGRAY);
			nanjing.setBackgroundColor(Color.LTGRAY);
			tianjin.setBackgroundColor(Color.LTGRAY);
			changsha.setBackgroundColor(Color.LTGRAY);
			shanghai.setBackgroundColor(Color.LTGRAY);
			wuhan.setBackgroundColor(Color.LTGRAY);
			shenzhen.setBackgroundColor(Color.LTGRAY);
			jinan.setBackgroundColor(Color.RED);
			local.setText("当前定位城市：济南");
			break;

		// Any other id falls through here, and nothing changes.
		default:
			break;
		}
	}
}
