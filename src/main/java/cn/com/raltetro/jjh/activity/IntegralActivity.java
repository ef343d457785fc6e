/*
 * Shows the user's total and sign-in scores, loaded once in initView with mod=accountapi,
 * code=checkscore, detail=1. The confirm button opens GiftActivity, where the scores can be spent.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class IntegralActivity extends BaseActivity implements View.OnClickListener {
	/** UI */
	private TextView total;
	private TextView sin;
	private Button commit;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral);
		context = this;
		initView();
	}

	private void initView() {
		setLeftButton(this);
		setLeftText("返回");
		setTitle("我的积分");
		setRightButton(false);
		total = (TextView) findViewById(R.id.total);
		sin = (TextView) findViewById(R.id.sin);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		String[] keys = { "mod", "code", "detail" };
		// The three keys pair by index with these values, so the request asks for the score detail
		// with detail set to "1".
		Object[] values = { "accountapi", "checkscore", "1" };
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				JSONObject object = JsonUtil.getJsonObjectNoTip(context, result);
				if (object != null) {
					JSONObject json = object.optJSONObject("result");
					// A missing "result" is replaced by an empty object, so optString yields ""
					// and both fields are cleared rather than left at layout defaults.
					if (json == null) {
						json = new JSONObject();
					}
					total.setText(json.optString("totalscores"));
					// The server field is spelled "siginscore"; a different spelling would leave
					// this view empty.
					sin.setText(json.optString("siginscore"));
				}
			}

			@Override
			public void onFailed(String error) {

			}
		}, false, context, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			setAnimationOut();
			break;
		case R.id.commit:
			Intent intent = new Intent();
			intent.setClass(context, GiftActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
