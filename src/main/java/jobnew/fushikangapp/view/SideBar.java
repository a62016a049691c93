/*
 * An empty View whose only constructor hands the context and attributes straight to View.
 */
package jobnew.fushikangapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 城市列表的字母侧边栏占位；城市选择页的字母索引由SelectLetterView完成
 */
public class SideBar extends View {

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
