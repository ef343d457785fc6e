/*
 * Shows the recharge notes page. On creation it asks the server for the notes through
 * AsyncTaskUtils, then renders the "result" field of the JSON reply as HTML in a text view. The
 * back button closes the screen.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 充值说明页面
 */
public class RechargeExplainActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private Handler mHandler;

	private TextView text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_payhelp);
		context = this;
		setSearchVisibility(false);
		setTitleVisibility(true);
		initView();
		// Looked up before getAction so the success callback has a view to write into.
		text = (TextView) findViewById(R.id.text);
		getAction();
	}

	private void getAction() {
		String[] keys = { "mod", "code", "op" };
		Object[] values = { "phoneapi", "recharge", "notes" };
		// The request carries only three fixed values: the module, the code and the op.
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				JSONObject object = JsonUtil.getJsonObjectNoTip(context, result);
				// A null object leaves the text view unchanged, and onFailed does nothing, so the
				// user sees no notes and no error either way.
				if (object != null) {
					String msg = object.optString("result");
					text.setText(Html.fromHtml(msg));
				}
			}
			@Override
			public void onFailed(String error) {}
		},false,context,null);
	}

	protected void initView() {
		setLeftButton(this);
		setTitle("充值说明");
		setLeftText("返回");
		setRightButton(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}

}
