/*
 * Settings screen with six platform rows, each made of an icon button and a status label. Tapping
 * an icon toggles that row's boolean flag. The row then switches between "已绑定" in orange with a
 * green icon and "未绑定" in light gray with a gray icon. The state lives only in the six flags,
 * which start false whenever the activity is created; nothing in this class saves or sends it.
 * onClick dispatches by view id, and the back label finishes the activity.
 */
package cn.com.raltetro.jjh.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.BaseActivity;

/**
 * Each platform is a trio of button, label and flag. Adding one needs all three fields, their
 * lookups in initView, a listener and a case in onClick.
 */
public class More_share extends BaseActivity implements View.OnClickListener {

	private TextView left;

	private ImageView wechat_button; // 微信绑定按钮
	private ImageView qq_button; // QQ绑定按钮
	private ImageView sina_button; // 新浪微博绑定按钮
	private ImageView alipay_button; // 支付宝绑定按钮
	private ImageView happy_button; // 开心网绑定按钮
	private ImageView renren_button; // 人人网绑定按钮
	private TextView wechat_TextView; // 微信绑定状态
	private TextView qq_TextView; // QQ绑定状态
	private TextView sina_TextView; // 新浪微博绑定状态
	private TextView alipay_TextView; // 支付宝绑定状态
	private TextView happy_TextView; // 开心网绑定状态
	private TextView renren_TextView; // 人人网绑定状态

	/**
	 * A true flag means the row currently shows the bound look; false means the unbound look. The
	 * flags are not kept in savedInstanceState, so recreating the activity resets them all to
	 * false.
	 */
	private boolean wechat_off = false; // 微信logo按钮开关 true 绿 false 灰
	private boolean qq_off = false; // QQlogo按钮开关 true 绿 false 灰
	private boolean sina_off = false; // 新浪微博logo按钮开关 true 绿 false 灰
	private boolean alipay_off = false; // 支付宝logo按钮开关 true 绿 false 灰
	private boolean happy_off = false; // 开心网logo按钮开关 true 绿 false 灰
	private boolean renren_off = false; // 人人网logo按钮开关 true 绿 false 灰

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_share);
		setSearchVisibility(false);
		setTitleVisibility(true);
		// Runs after setContentView, because the lookups in initView need that layout.
		this.initView();
	}

	protected void initView() {
		left = (TextView) findViewById(R.id.left);
		wechat_button = (ImageView) findViewById(R.id.more_share_wechat_binding_button);
		qq_button = (ImageView) findViewById(R.id.more_share_qq_binding_button);
		sina_button = (ImageView) findViewById(R.id.more_share_sina_binding_button);
		alipay_button = (ImageView) findViewById(R.id.more_share_alipay_binding_button);
		happy_button = (ImageView) findViewById(R.id.more_share_happy_binding_button);
		renren_button = (ImageView) findViewById(R.id.more_share_renren_binding_button);
		wechat_TextView = (TextView) findViewById(R.id.more_share_wechat_binding);
		qq_TextView = (TextView) findViewById(R.id.more_share_qq_binding);
		sina_TextView = (TextView) findViewById(R.id.more_share_sina_binding);
		alipay_TextView = (TextView) findViewById(R.id.more_share_alipay_binding);
		happy_TextView = (TextView) findViewById(R.id.more_share_happy_binding);
		renren_TextView = (TextView) findViewById(R.id.more_share_renren_binding);
		wechat_button.setOnClickListener(this);
		qq_button.setOnClickListener(this);
		sina_button.setOnClickListener(this);
		alipay_button.setOnClickListener(this);
		happy_button.setOnClickListener(this);
		renren_button.setOnClickListener(this);
		// The back label shares this listener, so onClick also handles finishing.
		left.setOnClickListener(this);


		setTitle("分享设置");
		setLeftText("返回");
		setRightButton("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			this.finish();
			break;
		case R.id.more_share_wechat_binding_button:
			// First tap: the flag is false, so the row switches to the bound look and the flag
			// becomes true. A second tap switches it back.
			if (!wechat_off) {
				// All six rows use the same two drawables, icon_1_green and icon_1_gray.
				wechat_button.setImageResource(R.drawable.icon_1_green);
				// Color.rgb(255, 97, 0) is the orange used for the bound label; the unbound label
				// uses Color.LTGRAY.
				wechat_TextView.setTextColor(Color.rgb(255, 97, 0));
				wechat_TextView.setText("已绑定");
				wechat_off = true;
			} else {
				wechat_button.setImageResource(R.drawable.icon_1_gray);
				wechat_TextView.setTextColor(Color.LTGRAY);
				wechat_TextView.setText("未绑定");
				wechat_off = false;
			}
			break;
		// Same toggle as WeChat, using qq_off and the QQ button and label.
		case R.id.more_share_qq_binding_button:
			if (!qq_off) {
				qq_button.setImageResource(R.drawable.icon_1_green);
				qq_TextView.setTextColor(Color.rgb(255, 97, 0));
				qq_TextView.setText("已绑定");
				qq_off = true;
			} else {
				qq_button.setImageResource(R.drawable.icon_1_gray);
				qq_TextView.setTextColor(Color.LTGRAY);
				qq_TextView.setText("未绑定");
				qq_off = false;
			}
			break;
		// Same toggle, using sina_off and the Sina button and label.
		case R.id.more_share_sina_binding_button:
			if (!sina_off) {
				sina_button.setImageResource(R.drawable.icon_1_green);
				sina_TextView.setTextColor(Color.rgb(255, 97, 0));
				sina_TextView.setText("已绑定");
				sina_off = true;
			} else {
				sina_button.setImageResource(R.drawable.icon_1_gray);
				sina_TextView.setTextColor(Color.LTGRAY);
				sina_TextView.setText("未绑定");
				sina_off = false;
			}
			break;
		// Same toggle, using alipay_off and the Alipay button and label.
		case R.id.more_share_alipay_binding_button:
			if (!alipay_off) {
				alipay_button.setImageResource(R.drawable.icon_1_green);
				alipay_TextView.setTextColor(Color.rgb(255, 97, 0));
				alipay_TextView.setText("已绑定");
				alipay_off = true;
			} else {
				alipay_button.setImageResource(R.drawable.icon_1_gray);
				alipay_TextView.setTextColor(Color.LTGRAY);
				alipay_TextView.setText("未绑定");
				alipay_off = false;
			}
			break;
		// Same toggle, using happy_off and its button and label.
		case R.id.more_share_happy_binding_button:
			if (!happy_off) {
				happy_button.setImageResource(R.drawable.icon_1_green);
				happy_TextView.setTextColor(Color.rgb(255, 97, 0));
				happy_TextView.setText("已绑定");
				happy_off = true;
			} else {
				happy_button.setImageResource(R.drawable.icon_1_gray);
				happy_TextView.setTextColor(Color.LTGRAY);
				happy_TextView.setText("未绑定");
				happy_off = false;
			}
			break;
		// Same toggle, using renren_off and its button and label.
		case R.id.more_share_renren_binding_button:
			if (!renren_off) {
				renren_button.setImageResource(R.drawable.icon_1_green);
				renren_TextView.setTextColor(Color.rgb(255, 97, 0));
				renren_TextView.setText("已绑定");
				renren_off = true;
			} else {
				renren_button.setImageResource(R.drawable.icon_1_gray);
				renren_TextView.setTextColor(Color.LTGRAY);
				renren_TextView.setText("未绑定");
				renren_off = false;
			}
			break;
		}
	}
}
