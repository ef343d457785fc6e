/*
 * Loads a seller's information for the condition's id and passes the parsed Seller to a listener.
 * Unlike the product requests, its parameters pair the FieldSellerInfo keys with values derived
 * from conditionClassify.getId(), joined by MapUtils. The condition's film-city flag selects which
 * Seller parser reads the response's "result" object. A failed request offers a retry dialog that
 * calls getSellerInfo again.
 */
package cn.com.raltetro.jjh.entity;

import android.content.Context;
import android.content.DialogInterface;

import cn.com.raltetro.jjh.FinalField.FieldSellerInfo;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Seller;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;

import com.quavazo.util.DialogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class EntitySellerInfo {
    private Context context;
    private OnSellerDataObtainedListener onSellerDataObtainedListener;
    private ConditionClassify conditionClassify;

    public EntitySellerInfo(Context context,
                            ConditionClassify conditionClassify,
                            OnSellerDataObtainedListener onSellerDataObtainedListener) {
        this.context = context;
        this.conditionClassify = conditionClassify;
        this.onSellerDataObtainedListener = onSellerDataObtainedListener;
    }

    public void getSellerInfo(){
        assert onSellerDataObtainedListener != null;
        // The condition is dereferenced below and again in the callback without a guard, so it
        // must not be null; the assertion fires only when assertions are enabled.
        assert conditionClassify != null;
        if (onSellerDataObtainedListener != null){
            onSellerDataObtainedListener.onPreObtainSellerData();
        }
        String[] keys = FieldSellerInfo.getKeys();
        // getId is read when the request is built. isFilmCityFlag is read from the same condition
        // object later, when the response arrives.
        Object[] values = FieldSellerInfo.getValues(conditionClassify.getId());
        HashMap<String, Object> paramsMap = MapUtils.getHashMapNoAc(keys, values);
        AsyncTaskUtils asyncTaskUtils = new AsyncTaskUtils(context);
        asyncTaskUtils.doAsync(paramsMap, new AsyncTaskUtils.ICallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultJsonObject = JsonUtil.getJsonObject(context, result);
                // If the response does not parse, there is no listener call and no dialog, so
                // onPreObtainSellerData is left without a matching onPostObtainSellerData.
                if (null != resultJsonObject) {
                    JSONObject sellerJsonObject = resultJsonObject.optJSONObject("result");
                    Seller seller;
                    // optJSONObject gives null when "result" is missing, and that null reaches
                    // whichever parser is chosen.
                    if (conditionClassify.isFilmCityFlag()){
                        seller = Seller.getInstanceByJsonForFilmCity(sellerJsonObject);
                    } else {
                        seller = Seller.getInstanceByJson(sellerJsonObject);
                    }
                    if (onSellerDataObtainedListener != null){
                        onSellerDataObtainedListener.onPostObtainSellerData(seller);
                    }
                }
            }

            @Override
            public void onFailed(String result) {
                DialogUtil.showLoadDataErrDialog(context, new DialogUtil.onNPClickedListener() {
                    @Override
                    public void onPositiveClicked(DialogInterface dialog) {
                        // The retry calls onPreObtainSellerData again and rebuilds the parameters
                        // from the condition's current id.
                        getSellerInfo();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClicked(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }
                });
            }
        }, false, context, null);
    }

    public interface OnSellerDataObtainedListener{
        void onPostObtainSellerData(Seller seller);
        void onPreObtainSellerData();
    }
}
