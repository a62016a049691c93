/*
 * Hides the soft keyboard when the user touches outside the focused text field. onCreate fixes the
 * setup order: layout, then views, then data, then click listeners, so each step can use what the
 * one before it created.
 */
package jobnew.fushikangapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 点击输入框以外的地方时收起软键盘；子类按顺序提供布局、控件、数据和点击事件
 */
public abstract class BaseHidesoftActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentview();
		initializeViews();
		initializeData();
		initializeonclick();
	}

	protected abstract void setContentview();

	protected abstract void initializeViews();

	protected abstract void initializeData();

	protected abstract void initializeonclick();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, against the focused EditText's window bounds. The event is
		// always passed on to super, so the touched view still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v instanceof EditText) {
				int[] l = new int[2];
				v.getLocationInWindow(l);
				if (ev.getX() < l[0] || ev.getX() > l[0] + v.getWidth()
						|| ev.getY() < l[1] || ev.getY() > l[1] + v.getHeight()) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
