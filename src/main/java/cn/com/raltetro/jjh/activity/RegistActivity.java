/*
 * Registers a new account from a phone number, an SMS verification code and a password. The
 * get-code button asks the server to send a code. The commit button validates the form, opens a
 * progress dialog and starts a chain: first the SDK getReg call, then on code 1 the SDK
 * regValidateCode call, and finally regist. regist posts the form to the account API and, on a
 * non-null JSON reply, saves the username and password to preferences and closes the page. Every
 * end of the chain closes the progress dialog opened in onClick.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dy.util.PreferenceUtils;
import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.enu.CodeEnum;
import cn.com.raltetro.jjh.enu.KeyEnum;
import cn.com.raltetro.jjh.fragment.More_payhelp;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import cn.com.raltetro.jjh.service.XMLParser;
import cn.com.raltetro.jjh.util.EnumUtil;

import com.talvomex.sdk.http.RequestTaskInterface;
import com.talvomex.sdk.ui.TalvomexApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private EditText acount_edit;// 账号
	private EditText confir_password_edit;// 确认密码
	private EditText password_edit;// 设置密码
	private EditText checking_edit;// 验证码

	private Button get_checking;// 验证码按钮

	private Button commit;// 注册按钮

	private CheckBox read_deal_check;// 已阅读并同意用户协议
	private TextView read_deal_text;
	private TalvomexApi mTalvomexApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		context = this;
		initView();
		mTalvomexApi = TalvomexApi.getInstance();
	}

	private void initView() {
		setLeftText("登录");
		setLeftButton(this);
		setTitle("用户注册");
		setRightButton(false);
		acount_edit = (EditText) findViewById(R.id.acount_edit);
		checking_edit = (EditText) findViewById(R.id.checking_edit);
		confir_password_edit = (EditText) findViewById(R.id.confir_password_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);

		get_checking = (Button) findViewById(R.id.get_checking);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		get_checking.setOnClickListener(this);
		read_deal_check = (CheckBox) findViewById(R.id.read_deal_check);
		read_deal_text = (TextView) findViewById(R.id.read_deal_text);
		read_deal_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left:
			this.finish();
			break;
		case R.id.get_checking:// 获取验证码
			// Only emptiness is checked here, and the number is sent as typed, without trimming.
			if (TextUtils.isEmpty(acount_edit.getText().toString())) {
				T.showShort(this, "请输入正确的手机号码！");
			} else {
				getCheckingNum();// 获取验证码服务
			}
			break;
		case R.id.commit:// 注册
			// Checks run in order and stop at the first failure: account, verification code,
			// password length, matching confirmation, then the agreement box.
			if (TextUtils.isEmpty(acount_edit.getText().toString().trim())) {
				T.showShort(this, "请输入正确的手机号码！");
			}
			else if (TextUtils.isEmpty(checking_edit.getText().toString()
					.trim())) {
				T.showShort(this, "请输入收到的短信验证码！");
			} else if (TextUtils.isEmpty(password_edit.getText().toString()
					.trim()) || password_edit.getText().toString().length() < 6) {
				T.showShort(this, "密码长度至少6个字符！");
			} else if (!password_edit
					.getText()
					.toString()
					.equals(confir_password_edit.getText().toString().trim())) {
				T.showShort(this, "两次输入密码不一致！");
			} else if (!read_deal_check.isChecked()) {
				T.showShort(this, "已阅读用户使用协议请打勾！");
			} else {
				String acount = acount_edit.getText().toString();
				final String password = password_edit.getText().toString();
				// The callback that ends the registration chain closes this dialog.
				PromptManager.showCostomProgressDialog(this, null);
				registPhone(acount,password);
			}
			break;
		case R.id.read_deal_text:// 注册协议
			Intent intent = new Intent(this, More_payhelp.class);
			intent.putExtra("title", "用户协议");
			intent.putExtra("wayValue", "license");
			startActivity(intent);
			setAnimationIn();
			break;
		default:
			break;
		}
	}

	/**
	 * Calls the SDK registration with the typed account and password, and the XML reply's code
	 * picks the next step. CodeEnum.成功's code goes straight to regist, 1 requires regValidateCode
	 * first, and any other value shows EnumUtil's message for that code.
	 */
	private void registPhone(final String acount,final String password) {
		mTalvomexApi.getReg(new RequestTaskInterface() {
			@Override
			public void postExecute(String result) {
				try {
					HashMap<String, Object> hashMap = XMLParser.parseXml(result);
					// A missing code key or a non-numeric code throws, which lands in the catch
					// and shows the generic failure toast.
					int i = Integer.parseInt(hashMap.get(KeyEnum.code.name()).toString());
					if (i == CodeEnum.成功.getCode()) {
						regist();
					} else if (i == 1) {
						// 需要再校验注册验证码
						regValidateCode(acount,password);
					} else {
						String selectName = EnumUtil.msgFromCodeEnum(i);
						T.showLong(context, selectName);
						PromptManager.closeProgressDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					PromptManager.closeProgressDialog();
					T.showShort(context, "注册失败，请稍后重试！");
				}
			}
		}, this, acount, password);
	}
	
	// 校验注册验证码
	private void regValidateCode(final String acount,final String password){
		// Handles the reply the same way as registPhone, except that only CodeEnum.成功's code
		// continues to regist. Every other code ends the chain with EnumUtil's message.
		mTalvomexApi.regValidateCode(new RequestTaskInterface() {
			@Override
			public void postExecute(String result) {
				try {
					HashMap<String, Object> hashMap = XMLParser.parseXml(result);
					int i = Integer.parseInt(hashMap.get(KeyEnum.code.name()).toString());
					if (i == CodeEnum.成功.getCode()) {
						// 校验成功，继续注册
						regist();
					}  else {
						String selectName = EnumUtil.msgFromCodeEnum(i);
						T.showLong(context, selectName);
						PromptManager.closeProgressDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					PromptManager.closeProgressDialog();
					T.showShort(context, "注册失败，请稍后重试！");
				}
			}
		}, context, acount, password);
	}
	
	/**
	 * Reads the form fields when it runs, not the values passed into registPhone. The password and
	 * confirmation go separately as pwd and ckpwd, along with the verification code.
	 */
	private void regist(){
		String[] keys = { "mod", "code", "op", "phone", "pwd", "ckpwd", "vcode" };
		Object[] values = { "accountapi", "register", "done",
				acount_edit.getText().toString(), password_edit.getText()
						.toString(), confir_password_edit.getText().toString(),
				checking_edit.getText().toString() };
		HashMap<String, Object> map = MapUtils.getHashMap(keys, values);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				PromptManager.closeProgressDialog();
				JSONObject reObject = JsonUtil.getJsonObject(context, result);
				// Only a non-null reply counts as success. A null reply still closes the dialog
				// but leaves the page open with nothing saved.
				if (reObject != null) {
					// 注册成功,保存帐号密码提供登录使用，同时销毁注册页面
					PreferenceUtils.setPrefString(context, "username",
							acount_edit.getText().toString());
					PreferenceUtils.setPrefString(context, "password",
							password_edit.getText().toString());
					finish();
				}
			}
			public void onFailed(String error) {
				PromptManager.closeProgressDialog();
				T.showShort(context, "注册失败，请稍后重试！");
			}
		}, false, null,null);
	}
	
	// 向服务器获取验证码
	private void getCheckingNum() {
		String[] keys2 = new String[] { "mod", "code", "phone", "type" };
		// The phone number is sent as typed, with a fixed type value of "1".
		Object[] values2 = new Object[] { "accountapi", "sendvcode",
				acount_edit.getText().toString(), "1" };
		HashMap<String, Object> map = MapUtils.getHashMap(keys2, values2);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				// The returned object is not kept and onFailed does nothing, so this page shows no
				// result of its own for the code request.
				JsonUtil.getJsonObject(context, result);
			}

			public void onFailed(String error) {
			}
		}, false,this,null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
