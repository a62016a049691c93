/*
 * Detector contract: consumes MotionEvents, reports to an OnGestureListener, exposes scaling and
 * dragging state.
 */
package jobnew.fushikangapp.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
