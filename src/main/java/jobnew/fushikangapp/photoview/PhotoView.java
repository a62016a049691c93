/*
 * The image sits in two matrices. baseMatrix fits it centered into the view, and suppMatrix holds
 * the user's zoom and pan. Each change goes through applyMatrix, which clamps the pan, combines
 * the two into drawMatrix and sets that as the image matrix. Touch events feed a pinch detector, a
 * double-tap/fling detector and a manual drag with touch slop. The view also switches the parent's
 * right to intercept touches, so swipes only page when the image is at fit size or already pushed
 * to an edge.
 */
package jobnew.fushikangapp.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import jobnew.fushikangapp.photoview.gestures.OnGestureListener;

/**
 * 可双指缩放、拖动、惯性滑动、双击放大/还原的图片控件。
 * 未放大时横向拖动交给父控件（ViewPager翻页）。
 */
public class PhotoView extends ImageView implements OnGestureListener {

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix baseMatrix = new Matrix(); // 图片居中适应控件
	private final Matrix suppMatrix = new Matrix(); // 用户缩放和拖动
	/**
	 * Scratch matrix that getDisplayRect overwrites, set to baseMatrix followed by suppMatrix.
	 * applyMatrix hands it to the view.
	 */
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	/**
	 * Reused buffer for getScale, so reading the zoom allocates nothing.
	 */
	private final float[] values = new float[9];

	private ScaleGestureDetector scaleDetector;
	private GestureDetector tapDetector;
	private OverScroller scroller;
	private int touchSlop;
	private float lastX, lastY;
	private int lastPointerCount;
	private boolean dragging;
	/**
	 * Last scroller position applied during a fling. The animation runnable translates by the
	 * difference from this each frame.
	 */
	private int flingX, flingY;

