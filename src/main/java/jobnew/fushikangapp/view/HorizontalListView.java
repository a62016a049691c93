/*
 * A plain HorizontalScrollView with only the XML attribute constructor, so it is created through
 * layout inflation.
 */
package jobnew.fushikangapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 首页头部的横向滚动区域
 */
public class HorizontalListView extends HorizontalScrollView {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
