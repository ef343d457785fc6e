/*
 * Shows a calling screen with a name and number taken from the intent, and plays a frame animation
 * on the call view. It asks the Talvomex SDK to place a call from the number stored under the
 * "username" preference to the intent's "password" extra. A ten-second CountDownTimer and the
 * hang-up button both set result 10000 and finish. onDestroy stops the animation and cancels the
 * timer. The SDK reply is parsed as XML, and a non-success code with a non-empty message is shown
 * as a long toast.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dy.util.AnimationUtil;
import cn.com.dy.util.PreferenceUtils;
import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.enu.CodeEnum;
import cn.com.raltetro.jjh.enu.KeyEnum;
import cn.com.raltetro.jjh.service.XMLParser;

import com.talvomex.sdk.http.RequestTaskInterface;
import com.talvomex.sdk.ui.TalvomexApi;

import java.util.HashMap;

/**
 * 发起二次呼叫界面
 */
public class CallActivity extends Activity implements View.OnClickListener {

	protected static final String TAG = "CallActivity";
	private Context context;
	private TextView username;
	private TextView phone;
	private Button call_hang_up_button;
	private TextView call;

	private TalvomexApi mTalvomexApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call);
		context = this;

		// The intent must carry "username", because getStringExtra gives null for a missing extra
		// and replaceAll would then throw; all spaces are removed before display.
		String user = getIntent().getStringExtra("username").replaceAll(" ", "");
		// This value is shown as the phone number and is also passed as the callee to
		// submitCallWithYaloe.
		String paw = getIntent().getStringExtra("password");
		getIntent().getStringExtra("address");

		call = (TextView) findViewById(R.id.call);
		phone = (TextView) findViewById(R.id.phone);
		username = (TextView) findViewById(R.id.username);
		call_hang_up_button = (Button) findViewById(R.id.call_hang_up_button);
		
		AnimationUtil.runFrame(this, call);
		

		phone.setText(paw);
		username.setText(user);
		// Reads the key that BindingNumberActivity writes after a successful bind; it falls back
		// to an empty string.
		String myphone = PreferenceUtils.getPrefString(this, "username", "");
		call_hang_up_button.setOnClickListener(this);
		// Total 10000 ms with 1000 ms ticks; onTick does nothing, so the only effect is that
		// onFinish closes the screen after 10 s.
		time = new TimeCount(10000, 1000);
		time.start();

		mTalvomexApi = TalvomexApi.getInstance();
		mTalvomexApi.submitCallWithYaloe(new RequestTaskInterface() {

			@Override
			public void postExecute(String result) {
				try {
					HashMap<String, Object> hashMap = XMLParser.parseXml(result);
					// A missing key or a non-numeric code throws here; the catch below only prints
					// it, so the user sees nothing.
					int code = Integer.parseInt(hashMap.get(KeyEnum.code.name()).toString());
					if (code != CodeEnum.成功.getCode()) {
						String message =  hashMap.get(KeyEnum.message.name()).toString();
						if (!TextUtils.isEmpty(message)) {
							T.showLong(context, message);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, this, myphone, paw);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AnimationUtil.stopFrame(call, this);
		time.cancel();
	}

	/**
	 * Assigned in onCreate, which always runs before onDestroy cancels it.
	 */
	private TimeCount time;

	/**
	 * Declared as an inner class so that onFinish can reach the enclosing activity.
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			CallActivity.this.setResult(10000);
			CallActivity.this.finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_hang_up_button:
			// Uses the same result code as the timer, so the caller cannot tell a hang-up from a
			// timeout.
			setResult(10000);
			finish();
			break;

		default:
			break;
		}
	}
}
