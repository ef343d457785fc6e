/*
 * Sends a delivery confirmation built from a condition and reports the outcome to a listener as a
 * boolean. The condition comes from the two-argument constructor or from setmCondition. The
 * listener comes from setmConfirmDeliveryListener and is read from the field only when the
 * response arrives.
 */
package cn.com.raltetro.jjh.entity;

import android.content.Context;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class EntityOrder {

    private Context context;
    private ConditionClassify mCondition;
    private OnConfirmDeliveryListener mConfirmDeliveryListener;

    public EntityOrder(Context context, ConditionClassify condition) {
        this.context = context;
        mCondition = condition;
    }

    /**
     * Leaves mCondition null; call setmCondition before confirmDelivery so the request parameters
     * are built from a condition.
     */
    public EntityOrder(Context context) {
        this.context = context;
    }

    public void setmCondition(ConditionClassify mCondition) {
        this.mCondition = mCondition;
    }

    /**
     * The listener is optional; with none set, the outcome is dropped. The field is read inside
     * the callback, so a listener set after confirmDelivery but before the response still receives
     * the result.
     */
    public void setmConfirmDeliveryListener(
            OnConfirmDeliveryListener mConfirmDeliveryListener) {
        this.mConfirmDeliveryListener = mConfirmDeliveryListener;
    }

    public interface OnConfirmDeliveryListener {
        void onPostConfirmDelivery(boolean success);
    }

    /**
     * The listener gets true for any response that parses, and false when parsing yields
     * null or when the request fails.
     */
    public void confirmDelivery() {
        HashMap<String, Object> paramMap;
        // The condition is read here, when the request is built, so a later setmCondition affects
        // only later calls.
        paramMap = FieldProduct.getKeyValuePairForCommon(mCondition);
        AsyncTaskUtils asyncTaskUtils = new AsyncTaskUtils(context);
        asyncTaskUtils.doAsync(paramMap, new AsyncTaskUtils.ICallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultJsonObject = JsonUtil.getJsonObject(context,
                        result);
                // Only a null parse counts as failure; the parsed object's contents are not
                // examined for a status.
                if (resultJsonObject == null) {
                    if (mConfirmDeliveryListener != null) {
                        mConfirmDeliveryListener.onPostConfirmDelivery(false);
                    }
                } else {
                    if (mConfirmDeliveryListener != null) {
                        mConfirmDeliveryListener.onPostConfirmDelivery(true);
                    }
                }
            }

            @Override
            public void onFailed(String result) {
                if (mConfirmDeliveryListener != null) {
                    mConfirmDeliveryListener.onPostConfirmDelivery(false);
                }
            }
        }, false, context, null);
    }
}
