/*
 * Recovers a password by phone number in two steps: the user first asks for an SMS code for the
 * entered number, then submits the number and the code. The text returned by the server is shown
 * in the password view. Both requests build their maps with MapUtils.getHashMap, run through
 * AsyncTaskUtils, and ignore failures.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;
import cn.com.raltetro.jjh.serverframe.PromptManager;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * acount is relabeled for the phone number; password displays whatever the recovery request
	 * returns.
	 */
	private TextView acount, password;
	private EditText acount_edit, checking_edit;
	private Button get_checking, commit;
	private Context context;
	/**
	 * Hidden in initView and not used again.
	 */
	private LinearLayout llread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		context = this;
		initView();
	}

	private void initView() {
		setLeftButton(this);
		setLeftText("登录");
		setTitle("忘记密码");
		setRightButton(false);
		acount = (TextView) this.findViewById(R.id.acount);
		password = (TextView) this.findViewById(R.id.password);
		acount_edit = (EditText) this.findViewById(R.id.acount_edit);
		checking_edit = (EditText) this.findViewById(R.id.checking_edit);
		get_checking = (Button) this.findViewById(R.id.get_checking);
		get_checking.setOnClickListener(this);
		commit = (Button) this.findViewById(R.id.commit);
		commit.setOnClickListener(this);
		acount.setText("注册手机号码");
		llread = (LinearLayout) this.findViewById(R.id.llread);
		llread.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			this.setAnimationOut();
			break;
		case R.id.get_checking:
			// Only emptiness is checked; any non-empty text is sent as the phone number.
			if (TextUtils.isEmpty(acount_edit.getText().toString())) {
				T.showShort(this, "请输入正确的手机号码！");
				break;
			}
			getCheckingNum();
			break;
		case R.id.commit:
			if (TextUtils.isEmpty(acount_edit.getText().toString())) {
				T.showShort(this, "请输入正确的手机号码！");
				break;
			}
			if (TextUtils.isEmpty(checking_edit.getText().toString())) {
				T.showShort(this, "请输入收到的短信验证码！");
				break;
			}
			String acount = acount_edit.getText().toString();
			String check = checking_edit.getText().toString();
			// The progress dialog is shown before the request starts.
			PromptManager.showCostomProgressDialog(this, null);
			getPassword(acount, check);
			break;
		}
	}

	/**
	 * Sends the phone and the SMS code with op "pass"; the "result" field of the reply is copied
	 * into the password view as it is.
	 */
	private void getPassword(String acount, String check) {
		String[] keys = { "mod", "code", "op", "phone", "vcode" };
		Object[] values = { "accountapi", "forget", "pass", acount, check };
		HashMap<String, Object> map = MapUtils.getHashMap(keys, values);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				JSONObject json = JsonUtil.getJsonObjectNotNull(context, result);
				String pa = json.optString("result");
				password.setText(pa);
			}

			@Override
			public void onFailed(String error) {
			}
		}, false, this, null);
	}

	private void getCheckingNum() {
		// The phone is read from the edit field at the moment of the call, not passed in.
		String[] keys = { "mod", "code", "phone", "type" };
		Object[] values = { "accountapi", "sendvcode",
				acount_edit.getText().toString(), "2" };
		HashMap<String, Object> map = MapUtils.getHashMap(keys, values);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				// The returned object is discarded.
				JsonUtil.getJsonObject(context, result);
			}

			@Override
			public void onFailed(String error) {
			}
		}, false, this, null);
	}

	/**
	 * Only delegates to the superclass.
	 */
	protected void onDestroy() {
		super.onDestroy();
	}
}
