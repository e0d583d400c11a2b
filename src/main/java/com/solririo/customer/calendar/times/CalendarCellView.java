/*
 * A single day cell in the calendar: a TextView with the day number, coloured by whether the day
 * can be picked, is picked or is today.
 */
package com.solririo.customer.calendar.times;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 日历里的一天: 显示日期数字, 按可选/选中/今天换颜色
 */
public class CalendarCellView extends FrameLayout {

	private TextView mDayOfMonthTextView;

	public CalendarCellView(Context context) {
		super(context);
	}

	public CalendarCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDayOfMonthTextView(TextView textView) {
		mDayOfMonthTextView = textView;
	}

	/** 显示日期数字的TextView; 没有DayViewAdapter给出时建一个居中的 */
	public TextView getDayOfMonthTextView() {
		// A TextView given through setDayOfMonthTextView is used as it is; otherwise one is
		// created on first use, centred and filling the cell.
		if (mDayOfMonthTextView == null) {
			mDayOfMonthTextView = new TextView(getContext());
			mDayOfMonthTextView.setGravity(Gravity.CENTER);
			addView(mDayOfMonthTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		return mDayOfMonthTextView;
	}

	public void setState(boolean selectable, boolean selected, boolean today) {
		setEnabled(selectable);
		setSelected(selected);
		TextView day = getDayOfMonthTextView();
		// Selected wins over every other state: a red oval behind white text, even for a day that
		// cannot be picked. Otherwise an unselectable day is light grey, today is red and any
		// other day is dark grey.
		if (selected) {
			GradientDrawable bg = new GradientDrawable();
			bg.setShape(GradientDrawable.OVAL);
			bg.setColor(Color.rgb(0xE9, 0x33, 0x3B));
			day.setBackgroundDrawable(bg);
			day.setTextColor(Color.WHITE);
		} else {
			day.setBackgroundDrawable(null);
			day.setTextColor(!selectable ? Color.LTGRAY : today ? Color.rgb(0xE9, 0x33, 0x3B) : Color.DKGRAY);
		}
	}
}
