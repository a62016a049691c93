/*
 * Resizes a content view to the visible window height while the soft keyboard covers part of the
 * screen, and restores MATCH_PARENT once it closes. assistActivity registers a global-layout
 * listener on the view. From then on, every layout pass compares the visible height with the last
 * one seen.
 */
package jobnew.fushikangapp.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏/沉浸式状态栏下 adjustResize 不生效（Android bug 5497）：
 * 软键盘弹出时把内容区高度改为可见区域的高度
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(View content) {
        new AndroidBug5497Workaround(content);
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always sets the height.
     */
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(View content) {
        mChildOfContent = content;
        // The listener's reference to this object is what keeps it alive. It is never removed, so
        // it lasts as long as the view tree observer does.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Acts only when the visible height changes. Setting the height triggers another layout,
        // and that pass sees the same value and stops.
        if (usableHeightNow != usableHeightPrevious) {
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A loss of more than a quarter of the root height counts as a keyboard. With a 1920
            // root and 1000 visible, the difference is 920, which is over 480, so the height
            // becomes 1000.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 软键盘弹出
                params.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // Smaller differences, such as the status bar alone, go back to filling the
                // parent.
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            // Stored only after the change is applied, so the next pass compares against the
            // height that was acted on.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
