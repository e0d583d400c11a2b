/*
 * A vertical list of months between init's min and max dates, where days are picked one at a time
 * or several together. init normalises the range and resets the selection; its FluentInitializer
 * then sets the mode and preselected days. Every date is reduced to local midnight by dayOf, so
 * list lookups and equals compare days only. Each month row is rebuilt in getView, and a click
 * goes through onDayClicked, which checks the range, the excepted days and the filter before it
 * changes the selection, tells the listener and redraws.
 */
package com.solririo.customer.calendar.times;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 按月竖排的日历, 在init给定的日期范围内单选或多选日期
 */
public class CalendarPickerView extends ListView {

	public enum SelectionMode {
		SINGLE, MULTIPLE
	}

	public interface OnDateSelectedListener {
		void onDateSelected(Date date);

		void onDateUnselected(Date date);
	}

	/**
	 * Asked after the range and excepted-day checks; with no filter set, every day in range can be
	 * picked.
	 */
	public interface DateSelectableFilter {
		boolean isDateSelectable(Date date);
	}

	public interface OnInvalidDateSelectedListener {
		void onInvalidDateSelected(Date date);
	}

	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	/** 范围: min当天起, 到max当天前一天 */
	private Date mMinDate, mMaxDate;
	private SelectionMode mMode = SelectionMode.SINGLE;
	/**
	 * Kept in the order the days were picked; getSelectedDates sorts a copy.
	 */
	private List<Date> mSelected = new ArrayList<Date>();
	private List<Date> mExceptDays = new ArrayList<Date>();
	private DayViewAdapter mDayViewAdapter;
	private OnDateSelectedListener mOnDateSelectedListener;
	private DateSelectableFilter mDateSelectableFilter;
	private MonthAdapter mAdapter = new MonthAdapter();

	public CalendarPickerView(Context context) {
		super(context);
	}

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public class FluentInitializer {

		/**
		 * Must be called before withSelectedDates, because that method applies the mode in effect
		 * at the time of the call.
		 */
		public FluentInitializer inMode(SelectionMode mode) {
			mMode = mode;
			return this;
		}

		public FluentInitializer withSelectedDate(Date date) {
			if (date != null) {
				withSelectedDates(Collections.singletonList(date));
			}
			return this;
		}

		/**
		 * Days outside the range or already chosen are skipped. In SINGLE mode each accepted day
		 * replaces the previous one, so the last accepted day wins.
		 */
		public FluentInitializer withSelectedDates(Collection<Date> dates) {
			for (Date date : dates) {
				Date day = dayOf(date);
				if (inRange(day) && !mSelected.contains(day)) {
					if (mMode == SelectionMode.SINGLE) {
						mSelected.clear();
					}
					mSelected.add(day);
				}
			}
			mAdapter.notifyDataSetChanged();
			if (!mSelected.isEmpty()) {
				// Scrolls the list to the month of the first selected day.
				setSelection(monthIndex(mSelected.get(0)));
			}
			return this;
		}
	}

	/**
	 * The range is reduced to whole days and the selection is cleared, so dates chosen before this
	 * call are dropped.
	 */
	public FluentInitializer init(Date minDate, Date maxDate) {
		mMinDate = dayOf(minDate);
		mMaxDate = dayOf(maxDate);
		mSelected.clear();
		setDivider(null);
		setAdapter(mAdapter);
		return new FluentInitializer();
	}

