/*
 * Builds an overlay in code: a shaded full-screen root holding a bottom panel with cancel and
 * confirm buttons above year, month and day wheels. show() attaches the overlay to the Activity's
 * content view, and dismiss() removes it. Wheel positions are indices: year = START_YEAR + index,
 * the month index is the zero-based Calendar month, and day = index + 1. The year wheel has no
 * items until setTime installs them, and the day wheel gets its items only from updateDays.
 */
package com.solririo.customer.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.ui.timepicker.OnWheelChangedListener;
import com.solririo.customer.ui.timepicker.WheelView;
import com.solririo.customer.ui.timepicker.adapters.ArrayWheelAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月日选择器: 盖在当前界面底部, 三个滚轮选年、月、日, 点确定交出所选日期
 */
public class TimePickerView {

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private Context mContext;
	private FrameLayout mRootView;
	private LinearLayout mPanel;
	private WheelView mYear, mMonth, mDay;
	private boolean mCancelable;
	private OnTimeSelectListener mListener;

	public TimePickerView(Context context, Type type) {
		mContext = context;
		mRootView = new FrameLayout(context);
		mRootView.setBackgroundColor(0x60000000);
		mRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelable) {
					dismiss();
				}
			}
		});
		mPanel = new LinearLayout(context);
		mPanel.setOrientation(LinearLayout.VERTICAL);
		mPanel.setBackgroundColor(Color.WHITE);
		// The clickable panel consumes taps, so they never reach the root's listener, which would
		// dismiss the overlay when it is cancelable.
		mPanel.setClickable(true);
		mRootView.addView(mPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		LinearLayout bar = new LinearLayout(context);
		TextView cancel = button("取消");
		TextView submit = button("确定");
		bar.addView(cancel);
		// A zero-width view with weight 1 pushes confirm to the right edge and leaves cancel on
		// the left.
		bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(submit);
		mPanel.addView(bar);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					Calendar c = Calendar.getInstance();
					// clear() zeroes the time fields, so the chosen date falls at local midnight.
					// Month index 0 is the first month and day index 0 the first day.
					c.clear();
					c.set(START_YEAR + mYear.getCurrentItem(), mMonth.getCurrentItem(), mDay.getCurrentItem() + 1);
					mListener.onTimeSelect(c.getTime());
				}
				dismiss();
			}
		});

		LinearLayout wheels = new LinearLayout(context);
		mYear = new WheelView(context);
		mMonth = new WheelView(context);
		mDay = new WheelView(context);
		for (WheelView wheel : new WheelView[]{mYear, mMonth, mDay}) {
			wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		mPanel.addView(wheels);
		mMonth.setViewAdapter(new ArrayWheelAdapter<String>(context, numbers(1, 12, "月")));
		// Changing the year or month rebuilds the day wheel, so its length follows the month. For
		// example, the second month gets 28 or 29 items depending on the year.
		OnWheelChangedListener dayRange = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		mYear.addChangingListener(dayRange);
		mMonth.addChangingListener(dayRange);
	}

	private TextView button(String text) {
		TextView tv = new TextView(mContext);
		int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextSize(16);
		tv.setText(text);
		return tv;
	}

	/**
	 * Returns labels from 'from' to 'to' inclusive. For example, numbers(1, 12, unit) gives 12
	 * labels, the first being 1 followed by the unit.
	 */
	private static String[] numbers(int from, int to, String unit) {
		String[] items = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			items[i - from] = i + unit;
		}
		return items;
	}

	/** 按所选年月换出当月的天数 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Day 1 keeps Calendar from rolling into the next month, which a larger day in a shorter
		// month would cause.
		c.set(START_YEAR + mYear.getCurrentItem(), mMonth.getCurrentItem(), 1);
		mDay.setViewAdapter(new ArrayWheelAdapter<String>(mContext, numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日")));
	}

	/** 设定初始日期; maxDate不为null时年份只到它那一年 */
	public void setTime(Date date, Date maxDate) {
		Calendar c = Calendar.getInstance();
		// The last year defaults to END_YEAR, giving 201 items from 1900 to 2100. With maxDate
		// set, it is that date's year instead.
		int endYear = END_YEAR;
		if (maxDate != null) {
			c.setTime(maxDate);
			endYear = c.get(Calendar.YEAR);
		}
		mYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, numbers(START_YEAR, endYear, "年")));
		// A null date starts the wheels on the current date.
		c.setTime(date == null ? new Date() : date);
		mYear.setCurrentItem(c.get(Calendar.YEAR) - START_YEAR);
		mMonth.setCurrentItem(c.get(Calendar.MONTH));
		// Days are rebuilt for the chosen month before the day is set, so the day index lands
		// within the new range.
		updateDays();
		mDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
	}

	public void setCyclic(boolean cyclic) {
		mYear.setCyclic(cyclic);
		mMonth.setCyclic(cyclic);
		mDay.setCyclic(cyclic);
	}

	/** 点选择器外的阴影处是否关闭它 */
	public void setCancelable(boolean cancelable) {
		mCancelable = cancelable;
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		mListener = listener;
	}

	public void show() {
		// An attached root means the picker is already shown, so a second call adds nothing.
		if (mRootView.getParent() != null) {
			return;
		}
		// The context must be an Activity, or this cast throws ClassCastException.
		ViewGroup content = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
		content.addView(mRootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mPanel.startAnimation(AnimationUtils.loadAnimation(mContext, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
	}

	public void dismiss() {
		// Does nothing when the overlay is not attached.
		if (mRootView.getParent() != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}
}
