/*
 * Shows the details of one coupon passed in the intent extra "map", which must hold the "name",
 * "perioddate" and "number" keys. The name and expiry date are rendered as two lines of HTML text.
 * The number is shown as the password. The same name and date fill the static
 * ShareInfoBean.shareInfo, which the right-hand button then hands to ShareSDKUtil for sharing.
 */
package cn.com.raltetro.jjh.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ShareInfoBean;
import cn.com.raltetro.jjh.enu.TicketEnu;

import com.quavazo.util.TvUtils;
import com.quavazo.util.jjh.ShareSDKUtil;

import java.util.HashMap;

public class MyTicketDetailsActivity extends BaseActivity implements View.OnClickListener{
	private TextView text;
	private TextView password;
	private HashMap<String, Object> map;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myticket_details);
		// The views have to be found before the fields below are filled, so intitView runs before
		// any text is set.
		map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
		intitView();
		String name = map.get(TicketEnu.name.name()).toString();
		String date = map.get("perioddate").toString(); 
		// Stored in a static field, so the share button shares whatever coupon was opened last.
		ShareInfoBean.shareInfo = new ShareInfoBean(name, name + " 有效期至" + date);
		TvUtils.setText(password, "密码: ", map.get("number").toString(),"未知", null);
		String html = "<font color='black' size='6'>"+name+"</font>"
				+ "<br><font color='gray' size='4'>有效期至"+date+"</font>";
		text.setText(Html.fromHtml(html));
	}
	
	private void intitView() {
			setLeftButton(this);
			setLeftText("返回");
			setTitle("聚惠券详情");
			// Shows the right button, makes this activity its click handler, clears its text and
			// gives it the share icon.
			setRightButton(true);
			setRightButton(this);
			setRightButton("");
			setRightButtonDrawable(R.drawable.food_7);
			text = (TextView) findViewById(R.id.text);
			password = (TextView) findViewById(R.id.password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			setAnimationOut();
			break;
		case R.id.right:
			//分享
			ShareSDKUtil.showShare(this, ShareInfoBean.shareInfo);			
			break;
		}
	}

}
