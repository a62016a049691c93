/*
 * Keeps a row of text tabs in step with a ViewPager. setViewPager builds one tab per adapter page,
 * a private listener records scrolling and selection, and onDraw paints an underline, a sliding
 * indicator and dividers from that state. currentPosition and currentOffset follow the swipe while
 * it happens, whereas selectedPosition changes only when a page is selected and decides which tab
 * text is highlighted. Page events are passed on to delegatePageListener after the strip updates
 * itself.
 */
package jobnew.fushikangapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的标签栏：标题取自adapter的getPageTitle，当前页下方画指示条
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	protected LinearLayout tabsContainer;
	protected ViewPager pager;
	protected ViewPager.OnPageChangeListener delegatePageListener;

	private int currentPosition;
	private float currentOffset;
	private int selectedPosition;

	protected int indicatorColor = 0xFFFF6600;
	protected int underlineColor = 0x1A000000;
	protected int dividerColor = 0x1A000000;
	protected int textColor = 0xFF666666;
	protected int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport lets the weighted tabs stretch across the width when together they are
		// narrower than the view.
		setFillViewport(true);
		// ViewGroups skip onDraw by default; without this, the indicator and lines are never
		// drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		indicatorHeight = dp(3);
		underlineHeight = dp(1);
		dividerPadding = dp(12);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * The pager must already have its adapter, which is read right away; the tabs are rebuilt from
	 * scratch on each call.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new PageListener());
		PagerAdapter adapter = pager.getAdapter();
		tabsContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(dp(12), 0, dp(12), 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured per tab, so each click selects its own page.
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
		// Both indexes start at the pager's current page, so the first draw and the text colors
		// match it.
		currentPosition = selectedPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	// 选中的标签用指示条颜色
	protected void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selectedPosition ? indicatorColor : textColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		if (count == 0)
			return;
		int height = getHeight();

		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// The indicator moves linearly toward the next tab: with the current tab at 0–100, the
		// next at 100–250 and an offset of 0.4, it spans 40 to 160.
		if (currentOffset > 0f && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
			right = currentOffset * next.getRight() + (1f - currentOffset) * right;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);

		paint.setColor(dividerColor);
		for (int i = 0; i < count - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			// Draws a 1 px divider after every tab except the last, inset by dividerPadding from
			// the top and bottom.
			canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + 1, height - dividerPadding, paint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentOffset = positionOffset;
			// Redraws on every scroll step, so the indicator follows the swipe.
			invalidate();
			if (delegatePageListener != null)
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
			// 让选中的标签滚到可见位置
			View tab = tabsContainer.getChildAt(position);
			if (tab != null)
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			if (delegatePageListener != null)
				delegatePageListener.onPageSelected(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null)
				delegatePageListener.onPageScrollStateChanged(state);
		}
	}
}
