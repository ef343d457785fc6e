/*
 * Shows the user's saved items as a list that grows page by page. getList asks JsonUtil for one
 * page of the "mycollect" call, using num as the page number and twelve items per page. It writes
 * into the shared list and reports back through mHandler. A message with what 0 means a page was
 * added, so the page counter moves on and the list refreshes. The code 2008 marks the end of the
 * data. Pulling up to load more waits two seconds before asking for the next page, and tapping a
 * row opens that item's product detail.
 */
package cn.com.raltetro.jjh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.CollectAdapter;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import cn.com.raltetro.jjh.wiget.PullUpListView;

import com.quavazo.util.jjh.UiSkip;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 我的收藏
 * 
 */
public class MyCollectActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullUpListView.IXListViewListener {

	private PullUpListView plistview;
	/**
	 * Shared with CollectAdapter and filled by JsonUtil. The adapter is told of changes only from
	 * the handler.
	 */
	private LinkedList<HashMap<String, Object>> list = new LinkedList<HashMap<String,Object>>();
	/**
	 * Next page to request. It starts at 1 and is raised only after a successful page, so after a
	 * 2008 reply a later load-more asks for the same page again.
	 */
	private int num = 1;
	private CollectAdapter adapter;
	private Handler mHandler;	
	private TextView nothing;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift);		
		setSearchVisibility(false);
		setTitleVisibility(true);
		// Must exist before initView runs, because initView passes it to the first getList call.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					num++;
					adapter.notifyDataSetChanged();
					if (list.size() > 0) {
						// The empty-state text is hidden once anything has loaded. Nothing here
						// shows it again.
						nothing.setVisibility(View.GONE);
					}
					onLoad();
					break;
				case 2008:
					// 没有更多数据
					adapter.notifyDataSetChanged();
					T.showLong(context, "没有更多数据！");
					onLoad();
					plistview.setFootText("没有找到更多数据！");
					break;
				}
			}
		};
		initView();
	}
	protected void initView() {
		setLeftButton(this);
		setTitle("我的收藏");
		setLeftText("返回");
		setRightButton(false);
		nothing = (TextView) findViewById(R.id.nothing);
		plistview = (PullUpListView) findViewById(R.id.listview);
		adapter = new CollectAdapter(context, list);
		plistview.setPullLoadEnable(true);
		plistview.setAdapter(adapter);
		plistview.setOnItemClickListener(this);
		plistview.setXListViewListener(this);
		PromptManager.showCostomProgressDialog(context, null);
		getList();
	}
	private void getList() {
		String[] apiKey = { "mod", "code", "page", "numperpage" };
		// The page size is sent as the string "12", while the page number goes as the current int.
		Object[] apiValue = { "accountapi", "mycollect", num, "12" };
		JsonUtil.getArrayListAction(context, apiKey, apiValue, true, mHandler,
				0, list);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each row's map must carry an "id" entry, which becomes the product ID for the detail
		// screen.
		HashMap<String,Object> proItem=list.get(position);
		ConditionClassify condition=ConditionClassify.getInstanceForProductDetail();
		condition.setId(proItem.get("id").toString());
		UiSkip.startToProductDetail(this,condition);		
	}
	private Handler loadHandler = new Handler();
	@Override
	public void onLoadMore() {
		 // Waits 2000 ms before fetching. Every pull-up that arrives meanwhile queues one more
		 // getList call.
		 loadHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				 getList();
			}
		}, 2000);
	}
	
	/**
	 * 停止加载、刷新
	 *
	 */
	void onLoad() {
		// Ends both the pull-down and the pull-up animations, then stamps the refresh time as
		// HH:mm:ss, for example 14:05:09.
		plistview.stopRefresh();
		plistview.stopLoadMore();
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
		Date fDate = new GregorianCalendar().getTime();

		plistview.setRefreshTime(sf.format(fDate));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
