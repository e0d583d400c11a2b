/*
 * Full-screen date picker started for a result, in single or multiple selection mode, with some
 * days blocked. The static show methods put the mode, any preselected date(s), a caller-chosen
 * flag and an optional "except" string into the intent. initComp reads these, builds a ShopTimeMgr
 * from the except string and then initialises the CalendarPickerView, which asks isDateSelectable
 * for each day. The title's right button returns the selection and the same flag with RESULT_OK.
 */
package com.solririo.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solririo.customer.R;
import com.solririo.customer.adapter.SelectDayViewAdapter;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.calendar.times.CalendarPickerView;
import com.solririo.customer.mgr.ShopTimeMgr;
import com.solririo.customer.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 自定义日历
 */
public class CalendarPickerActivity extends SimpleActivity implements CalendarPickerView.OnDateSelectedListener,
        CalendarPickerView.DateSelectableFilter, CalendarPickerView.OnInvalidDateSelectedListener {

    /**
     * 请求单选日期码
     */
    public static final int REQUEST_SINGLE_CODE = 0xf10;
    /**
     * 请求多选日期码
     */
    public static final int REQUEST_MULT_CODE = 0xf11;

    /**
     * Built in initCalendar and read again when the result is returned.
     */
    private CalendarPickerView mCalendarPickerView;
    /**
     * True only when the intent carried "mult" equal to 1; any other value gives single selection.
     */
    private boolean mIsMultSelect;

    /**
     * 不可点击的日期
     */
    private ShopTimeMgr mShopTimeMgr;

    /**
     *请求值
     */
    private int mFlag;
    /**
     * 年份间隔
     */
    private int mYearDistance = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_picker);
    }

    @Override
    protected void initComp() {
        super.initComp();
        setTitle("选择日期");
        setTitleRight("确定", -1);
        // showSingleSelect passes 0 and showMultSelect passes 1 here.
        mIsMultSelect = getIntent().getIntExtra("mult", 0) == 1;

        mFlag = getIntent().getIntExtra("flag", 0);
        // Only the sign of this value matters in initCalendar; for example 3 and 1 both give a
        // one-year range into the future.
        mYearDistance = getIntent().getIntExtra("year", 1);
        //获取不可点击的日期
        initExceptDates();

        initCalendar();
    }

    private void initCalendar() {
        Calendar mNextYearCalendar = Calendar.getInstance();
        Calendar mLastYearCalendar = Calendar.getInstance();
        // Non-negative distance gives the range today to one year ahead; a negative one gives one
        // year ago to today. Both calendars start at the current moment, so only one end moves.
        if(mYearDistance>=0){
            mNextYearCalendar.add(Calendar.YEAR, 1);
        }else{
            mLastYearCalendar.add(Calendar.YEAR, -1);
        }

        mCalendarPickerView = (CalendarPickerView) findViewById(R.id.cp_calendar);
        CalendarPickerView.FluentInitializer mFluentInit = mCalendarPickerView.init(mLastYearCalendar.getTime(), mNextYearCalendar.getTime())
                .inMode(mIsMultSelect?
                        CalendarPickerView.SelectionMode.MULTIPLE: CalendarPickerView.SelectionMode.SINGLE);
        if(mIsMultSelect){
            ArrayList<Date> dates =
                    (ArrayList<Date>) getIntent().getSerializableExtra("data");
            if(!ArrayUtils.isEmpty(dates)){
                mFluentInit.withSelectedDates(dates);
            }
        }else{
            // Any failure while reading or applying the preselected date is ignored, so the
            // calendar then opens without a preselected day.
            try {
                Date date = (Date)getIntent().getSerializableExtra("data");
                if(date != null){
                    mFluentInit.withSelectedDate(date);
                }else{
                    // With no date supplied, today is preselected.
                    mFluentInit.withSelectedDate(new Date());
                }
            }catch (Exception e){
            }
        }
        mCalendarPickerView.setExceptOtherDays(mShopTimeMgr.getExceptList());
        mCalendarPickerView.setCustomDayView(new SelectDayViewAdapter());
        mCalendarPickerView.setOnDateSelectedListener(this);
        mCalendarPickerView.setDateSelectableFilter(this);
    }

    /**
     * 初始化不可点击的日期
     */
    private void initExceptDates(){
        String exceptDate = getIntent().getStringExtra("except");
        // The except string may be null when the screen was opened through an overload that does
        // not set it.
        mShopTimeMgr = new ShopTimeMgr(new ArrayList<>(),exceptDate);
    }

    @Override
    public void onDateSelected(Date date) {
    }

    @Override
    public void onDateUnselected(Date date) {
    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        Intent data = new Intent();
        // The selected dates are copied into an ArrayList so they can go into the intent as a
        // Serializable extra.
        if(mIsMultSelect){
            List<Date> list = mCalendarPickerView.getSelectedDates();
            ArrayList<Date> dates = new ArrayList<Date>(list);
            data.putExtra("data",dates);
        }else{
            Date date = mCalendarPickerView.getSelectedDate();
            // Single mode refuses to finish with nothing selected, and shows a toast instead;
            // multiple mode may return an empty list.
            if(date == null){
                toast("请选择日期");
                return;
            }
            data.putExtra("data",date);
        }

        // The flag is echoed back unchanged so a caller using one request code for several date
        // fields can tell which one the result is for.
        data.putExtra("flag", mFlag);
        setResult(Activity.RESULT_OK,data);
        finish();
    }

    /**
     * 请求单选日期
     * @param act
     * @param date
     */
    public static void showSingleSelect(Activity act,Date date,int flag){
        Intent intent = new Intent(act,CalendarPickerActivity.class);
        intent.putExtra("mult",0);
        if(date != null){
            intent.putExtra("data", date);
        }
        intent.putExtra("flag", flag);
        act.startActivityForResult(intent, REQUEST_SINGLE_CODE);
    }

    /**
     * Same as the three-argument variant but also sends the except string that marks days as not
     * selectable.
     */
    public static void showSingleSelect(Activity act,Date date,String exceptDate,int flag){
        Intent intent = new Intent(act,CalendarPickerActivity.class);
        intent.putExtra("mult",0);
        if(date != null){
            intent.putExtra("data", date);
        }
        intent.putExtra("flag",flag);
        intent.putExtra("except",exceptDate);
        act.startActivityForResult(intent, REQUEST_SINGLE_CODE);
    }

    /**
     * 请求多选日期
     * @param act
     * @param dates
     */
    public static void showMultSelect(Activity act,ArrayList<Date> dates,int flag){
        Intent intent = new Intent(act,CalendarPickerActivity.class);
        intent.putExtra("mult",1);
        // An empty or null list is left out; initCalendar then finds no "data" and preselects
        // nothing.
        if(!ArrayUtils.isEmpty(dates)){
            intent.putExtra("data",dates);
        }
        intent.putExtra("flag", flag);
        act.startActivityForResult(intent, REQUEST_MULT_CODE);
    }

    @Override
    public void onNetworkBrokenRetry() {

    }

    @Override
    public boolean isDateSelectable(Date date) {
        // Days that ShopTimeMgr reports as excepted cannot be picked.
        return !mShopTimeMgr.isExceptDay(date);
    }

    @Override
    public void onInvalidDateSelected(Date date) {
    }
}
