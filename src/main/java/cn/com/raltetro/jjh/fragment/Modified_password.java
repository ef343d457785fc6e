/*
 * Changes the password in two server steps, then sends the user back to log in. onClick checks the
 * three boxes, shows a progress dialog and calls submitChangepage on the shared TalvomexApi
 * instance. Its postExecute callback parses the XML reply and, on success, calls updatePassword,
 * which posts the same passwords to accountapi through JsonUtil.doAction with mHandler. The
 * handler's case 1 opens LoginActivity and finishes this screen.
 */
package cn.com.raltetro.jjh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.BaseActivity;
import cn.com.raltetro.jjh.activity.LoginActivity;
import cn.com.raltetro.jjh.enu.CodeEnum;
import cn.com.raltetro.jjh.enu.KeyEnum;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import cn.com.raltetro.jjh.service.XMLParser;

import com.talvomex.sdk.http.RequestTaskInterface;
import com.talvomex.sdk.ui.TalvomexApi;

import java.util.HashMap;

/**
 * 更改密码
 */
public class Modified_password extends BaseActivity implements OnClickListener {
	/** 当前密码、新密码、确认新密码输入框 */
	private EditText now_password, new_password, confirm_new_password;
	/** 确定 */
	private Button modified_id_confirm;

	/** 初始化Context */
	private Context context;

	/** handler 消息传送 */
	private Handler mHandler;
	
	/**
	 * Taken from TalvomexApi.getInstance in onCreate, which runs before any click can reach
	 * onClick.
	 */
	private TalvomexApi mTalvomexApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modified_password);

		context = this;

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Opening LoginActivity and finishing this screen makes the user sign in again
					// after the change.
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);				
					finish();
					setAnimationOut();
					break;

				}
			}
		};
		mTalvomexApi = TalvomexApi.getInstance();

		setSearchVisibility(false);// 头部搜索按钮隐藏
		setTitleVisibility(true);// 头部标题显示
		initView();
	}

	/**
	 * 初始化
	 */
	protected void initView() {
		setLeftButton(this);
		setTitle("更改密码");
		setLeftText("返回");
		setRightButton(false);
		now_password = (EditText) findViewById(R.id.now_password);
		new_password = (EditText) findViewById(R.id.new_password);
		confirm_new_password = (EditText) findViewById(R.id.confirm_new_password);
		modified_id_confirm = (Button) findViewById(R.id.modified_id_confirm);
		modified_id_confirm.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.modified_id_confirm:
			// The checks run in order and stop at the first failure. For example, current "a", new
			// "b" and confirm "" pass the first two checks and fail the match check, because an
			// empty confirm box is caught only there.
			if (TextUtils.isEmpty(now_password.getText())) {
				T.showShort(context, "请输入当前密码！");
				break;
			} else if (TextUtils.isEmpty(new_password.getText())) {
				T.showShort(context, "请输入新密码！");
				break;
			} else if (!(new_password.getText().toString()
					.equals(confirm_new_password.getText().toString()))) {
				T.showShort(context, "再次密码输入不一致！");
				break;
			} else {
				// The dialog opened here is closed on every path of postExecute below: a success
				// code, a failure code or an exception.
				PromptManager.showCostomProgressDialog(context, null);
				// There are two calls in sequence. This TalvomexApi request runs first, and only when
				// its code equals CodeEnum.成功 does updatePassword send the change to accountapi.
				// The handler's message 1 then sends the user to log in again.
				mTalvomexApi.submitChangepage(
								new RequestTaskInterface() {
									@Override
									public void postExecute(String result) {
										try {
											HashMap<String, Object> map = XMLParser
													.parseXml(result);
											// A missing code or an unparsable reply throws here.
											// The catch closes the dialog and shows a failure message.
											int code = Integer.parseInt(map
													.get(KeyEnum.code.name())
													.toString());
											if (CodeEnum.成功.getCode() == code) {
												PromptManager
														.closeProgressDialog();	
												updatePassword();
											} else {
												PromptManager
														.closeProgressDialog();
												T.showShort(context,
														"密码修改失败！");
											}
										} catch (Exception e) {
											PromptManager
													.closeProgressDialog();
											T.showShort(context,
													"密码修改失败！");
											e.printStackTrace();
										}
									}
								}, context, acountPhone, now_password.getText().toString(), new_password.getText().toString());												
			}
			break;
		}
	}
	
	/**
	 * 更改用户密码
	 */
	protected void updatePassword() {
		// updatePassword reads the three boxes again when it runs, so it sends their text at that
		// moment. The arrays are matched by position: c_pass with the current password, n_pass
		// with the new one and ck_pass with the confirmation.
		String mod[] = { "mod", "code", "c_pass", "n_pass", "ck_pass" };
		Object str[] = { "accountapi", "modifypass", now_password.getText().toString(), new_password.getText().toString(), confirm_new_password.getText().toString() };
		JsonUtil.doAction(context, mod, str, true, mHandler, 1, 0, true);
	}

	@Override
	public void onDestroy() {
		// Adds nothing to the base class teardown.
		super.onDestroy();
	}
}
