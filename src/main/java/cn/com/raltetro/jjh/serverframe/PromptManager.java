package cn.com.raltetro.jjh.serverframe;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's one progress dialog, opened by one caller and closed by any other through
 * closeProgressDialog(), plus the error and no-network dialogs of failed requests.
 */
public class PromptManager {
	private static ProgressDialog dialog;

	public static void showCostomProgressDialog(Context context) {
		showCostomProgressDialog(context, null);
	}

	/**
	 * A null message shows "加载中...".
	 */
	public static void showCostomProgressDialog(Context context, String msg) {
		showProgressDialog(context, 0, 0, msg == null ? "加载中..." : msg);
	}

	/**
	 * titleId and iconId are resource ids; 0 leaves the dialog without title or icon.
	 */
	public static void showProgressDialog(Context context, int titleId, int iconId, String msg) {
		closeProgressDialog();
		dialog = new ProgressDialog(context);
		if (titleId != 0) {
			dialog.setTitle(titleId);
		}
		if (iconId != 0) {
			dialog.setIcon(iconId);
		}
		dialog.setMessage(msg);
		dialog.show();
	}

	/**
	 * Does nothing when no dialog is open.
	 */
	public static void closeProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	public static void showErrorDialog(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	public static void showNoNetWork(Context context) {
		showErrorDialog(context, "当前没有可用的网络，请检查网络设置！");
	}
}
