/*
 * Shows login prompts. Both methods build the same two-button AlertDialog and differ only in the
 * message text. The negative button just closes the dialog. The positive button opens
 * LoginActivity, with left passed under HttpFinalFileid.LEFTTEXT.
 */
package cn.com.raltetro.jjh.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.com.raltetro.jjh.activity.LoginActivity;

/**
 * 显示提示对话框，带是的按钮和否的按钮
 *
 */
public class CustomDialogUtil {
	/**
	 * 强制登录提示框
	 * 
	 * @param context
	 * @param left
	 */
	public static void showLogin(final Context context, final String left) {
		// context should be an Activity, because the dialog needs its window and the intent below
		// adds no FLAG_ACTIVITY_NEW_TASK.
		new AlertDialog.Builder(context)
				.setMessage("请先登录！")
				.setTitle("提示")
				.setNegativeButton("不好", null)
				.setPositiveButton("好", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra(HttpFinalFileid.LEFTTEXT, left);
						context.startActivity(intent);
					}
				}).create().show();
	}
	/**
	 * 重新登录提示框
	 * 
	 * @param context
	 * @param left
	 */
	public static void showReLogin(final Context context, final String left) {
		new AlertDialog.Builder(context)
				.setMessage("请重新登录！")
				.setTitle("提示")
				.setNegativeButton("不好", null)
				.setPositiveButton("好", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra(HttpFinalFileid.LEFTTEXT, left);
						context.startActivity(intent);
					}
				}).create().show();
	}
}
