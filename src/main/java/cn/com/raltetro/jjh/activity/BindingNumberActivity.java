/*
 * Lets the user bind a new phone number in two steps: one button asks the server through
 * JsonUtil.doAction to send a verification code to the typed number, and the bind button sends
 * that number together with the typed code. The bind request is given mHandler with the values 0
 * and 1; the handler acts only on what 0, saving the typed number as the "username" preference and
 * then showing a login dialog.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.dy.util.PreferenceUtils;
import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.util.CustomDialogUtil;

/**
 * 修改绑定账号
 */
public class BindingNumberActivity extends BaseActivity implements
		View.OnClickListener {

	private Button commit;

	private EditText acount_edit;
	private EditText checking_edit;
	private Button get_checking;

	private Handler mHandler;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modified_binding_number);
		context = this;
		setSearchVisibility(false);
		setTitleVisibility(true);
		// Created in onCreate, so messages are handled on the main thread; the number is read from
		// the field when the message arrives, not when the request was sent.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					PreferenceUtils.setPrefString(context, "username",
							acount_edit.getText().toString());
					CustomDialogUtil.showLogin(context, "返回");
					break;

				default:
					break;
				}
			}
		};
		// Must follow setContentView, because initView looks up views in that layout.
		initView();
	}

	protected void initView() {
		setLeftButton(this);
		setTitle("绑定新手机号码");
		setLeftText("返回");
		setRightButton(false);

		get_checking = (Button) findViewById(R.id.get_checking);

		commit = (Button) findViewById(R.id.commit);
		commit.setText("绑定");
		acount_edit = (EditText) findViewById(R.id.acount_edit);
		checking_edit = (EditText) findViewById(R.id.checking_edit);

		get_checking.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.get_checking:
			// Unlike the bind branch, this sends the field text as it is, without checking it
			// first.
			String[] keys = { "mod", "code", "op", "phone" };
			Object[] values = { "accountapi", "new", "bound_sendvcode",
					acount_edit.getText().toString() };
			JsonUtil.doAction(context, keys, values, true);
			break;

		case R.id.commit:
			// Only emptiness is checked, the number first and then the code, so at most one toast
			// is shown per click.
			if (TextUtils.isEmpty(acount_edit.getText().toString())) {
				T.showShort(this, "请输入正确的手机号码！");
			} else if (TextUtils.isEmpty(checking_edit.getText().toString())) {
				T.showShort(this, "请输入收到的短信验证码！");
			} else {
				String[] skey = { "mod", "code", "op", "phone", "vcode" };
				Object[] svalue = { "accountapi", "new", "bound",
						acount_edit.getText().toString(),
						checking_edit.getText().toString() };
				// Only this request receives the handler, so only a successful bind saves the
				// number and shows the login dialog.
				JsonUtil.doAction(context, skey, svalue, true, mHandler, 0, 1,
						true);
			}
			break;
		// The left title button reports here because setLeftButton(this) registers this activity
		// as its listener.
		case R.id.left:
			finish();
			break;
		}
	}
}
