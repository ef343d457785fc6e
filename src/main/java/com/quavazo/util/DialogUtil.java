/*
 * Builds modal two-button alert dialogs. showLoadDataErrDialog fills in a fixed title, message and
 * button texts and delegates to showNPDialog. showNPDialog routes each button click to the
 * matching listener method, or just dismisses the dialog when no listener is given.
 */
package com.quavazo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.com.raltetro.jjh.R;

/***
 * 创建一个dialog 的工具类
 * 
 * 功能点1. showLoadDataErrDialog()</br> 描述：当出现错误时提示然后再加载一遍.</br>
 */
public class DialogUtil {
	/**
	 * Negative 和Positie 按键的监听器
	 * 
	 */
	public interface onNPClickedListener {
		/**
		 * 当用户点击了Negative 按键
		 * 
		 * @param dialog
		 */
		public void onNegativeClicked(DialogInterface dialog);

		/**
		 * 当用户点击了Positive 按键
		 * 
		 * @param dialog
		 */
		public void onPositiveClicked(DialogInterface dialog);

	}

	/**
	 * 加载数据时出现了错误的提示
	 *
	 * @param init
	 * @param mNpClickedListener
	 */
	public static void showLoadDataErrDialog(Context init, onNPClickedListener mNpClickedListener) {
		// The negative button is "返回" and the positive is "确定"; what retrying means is left to the
		// listener's onPositiveClicked.
		showNPDialog(init, "提示", "数据加载出现错误,是否尝试重新加载?", "返回", "确定", mNpClickedListener);
	}

	/**
	 * @param init
	 * @param title
	 *            提示标题
	 * @param msg
	 *            提示内容
	 * @param NegativeTxt
	 *            负面按钮(不同意)
	 * @param PositiveTxt
	 *            正确按钮(同意)
	 * @param mNpClickedListener
	 */
	public static void showNPDialog(Context init, String title, String msg, String NegativeTxt, String PositiveTxt,
                                    final onNPClickedListener mNpClickedListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(init);
		builder.setTitle(title);
		builder.setMessage(msg);
		// 点击弹窗的外面,不会关闭弹窗
		builder.setIcon(R.drawable.icon);
		// Not cancelable also means the back key does not close it, so the buttons are the only
		// way out.
		builder.setCancelable(false);

		builder.setNegativeButton(NegativeTxt, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null listener, either button simply dismisses the dialog.
                if (mNpClickedListener != null) {
                    mNpClickedListener.onNegativeClicked(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
		builder.setPositiveButton(PositiveTxt, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mNpClickedListener != null) {
                    mNpClickedListener.onPositiveClicked(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
		// Any exception from creating or showing the dialog is swallowed, so the caller gets
		// neither a dialog nor an error.
		try {
			builder.create().show();
		} catch (Exception e) {

		}

	}
}
