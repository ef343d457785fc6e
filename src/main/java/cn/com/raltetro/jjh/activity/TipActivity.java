/*
 * Result screen for an operation. It reads a success flag and a message from the intent. A failure
 * swaps in the failure image and label, and success keeps the layout's own image and text.
 */
package cn.com.raltetro.jjh.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;

public class TipActivity extends BaseActivity implements View.OnClickListener{
	private Button commit;
	private TextView tip;
	private TextView state_text;
	private ImageView state_img;
	/**
	 * Defaults to false, so a missing "status" extra is shown as a failure.
	 */
	private boolean state=false;//false失败 true成功
	private String text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip);
		state=getIntent().getBooleanExtra("status", false);
		text=getIntent().getStringExtra("code");
		 // Must run before the state checks below, because it binds the views they write to.
		 initView();
		if (!state) {
			state_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pone_4));
			state_text.setText("失败");
		}
		tip.setText(text);
	}
	private void initView(){
		setLeftText("返回");
		setTitle("提示");
		setRightButton(false);
		setLeftButton(this);
		state_img=(ImageView) findViewById(R.id.state_img);
		state_text=(TextView) findViewById(R.id.state_text);
		tip=(TextView) findViewById(R.id.tip);
		commit=(Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			// Confirm and the back button both close the screen with the same exit animation.
			finish();
			setAnimationOut();
			break;
		case R.id.left:
			finish();
			setAnimationOut();
			break;

		default:
			break;
		}
		
	}

}
