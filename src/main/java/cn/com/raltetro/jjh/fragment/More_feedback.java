/*
 * Feedback form screen: the user enters feedback text plus an optional phone number and email, the
 * input is checked, and it is posted to the server through AsyncTaskUtils. onCreate sets the
 * layout and calls initView, which wires the back label and the confirm button to onClick. onClick
 * either finishes the activity or calls submitFeedBack. Empty feedback text blocks sending. A
 * blank phone or email is sent as an empty string, while a non-blank one that fails its format
 * check stops the submission with a toast.
 */
package cn.com.raltetro.jjh.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.BaseActivity;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;
import cn.com.raltetro.jjh.serverframe.ToastUtils;
import cn.com.raltetro.jjh.serverframe.Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 意见反馈
 * 
 */
public class More_feedback extends BaseActivity implements View.OnClickListener {
	private EditText feedback_context; // 意见内容
	private EditText feedback_phone; // 联系方式

	private EditText feedback_email; // 电子邮箱
	private TextView left;
	private Button confirm; // 确认按钮

	private AsyncTaskUtils asyncTackUtils = null;

	/**
	 * Set to this activity in initView; the async callback uses it as the context for toasts and
	 * JSON parsing.
	 */
	private Activity content = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_feedback);
		setSearchVisibility(false);
		setTitleVisibility(true);
		// Must follow setContentView, because initView looks up views in the layout set just
		// above.
		this.initView();
	}

	/** 初始化view */
	protected void initView() {
		content = this;
		// One instance per activity, reused by every submitFeedBack call.
		asyncTackUtils = new AsyncTaskUtils(this);
		feedback_context = (EditText) findViewById(R.id.feedback_context);
		feedback_phone = (EditText) findViewById(R.id.feedback_phone);
		feedback_email = (EditText) findViewById(R.id.feedback_email);
		left = (TextView) findViewById(R.id.left);
		left.setOnClickListener(this);
		confirm = (Button) findViewById(R.id.more_feedback_confirm);
		confirm.setOnClickListener(this);

		setTitle("意见反馈");
		setLeftText("返回");
		setRightButton("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			this.finish();
			break;
		case R.id.more_feedback_confirm: // 提交意见
			submitFeedBack();
			break;
		}

	}

	/**
	 * 提交意见反馈.
	 */
	private void submitFeedBack() {
		String context = feedback_context.getText().toString();
		String phone = feedback_phone.getText().toString();
		String email = feedback_email.getText().toString();
		// Feedback text is required; when it is blank only the toast appears and no request is
		// built.
		if (Util.isEmptyOrNull(context)) {
			ToastUtils.makeText(content, R.string.feedback_no_content, 1000);
		} else {
			// Optional fields: a blank phone becomes "" so the request still carries the key. A
			// non-blank phone must pass isMobileNO, otherwise the method returns early; for
			// example "12345" shows feedback_no_phone_number and nothing is sent.
			if (Util.isEmptyOrNull(phone)) {
				phone = "";
			} else if (!Util.isMobileNO(phone)) {
				ToastUtils.makeText(content, R.string.feedback_no_phone_number, 1000);
				return;
			}
			// Email follows the same rule as phone: blank is sent as "", and a non-blank address
			// that fails isEmail stops the submission.
			if (Util.isEmptyOrNull(email)) {
				email = "";
			} else if (!Util.isEmail(email)) {
				ToastUtils.makeText(content, R.string.feedback_no_emil_number, 1000);
				return;
			}

			// Keys and values pair by position ("mod"→"suggestionapi", "code"→"submit", then
			// content, phone, email), so both arrays must keep the same order and length.
			String[] keys = { "mod", "code", "content", "phone", "email" };
			String[] values = { "suggestionapi", "submit", context, phone, email };
			HashMap<String, Object> map = MapUtils.getHashMap(keys, values);
			asyncTackUtils.doAsync(map, new AsyncTaskUtils.ICallBack() {

				@Override
				public void onSuccess(String result) {
					JSONObject json = JsonUtil.getJsonObject(content, result);

					// A toast appears only when parsing gives an object; optString returns "" if
					// "result" is absent.
					if (json != null) {
						ToastUtils.makeText(content, json.optString("result"), 1000);

					}

				}

				// When the request fails, no message is shown to the user.
				@Override
				public void onFailed(String error) {
					
				}

			}, false, this, "提交意见中");
		}
	}
}
