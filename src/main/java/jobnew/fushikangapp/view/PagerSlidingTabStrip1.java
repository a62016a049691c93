/*
 * Adds setters for the parent's colors, indicator height and delegate listener. Setters that
 * affect tab text colors rerun updateTabStyles, while the others only redraw; colors are resolved
 * from resource ids.
 */
package jobnew.fushikangapp.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 可设置颜色、指示条高度和页面监听的标签栏（我的订单用）
 */
public class PagerSlidingTabStrip1 extends PagerSlidingTabStrip {

	public PagerSlidingTabStrip1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDividerColorResource(int resId) {
		dividerColor = ContextCompat.getColor(getContext(), resId);
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		// indicatorColor also colors the selected tab's text, so the tabs are restyled rather than
		// just redrawn.
		indicatorColor = ContextCompat.getColor(getContext(), resId);
		updateTabStyles();
	}

	// 单位px
	public void setIndicatorHeight(int indicatorLineHeightPx) {
		indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setTextColorResource(int resId) {
		textColor = ContextCompat.getColor(getContext(), resId);
		updateTabStyles();
	}

	public void setUnderlineColorResource(int resId) {
		underlineColor = ContextCompat.getColor(getContext(), resId);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// The delegate receives events only through the listener registered in setViewPager, and
		// it may be set before or after that call.
		delegatePageListener = listener;
	}
}
