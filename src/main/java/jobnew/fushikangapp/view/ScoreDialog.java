/*
 * Dialog built from a given layout and theme, with the content set in the constructor.
 */
package jobnew.fushikangapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 用给定布局和样式的对话框（选择照片、性别、理由等）
 */
public class ScoreDialog extends Dialog {

	public ScoreDialog(Context context, int layout, int style) {
		super(context, style);
		setContentView(layout);
	}

	// 贴屏幕底部显示，宽度铺满
	public void setParamsBotton() {
		// getWindow is already non-null once the Dialog is constructed, so this can be called
		// before show.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
