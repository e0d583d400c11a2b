/*
 * Shows a bottom popup with three wheels for picking a reservation day, hour and minute, plus a
 * diner count, and passes the chosen time as a "yyyy-MM-dd HH:mm" string to a
 * PopupWindowDatePicker. showPopwindow turns the shop's opening periods into a weekday-to-hours
 * map. initDay, initHour and initMinute then fill three shared lists in that order, each depending
 * on the current item of the wheel before it, and scroll listeners refill the dependent lists.
 * Dismissing the popup empties the lists and drops the window, so the next call builds a fresh
 * one.
 */
package com.solririo.customer.ui.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.customer.R;
import com.solririo.customer.interfaces.PopupWindowDatePicker;
import com.solririo.customer.pojo.MerchantShopTime;
import com.solririo.customer.pojo.dto.TimeString;
import com.solririo.customer.ui.dailog.HintDialog;
import com.solririo.customer.ui.dailog.HintDialog.HintClickListener;
import com.solririo.customer.ui.timepicker.OnWheelScrollListener;
import com.solririo.customer.ui.timepicker.WheelView;
import com.solririo.customer.ui.timepicker.adapters.AbstractWheelTextAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;

public class DinnerTimePopupWindow implements OnClickListener {

	private Context mContext;

	private LayoutInflater inflater;
	private WheelView mDay;
	private WheelView mHour;
	private WheelView mMinute;
	private TextView mUserNumber;
	private PopupWindow mPopupWindow;
	private PopupWindowDatePicker face;
	/**
	 * Maps each weekday key to its open hours as strings; it stays null until a call passes
	 * non-empty shop times and is never reset afterwards.
	 */
	private Map<String, List<String>> times;
	/**
	 * Backing lists for the three wheels; WheelAdapter keeps a reference to the list it is given,
	 * so clearing a list also empties that wheel.
	 */
	private List<TimeString> mDayData = new ArrayList<TimeString>();
	private List<TimeString> mHourData = new ArrayList<TimeString>();
	private List<TimeString> mMinuteData = new ArrayList<TimeString>();
	private SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
	private SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
	private int mShopId;
	private int mUserNum;
	public DinnerTimePopupWindow(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Lists each whole hour from the begin hour to the end hour, both included, as strings.
	 * Example: 11:xx to 14:xx gives c = 3 and "11", "12", "13", "14". Only the first entry keeps
	 * the two-digit form, so a 07 start gives "07", "8", "9". When the end hour is not after the
	 * begin hour, 24 is added to the span so the period runs past midnight.
	 */
	@SuppressLint("SimpleDateFormat")
	private List<String> setValue(Date begin, Date end)
	{
		List<String> list = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat("HH");
		String beginDate = format.format(begin);
		String endDate = format.format(end);
		int date = Integer.valueOf(beginDate);
		int c = Integer.valueOf(endDate) - Integer.valueOf(beginDate);
		if(Integer.valueOf(endDate) >= 0 && Integer.valueOf(endDate) <= Integer.valueOf(beginDate))
		{
			c = Integer.valueOf(endDate) + 24 - Integer.valueOf(beginDate);
		}
		for(int i = 0; i <= c; i++)
		{
			if(i == 0)
			{
				list.add(beginDate);
			}
			else
			{
				date++;
				list.add(String.valueOf(date));
			}
		}
		return list;
	}

	public void showPopwindow(final List<MerchantShopTime> shopTimes, PopupWindowDatePicker datePicker, int shopid) {
		
		// A call made while the popup is showing does nothing, so only one picker is open at a
		// time.
		if(mPopupWindow == null || !mPopupWindow.isShowing()){
		
		this.face = datePicker;
		this.mShopId = shopid;
		// With null or empty shopTimes the map is not rebuilt: a map from an earlier call is
		// reused, and with no map the shop is reported closed.
		if(shopTimes != null && shopTimes.size() > 0)
		{
			times = new HashMap<String, List<String>>();
			for(int i = 0; i < shopTimes.size(); i++)
			{
				// Keys "1" to "7" are weekdays. Each shop time adds its hours to its own weekday,
				// dayInWeeks, so a day with lunch and dinner offers both.
				String day = String.valueOf(shopTimes.get(i).getDayInWeeks());
				List<String> hours = times.get(day);
				if(hours == null)
				{
					times.put(day, setValue(shopTimes.get(i).getBeginTime(), shopTimes.get(i).getEndTime()));
				}
				else
				{
					hours.addAll(setValue(shopTimes.get(i).getBeginTime(), shopTimes.get(i).getEndTime()));
				}
			}
		}

		if(times == null)
		{
			Toast.makeText(mContext, "商家不营业", Toast.LENGTH_SHORT).show();
		}
		else
		{
			View timeView = inflater.inflate(R.layout.view_time_picker, null);
			init(timeView);
			mPopupWindow = new PopupWindow(timeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			ColorDrawable dw = new ColorDrawable(0x00000000);
			mPopupWindow.setBackgroundDrawable(dw);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// Clearing here covers every way the popup closes, and nulling the field lets
					// the guard in showPopwindow open a new window.
					clear();
					mPopupWindow = null;
				}
			});
			mPopupWindow.setAnimationStyle(R.style.from_the_bottom_up);
			mPopupWindow.showAtLocation(timeView, Gravity.BOTTOM, 0, 0);
		}
		}
	}

	private void init(View v) {

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout);
		TextView cancel = (TextView) v.findViewById(R.id.view_cancel);
		TextView save = (TextView) v.findViewById(R.id.view_save);
		ImageView mAddUser = (ImageView) v.findViewById(R.id.add_user);
		ImageView mSubUser = (ImageView) v.findViewById(R.id.sub_user);
		mUserNumber = (TextView) v.findViewById(R.id.user_num);

		mDay = (WheelView) v.findViewById(R.id.day);
		mDay.setVisibleItems(7);
		mHour = (WheelView) v.findViewById(R.id.hour);
		mHour.setVisibleItems(7);
		mMinute = (WheelView) v.findViewById(R.id.minute);
		mMinute.setVisibleItems(2);
		initTime();

		layout.setOnClickListener(this);
		mAddUser.setOnClickListener(this);
		mSubUser.setOnClickListener(this);
		cancel.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	/**
	 * 更新用餐人数
	 * @param num   待更新的数量，加或减
	 */
	private void updateUserNum(int num){
		// The count is read back from the TextView each time, and non-numeric text makes
		// Integer.valueOf throw NumberFormatException. Example: "1" with num -1 gives 0, and a
		// further -1 stays at 0.
		mUserNum = Integer.valueOf(mUserNumber.getText().toString().trim());
		mUserNum += num;
		if(mUserNum <= 0){
			mUserNum = 0;
		}
		mUserNumber.setText(mUserNum + "");
	}

	
	private void initTime() {
		Calendar mTime = Calendar.getInstance();
		// The day list follows this GMT+8 calendar, while the hour and minute checks use the
		// device default zone.
		mTime.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		initDay(90, mTime);
		WheelAdapter mDayAdapter = new WheelAdapter<TimeString>(mContext, mDayData);
		mDay.setViewAdapter(mDayAdapter);
		mDay.setCurrentItem(mDayData.size());
		// 日期集合和滚动监听
		mDay.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			// When the day wheel stops, the hours are rebuilt for the new day; the minutes are not
			// refreshed here.
			public void onScrollingFinished(WheelView wheel) {
				initHour();
			}
		});

		// Hours depend on the selected day and minutes on the selected hour, so the lists must be
		// filled in this order.
		initHour();
		WheelAdapter mHourAdapter = new WheelAdapter<TimeString>(mContext, mHourData);
		mHour.setViewAdapter(mHourAdapter);
		mHour.setCurrentItem(mHourData.size());
		// 小时集合和滚动监听
		mHour.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			public void onScrollingFinished(WheelView wheel) {
				initMinute();
			}
		});

		initMinute();
		WheelAdapter mMinutedApter = new WheelAdapter<TimeString>(mContext, mMinuteData);
		mMinute.setViewAdapter(mMinutedApter);
		mMinute.setCurrentItem(mMinuteData.size());
	}

	/**
	 * Example: with today selected and the current time 13:45, hour "14" offers only "30"; at
	 * 13:10 it offers "00" and "30".
	 */
	private void initMinute() {
		mMinuteData.clear();
		try {
			// When the chosen day is today and the chosen hour is the next hour: at minute 0–29
			// both "00" and "30" are offered, at 30–59 only "30". Any failure, such as an empty
			// hour list, leaves mMinuteData empty.
			if (dataFormat.format(new Date()).equals(mDayData.get(mDay.getCurrentItem()).getDate())
					&& Integer.valueOf((mHourData.get(mHour.getCurrentItem()).getTimeStr())) == Integer.valueOf(hourFormat
					.format(new Date())) + 1) {
				if (Integer.valueOf(minuteFormat.format(new Date())) >= 0
						&& Integer.valueOf(minuteFormat.format(new Date())) < 30) {
					TimeString zeroMinut = new TimeString();
					zeroMinut.setTimeStr("00");
					zeroMinut.setAvailable(true);
					mMinuteData.add(zeroMinut);
					TimeString thirtyMinut = new TimeString();
					thirtyMinut.setTimeStr("30");
					thirtyMinut.setAvailable(true);
					mMinuteData.add(thirtyMinut);
				} else if (Integer.valueOf(minuteFormat.format(new Date())) >= 30
						&& Integer.valueOf(minuteFormat.format(new Date())) < 60) {
					TimeString thirtyMinut = new TimeString();
					thirtyMinut.setTimeStr("30");
					thirtyMinut.setAvailable(true);
					mMinuteData.add(thirtyMinut);
				}
			} else {
				TimeString zeroMinut = new TimeString();
				zeroMinut.setTimeStr("00");
				zeroMinut.setAvailable(true);
				mMinuteData.add(zeroMinut);
				TimeString thirtyMinut = new TimeString();
				thirtyMinut.setTimeStr("30");
				thirtyMinut.setAvailable(true);
				mMinuteData.add(thirtyMinut);
			}
			WheelAdapter mMinutedApter = new WheelAdapter<TimeString>(mContext, mMinuteData);
			mMinute.setViewAdapter(mMinutedApter);
			mMinute.setCurrentItem(mMinuteData.size());
		} catch (Exception e) {
		}
	}

	/**
	 * Fills the hours from the map entry whose key contains the selected day's weekday, clearing
	 * the list only once such an entry is found. For today only hours strictly after the current
	 * hour are kept: at 13:xx the hours "11" to "14" leave just "14". Exceptions are swallowed,
	 * and when one occurs no new adapter is set in that pass.
	 */
	private void initHour() {
		try {
			if(times != null)
			{
				for (Entry<String, List<String>> entry : times.entrySet()) {
					if (entry.getKey().contains(mDayData.get(mDay.getCurrentItem()).getWeek())) {
						mHourData.clear();
						for (int i = 0; i < entry.getValue().size(); i++) {
							TimeString hour = new TimeString();
							hour.setTimeStr(entry.getValue().get(i));
							if (dataFormat.format(new Date()).equals(
									mDayData.get(mDay.getCurrentItem()).getDate())) {//当日
								if (Integer.valueOf(hour.getTimeStr()) > Integer.valueOf(hourFormat.format(new Date()))) {
									mHourData.add(hour);
								}
							} else {
								mHourData.add(hour);
							}
						}
						WheelAdapter mHourAdapter = new WheelAdapter<TimeString>(mContext, mHourData);
						mHour.setViewAdapter(mHourAdapter);
						mHour.setCurrentItem(mHourData.size());
						break;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The day list needs times to be non-null. Today is added once when an open hour lies after the
	 * current hour, so it is left out when none does. A later day is added when its weekday has
	 * an entry.
	 */
	@SuppressLint("SimpleDateFormat")
	private void initDay(int size, Calendar time) {
		// i runs from 0 to size inclusive, so 90 gives today plus up to 90 later days, and time
		// moves one day per later step, leaving the caller's calendar size days ahead.
		for (int i = 0; i <= size; i++) {
			TimeString dayStr = new TimeString();
			SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat str = new SimpleDateFormat("MM月dd日 E");
			SimpleDateFormat week = new SimpleDateFormat("E");
			SimpleDateFormat hour = new SimpleDateFormat("HH");
			if (i == 0) {
				Date tasktime = time.getTime();
				dayStr.setTimeStr("今天 " + week.format(tasktime));
				dayStr.setDate(data.format(tasktime));
				dayStr.setWeek(dateWeek(time));
				dayStr.setAvailable(true);
			} else {
				time.add(Calendar.DAY_OF_MONTH, 1);
				Date tasktime = time.getTime();
				dayStr.setTimeStr(str.format(tasktime));
				dayStr.setDate(data.format(tasktime));
				dayStr.setWeek(dateWeek(time));
				dayStr.setAvailable(true);
			}
			for (Entry<String, List<String>> entry : times.entrySet()) {
				if (entry.getKey().contains(dayStr.getWeek())) {
					if (i == 0) {
						for (int j = 0; j < entry.getValue().size(); j++) {
							// Example: at 13:xx, hours "11" to "14" keep today because 14 > 13,
							// while hours "11" to "13" leave it out.
							if (Integer.valueOf(entry.getValue().get(j)).intValue() > Integer.valueOf(hour.format(new Date())).intValue()) {
								mDayData.add(dayStr);
								break;
							}
						}
					} else {
						mDayData.add(dayStr);
					}
				}
			}
		}
	}

	/**
	 * Converts Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to Monday-first keys: Monday, 2,
	 * becomes "1", and Sunday gives 0, which is returned as "7".
	 */
	private String dateWeek(Calendar time) {

		int week = time.get(Calendar.DAY_OF_WEEK) -1;
		if (week == 0) {
			return "7";
		} else {
			return String.valueOf(week);
		}
	}

	private void clear() {
		mDayData.clear();
		mHourData.clear();
		mMinuteData.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the R.id.layout view or the cancel button closes the picker without reporting a
		// time.
		case R.id.layout:
			clear();
			mPopupWindow.dismiss();
			break;
		case R.id.view_cancel:
			clear();
			mPopupWindow.dismiss();
			break;
		case R.id.view_save:
			// An empty hour or minute list means the selected slot cannot be booked; no time is
			// reported and the popup stays open.
			if (mHourData.isEmpty() || mMinuteData.isEmpty()) {
				Toast.makeText(mContext, "该时段不可预约", Toast.LENGTH_SHORT).show();
				break;
			}
			SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Example: the day's yyyy-MM-dd date with hour "14" and minute "30" gives "<date>
			// 14:30".
			final String date =
					mDayData.get(mDay.getCurrentItem()).getDate() + " "
					+ mHourData.get(mHour.getCurrentItem()).getTimeStr() + ":"
					+ mMinuteData.get(mMinute.getCurrentItem()).getTimeStr();

			//	对选择的时间与当前的时间进行比较,判断这个时间是否早于当前时间
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Calendar selectTime = Calendar.getInstance(); 		//选择的时间
			Calendar newTime  = Calendar.getInstance(); 		//当前时间
			try {
				selectTime.setTime(df.parse(date));
				// Formatting the current time and parsing it back drops its seconds, so a choice
				// in the current minute does not count as earlier. A ParseException is ignored,
				// which leaves that calendar at the current instant.
				newTime.setTime(df.parse(data.format(new Date())));
			} catch (ParseException e) {}  
			int result = newTime.compareTo(selectTime);
			// A positive result means the choice lies before now; the time is then reported only
			// after the user confirms in the hint dialog, which also closes the picker.
			if(result>0) {
				HintDialog.showCancelConfirmDlg(mContext, "提示", "你所选择的预约时间早于当前时间，是否确认使用该时间", "重新选择", new HintClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, View v) {
						if (face != null) {
							face.getDate(date);
						}
						mPopupWindow.dismiss();
						dialog.dismiss();
					}
				});

			}else {
				if (face != null) {
					face.getDate(date);
				}
				mPopupWindow.dismiss();
			}
			break;
		case R.id.sub_user:
			updateUserNum(-1);
			break;
		case R.id.add_user:
			updateUserNum(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows getTimeStr of each TimeString in the list it holds; the count follows later changes to
	 * that list, and an index outside it gives null text.
	 */
	private class WheelAdapter<T> extends AbstractWheelTextAdapter {
		private List<TimeString> items;

		public WheelAdapter(Context context, List<TimeString> items) {
			super(context, R.layout.item_time_picker, 0);
			setItemTextResource(R.id.picker_name);
			this.items = items;
		}

		@Override
		public CharSequence getItemText(int index) {
			if (index >= 0 && index < items.size()) {
				TimeString item = items.get(index);
				return item.getTimeStr();
			}
			return null;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}
	}

}
