/*
 * Shows the app's usage agreement. onCreate sets up the header and the text view, then getAction
 * requests the agreement with "mod" set to "singleapi" and "code" set to "license" through
 * AsyncTaskUtils. On success the reply's "result" string is rendered as HTML in a scrollable
 * TextView; a failed request leaves the view empty.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description : 使用协议
 * 
 */
public class DealExplainActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private TextView text;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_payhelp);
		context = this;
		setSearchVisibility(false);
		setTitleVisibility(true);
		// initView must run before getAction, because the success callback writes into text, which
		// initView assigns.
		initView();
		getAction();
	}

	/** APP协议接口 */
	private void getAction() {
		// 开启网络加载数据
		String[] keys = { "mod", "code" };
		Object[] values = { "singleapi", "license" };

		/** 封装到事物中 */

		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
		AsyncTaskUtils asyncTaskUtils = new AsyncTaskUtils(this);
		asyncTaskUtils.doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				JSONObject object = JsonUtil.getJsonObjectNoTip(context,
						result);
				if (object != null) {
					// optString gives an empty string when "result" is absent, so the view then
					// shows empty text instead of failing.
					String msg = object.optString("result");
					text.setMovementMethod(new ScrollingMovementMethod());
					/** 加载HTML代码 */
					text.setText(Html.fromHtml(msg));
				}
			}

			@Override
			public void onFailed(String flag) {

			}
		}, false, context, null);
	}

	protected void initView() {
		setLeftButton(this);
		setTitle("用户使用协议");
		setLeftText("返回");
		setRightButton(false);
		text = (TextView) findViewById(R.id.text);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left:
			finish();
			setAnimationOut();
			break;
		}
	}
}
