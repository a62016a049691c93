/*
 * Keeps the single current LoadingDialog in a static field. show replaces it, and dismiss closes
 * it if it is still showing and always clears the reference.
 */
package jobnew.fushikangapp.view;

import android.content.Context;

/**
 * 加载提示框的静态入口，同一时间只显示一个LoadingDialog
 */
public class LoadDialog {

	private static LoadingDialog loadingDialog;

	public static void show(Context context, String msg) {
		// 先关掉上一个，LoadingDialog构造时即显示
		dismiss(context);
		loadingDialog = new LoadingDialog(context, msg);
	}

	public static void dismiss(Context context) {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		loadingDialog = null;
	}
}