	public PhotoView(Context context) {
		super(context);
		// The matrix scale type is set on super so the view draws with the matrix set in
		// applyMatrix.
		super.setScaleType(ScaleType.MATRIX);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new OverScroller(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				PhotoView.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// getScale is relative to the fit size, so 1 means unzoomed. The 1.01 margin
				// absorbs float error after clamping back to 1.
				if (getScale() > 1.01f)
					suppMatrix.reset();
				else
					suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				applyMatrix();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Flings only move a zoomed image, and never while a pinch is running.
				if (getScale() > 1.01f && !scaleDetector.isInProgress())
					PhotoView.this.onFling(e2.getX(), e2.getY(), velocityX, velocityY);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		// Needs both a drawable with a real intrinsic size and a laid-out view. Before that the
		// matrix is left alone, and the later call from the other trigger does the work.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		// Example: a 1000x500 drawable in a 500x1000 view scales by 0.5 to 500x250, centered 375px
		// down.
		baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		// A new drawable or a new view size always drops the user's zoom and pan.
		suppMatrix.reset();
		applyMatrix();
	}

	/**
	 * Reads only the x scale of suppMatrix. This works because every scale applied here is
	 * uniform.
	 */
	private float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	// 图片当前显示区域，没有图片时返回null
	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null)
			return null;
		// Also leaves drawMatrix current, which applyMatrix relies on.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(displayRect);
		return displayRect;
	}

	// 比控件小时居中，比控件大时不留空边
	private void checkBounds() {
		RectF rect = getDisplayRect();
		if (rect == null)
			return;
		float dx = 0, dy = 0;
		int w = getWidth(), h = getHeight();
		// Example: the view is 1000 tall and the image 2000 tall with top at 100. That gives dy
		// -100, so no empty band shows above the image.
		if (rect.height() <= h)
			dy = (h - rect.height()) / 2 - rect.top;
		else if (rect.top > 0)
			dy = -rect.top;
		else if (rect.bottom < h)
			dy = h - rect.bottom;
		if (rect.width() <= w)
			dx = (w - rect.width()) / 2 - rect.left;
		else if (rect.left > 0)
			dx = -rect.left;
		else if (rect.right < w)
			dx = w - rect.right;
		// The correction goes into suppMatrix, so later gestures start from the clamped position.
		suppMatrix.postTranslate(dx, dy);
	}

	private void applyMatrix() {
		checkBounds();
		// Called again for its side effect: it rebuilds drawMatrix after the bounds translation.
		// Without it the view would draw the uncorrected matrix.
		getDisplayRect();
		setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no drawable, touches are not consumed, so they reach the parent.
		if (getDrawable() == null)
			return false;
		scaleDetector.onTouchEvent(ev);
		tapDetector.onTouchEvent(ev);

		// 多指时以各指平均位置计算拖动
		float x = 0, y = 0;
		int count = ev.getPointerCount();
		for (int i = 0; i < count; i++) {
			x += ev.getX(i);
			y += ev.getY(i);
		}
		x /= count;
		y /= count;
		// When a finger is added or lifted, the average point jumps. Resetting the last point here
		// stops that jump from turning into a drag.
		if (count != lastPointerCount) {
			lastX = x;
			lastY = y;
			lastPointerCount = count;
		}

		ViewParent parent = getParent();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch stops any running fling. Its runnable then stops reposting, because
				// computeScrollOffset returns false.
				scroller.forceFinished(true);
				dragging = false;
				// Only a zoomed image keeps the gesture from the parent at first. At fit size the
				// parent can take horizontal swipes at once.
				if (parent != null)
					parent.requestDisallowInterceptTouchEvent(getScale() > 1.01f);
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = x - lastX, dy = y - lastY;
				// The last point does not move until the slop is passed, so the distance adds up
				// from where the touch started.
				if (!dragging)
					dragging = Math.hypot(dx, dy) >= touchSlop;
				if (dragging) {
					onDrag(dx, dy);
					lastX = x;
					lastY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				lastPointerCount = 0;
				break;
		}
		// Always consumes the event, so this view keeps getting the move and up events of its
		// gesture.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
		// 拖到左右边缘后再拖，交给ViewPager翻页
		RectF rect = getDisplayRect();
		ViewParent parent = getParent();
		// Control goes back to the parent only when the drag pushes toward an edge the image
		// already touches, such as dragging right with left at 0 or more. A pinch in progress
		// keeps it here.
		if (parent != null && !scaleDetector.isInProgress()
				&& ((dx > 0 && rect.left >= 0) || (dx < 0 && rect.right <= getWidth())))
			parent.requestDisallowInterceptTouchEvent(false);
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		RectF rect = getDisplayRect();
		if (rect == null)
			return;
		// Scroller coordinates are the image's offsets made positive, so a left of -500 gives
		// position 500. The velocity is negated to match.
		flingX = Math.round(-rect.left);
		flingY = Math.round(-rect.top);
		// Example: a 3000-wide image in a 1000-wide view at left -500 flings within 0..2000. The
		// min/max with the start keep the start inside the range.
		int maxX = Math.max(flingX, Math.round(rect.width() - getWidth()));
		int maxY = Math.max(flingY, Math.round(rect.height() - getHeight()));
		scroller.fling(flingX, flingY, Math.round(-velocityX), Math.round(-velocityY),
				Math.min(0, flingX), maxX, Math.min(0, flingY), maxY);
		postOnAnimation(new Runnable() {
			@Override
			public void run() {
				// Reposts itself every frame until the scroller is done. Each step goes through
				// applyMatrix, so bounds stay clamped.
				if (!scroller.computeScrollOffset())
					return;
				int newX = scroller.getCurrX(), newY = scroller.getCurrY();
				// The position grew by newX minus flingX, so the image moves the opposite way by
				// that much.
				suppMatrix.postTranslate(flingX - newX, flingY - newY);
				applyMatrix();
				flingX = newX;
				flingY = newY;
				postOnAnimation(this);
			}
		});
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// 缩放限制在原始大小到MAX_SCALE倍之间
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
		// Example: scale 2.5 with factor 1.5 gives 3.75, which is clamped to 3, so the matrix is
		// scaled by 1.2 around the focus point.
		suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
		applyMatrix();
		ViewParent parent = getParent();
		// During a pinch the parent is always kept from taking the gesture.
		if (parent != null)
			parent.requestDisallowInterceptTouchEvent(true);
	}
}
