/*
 * Loads classify data once in onCreate and shows each entry of the server's "result" object as a
 * row. The request parameters come from FieldClassify keys and values, built by
 * MapUtils.getHashMapNoAc and sent through AsyncTaskUtils. On success each child object is parsed
 * into a Classify and appended to the list shared with the adapter, which is then notified once.
 * Offline nothing is requested and the list stays empty; a failure is only logged.
 */
package cn.com.raltetro.jjh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.com.raltetro.jjh.FinalField.FieldClassify;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.AdapterMoreClassify;
import cn.com.raltetro.jjh.bean.Classify;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;
import cn.com.raltetro.jjh.serverframe.NetUtil;

import com.quavazo.util.LogForHjw;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

public class AtyMoreClassify extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "AtyMoreClassify";

	/**
	 * Shared with the adapter and only appended to, which is safe only because the load runs once.
	 */
	private LinkedList<Classify> srcList = new LinkedList<Classify>();
	private AdapterMoreClassify adClassify;
	private ListView lvClassifyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_more_classify);

		initTitle();
		initInstance();
		initClassifyData();
	}

	private void initInstance() {
		lvClassifyList = (ListView) findViewById(R.id.lv_moreClassifyList_moreClassifyList);
		adClassify = new AdapterMoreClassify(this, srcList);
		lvClassifyList.setAdapter(adClassify);
	}

	/**
	 * 初始化顶部
	 */
	private void initTitle() {
		super.setTitle("更多分类");
		super.setRightButton("");
		super.setLeftButton(this);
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

	/**
	 * 获取分类数据列表
	 * 
	 */
	private void initClassifyData() {
		// Offline, nothing is requested and no message is shown.
		if (NetUtil.isNetworkConnected(context)) {

			String[] keys = FieldClassify.getKeys();
			Object[] objects = FieldClassify.getVaules();
			HashMap<String, Object> hashMap = MapUtils.getHashMapNoAc(keys,
					objects);

			new AsyncTaskUtils(this).doAsync(hashMap, new AsyncTaskUtils.ICallBack() {

				@Override
				public void onSuccess(String result) {
					JSONObject jsonResult = JsonUtil.getJsonObject(
							AtyMoreClassify.this, result);
					// A response that did not parse, or that has no "result" object, leaves the
					// list unchanged.
					if (null != jsonResult && null != jsonResult.optJSONObject("result")) {
						JSONObject jsonObject = jsonResult
								.optJSONObject("result");
						LogForHjw.e(TAG,
								"jsonObject: " + jsonObject.toString(), false);
						HashMap<String, Classify> hashMap2 = new HashMap<String, Classify>();

						LogForHjw.e(TAG, jsonObject.toString(), false);
						// Rows appear in the order that keys() iterates the result object.
						Iterator<String> keys = jsonObject.keys();
						while (keys.hasNext()) {
							String key = keys.next();

							JSONObject classifyJson = jsonObject
									.optJSONObject(key);
							Classify cParent = Classify
									.getInstanceByJson(classifyJson);
							LogForHjw.e(TAG, cParent.toString());
							srcList.add(cParent);
						}
						// Notified once after the loop, rather than once per added row.
						adClassify.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailed(String error) {
					LogForHjw.e(TAG, error);
				}
			}, false, this, null);
		}
	}
}
