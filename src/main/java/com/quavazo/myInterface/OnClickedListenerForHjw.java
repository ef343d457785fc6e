/*
 * Wraps a click handler in a guard. A subclass supplies a precondition and the real action, and
 * onClick runs the action only when the precondition returns true; otherwise it shows a toast.
 * Exceptions from either step are caught, so a click does not propagate them.
 */
package com.quavazo.myInterface;

import android.util.Log;
import android.view.View;

import com.quavazo.util.ToastUtils;

/**
 * 对OnClickListener 的二次封装<br>
 */
public abstract class OnClickedListenerForHjw implements View.OnClickListener {
    private final static String TAG = "onClickedListenerForHjw";

    /**
     * 获取到点到控件的二次封装<br>
     * 这里进行条件的预检测<br>
     */
    @Override
    public void onClick(View v) {

        // Starts false so that a precondition which throws counts as not met.
        boolean isOk = false;
        try {
            isOk = onPreCondition();
        } catch (Exception e) {
            Log.e(TAG, "onPreClick() throw Exception");
            e.printStackTrace();
        }


        if (!isOk) {
            // The default text is always shown; a subclass returns null or "" to suppress the
            // toast.
            String msg = getErrToast();
            if (msg != null && !"".equals(msg)) {
                ToastUtils.showShort(v.getContext(), msg);
            }
        } else {
            try {
                onClicked(v);
            } catch (Exception e) {
                // Runs after onClicked throws; the default does nothing and the exception is not
                // passed in.
                onClickedErr();
                e.printStackTrace();
            }
        }

    }

    protected String getErrToast() {
        return "数据未加载完成,请稍候再试!";
    }

    protected void onClickedErr() {
    }

    /**
     * 当前OnClick 条件的预检测
     *
     * @return
     * @throws Exception
     */
    protected abstract boolean onPreCondition();

    protected abstract void onClicked(View v);
}
