/*
 * Dialog with the app's dialog style whose content comes from a layout resource; clicks do nothing
 * unless a subclass overrides onClick and registers itself as the listener.
 */
package jobnew.fushikangapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import jobnew.fushikangapp.R;

/**
 * 自定义内容的对话框基类，子类设置布局并处理按钮点击
 */
public class BaseTwoDialog extends Dialog implements View.OnClickListener {

	public BaseTwoDialog(Context context) {
		super(context, R.style.dialog);
	}

	public void setDialogContentView(int layoutResID) {
		setContentView(layoutResID);
	}

	@Override
	public void onClick(View v) {
		// 基类不处理，由子类按id分发
	}
}
