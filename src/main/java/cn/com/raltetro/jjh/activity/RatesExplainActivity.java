/*
 * Opens a screen that fetches the tariff notes from the server and shows them as HTML in a single
 * text view. onCreate sets up the title bar and finds the view before starting the request,
 * because the success callback writes into that view. Only the left button is handled, and it
 * closes the screen.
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

public class RatesExplainActivity extends BaseActivity implements View.OnClickListener {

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
		initView();
		// Must follow initView, because the callback sets text on the view that initView finds.
		getAction();
	}
	private void getAction(){
		String[] keys = {
				"mod","code","op"
		};
		Object[] values = {"phoneapi","rates","notes"};
		// Keys and values are paired by position: mod=phoneapi, code=rates, op=notes.
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
		
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {
			
			@Override
			public void onSuccess(String result) {
				// Uses the NoTip variant; a null object leaves the text empty.
				JSONObject object = JsonUtil.getJsonObjectNoTip(context, result);
				if(object != null){
					String msg = object.optString("result");
					text.setText(Html.fromHtml(msg));
				}
			}
			
			// Failures are ignored, so the page simply stays blank.
			@Override
			public void onFailed(String error) {
				
			}
		}, false,context,null);
	}
	protected void initView() {
		setLeftButton(this);
		setTitle("资费说明");
		setLeftText("返回");
		setRightButton(false);
		text = (TextView) findViewById(R.id.text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		}
	}
}