	/**
	 * Stored as midnights, so the contains check in isSelectable matches any time on those days.
	 */
	public void setExceptOtherDays(List<Date> dates) {
		mExceptDays.clear();
		if (dates != null) {
			for (Date date : dates) {
				mExceptDays.add(dayOf(date));
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	public void setCustomDayView(DayViewAdapter adapter) {
		mDayViewAdapter = adapter;
		mAdapter.notifyDataSetChanged();
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		mOnDateSelectedListener = listener;
	}

	public void setDateSelectableFilter(DateSelectableFilter filter) {
		mDateSelectableFilter = filter;
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The first day in pick order, not the earliest.
	 */
	public Date getSelectedDate() {
		return mSelected.isEmpty() ? null : mSelected.get(0);
	}

	public List<Date> getSelectedDates() {
		List<Date> dates = new ArrayList<Date>(mSelected);
		Collections.sort(dates);
		return dates;
	}

	/**
	 * Uses the default time zone, so the same instant can give a different day on a device in
	 * another zone.
	 */
	private static Date dayOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	private boolean inRange(Date day) {
		// False until init has run. The max day itself is excluded: a range from day 5 to day 8
		// allows days 5, 6 and 7.
		return mMinDate != null && !day.before(mMinDate) && day.before(mMaxDate);
	}

	private boolean isSelectable(Date day) {
		return inRange(day) && !mExceptDays.contains(day)
				&& (mDateSelectableFilter == null || mDateSelectableFilter.isDateSelectable(day));
	}

	private int monthIndex(Date date) {
		Calendar min = Calendar.getInstance(), c = Calendar.getInstance();
		min.setTime(mMinDate);
		c.setTime(date);
		// Months counted from the min date's month. With min in Calendar month 10 of one year and
		// date in month 1 of the next: 1 * 12 + 1 - 10 = 3.
		return (c.get(Calendar.YEAR) - min.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - min.get(Calendar.MONTH);
	}

	private void onDayClicked(Date day) {
		if (!isSelectable(day)) {
			return;
		}
		// Clicking a picked day unpicks it only in MULTIPLE mode; in SINGLE mode nothing changes
		// and no one is notified.
		if (mSelected.contains(day)) {
			if (mMode == SelectionMode.MULTIPLE) {
				mSelected.remove(day);
				if (mOnDateSelectedListener != null) {
					mOnDateSelectedListener.onDateUnselected(day);
				}
			}
		} else {
			// In SINGLE mode the old day is dropped, and the listener hears about it, before the
			// new day is added.
			if (mMode == SelectionMode.SINGLE && !mSelected.isEmpty()) {
				Date old = mSelected.remove(0);
				if (mOnDateSelectedListener != null) {
					mOnDateSelectedListener.onDateUnselected(old);
				}
			}
			mSelected.add(day);
			if (mOnDateSelectedListener != null) {
				mOnDateSelectedListener.onDateSelected(day);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/** 每个月一项: 标题、星期行和日期格子 */
	private class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per month from the min month to the max month inclusive: a max date three
			// months after the min month gives 4 rows.
			return mMinDate == null ? 0 : monthIndex(mMaxDate) + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = getContext();
			float density = getResources().getDisplayMetrics().density;
			Calendar month = Calendar.getInstance();
			month.setTime(mMinDate);
			// Moving to day 1 before adding months gives each row its month's first day, which the
			// weekday offset below needs.
			month.set(Calendar.DAY_OF_MONTH, 1);
			month.add(Calendar.MONTH, position);

			LinearLayout view = new LinearLayout(context);
			view.setOrientation(LinearLayout.VERTICAL);
			TextView title = new TextView(context);
			title.setGravity(Gravity.CENTER);
			title.setTextSize(16);
			title.setTextColor(Color.BLACK);
			title.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
			title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
			view.addView(title);

			LinearLayout week = new LinearLayout(context);
			for (String w : WEEK) {
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setText(w);
				week.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			view.addView(week);

			Date today = dayOf(new Date());
			// Sunday is column 0, matching the first header column; a month starting on a
			// Wednesday (DAY_OF_WEEK 4) gets 3 blank cells.
			int firstWeekday = month.get(Calendar.DAY_OF_WEEK) - 1;
			int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
			LinearLayout row = null;
			// Blanks and days together fill rows of 7. For example, 3 blanks plus 31 days make 34
			// cells, which is 5 rows, the last one holding 6 cells.
			for (int cell = 0; cell < firstWeekday + days; cell++) {
				if (cell % 7 == 0) {
					row = new LinearLayout(context);
					view.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
				}
				CalendarCellView cellView = new CalendarCellView(context);
				row.addView(cellView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
				// The blank cells keep their column but have no number and no click listener.
				if (cell < firstWeekday) {
					continue;
				}
				Calendar c = (Calendar) month.clone();
				c.set(Calendar.DAY_OF_MONTH, cell - firstWeekday + 1);
				// month came from the midnight mMinDate, so this day is also at midnight and
				// matches the stored selected and excepted days.
				final Date day = c.getTime();
				if (mDayViewAdapter != null) {
					mDayViewAdapter.makeCellView(cellView);
				}
				cellView.getDayOfMonthTextView().setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
				cellView.setState(isSelectable(day), mSelected.contains(day), day.equals(today));
				cellView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onDayClicked(day);
					}
				});
			}
			// 补齐最后一行的空格
			while (row != null && row.getChildCount() < 7) {
				// Empty views hold the place of the missing cells, so the last row's days keep the
				// same width as the rows above.
				row.addView(new View(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			return view;
		}
	}
}
