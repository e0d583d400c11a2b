/*
 * Fills each calendar cell with one centered TextView and registers it with the cell as the view
 * for the day number.
 */
package com.solririo.customer.adapter;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solririo.customer.calendar.times.CalendarCellView;
import com.solririo.customer.calendar.times.DayViewAdapter;

/**
 * 选择日期页的日历格子: 一个居中的圆形日期数字
 */
public class SelectDayViewAdapter implements DayViewAdapter {

	@Override
	public void makeCellView(CalendarCellView parent) {
		TextView day = new TextView(parent.getContext());
		day.setGravity(Gravity.CENTER);
		day.setTextSize(15);
		// Converts 36 density-independent pixels to pixels (108 px at density 3.0) and uses that
		// value for both width and height, so the view is square.
		int size = (int) (36 * parent.getResources().getDisplayMetrics().density);
		parent.addView(day, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		parent.setDayOfMonthTextView(day);
	}
}
