/*
 * Signs a user in with two requests in a row and hands a result back to the caller on success. A
 * click on the commit button first sends the trimmed account and password through
 * TalvomexApi.getLogin. Only when that XML reply carries the success code does login() send a
 * second request through AsyncTaskUtils. The progress dialog opened before the first request stays
 * up until a failure path or the second reply closes it.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.dy.util.PreferenceUtils;
import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.enu.CodeEnum;
import cn.com.raltetro.jjh.enu.KeyEnum;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import cn.com.raltetro.jjh.service.XMLParser;

import com.talvomex.sdk.http.RequestTaskInterface;
import com.talvomex.sdk.ui.TalvomexApi;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = LoginActivity.class.getName();
	private EditText acount_edit, password_edit;
	private Context context;
	private String leftText;
	private Button commit;// 登录
	private TextView fogot_password;
	private TextView regist, weibo, wexin, qq, people, doupan, momo;

	private TalvomexApi mTalvomexApi;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		context = this;
		// Used as the header's left text in initView; it is null if the starting Intent has no
		// such extra.
		leftText = getIntent().getStringExtra("lefttext");
		initView();
		
		/* 登录 */
		mTalvomexApi = TalvomexApi.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to the screen, so typed text is replaced by the
		// stored values, or by empty strings when none were saved.
		String username = PreferenceUtils.getPrefString(context, "username", "");
		String password = PreferenceUtils.getPrefString(context, "password", "");
		acount_edit.setText(username);
		password_edit.setText(password);
	}

	private void initView() {
		setLeftText(leftText);
		setLeftButton(this);
		setTitle("登录");
		setRightButton(false);
		acount_edit = (EditText) findViewById(R.id.acount_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		commit = (Button) findViewById(R.id.commit);
		fogot_password = (TextView) findViewById(R.id.fogot_password);

		regist = (TextView) findViewById(R.id.regist);
		weibo = (TextView) findViewById(R.id.sina);
		wexin = (TextView) findViewById(R.id.wexin);
		qq = (TextView) findViewById(R.id.qq);
		people = (TextView) findViewById(R.id.people);
		doupan = (TextView) findViewById(R.id.doupan);
		momo = (TextView) findViewById(R.id.momo);
		
		commit.setOnClickListener(this);
		fogot_password.setOnClickListener(this);
		regist.setOnClickListener(this);
		// The weibo, wexin, qq, people, doupan and momo views get this listener but have no case
		// in onClick, so clicking them does nothing.
		weibo.setOnClickListener(this);
		wexin.setOnClickListener(this);
		qq.setOnClickListener(this);
		people.setOnClickListener(this);
		doupan.setOnClickListener(this);
		momo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:// 登录
			// Only the account is checked for emptiness after trimming; an empty password still
			// goes on to the request.
			if (TextUtils.isEmpty(acount_edit.getText().toString().trim())) {
				T.showLong(context, "请输入正确的手机号码！");
				return;
			}
			PromptManager.showCostomProgressDialog(this, null);
				
				mTalvomexApi.getLogin(new RequestTaskInterface(){

					@Override
					public void postExecute(String result) {
						try {
							HashMap<String, Object> hashMap = XMLParser.parseXml(result);
							// A missing code key or a non-numeric value throws, and the catch
							// below shows the same failure message and closes the dialog.
							int code = Integer.parseInt(hashMap.get(KeyEnum.code.name()).toString());
							if(code == CodeEnum.成功.getCode()) {
								// The dialog stays open here; login() closes it when its own
								// request finishes.
								login();
							} else {
								T.showLong(context, "登录失败，请检查账号是否正确！");
								PromptManager.closeProgressDialog();
							}
						} catch (Exception e) {
							e.printStackTrace();
							T.showLong(context, "登录失败，请检查账号是否正确！");
							PromptManager.closeProgressDialog();
						}
						
					
					}

				}, this, acount_edit.getText().toString().trim(), password_edit.getText().toString().trim());
				
			
			
			
			break;
		case R.id.left:
			finish();
			break;
		case R.id.fogot_password:
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.regist: // 注册
			intent = new Intent(this, RegistActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	// 登录
	private void login() {
		// The fields are read again here without trimming, so the second request gets the text
		// exactly as typed.
		String[] keys = { "mod", "code", "op", "phone", "password" };
		Object[] values = { "accountapi", "login", "done", acount_edit.getText().toString(),
				password_edit.getText().toString() };
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
		new AsyncTaskUtils().doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {

				PromptManager.closeProgressDialog();
				JSONObject reObject = JsonUtil.getJsonObject(context, result);
				// A null from JsonUtil only prints a line, so the user sees no message, though the
				// dialog has already closed.
				if (reObject != null) {

					PreferenceUtils.setPrefString(context, "username",
							acount_edit.getText().toString());
					PreferenceUtils.setPrefString(context, "password", password_edit.getText()
							.toString());
					// onResume reads these stored values back to fill in the fields next time.
					PreferenceUtils.setPrefBoolean(context, "islogin", true);
					Intent intent = new Intent();
					intent.putExtra("action", 0);
					// The calling activity receives result code 10012 with action 0 before this
					// screen finishes.
					setResult(10012, intent);
					finish();
				} else {
					System.out.println("sssss");
				}
			}

			@Override
			public void onFailed(String error) {
				PromptManager.closeProgressDialog();
				T.showLong(context, error);
			}
		}, true, null, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
