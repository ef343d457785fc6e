/*
 * Fetches a list of search keywords for a condition and hands them to a listener as strings. The
 * response's "result" array is read entry by entry, and the "kw" field of each entry is taken. A
 * failed request shows a retry dialog whose positive button starts getRecentlyOrHotSearch again.
 */
package cn.com.raltetro.jjh.entity;

import android.content.Context;
import android.content.DialogInterface;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import com.quavazo.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntitySearch {
    private Context context;
    private ConditionClassify conditionClassify;
    private OnSearchDataObtained onSearchDataObtained;

    public EntitySearch(Context context,
                        ConditionClassify conditionClassify,
                        OnSearchDataObtained onSearchDataObtained) {
        this.context = context;
        this.conditionClassify = conditionClassify;
        this.onSearchDataObtained = onSearchDataObtained;
    }

    public void getRecentlyOrHotSearch(){
        // Only an assertion guards the listener. It is called later with no null test, so the
        // constructor must receive a non-null one.
        assert onSearchDataObtained != null;
        // A new list is made on each call, so a retry from the dialog starts from an empty list.
        final List<String> resultList = new ArrayList<String>();
        HashMap<String, Object> paramsMap = FieldProduct.getKeyValuePairForCommon(conditionClassify);
        AsyncTaskUtils asyncTaskUtils = new AsyncTaskUtils(context);
        asyncTaskUtils.doAsync(paramsMap, new AsyncTaskUtils.ICallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultJsonObject = JsonUtil.getJsonObject(context, result);
                // If the response does not parse, the listener is not called at all.
                if (null != resultJsonObject) {
                    JSONArray recentJsonArray;
                    try {
                        recentJsonArray = resultJsonObject.getJSONArray("result");
                        for (int i = 0; i < recentJsonArray.length(); i++) {
                            JSONObject jsonObject = recentJsonArray.getJSONObject(i);
                            // optString gives an empty string when an entry has no "kw", so such
                            // an entry still adds an element.
                            String kw = jsonObject.optString("kw");
                            resultList.add(kw);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    onSearchDataObtained.onPostObtainSearchData(resultList);
                }
            }

            @Override
            public void onFailed(String result) {
                DialogUtil.showLoadDataErrDialog(context, new DialogUtil.onNPClickedListener() {
                    @Override
                    public void onPositiveClicked(DialogInterface dialog) {
                        getRecentlyOrHotSearch();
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

    public interface OnSearchDataObtained{
        void onPostObtainSearchData(List<String> list);
    }
}
