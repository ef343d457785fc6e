/*
 * Help screen that fetches its body text from the server when it opens. The "result" field of the
 * reply is rendered as HTML into one TextView. If the request fails, or the reply has no usable
 * object, the view keeps its layout text.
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
 * 帮助说明
 *
 */
public class UseHelpExplainActivity extends BaseActivity implements
		View.OnClickListener {

	private Handler mHandler;
	private TextView text;
	/**
	 * Set to this activity in onCreate before the request, because the callback uses it for
	 * parsing.
	 */
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_payhelp);
		context = this;
		setSearchVisibility(false);
		setTitleVisibility(true);
		// Runs before getAction so the text view is bound before the callback writes to it.
		initView();
		getAction();
	}
	/**
	 * 从服务端获取使用帮助内容
	 */
	private void getAction() {
		// Keys and values pair by index, giving mod=phoneapi, code=use, op=help.
		String keys[] = { "mod", "code", "op" };
		Object values[] = { "phoneapi", "use", "help" };
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				JSONObject object = JsonUtil.getJsonObjectNoTip(context, result);
				if (object!=null) {
					String msg = object.optString("result");
					// fromHtml turns the server's markup into styled text, so tags such as <br>
					// show as formatting.
					text.setText(Html.fromHtml(msg));
				}


			}

			// Failure is ignored on purpose: no dialog, and the screen stays open with its default
			// text.
			@Override
			public void onFailed(String error) {

			}
		}, false, context, null);

	}

	protected void initView()
	{
		setLeftButton(this);
		setTitle("使用帮助");
		setLeftText("返回");
		setRightButton(false);
		text=(TextView) findViewById(R.id.text);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
		case R.id.left:
			this.finish();
			break;

		default:
			break;
		}
		
	}
	

}
