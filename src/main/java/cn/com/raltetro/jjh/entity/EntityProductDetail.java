/*
 * Loads one product's details for a condition and passes the parsed Product to a listener.
 * getProductDetail signals onPreObtainProductData, sends the request, and on success reads the
 * "result" object into a Product. On failure it shows a retry dialog whose positive button calls
 * getProductDetail again.
 */
package cn.com.raltetro.jjh.entity;

import android.content.Context;
import android.content.DialogInterface;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Product;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import com.quavazo.util.DialogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class EntityProductDetail {
    private Context context;
    private ConditionClassify conditionClassify;
    private OnProductDataObtainedListener onProductDataObtainedListener;

    public EntityProductDetail(Context context,
                               ConditionClassify conditionClassify,
                               OnProductDataObtainedListener onProductDataObtainedListener) {
        this.context = context;
        this.conditionClassify = conditionClassify;
        this.onProductDataObtainedListener = onProductDataObtainedListener;
    }

    public void getProductDetail() {
        // Java assertions run only when they are enabled, so the null check below is what stops a
        // missing listener from throwing.
        assert onProductDataObtainedListener != null;
        assert conditionClassify != null;
        if (onProductDataObtainedListener != null){
            onProductDataObtainedListener.onPreObtainProductData();
        }
        HashMap<String, Object> paramsMap =
                FieldProduct.getKeyValuePairForCommon(conditionClassify);
        new AsyncTaskUtils(context).doAsync(paramsMap, new AsyncTaskUtils.ICallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultJsonObject = JsonUtil.getJsonObject(context, result);
                // When the response does not parse, neither the listener nor the dialog is called,
                // so onPreObtainProductData is left without a matching onPostObtainProductData.
                if (null != resultJsonObject) {
                    // optJSONObject gives null instead of throwing when "result" is absent or not
                    // an object, and that null is passed to Product.getInstanceByJson.
                    JSONObject productJsonObject= resultJsonObject.optJSONObject("result");
                    Product product = Product.getInstanceByJson(productJsonObject);
                    if (onProductDataObtainedListener != null) {
                        onProductDataObtainedListener.onPostObtainProductData(product);
                    }
                }
            }

            @Override
            public void onFailed(String result) {
                DialogUtil.showLoadDataErrDialog(context, new DialogUtil.onNPClickedListener() {
                    @Override
                    public void onPositiveClicked(DialogInterface dialog) {
                        // The retry repeats the whole sequence, including another
                        // onPreObtainProductData, with the same listener and condition. The dialog
                        // is dismissed after getProductDetail returns.
                        getProductDetail();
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

    public interface OnProductDataObtainedListener{
        void onPostObtainProductData(Product product);
        void onPreObtainProductData();
    }
}
