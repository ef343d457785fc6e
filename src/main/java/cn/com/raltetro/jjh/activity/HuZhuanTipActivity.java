/*
 * Result screen: the "status" extra chooses success or failure and the "code" extra is shown as
 * the message text; the back button and the confirm button both close it.
 */
package cn.com.raltetro.jjh.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;

public class HuZhuanTipActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView state_img;
	private TextView state_text, tip;
	private Button commit;
	/** 状态 */
	private boolean state;
	// 提示
	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip);
		state = getIntent().getBooleanExtra("status", false);
		text = getIntent().getStringExtra("code");
		initView();
		// Success keeps the image and text from the layout; only failure swaps in the failure
		// drawable and the "失败" label.
		if (!state) {
			state_img.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.pone_4));
			state_text.setText("失败");
		}
		// A missing "code" extra gives null, which leaves the tip empty.
		tip.setText(text);
	}

	private void initView() {
		setLeftText("返回");
		setTitle("提示");
		setRightButton(false);
		setLeftButton(this);
		state_img = (ImageView) findViewById(R.id.state_img);
		state_text = (TextView) findViewById(R.id.state_text);
		tip = (TextView) findViewById(R.id.tip);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
		// Falls through, so back and confirm both finish with the exit animation.
		case R.id.commit:
			finish();
			setAnimationOut();
			break;
		default:
			break;
		}
	}
}
