/*
 * Applies the same guard to list item clicks: onItemClick asks onPreCondition first and calls
 * onItemClicked only when it returns true. Unlike the plain click variant, the default error text
 * is null, so a failed precondition is silent unless a subclass overrides getErrToast. Exceptions
 * from either step are caught and printed rather than propagated.
 */
package com.quavazo.myInterface;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * 对OnItemListener 的二次封装<br>
 */
public abstract class OnItemClickListenerForHjw implements AdapterView.OnItemClickListener {
    private static final String TAG = "OnItemClickListenerForHjw";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // False by default, so an exception from onPreCondition is logged, swallowed and treated
        // as failure.
        boolean isOK = false;
        try {
            isOK = onPreCondition();
        } catch (Exception e) {
            Log.e(TAG, "onPreItemClick() throw Exception");
            e.printStackTrace();
        }

        if (!isOK) {
            String errToast = getErrToast();
            // Null or empty text skips the toast entirely.
            if (errToast != null && !"".equals(errToast)) {
                Toast.makeText(view.getContext(), errToast, Toast.LENGTH_SHORT).show();
            }

        } else {
            try {
                onItemClicked(parent, view, position, id);
            } catch (Exception e) {
                // Hook for errors thrown by onItemClicked, run before the stack trace is printed;
                // the exception itself is not handed to it.
                onItemClickedErr();
                e.printStackTrace();
            }
        }
    }

    /**
     * 默认不进行提示,由子类实现选择性提醒
     *
     * @return
     */
    protected String getErrToast() {
        return null;
    }

    /***
     * 出现因流程经过逻辑处理出现异常时报错处理(onItemClicked 中抛出了异常)
     */
    protected void onItemClickedErr() {

    }


    /**
     * 获取OnItemClick 是否可用的前提条件<br>
     *
     * @return
     * @throws Exception
     */
    protected abstract boolean onPreCondition();

    /**
     * 具体的点击处理
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    protected abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);
}
