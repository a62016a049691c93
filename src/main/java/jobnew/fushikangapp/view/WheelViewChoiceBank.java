/*
 * Shows strings as a vertical wheel inside a ScrollView. setItems pads the list with offset blank
 * rows at each end, builds one TextView per entry and measures a row height, which then fixes the
 * view's height to 2*offset+1 rows. Every scroll change recolors the row in the middle. When a
 * touch lifts, scrollerTask polls the scroll position every 50 ms until it stops, snaps to the
 * nearest row and reports it to OnWheelViewListener. setOffset must come before setItems, since
 * the padding rows are only added there.
 */
package jobnew.fushikangapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：上下各留offset个空行，停止滚动后对齐到最近一项并回调。
 * 回调的selectedIndex含offset，即列表下标+offset。
 */
public class WheelViewChoiceBank extends ScrollView {

	private LinearLayout views;
	private List<String> items = new ArrayList<>();
	private int offset = 1;
	private int itemHeight;
	private OnWheelViewListener onWheelViewListener;

	/**
	 * Scroll position seen at the last poll; when it equals the current one, scrolling has
	 * stopped.
	 */
	private int lastScrollY;
	private Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			if (lastScrollY != getScrollY()) {
				// 还在滚动
				lastScrollY = getScrollY();
				postDelayed(this, 50);
				return;
			}
			if (itemHeight == 0)
				return;
			// Rounds to the nearest row: with itemHeight 40 and scroll 70, (70 + 20) / 40 = 2, so
			// the view snaps to 80 and, with offset 1, reports padded index 3.
			int index = (lastScrollY + itemHeight / 2) / itemHeight;
			int selectedIndex = index + offset;
			if (index * itemHeight != lastScrollY)
				smoothScrollTo(0, index * itemHeight);
			if (onWheelViewListener != null)
				onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	};

	public WheelViewChoiceBank(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		for (int i = 0; i < offset; i++)
			items.add("");
		items.addAll(list);
		for (int i = 0; i < offset; i++)
			items.add("");
		views.removeAllViews();
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		for (String item : items) {
			TextView tv = new TextView(getContext());
			tv.setText(item);
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setPadding(pad, pad, pad, pad);
			views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// The row height comes from the first row, which is blank whenever offset is at least one;
		// measure(0, 0) uses unspecified specs, so this is the text's natural height plus padding.
		TextView first = (TextView) views.getChildAt(0);
		first.measure(0, 0);
		itemHeight = first.getMeasuredHeight();
		requestLayout();
		refreshItemView(getScrollY());
	}

	// position为列表下标
	public void setSeletion(int position) {
		// The scroll is posted so it runs after the pending layout, while the colors are set at
		// once from the target y.
		final int y = position * itemHeight;
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0, y);
			}
		});
		refreshItemView(y);
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	// 中间一项深色，其余浅色
	private void refreshItemView(int y) {
		if (itemHeight == 0)
			return;
		// Same rounding as scrollerTask, shifted by offset to index the padded child rows.
		int center = (y + itemHeight / 2) / itemHeight + offset;
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == center ? Color.parseColor("#333333")
					: Color.parseColor("#BBBBBB"));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度固定显示 2*offset+1 项
		if (itemHeight > 0)
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			lastScrollY = getScrollY();
			// Cancels an earlier poll so only one scrollerTask runs per lift.
			removeCallbacks(scrollerTask);
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}
}
