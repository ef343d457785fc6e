package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Gifts to exchange for points (layout gift_list_item), shown as CollectAdapter shows products.
 * Each map is one prizelist entry with the prize keys "prizethumb", "prizename", "needscore" and
 * "marketprice".
 */
public class GiftAdapter extends CollectAdapter {

	public GiftAdapter(Context context, LinkedList<HashMap<String, Object>> data) {
		super(context, data, R.layout.gift_list_item, "prizethumb");
	}

	@Override
	void setTexts(View row, HashMap<String, Object> item) {
		((TextView) row.findViewById(R.id.name)).setText(valueOf(item, "prizename"));
		((TextView) row.findViewById(R.id.integral)).setText("积分：" + valueOf(item, "needscore"));
		TextView price = (TextView) row.findViewById(R.id.price);
		// The market price is shown struck through, as on the gift's detail screen.
		price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		price.setText("市场价格：￥" + valueOf(item, "marketprice"));
	}
}
