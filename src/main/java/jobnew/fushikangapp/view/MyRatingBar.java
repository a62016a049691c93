/*
 * A RatingBar for display only: onTouchEvent returns false for every event, so touches never
 * change the rating and are passed back to parent views.
 */
package jobnew.fushikangapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;

/**
 * 重构RatingBar，使其不能通过触摸来改变状态
 */
public class MyRatingBar extends RatingBar {

	public MyRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRatingBar(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 忽略所有触摸事件
		return false;
	}
}
