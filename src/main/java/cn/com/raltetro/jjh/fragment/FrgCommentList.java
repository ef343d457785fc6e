package cn.com.raltetro.jjh.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.CommentListAdapte;
import cn.com.raltetro.jjh.bean.Comment;

import com.quavazo.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示文字评论列表的 Fragment ,更多评论界面使用它来显示
 */
@SuppressLint("ValidFragment")
public class FrgCommentList extends Fragment{

	private ListViewForScrollView lvComment;
	/** '没有数据了,点击 刷新 '*/
	private TextView tvShowNoData;
	private List<Comment> srcList = new ArrayList<>();
	private boolean isShowAll = false;
	
	/**
	 * The adapter wraps this same srcList object, so items added to the list show up without
	 * building a new adapter. It is built in onCreateView, once the fragment has its activity.
	 */
	private CommentListAdapte adCommentlist;
	
	/**
	 * Appends to the current list rather than replacing it; a null list is ignored.
	 */
	public void setSrcList(List<Comment> srcList, boolean isShowAll){
		if(srcList != null)
			this.srcList.addAll(srcList);
		this.isShowAll = isShowAll;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.frg_comment_list, null);
		
		lvComment=(	ListViewForScrollView) view.findViewById(R.id.lv_commentList_frgCommentList);
		tvShowNoData = (TextView) view.findViewById(R.id.tv_showNoData_frgCommentList);
		adCommentlist = new CommentListAdapte(srcList,getActivity(),isShowAll);
		lvComment.setAdapter(adCommentlist);
		return view;
	}

	public void loadData(List<Comment> srcList,boolean isReload){
		loadData(srcList, isReload, isShowAll);
	}
	/**刷新列表数据
	 * @param srcList 数据源
	 * @param isReload  是否清空原有数据
	 */
	public void loadData(List<Comment> srcList,boolean isReload,boolean isShowAll){
		// When the isShowAll flag differs, a new adapter over the current list is installed, the
		// flag kept, and the passed list then added as below.
		if(this.isShowAll != isShowAll){
			this.isShowAll = isShowAll;
			adCommentlist = new CommentListAdapte(this.srcList, getActivity(), isShowAll);
			lvComment.setAdapter(adCommentlist);
			loadData(srcList, isReload, isShowAll);
		}else{
			if(isReload)
				this.srcList.clear();		
			// srcList must be non-null here, unlike in setSrcList.
			this.srcList.addAll(srcList);
			adCommentlist.notifyDataSetChanged();
		}
	}
}
