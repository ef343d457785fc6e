/*
 * Shows one seller's name, score and star rating, taken from the launching Intent, above a
 * pageable list of that seller's comments fetched from the server. onCreate binds the views and
 * the adapter first, then fills the header from the Intent and requests page 1. Each successful
 * response appends to srcList, refreshes the adapter and advances page. Scrolling drives the next
 * request: onScroll records the last visible position, and onScrollStateChanged calls updateList
 * when the list stops with the footer row in view and hasListData still allows loading.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.raltetro.jjh.FinalField.FieldCommentList;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.CommentListAdapte;
import cn.com.raltetro.jjh.bean.Comment;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;

import com.quavazo.util.LogForHjw;
import com.quavazo.util.TvUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 商家的评论界面
 */
public class AtyComment extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	private static final String TAG = "AtyComment";

	private TextView tvSellerName;
	private TextView tvSellerScore;
	private RatingBar ratingSellerStar;
	private ListView lvComment;

	private View loadMore;
	private Button btnLoadInfo;

	/**
	 * 1-based page number sent with the next request. It advances only after a non-null parsed
	 * response, so a failed or null load asks for the same page again.
	 */
	private int page = 1;// 设置要加载的页号
	/**
	 * Position of the bottom-most visible row, counted over the whole list including the footer.
	 * onScroll writes it and onScrollStateChanged compares it with the adapter count.
	 */
	private int lastVisibleIndex;
	/**
	 * Gate for loading more. It is cleared when a response is null or holds fewer than 10 items,
	 * and a fling sets it again.
	 */
	private boolean hasListData = true;

	private Handler updateListHandler = new Handler();

	private String name;
	private String score;
	private float star;
	private int id;

	private List<Comment> srcList = null;
	private CommentListAdapte commentListAdapte = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_comment);
		initTitle();
		// Must run before initData and updateList, because they write to the views, srcList and
		// commentListAdapte that it creates.
		initInstance();

		initData();
		updateList();
	}

	private void initData() {
		Intent intent = getIntent();
		// -1 marks a missing id, and updateList then sends no request.
		id = intent.getIntExtra("id", -1);
		name = intent.getStringExtra("name");
		score = intent.getStringExtra("score");
		star = intent.getFloatExtra("star", -1);

		TvUtils.setText(tvSellerName, name);
		tvSellerScore.setText(score + "分");
		ratingSellerStar.setRating(star);
	}

	private void updateList() {
		// Without a seller id no request is made, so the list stays empty and the footer keeps its
		// layout text.
		if (id != -1) {
			String[] keys = FieldCommentList.getKeys();
			Object[] objects = FieldCommentList.getValues(id, page);
			HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, objects);

			AsyncTaskUtils asyncTaskUtils = new AsyncTaskUtils(this);
			asyncTaskUtils.doAsync(map, new AsyncTaskUtils.ICallBack() {
				@Override
				public void onSuccess(String result) {
					Log.i(TAG, result);
					JSONObject jsonResult = JsonUtil.getJsonObject(
							getApplicationContext(), result);
					if (jsonResult == null) {
						hasListData = false;// 没有数据将不能上拉
						btnLoadInfo.setText("没有更多数据了");
					} else {
						try {
							JSONArray jsonArray = jsonResult
									.getJSONArray("result");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject commentJson = jsonArray
										.getJSONObject(i);
								// These locals shadow the fields id and score. The field id keeps
								// the seller id used for the next request.
								String id = commentJson.optString("commentid");
								String userName = commentJson
										.optString("user_name");
								String score = commentJson.optString("score");
								String content = commentJson
										.optString("content");
								String reply = commentJson.optString("reply");
								String timestampUpdate = commentJson
										.optString("timestamp_update");

								Comment comment = new Comment(id, userName,
										score, content, reply, "",
										timestampUpdate);
								srcList.add(comment);
							}

							commentListAdapte.notifyDataSetChanged();

							// A page shorter than 10 items is taken as the last one. For example,
							// 7 items are appended, the footer says there is no more data and
							// further loads stop.
							if (jsonArray.length() < 10) {
								btnLoadInfo.setText("没有更多数据了");
								hasListData = false;// 将不能上拉
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Advances even when parsing threw, so the next load asks for the
						// following page.
						page++;
					}
				}

				@Override
				public void onFailed(String error) {
					// On failure page is unchanged, so the next trigger requests the same page
					// again.
					LogForHjw.e(TAG, error);
					btnLoadInfo.setText("加载失败");
				}
			}, false, this, null);
		}
	}

	private void initInstance() {
		tvSellerName = (TextView) findViewById(R.id.tv_sellerName_commentUI);
		tvSellerScore = (TextView) findViewById(R.id.tv_SellerScore_commentUI);
		ratingSellerStar = (RatingBar) findViewById(R.id.rating_SellerStar_commentUI);
		lvComment = (ListView) findViewById(R.id.lv_commentList_commentUI);

		loadMore = getLayoutInflater().inflate(R.layout.item_load_more, null);
		btnLoadInfo = (Button) loadMore.findViewById(R.id.btn_load_info);
		// The footer row sits at index getCount() of the adapter, which is what the scroll check
		// in onScrollStateChanged compares against.
		lvComment.addFooterView(loadMore);

		// Backing list of the adapter. updateList appends to it and then calls
		// notifyDataSetChanged.
		srcList = new ArrayList<Comment>();
		commentListAdapte = new CommentListAdapte(srcList,
				getApplicationContext(), true);
		lvComment.setAdapter(commentListAdapte);
		lvComment.setOnScrollListener(this);
	}

	private void initTitle() {
		super.setTitle("评论");
		super.setRightButton("");
		super.setLeftButton(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling while loading is off turns it back on, so the next stop at the footer tries
		// another request.
		if (hasListData == false && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            hasListData = true;
        }
		else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == commentListAdapte.getCount()
				&& hasListData == true) {
			// Loads when scrolling stops with the footer visible. For example, 10 comments put the
			// footer at position 10; with first visible 3 and 8 rows on screen, 3+8-1 = 10, which
			// equals getCount().
			btnLoadInfo.setText("加载中...");
			// Posting defers updateList until after this scroll callback returns.
			updateListHandler.post(new Runnable() {
				@Override
				public void run() {
					updateList();
				}
			});

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}
}
