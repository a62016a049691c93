/*
 * Draws the distinct letters of a city list as evenly spaced rows and turns touches into a letter
 * choice. Choosing a letter updates the highlighted letter and the optional nowTextView, then
 * scrolls the given ListView to the first city with that letter, offset by its header count.
 * setList and setPuListView must be called before any touch, since list and listView are used
 * without checks; flag reports whether a finger is down.
 */
package jobnew.fushikangapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.bean.CityData;

/**
 * 城市列表右侧的字母索引：按住字母时列表跳到该字母的第一个城市
 */
public class SelectLetterView extends View {

	private List<String> letters = new ArrayList<>();
	private List<CityData> list;
	private ListView listView;
	private TextView nowTextView;
	private String noStr = "";
	private boolean flag; // 正在按住字母选择
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SelectLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12 sp converted to pixels with the scaled density, so the text follows the user's font
		// size.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	// 字母取自列表，按出现顺序去重
	public void setList(List<CityData> list) {
		this.list = list;
		letters.clear();
		for (CityData data : list) {
			if (!letters.contains(data.letter))
				letters.add(data.letter);
		}
		invalidate();
	}

	public void setPuListView(ListView listView) {
		this.listView = listView;
	}

	public void setNowTextView(TextView nowTextView) {
		this.nowTextView = nowTextView;
	}

	// 当前字母：显示在nowTextView并在索引上高亮
	public void setNoStr(String str) {
		noStr = str;
		if (nowTextView != null)
			nowTextView.setText(str);
		invalidate();
	}

	public boolean isFlag() {
		return flag;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (letters.isEmpty())
			return;
		// Each letter gets an equal slice of the height, and subtracting the average of ascent and
		// descent centers the text vertically in its slice.
		float itemHeight = (float) getHeight() / letters.size();
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < letters.size(); i++) {
			paint.setColor(letters.get(i).equals(noStr) ? Color.parseColor("#FF6600") : Color.parseColor("#666666"));
			float y = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
			canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.isEmpty())
			return super.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				flag = true;
				// Maps the touch height to a slot: height 260 with 26 letters and y 135 gives
				// 13.5, truncated to 13. Touches above or below the view are clamped to the first
				// or last letter.
				int index = (int) (event.getY() / getHeight() * letters.size());
				index = Math.max(0, Math.min(letters.size() - 1, index));
				selectLetter(letters.get(index));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				flag = false;
				break;
		}
		// Always consuming the event keeps the MOVE and UP events coming to this view.
		return true;
	}

	private void selectLetter(String letter) {
		setNoStr(letter);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).letter.equals(letter)) {
				listView.setSelection(i + listView.getHeaderViewsCount());
				break;
			}
		}
	}
}
