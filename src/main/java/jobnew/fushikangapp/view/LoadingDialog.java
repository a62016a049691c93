/*
 * A loading dialog that shows itself as soon as it is built: every constructor stores the optional
 * message and listeners, then calls initializeView, which inflates the layout, applies them and
 * calls show(). The setShowMsg overloads later replace the text and show the dialog again, using a
 * default message for a null text or a zero resource id.
 */
package jobnew.fushikangapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jobnew.fushikangapp.R;

/**
 * 自定义加载对话框
 *
 */
public class LoadingDialog extends Dialog {

	private String showMsg;
	private TextView loadMsg;
	private OnDismissListener mDismissListener;
	private OnCancelListener mCanncelListener;

	public LoadingDialog(Context context, String showMsg) {
		super(context, R.style.dialogTheme);
		this.showMsg = showMsg;
		initializeView();
	}

	public LoadingDialog(Context context) {
		super(context, R.style.dialogTheme);
		initializeView();
	}

	public LoadingDialog(Context context, OnDismissListener listener,
						 String showMsg) {
		super(context, R.style.dialogTheme);
		// The listeners and message must be stored before initializeView runs, because it reads
		// these fields to register and apply them.
		this.mDismissListener = listener;
		this.showMsg = showMsg;
		initializeView();
	}

	public LoadingDialog(Context context, OnDismissListener onDismissListener,
						 OnCancelListener cancelListener, String showMsg) {
		super(context, R.style.dialogTheme);
		this.mDismissListener = onDismissListener;
		this.mCanncelListener = cancelListener;
		this.showMsg = showMsg;
		initializeView();
	}

	private void initializeView() {
		View view = getLayoutInflater().inflate(R.layout.loading_dialog_layout,
				null);
		loadMsg = (TextView) view.findViewById(R.id.loadingdialog_msg_tv);
		// With no message, the layout's own text stays.
		if (showMsg != null)
			loadMsg.setText(showMsg);
		setContentView(view);
		if (mCanncelListener != null) {
			setOnCancelListener(mCanncelListener);
		}
		if (mDismissListener != null) {
			setOnDismissListener(mDismissListener);
		}
		// The back key cancels the dialog and fires the cancel listener if one is set, but touches
		// outside do not.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		show();
	}

	public void setShowMsg(int resid) {
		// Zero is never a valid resource id, so it goes to the String overload, which sets the
		// default text and calls show() before this method calls it again.
		if (resid != 0)
			loadMsg.setText(resid);
		else
			// 默认显示“努力加载中...”
			setShowMsg("努力加载中...");
		show();

	}

	public void setShowMsg(String msg) {
		// 默认显示“努力加载中...”
		if (msg == null)
			msg = "努力加载中...";
		loadMsg.setText(msg);
		show();
	}

	public TextView getMsgTextView() {
		return loadMsg;
	}
}
