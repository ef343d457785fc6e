package cn.com.raltetro.jjh.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;

/**
 * A load-more list: a footer (layout xlistview_footer) follows the rows, and while setPullLoadEnable
 * is on, when the footer comes into view or is tapped, the listener's onLoadMore is called once
 * until stopLoadMore. There is no header, so item positions equal the adapter's positions.
 */
public class PullUpListView extends ListView implements AbsListView.OnScrollListener {

	private IXListViewListener mListViewListener;
	private View mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private TextView mRefreshTime;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mFooterAdded = false;
	private int mScrollState = SCROLL_STATE_IDLE;

	public PullUpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	private void initFooter(Context context) {
		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mRefreshTime = (TextView) mFooterView.findViewById(R.id.xlistview_header_time);
		mFooterContent.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the adapter, and is not a selectable item.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterContent.setVisibility(View.VISIBLE);
			showNormalFooter();
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** This list has no pull-down header, so there is no refresh in progress to end. */
	public void stopRefresh() {
	}

	/** Ends a load started by onLoadMore and shows the footer's normal text again. */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			showNormalFooter();
		}
	}

	/** Shows when the list was last loaded, under the footer text. */
	public void setRefreshTime(String time) {
		mRefreshTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
		mRefreshTime.setVisibility(View.VISIBLE);
	}

	/** Replaces the footer text, for example with "没有更多数据！". */
	public void setFootText(String text) {
		mFooterHint.setText(text);
	}

	private void showNormalFooter() {
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer is the last item: once the user scrolls it into view below at least one row,
		// the next page is asked for. Layout passes (scroll state idle) do not count, or a short
		// list would ask again after every answer.
		if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 1
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	public interface IXListViewListener {
		void onLoadMore();
	}
}
