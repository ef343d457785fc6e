/*
 * Fetches one page of products for a condition and hands it to a listener. It keeps the ids of
 * products already delivered, so later pages drop repeats. getNorProductList checks connectivity,
 * calls onPreObtainListData, builds the request from conditionClassify, and parses the response's
 * "result" array in the callback. clearIdSet empties the id set. Call it when the list starts
 * over; otherwise earlier products are filtered out of the new list.
 */
package cn.com.raltetro.jjh.entity;

import android.content.Context;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Product;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityList {
	private Context context;
	private OnListDataObtainedListener onListDataObtainedListener;
	private ConditionClassify conditionClassify;
	/**
	 * Shared by every getNorProductList call on this instance and changed inside the async
	 * callbacks; the synchronized wrapper makes each add, remove and clear call atomic.
	 */
	private Set<String> proIdSet = Collections.synchronizedSet(new HashSet<String>());
	
	public EntityList(Context context, ConditionClassify conditionClassify, OnListDataObtainedListener onListDataObtainedListener) {
		this.context = context;
		this.conditionClassify = conditionClassify;
		this.onListDataObtainedListener = onListDataObtainedListener;
	}
	
    public void getNorProductList(){
        // Created on each call and captured by the callback, so each request fills its own list.
        final List<Product> resultList = new ArrayList<Product>();
        // When offline, the listener gets null at once, with no onPreObtainListData before it.
        if (!NetUtil.isNetworkConnected(context)) {
            if (onListDataObtainedListener != null) {
                onListDataObtainedListener.onPostObtainListData(null);
            }
            return ;
        }
        if (onListDataObtainedListener != null) {
            onListDataObtainedListener.onPreObtainListData();
        }
        HashMap<String, Object> paramMap;
        paramMap = FieldProduct.getKeyValuePairForCommon(conditionClassify);
        AsyncTaskUtils asyncTaskUtils = new AsyncTaskUtils(context);
        asyncTaskUtils.doAsync(paramMap, new AsyncTaskUtils.ICallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultJsonObject = JsonUtil.getJsonObject(context, result);
                if (resultJsonObject == null) {
                    if (onListDataObtainedListener != null)
                        onListDataObtainedListener.onPostObtainListData(null);
                } else {
                	Product product;
                	try {
						JSONArray productArray = resultJsonObject.getJSONArray("result");
						 for (int i = 0; i < productArray.length(); i++) {
                         	JSONObject productJson = productArray.getJSONObject(i);
                         	product = Product.getInstanceByJson(productJson);
                         	// skip products already delivered in an earlier page
                         	if (proIdSet.add(product.getProid())) {
                         		resultList.add(product);
							}
                         }
					} catch (JSONException e) {
						e.printStackTrace();
						// Undoes this response's additions to proIdSet so a later request can
						// deliver those products again. Products parsed before the error are
						// discarded, not passed on.
						for (Product added : resultList) {
							proIdSet.remove(added.getProid());
						}
						if (onListDataObtainedListener != null)
							onListDataObtainedListener.onPostObtainListData(null);
						return;
					}
                	// The list can be empty when the array is empty or every product was a repeat.
                	// Null goes to the listener only on the failure paths above and in onFailed.
                	if (onListDataObtainedListener != null)
                		onListDataObtainedListener.onPostObtainListData(resultList);
                }
            }

            @Override
            public void onFailed(String result) {
                if (onListDataObtainedListener != null)
                    onListDataObtainedListener.onPostObtainListData(null);
            }
        }, false, context, null);
    }
	
	public interface OnListDataObtainedListener{
		void onPostObtainListData(List<Product> list);
		void onPreObtainListData();
	}
	
	public void clearIdSet() {
		proIdSet.clear();
	}
}
