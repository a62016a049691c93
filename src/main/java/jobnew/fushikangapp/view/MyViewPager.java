/*
 * Decides, per gesture, whether parent views may intercept touches. On down it applies the evTag
 * switch. During moves it sums horizontal and vertical travel and locks the gesture to the pager
 * once a horizontal drag pushes past the first or last page. A vertical drag reapplies evTag.
 */
package jobnew.fushikangapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 重构ViewPager，在第一页、最后一页及上下滑动时控制父容器是否拦截事件
 */
public class MyViewPager extends ViewPager {
	private float mLastMotionX;
	private float mLastMotionY;
	private float xDistance;
	private float yDistance;
	/**
	 * 1 while the gesture is still being classified, 0 once an edge drag is locked to the pager;
	 * that stops further checks until the next down.
	 */
	private int abc=1;
	/**
	 * When true, parents may intercept vertical gestures; when false, they stay with the pager.
	 */
	private boolean evTag = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDistance = yDistance = 0f;
				// evTag为false时不允许父容器拦截事件
				getParent().requestDisallowInterceptTouchEvent(!evTag);
				abc=1;
				mLastMotionX = x;
				mLastMotionY = y;

				break;
			case MotionEvent.ACTION_MOVE:
				Log.i("Viewpager上下滑动===",""+evTag);
				if (abc==1){
					final float curX = x;
					final float curY = y;
					// mLastMotionX/Y keep the down position, so each move adds its whole offset
					// from the start: moves at +3 then +6 give xDistance 3 then 9.
					xDistance += Math.abs(curX - mLastMotionX);
					yDistance += Math.abs(curY - mLastMotionY);
					/**
					 * xDistance > yDistance 判断左右滑动 xDistance < yDistance 判断上下滑动
					 */
					if (xDistance > yDistance + 5){
						// A rightward drag on page 0, or a leftward one on the last page, is kept
						// from the parent.
						if (curX - mLastMotionX > 2 && getCurrentItem() == 0){
							abc=0;
							// 不允许父容器拦截事件，事件全部交予内部
							getParent().requestDisallowInterceptTouchEvent(true);
						}
						if (curX - mLastMotionX < -2 && getCurrentItem() == getAdapter().getCount() - 1){
							abc=0;
							// 不允许父容器拦截事件，事件全部交予内部
							getParent().requestDisallowInterceptTouchEvent(true);
						}
					}else if (yDistance>xDistance+5){
						abc=1;
						Log.i("Viewpager上下滑动",""+evTag);
						getParent().requestDisallowInterceptTouchEvent(!evTag);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
		}
		// Only the parent's permission changes; the event always continues through normal
		// ViewPager dispatch.
		return super.dispatchTouchEvent(ev);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	//设置拦截开关
	public void setOnInterceptTouchEvent(boolean evTag) {
		Log.i("时间拦截标示",""+evTag);
		this.evTag = evTag;
	}

}
