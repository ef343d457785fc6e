/*
 * Lists top-level categories, each as a title over a table of its child categories, laid out four
 * buttons per row with blank buttons padding the last row. Each child button carries its parent
 * and child positions as its tag. One shared click listener reads that pair back and looks the
 * categories up in srcList. A click opens the hotel list when the parent's flag is "jd", the movie
 * list when the child's name contains 电影 (film), and the product list otherwise.
 */
package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.AtyHotelList;
import cn.com.raltetro.jjh.bean.Classify;
import cn.com.raltetro.jjh.bean.ConditionClassify;

import com.quavazo.util.LogForHjw;
import com.quavazo.util.jjh.FactoryDynamicView;
import com.quavazo.util.jjh.UiSkip;

import java.util.List;

public class AdapterMoreClassify extends BaseAdapter {
	
	private Context context;
	private List<Classify> srcList = null;
	/**
	 * A single listener instance serves every sub-category button and tells them apart only
	 * through each button's int[] tag.
	 */
	private SubBtnListener subBtnListener = new SubBtnListener();
	
	public AdapterMoreClassify(Context context,List<Classify> srcList) {
		this.context = context;
		this.srcList = srcList;
	}

	public int getCount() {
		return srcList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_more_classify, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_moreClassify);
			holder.tlytSubClassify = (TableLayout) convertView.findViewById(R.id.tlyt_subClassify_moreClassify);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//重新展示是要清除之前的view
		holder.tlytSubClassify.removeAllViews();
		
		Classify parentClassify = null;
		parentClassify = srcList.get(position);
		holder.tvTitle.setText(parentClassify.getName());
		
		List<Classify> subList = srcList.get(position).getChildren();
		// A category with no children keeps only its title. The table was already cleared above,
		// so a recycled row shows no buttons left over from an earlier category.
		if(subList == null||subList.size()==0) return convertView;
		
		TableRow tableRow = null;
		for(int i=0; i<subList.size(); i++) {
			//每行4个按钮
			if(i%4 == 0){
				// A new row starts at indices 0, 4, 8 and so on, so tableRow always holds the
				// current row when a button is added to it.
				tableRow = FactoryDynamicView.createRowForTableView(context);
				holder.tlytSubClassify.addView(tableRow);
			}
			Button btnSub = FactoryDynamicView.createButtonForTableView(context, subList.get(i).getName());
			// The tag stores positions rather than objects, so a click reads whatever srcList
			// holds at those positions at the time of the click.
			int[] classifyPos = new int[2];
			classifyPos[0] = position; //parent classify
			classifyPos[1] = i; //child classify
			btnSub.setTag(classifyPos);
			btnSub.setOnClickListener(subBtnListener);
			
			tableRow.addView(btnSub);
			
			boolean isCreateNullBtn = false;
			// Padding happens only after the last child, and only when the child count is not a
			// multiple of 4. Example: 6 children give rows of 4 and 2, and 4 - 6 % 4 = 2 blank
			// buttons fill the second row to four.
			if(i==subList.size()-1 && subList.size()%4!=0) {
				isCreateNullBtn = true;
			} 
			if(isCreateNullBtn) {
				int len = 4-subList.size()%4;
				for(int j=1; j<=len; ++j) {
					Button tempBtn = FactoryDynamicView.createBlankBtnForTableView(context);
					tableRow.addView(tempBtn);
				}
			}
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView tvTitle;
		TableLayout tlytSubClassify;
	}

	private class SubBtnListener implements View.OnClickListener {

		public void onClick(View v) {
			int[] classifyPos = (int[]) v.getTag();
			LogForHjw.e("Adapter", "top: "+srcList.get(classifyPos[0]).getFlag(), false);
			// equals is called on the flag, so every parent category must have a non-null flag.
			if(srcList.get(classifyPos[0]).getFlag().equals("jd")) {
				Intent intent = new Intent();
				intent.setClass(context, AtyHotelList.class);
				// The hotel list receives only the chosen child's cid, under the extra key
				// key_more_classify_to_hotel_list.
				intent.putExtra("key_more_classify_to_hotel_list", srcList.get(classifyPos[0]).getChildren().get(classifyPos[1]).getCid());
				context.startActivity(intent);
			} else {
				// The pattern has .* on both sides, so this matches when 电影 appears anywhere in
				// the child's name.
				if(srcList.get(classifyPos[0]).getChildren().get(classifyPos[1]).getName().matches(".*电影.*")){
					ConditionClassify conditon=new ConditionClassify();
					conditon.setTopClassify(srcList.get(classifyPos[0]));
					conditon.setSubClassify(srcList.get(classifyPos[0]).getChildren().get(classifyPos[1]));
					UiSkip.startToMovieList(context, conditon);
				}else{
					ConditionClassify condition = ConditionClassify.getInstanceForOriginal();
					condition.setTopClassify(srcList.get(classifyPos[0]));
					condition.setSubClassify(srcList.get(classifyPos[0]).getChildren().get(classifyPos[1]));
					UiSkip.startToProductList(context, condition);
				}
			}
		}
		
	}

}
