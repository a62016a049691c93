/*
 * Builds a confirm dialog entirely in code: a title, the given message, a divider line and two
 * equal-width buttons, sized to 80% of the screen width. The chainable setters change these views
 * after construction, and both buttons report through one OnCloseListener.
 */
package jobnew.fushikangapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示框：标题、内容、取消和确定，点击结果通过OnCloseListener返回
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

	private TextView titleTxt;
	private TextView contentTxt;
	private TextView cancelTxt;
	private TextView submitTxt;
	/**
	 * Called on every button click without a null check, so a listener must be supplied.
	 */
	private OnCloseListener listener;

	public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
		super(context, themeResId);
		this.listener = listener;
		float density = context.getResources().getDisplayMetrics().density;
		// 15 dp in pixels, truncated; at density 2.0 this is 30 px, and the buttons use two thirds
		// of it (20 px) as vertical padding.
		int pad = (int) (15 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		titleTxt = new TextView(context);
		titleTxt.setText("提示");
		titleTxt.setTextSize(17);
		titleTxt.setTypeface(Typeface.DEFAULT_BOLD);
		titleTxt.setTextColor(Color.parseColor("#333333"));
		titleTxt.setGravity(Gravity.CENTER);
		titleTxt.setPadding(pad, pad, pad, 0);
		root.addView(titleTxt);

		contentTxt = new TextView(context);
		contentTxt.setText(content);
		contentTxt.setTextSize(15);
		contentTxt.setTextColor(Color.parseColor("#666666"));
		contentTxt.setPadding(pad, pad, pad, pad);
		root.addView(contentTxt);

		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#DDDDDD"));
		// The divider is exactly 1 pixel tall, whatever the density.
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		LinearLayout bar = new LinearLayout(context);
		cancelTxt = button(context, "取消", "#666666", pad);
		submitTxt = button(context, "确定", "#FF6600", pad);
		// Zero width with weight 1 splits the bar evenly between the two buttons.
		bar.addView(cancelTxt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(submitTxt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);

		// For example, a 1080 px wide screen gives an 864 px wide dialog, and the height wraps the
		// content.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private TextView button(Context context, String text, String color, int pad) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setTextColor(Color.parseColor(color));
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, pad * 2 / 3, 0, pad * 2 / 3);
		tv.setOnClickListener(this);
		return tv;
	}

	/**
	 * Changes the title text view inside the layout. As a String overload, it is chosen over
	 * Dialog's CharSequence setTitle whenever the argument is a String.
	 */
	public CommomDialog setTitle(String title) {
		titleTxt.setText(title);
		return this;
	}

	public CommomDialog setTitleColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
		titleTxt.setTextColor(Color.parseColor(color));
		return this;
	}

	public CommomDialog setPositiveButton(String name) {
		submitTxt.setText(name);
		return this;
	}

	public CommomDialog setContentGravity(int gravity) {
		contentTxt.setGravity(gravity);
		return this;
	}

	@Override
	public void onClick(View v) {
		// Cancel notifies with false and always closes the dialog.
		if (v == cancelTxt) {
			listener.onClick(this, false);
			dismiss();
		} else {
			// 确定时由调用方决定是否关闭
			listener.onClick(this, true);
		}
	}

	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm);
	}
}
