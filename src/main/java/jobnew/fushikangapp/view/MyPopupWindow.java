/*
 * PopupWindow that, on API 24 and later, first sets its height to the distance from the anchor's
 * visible bottom edge to the bottom of the screen before showing as a drop-down.
 */
package jobnew.fushikangapp.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 7.0以上showAsDropDown时MATCH_PARENT会盖住整个屏幕，这里把高度限制在锚点以下
 */
public class MyPopupWindow extends PopupWindow {

	public MyPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	@Override
	public void showAsDropDown(View anchor) {
		if (Build.VERSION.SDK_INT >= 24) {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			// For example, a 1920 px tall screen with the anchor's bottom at 300 gives 1620 px.
			setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
		}
		super.showAsDropDown(anchor);
	}
}
