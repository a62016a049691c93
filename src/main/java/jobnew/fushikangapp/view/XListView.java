/*
 * Wraps ListView with a pull-down refresh header and a load-more footer. The header's text row
 * starts at height 0 and grows as a drag at the top of the list moves down, divided by PULL_RATIO.
 * Letting go above triggerHeight holds the header at that height and calls onRefresh until
 * stopRefresh collapses it. Load more starts from a footer click or an upward swipe at the end of
 * the list, and loading stays set until stopLoadMore. Scroll events reach the list's own listener
 * and are forwarded to the one a caller sets.
 */
package jobnew.fushikangapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点底部）加载更多的ListView。
 * 位置0是刷新头，列表数据从位置1开始。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private static final float PULL_RATIO = 1.8f; // 拉动阻尼

	/**
	 * -1 means no drag is in progress; onTouchEvent then seeds it from the first event it sees.
	 */
	private float lastY = -1;
	private float downY;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private TextView headerText;
	private int triggerHeight; // 超过此高度松手即刷新
	private boolean enablePullRefresh = true;
	private boolean refreshing;

	private LinearLayout footerView;
	private TextView footerText;
	private boolean footerAdded;
	private boolean enablePullLoad;
	private boolean loading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls ListView's setter directly, because the override below only stores the caller's
		// listener for forwarding.
		super.setOnScrollListener(this);
		triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);

		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setText("下拉刷新");
		// Height 0 hides the header; getHeaderHeight and setHeaderHeight read and write this
		// layout height.
		header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		footerView = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setText("查看更多");
		footerText.setVisibility(GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerView.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, triggerHeight));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 加载更多放在最后，排在调用方自己的footer之后
		if (!footerAdded) {
			addFooterView(footerView, null, false);
			footerAdded = true;
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		footerText.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerText.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private int getHeaderHeight() {
		return headerText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
		// Clamped at 0, so an upward drag while the header shows never gives a negative height.
		lp.height = Math.max(0, height);
		headerText.setLayoutParams(lp);
		if (mScrollListener instanceof OnXScrollListener)
			((OnXScrollListener) mScrollListener).onXScrolling(this);
	}

	private void startLoadMore() {
		// Blocks a second request while one is in flight, and any request while load-more is off.
		if (!enablePullLoad || loading || mListViewListener == null)
			return;
		loading = true;
		footerText.setText("正在加载...");
		mListViewListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1)
			lastY = ev.getRawY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				downY = lastY;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// The header only changes at the top of the list and only starts on a downward
				// move; once it shows, upward moves shrink it.
				if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
						&& (getHeaderHeight() > 0 || dy > 0)) {
					// A 90 px downward move adds 90 / 1.8 = 50 px to the header.
					setHeaderHeight((int) (getHeaderHeight() + dy / PULL_RATIO));
					headerText.setText(getHeaderHeight() > triggerHeight ? "松开刷新数据" : "下拉刷新");
					// Keeps the header pinned at the top while its height changes.
					setSelection(0);
				}
				break;
			// On lift or cancel the header either starts a refresh or collapses; the load-more
			// check after it measures the upward swipe as downY minus the current raw y, so at
			// density 3 triggerHeight is 180 px and the swipe must pass 90 px.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				if (!refreshing && getHeaderHeight() > 0) {
					if (enablePullRefresh && getHeaderHeight() > triggerHeight) {
						refreshing = true;
						headerText.setText("正在刷新...");
						setHeaderHeight(triggerHeight);
						if (mListViewListener != null)
							mListViewListener.onRefresh();
					} else {
						setHeaderHeight(0);
					}
				}
				// 已到底部且向上拉了一段
				if (getLastVisiblePosition() == getCount() - 1 && downY - ev.getRawY() > triggerHeight / 2)
					startLoadMore();
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null)
			mScrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null)
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/**
	 * 刷新头高度变化时回调onXScrolling
	 */
	public interface OnXScrollListener extends OnScrollListener {
		void onXScrolling(View view);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
