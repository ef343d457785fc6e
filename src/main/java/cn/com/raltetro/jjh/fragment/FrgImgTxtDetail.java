/*
 * Shows an HTML detail page in a WebView, or a plain text notice when there is no content.
 */
package cn.com.raltetro.jjh.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;

import com.quavazo.util.StringUtil;

/**
 * 该Fragment显示的是图文详情("商品详情","优惠规则")  的可滚动页面
 */
public class FrgImgTxtDetail extends Fragment {
	private static final String TAG="FrgImgTxtDetail";	
	/**没有数据时的提示文字*/
	private TextView tvImgTxtDetail;
	private WebView wvImgTxtDetail;
	
	@Override
	public void  onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	@Override
	public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view=inflater.inflate(R.layout.frg_img_txt_detail, null);
		tvImgTxtDetail=(TextView) view.findViewById(R.id.tv_imgTxtDetail_frgImgTxtDetail);
		wvImgTxtDetail=(WebView) view.findViewById(R.id.wv_imgTxtDetail_frgImgTxtDetail);		 
		wvImgTxtDetail.getSettings();
		return view;
	}	
	/**
	 * @param htmlStr	请求到的html格式
	 */
	public void loadData(String htmlStr){
		// Must run after onCreateView has assigned both views. A blank string hides the web view
		// and shows the notice; any other string swaps the two views and renders the markup.
		if(!StringUtil.isBlank(htmlStr)){
			tvImgTxtDetail.setVisibility(View.GONE);
			wvImgTxtDetail.setVisibility(View.VISIBLE);
			// The string is rendered directly as UTF-8 HTML with no base URL.
			wvImgTxtDetail.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
		}else{
			wvImgTxtDetail.setVisibility(View.GONE);
			tvImgTxtDetail.setVisibility(View.VISIBLE);
			tvImgTxtDetail.setText("暂时没有数据");
		}		
	}

}
