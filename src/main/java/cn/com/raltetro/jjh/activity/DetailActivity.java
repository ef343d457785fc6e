/*
 * Lists a user's income and expense records in pages of ten, under three radio choices: all,
 * recharges only and expenses only. Expense records come from the SDK's submitRecord call and are
 * parsed into apilist; recharge records are fetched by JsonUtil into paylist. mHandler takes
 * message 1 for expenses and is handed what-code 0 for recharges, and copies rows into list, the
 * single list behind the SimpleAdapter. The flags isAll, isIn and isOut decide how many rows are
 * copied and whether the page label changes.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.enu.KeyEnum;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import cn.com.raltetro.jjh.service.XMLParser;

import com.talvomex.sdk.http.RequestTaskInterface;
import com.talvomex.sdk.ui.TalvomexApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收支明细
 *
 */
public class DetailActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private Context context;
	private Handler mHandler;
	private RadioGroup group;
	private TextView previous_page,next_page;//上一页，下一页
	private TextView phone,page;
	private ListView listview;//列表
	private TableRow table;//表格 
	private SimpleAdapter adapter;//适配器
	private String username;//用戶名
	private TalvomexApi mTalvomexApi;//开发者sdk
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();//列表集合
	private ArrayList<HashMap<String, Object>> apilist = new ArrayList<HashMap<String, Object>>();//API支出
	private ArrayList<HashMap<String, Object>> paylist = new ArrayList<HashMap<String, Object>>();//充值记录
	/**
	 * apiIndex is zero-based and is sent to the server as the page to fetch; payIndex is one-based
	 * and only selects a slice of paylist locally.
	 */
	private int apiIndex=0;//API页码
	private int payIndex=1;//充值记录页码
	/**
	 * Page count from the last expense reply; while it is still 0 the request sends -1 in its
	 * place.
	 */
	private int totalPage;
	private int count=10;
	private boolean isAll = true,isIn=false,isOut=false;
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		context = this;
		/**获取用户名 */
		username = PreferenceUtils.getPrefString(this, "username", "");
		mTalvomexApi = TalvomexApi.getInstance();
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Recharge rows: under 全部 the first ten are appended, otherwise the slice for
				// payIndex, e.g. payIndex 2 with 25 rows copies indexes 10 to 19, and payIndex 3
				// copies 20 to 24.
				case 0:
					if(isAll){
						if(paylist.size()>10){
							for(int i=0;i<10;i++){
								list.add(paylist.get(i));
							}
						}else{
							for(int i=0;i<paylist.size();i++){
								list.add(paylist.get(i));
							}
						}
					}else{
						if(paylist.size()>(payIndex*count)){
							for(int i=(payIndex-1)*count;i<payIndex*count;i++){
								list.add(paylist.get(i));
							}
						}else{
							for(int i=(payIndex-1)*count;i<paylist.size();i++){
								list.add(paylist.get(i));
							}
						}
						/**计算总页码 */
						int pages = Math.max(1, (paylist.size()+count-1)/count);
						String tipPage = "第"+payIndex+"页，共"+pages+"页";
						page.setText(tipPage);
					}
					adapter.notifyDataSetChanged();
					break;
				// When paging expenses, the whole reply is one server page and is appended as is;
				// under 全部 only the first ten are taken and the recharge request follows,
				// appending its own rows after them.
				case 1:
					if(isAll==false){
						for(int i=0;i<apilist.size();i++){
							list.add(apilist.get(i));
						}
						// The shown page is apiIndex+1 capped at totalPage, e.g. apiIndex 4 with
						// totalPage 3 shows 第3页.
						int pageNumber = apiIndex+1>totalPage?totalPage:(apiIndex+1);
						String tipPage = "第"+pageNumber+"页，共"+totalPage+"页";
						page.setText(tipPage);//设置页码
					}else{
						if(apilist.size()>10){
							for(int i=0;i<10;i++){
								list.add(apilist.get(i));
							}
						}else{
							for(int i=0;i<apilist.size();i++){
								list.add(apilist.get(i));
							}
						}
						submitPayIn();
					}
					adapter.notifyDataSetChanged();
					break;
				}
			}

		};
		initView();
	}

	private void initView() {
		// 初始化头部标题
		setLeftButton(this);
		setLeftText("返回");
		setRightButton(false);
		setTitle("收支明细");

		phone = (TextView) findViewById(R.id.phone);
		previous_page = (TextView) findViewById(R.id.previous_page);
		next_page = (TextView) findViewById(R.id.next_page);
		page = (TextView) findViewById(R.id.page);
		phone.setText(String.format(getString(R.string.Phone_Number), username));//添加用戶名
		listview = (ListView) findViewById(R.id.listview);
		table = (TableRow) findViewById(R.id.table);
		// The table stays hidden under 全部, the choice the screen opens on, and is shown for the
		// other two choices.
		table.setVisibility(View.GONE);
		group = (RadioGroup) findViewById(R.id.group);
		group.setOnCheckedChangeListener(this);
		/**初始化适配器*/
		adapter = new SimpleAdapter(this, list, R.layout.income_and_expenses_item
				, new String[]{"pro","cost","starttime"}
				, new int[]{R.id.project,R.id.cost,R.id.time});
		listview.setAdapter(adapter);
		previous_page.setOnClickListener(this);
		next_page.setOnClickListener(this);
		// As for 全部: the recharge records are asked for once the expense rows have come.
		submitRecord();
	}

	/** 提交支出总记录 */
	private void submitRecord() {
		/** 开启进度条 */
		PromptManager.showCostomProgressDialog(this, null);
		mTalvomexApi.submitRecord(new RequestTaskInterface() {

			@Override
			public void postExecute(String responseResult) {
				PromptManager.closeProgressDialog();
				// 收支明细接口
				try {
					XMLParser.parseXmlToList(responseResult, apilist);
					// In the parsed reply, the first entry holds the code and the last holds
					// totalpage. When code is "0" both are removed, so apilist keeps only records.
					// Any parse error or missing entry is caught and no expense rows are shown.
					String code = apilist.get(0).get(KeyEnum.code.name()).toString();
					totalPage = Integer.parseInt(apilist.get(apilist.size() - 1).get("totalpage").toString());
					if (code.equals("0")) {
						apilist.remove(0);
						apilist.remove(apilist.size() - 1);
						mHandler.sendEmptyMessage(1);
					} else if (isAll) {
						submitPayIn();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (isAll) {
						submitPayIn();
					}
				}
			}
		}, this, apiIndex, totalPage > 0 ? totalPage : -1, username,
				PreferenceUtils.getPrefString(this, "password", ""));
	}

	/** 提交充值总记录 */
	void submitPayIn() {
		String[] keys = { "mod", "code" };
		Object[] values = { "phoneapi", "payin" };
		JsonUtil.getPayInArrayListAction(context, keys, values, true, mHandler, 0, paylist);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left:
				finish();
				setAnimationOut();
				break;
			case R.id.previous_page:
				// list is emptied first because the handler appends to it; under 全部 neither isIn
				// nor isOut is set, so the click only empties the list.
				list.clear();
				if(isIn){
					payIndex = payIndex-1>=1?payIndex-1:1;
					mHandler.sendEmptyMessage(0);
				}else if (isOut){
					apiIndex = apiIndex-1<0?0:apiIndex-1;
					apilist.clear();
					submitRecord();
				}
				break;
			case R.id.next_page:
				list.clear();
				if(isIn){
					// payIndex is capped at the last page that holds rows (at least 1).
					int p = Math.max(1, (paylist.size()+count-1)/count);
					payIndex =  payIndex+1<=p?payIndex+1:p; 
					mHandler.sendEmptyMessage(0);
				}else if (isOut){
					// apiIndex stops at the last page, totalPage-1, which is then asked again.
					apiIndex = (apiIndex+1)<totalPage?(apiIndex+1):apiIndex;
					apilist.clear();
					submitRecord();
				}
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each choice resets its page index and clears the lists it refills, because the handler
		// appends rather than replaces.
		switch (checkedId) {
		case R.id.all://全部
			isAll = true;
			isIn = false;
			isOut = false;
			apiIndex = 0;
			payIndex = 1;
			list.clear();
			paylist.clear();
			apilist.clear();
			// 全部 fetches expenses first; the recharge request is sent from the expense reply,
			// whether it succeeds or fails.
			submitRecord();
			table.setVisibility(View.GONE);
			break;
		case R.id.in://充值
			isAll = false;
			isIn = true;
			isOut = false;
			payIndex = 1;
			list.clear();
			paylist.clear();
			submitPayIn();
			table.setVisibility(View.VISIBLE);
			break;
		case R.id.out://支出
			apiIndex = 0;
			isAll = false;
			isOut = true;
			isIn = false;
			list.clear();
			apilist.clear();
			submitRecord();
			table.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
