/*
 * Builds the picker dialog from scratch on each show call: a bar with cancel, title and confirm,
 * then year, month, day, hour and minute NumberPickers. Options set through showSpecificTime and
 * setIsLoop only take effect on the next show. Both the initial and the confirmed time are clamped
 * into the start–end range, and the confirmed value reaches ResultHandler as a string in the same
 * format the constructor parses.
 */
package jobnew.fushikangapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的日期（可选时分）选择框，时间格式 yyyy-MM-dd HH:mm，
 * 只能选开始和结束时间之间的时间，确定后通过ResultHandler返回。
 */
public class CustomDatePicker {

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private Context context;
	private ResultHandler handler;
	private Calendar startTime;
	private Calendar endTime;
	private boolean specificTime; // 是否选择时和分
	private boolean isLoop = true;

	private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

	/**
	 * Both bounds are parsed right away, so a malformed start or end date fails here with
	 * IllegalArgumentException.
	 */
	public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
		this.context = context;
		this.handler = handler;
		startTime = parse(startDate);
		endTime = parse(endDate);
	}

	private static Calendar parse(String time) {
		Calendar calendar = Calendar.getInstance();
		try {
			// The parsed time is in the device's default time zone, with seconds and milliseconds
			// at zero.
			calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
		} catch (ParseException e) {
			throw new IllegalArgumentException(time, e);
		}
		return calendar;
	}

	public void showSpecificTime(boolean show) {
		specificTime = show;
	}

	public void setIsLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	// time为初始选中的时间
	public void show(String time) {
		// An initial time outside the range is replaced by the nearer bound before the pickers are
		// filled.
		Calendar selected = clamp(parse(time));
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		TextView cancel = button("取消");
		TextView title = button("选择时间");
		title.setTextColor(Color.parseColor("#333333"));
		TextView confirm = button("确定");
		bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
		bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);

		LinearLayout pickers = new LinearLayout(context);
		pickers.setGravity(Gravity.CENTER);
		// Only the year picker is limited by the range. Month, day, hour and minute cover their
		// full spans, and confirm clamps the combined result.
		yearPicker = picker(pickers, startTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR), selected.get(Calendar.YEAR));
		monthPicker = picker(pickers, 1, 12, selected.get(Calendar.MONTH) + 1);
		// The day count comes from the initially selected month, for example 29 for February of a
		// leap year, and changes only through the year and month listeners.
		dayPicker = picker(pickers, 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), selected.get(Calendar.DAY_OF_MONTH));
		hourPicker = picker(pickers, 0, 23, selected.get(Calendar.HOUR_OF_DAY));
		minutePicker = picker(pickers, 0, 59, selected.get(Calendar.MINUTE));
		// Hidden hour and minute pickers keep their initial values, so the result still carries
		// the initial time of day.
		if (!specificTime) {
			hourPicker.setVisibility(View.GONE);
			minutePicker.setVisibility(View.GONE);
		}
		root.addView(pickers);

		// 年月变化时更新当月天数
		NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar c = Calendar.getInstance();
				c.clear();
				// Uses day 1 of the chosen month after clear, so getActualMaximum depends only on
				// year and month; for example, month 2 of a non-leap year gives 28.
				c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
				dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
				// setMaxValue recomputes the wrap flag from the value span, so isLoop is applied
				// again after it.
				dayPicker.setWrapSelectorWheel(isLoop);
			}
		};
		yearPicker.setOnValueChangedListener(dayUpdater);
		monthPicker.setOnValueChangedListener(dayUpdater);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				// clear zeroes seconds and milliseconds, which would otherwise come from the
				// current time and could push a choice equal to endTime just past it.
				c.clear();
				c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
						hourPicker.getValue(), minutePicker.getValue());
				// For example, picking a day in March when the range starts in June returns the
				// start time, and a choice past the end returns the end time.
				handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(clamp(c).getTime()));
				dialog.dismiss();
			}
		});

		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	// 超出范围时取开始或结束时间
	private Calendar clamp(Calendar c) {
		// Returns clones of the bounds, so a caller can never modify startTime or endTime through
		// the result; an in-range input is returned as is.
		if (c.before(startTime))
			return (Calendar) startTime.clone();
		if (c.after(endTime))
			return (Calendar) endTime.clone();
		return c;
	}

	private TextView button(String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setTextColor(Color.parseColor("#FF6600"));
		tv.setGravity(Gravity.CENTER);
		// 12 dp converted to pixels and truncated.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		return tv;
	}

	private NumberPicker picker(LinearLayout parent, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		// Applied after min and max, because setting them recomputes wrapping.
		picker.setWrapSelectorWheel(isLoop);
		// Blocks focus on the inner text field, so the wheel cannot be edited by typing.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	public interface ResultHandler {
		void handle(String time);
	}
}
