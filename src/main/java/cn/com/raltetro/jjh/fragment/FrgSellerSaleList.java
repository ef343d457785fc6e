/*
 * Shows a seller's products on a scrollable detail page, either all of them or only the first
 * three, with a hotel-style or a general adapter chosen by a flag. The list is supplied through a
 * constructor; onCreateView picks the adapter in initData and then wires the clicks in
 * initListener. Tapping a row opens that product's detail page when its id is a positive integer.
 * The 'see all' button starts AtySellerAllSale with the full list and the hotel flag.
 */
package cn.com.raltetro.jjh.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.AtySellerAllSale;
import cn.com.raltetro.jjh.adapter.AdapterHotelSellerDetailList;
import cn.com.raltetro.jjh.adapter.AdapterProductList;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Product;

import com.quavazo.util.StringUtil;
import com.quavazo.util.jjh.UiSkip;
import com.quavazo.view.ListViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情--用于显示价格列表Fragment
 */
@SuppressLint("ValidFragment")
public class FrgSellerSaleList extends Fragment{

	private ListViewForScrollView lvProduct;
	/** 显示'查看全部商品' */
	private Button btnGetAllProduct;
	/**
	 * The one-list constructor copies into this list, while the two- and three-argument
	 * constructors replace it with the caller's own list object.
	 */
	private List<Product> srcList = new ArrayList<>();
	private boolean isShowAllData = false;
	/** siteType=4，可能是酒店，可能是电影院*/
	private boolean isHotelSeller = false;

	public FrgSellerSaleList() {
	}
	
	/**
	 * A null list leaves this list empty, and the 'see all' button is then hidden.
	 */
	public FrgSellerSaleList(List<Product> srcList) {
		if(srcList != null){
			this.srcList.addAll(srcList);
		}
	}

	public FrgSellerSaleList(List<Product> srcList,boolean isShowAllData) {
		this.srcList = srcList;
		this.isShowAllData = isShowAllData;
	}
	/**siteType==4，可能是酒店，可能是电影院*/
	public FrgSellerSaleList(List<Product> srcList,boolean isShowAllData,boolean isHotelSeller) {
		this.srcList = srcList;
		this.isShowAllData = isShowAllData;
		this.isHotelSeller = isHotelSeller;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.frg_seller_sale_list, null);
		
		lvProduct = (ListViewForScrollView) view.findViewById(R.id.lv_productList_frgSellerSaleList);
		btnGetAllProduct = (Button) view.findViewById(R.id.btn_getAllProduct_frgSellerSaleList);
		
		initData();
		initListener();
		
		return view;
	}
	
	private void initListener() {
		btnGetAllProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到查看全部商品,携带此商家的商品列表
				Intent intent = new Intent(getActivity(),AtySellerAllSale.class);
				// The whole list is passed on, not only the three rows shown here.
				intent.putExtra("toSellerAllSaleList", (Serializable)srcList);
				// siteType=4
				intent.putExtra("toSellerAllSaleListIsHotel", isHotelSeller);
				startActivity(intent);
			}
		});
		lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到产品详情,携带此产品的id
				String proid = srcList.get(position).getProid();
				// Rows whose id is not a positive integer do nothing when tapped.
				if(StringUtil.isPositiveInteger(proid)){
					ConditionClassify condition = ConditionClassify.getInstanceForProductDetail();
					// For a hotel seller the condition is marked as coming from the hotel detail
					// page before the id is set.
					if(isHotelSeller){
						condition.setFromHotel(isHotelSeller);
						condition.setIsHotel("1");//表示从"酒店详情页"过去
					}
					condition.setId(proid);
					condition.setReloadData(true);
					UiSkip.startToProductDetail(getActivity(),condition);
				}
			}
		});
	}

	/**
	 * The four branches cover every combination of isShowAllData and isHotelSeller: the hotel flag
	 * picks the adapter class, and a false isShowAllData passes 3 as the row limit.
	 */
	private void initData() {
		//只显示3个(如果本身没有3个,全显示)
		if(isShowAllData && !isHotelSeller){
			lvProduct.setAdapter(new AdapterProductList(srcList,getActivity()));
		}else if(!isShowAllData && !isHotelSeller){
			lvProduct.setAdapter(new 
					AdapterProductList(srcList, getActivity(), 3));
		}else if(isShowAllData && isHotelSeller){
			lvProduct.setAdapter(new AdapterHotelSellerDetailList(srcList, getActivity()));
		}else if(!isShowAllData && isHotelSeller){
			lvProduct.setAdapter(new AdapterHotelSellerDetailList(srcList, getActivity(),3));
		}
		// The button is hidden when nothing would be cut off or everything is already shown. With
		// 5 products and isShowAllData false, 3 rows appear and the button stays visible; with 3
		// products it is hidden.
		if(srcList.size()<=3 || isShowAllData){
			btnGetAllProduct.setVisibility(View.GONE);
		}
	}
}
