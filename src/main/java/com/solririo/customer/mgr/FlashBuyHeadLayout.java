/*
 * Header tab for one flash-sale time slot, showing a time label and a status line. Callers must
 * first call bind with the slot's start time and its CouponTime durations, then call setIsSelected
 * or refreshStyle, which run updateView and then apply colours. Status text and the end-countdown
 * label compare against ServerTimeManager's server time. The today, tomorrow and yesterday
 * prefixes compare against the device clock. A selected tab shows live hh:mm:ss countdowns; an
 * unselected tab shows fixed phrases.
 */
package com.solririo.customer.mgr;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.CouponTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FlashBuyHeadLayout extends FrameLayout {

    private LayoutInflater inflater;
    private View rootView;
    private TextView timeView;
    private TextView stateView;
    /**
     * Chooses both the styling in refreshStyle and whether formatStatusText shows live countdowns
     * or fixed text.
     */
    private boolean selected;
    private View lineView;
    /**
     * Epoch milliseconds of the slot's start. A value of zero or less hides the whole view.
     */
    private long startTime;

    private CouponTime couponTime; // 优惠券表述

    public FlashBuyHeadLayout(Context context) {
        super(context);
        initView();
    }

    public FlashBuyHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Replaces the no-op listener set in initView, so clicks reach the caller.
     */
    public void setOnClick(OnClickListener onClickListener){
        rootView.setOnClickListener(onClickListener);
    }

    public void setIsSelected(boolean flag){
        this.selected = flag;
        refreshStyle();
    }

    /**
     * End of the time the slot stays visible: start plus activity length plus extra show time. It
     * needs bind to have set couponTime, or it throws a NullPointerException.
     */
    public long getShowEndTime(){
        return startTime + couponTime.getActivityMSEC() + couponTime.getContinuedShowMSEC();
    }

    /**
     * Moment the pre-start countdown begins. For example, a start of 10:00 with a 30-minute
     * countdown gives 09:30.
     */
    public  long getCountDownTime(){
        return startTime - couponTime.getCountDownMSEC();
    }

    /**
     * Stores values only and redraws nothing; call refreshStyle afterwards to update the view.
     */
    public void bind(long startTime, @NonNull CouponTime couponTime) {
        this.startTime = startTime;
        this.couponTime = couponTime;
    }

    private void initView() {
        setClickable(true);

        inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.home_item_flash_head, null);
        addView(rootView);

        // In the layout editor the child views are never looked up, so refreshStyle must not run
        // there.
        if (isInEditMode()) return;

        lineView = rootView.findViewById(R.id.v_line);
        timeView = (TextView)rootView.findViewById(R.id.tv_time);
        stateView = (TextView)rootView.findViewById(R.id.tv_state);

        // 屏蔽点击事件
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void updateView(){
        // Leaving this early skips every couponTime access, so an unbound slot with startTime 0 is
        // simply hidden.
        if (startTime <= 0){
            rootView.setVisibility(View.INVISIBLE);
        } else {
            rootView.setVisibility(View.VISIBLE);

            timeView.setText(formatTimeLabel());
            stateView.setText(formatStatusText());

            // The bold, larger style depends on the label text produced by formatTimeLabel. Only
            // the selected, in-progress case returns that exact label, which sits above the end
            // countdown.
            if( timeView.getText().toString().contains("距离结束")){
                stateView.getPaint().setFakeBoldText(selected);
                stateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y38));
            }else{
                stateView.getPaint().setFakeBoldText(false);
                stateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y30));
            }
        }
    }

    private String formatCountdown(long time){
        // Milliseconds are truncated to whole seconds and hours are not capped at 24. For example,
        // 3,725,400 ms becomes 3725 s, which gives "01:02:05". A run of 90,000,000 ms gives
        // "25:00:00".
        time = time / (1000);

        long h = time / (60 * 60);
        long m = (time % (60 * 60)) / 60;
        long s = (time % (60 * 60)) % 60;

        return String.format("%02d:%02d:%02d", h,m,s);
    }

    private String formatTimeLabel(){
        // SimpleDateFormat uses the default locale and time zone, and so does isSameDay.
        String timeFormat =  new SimpleDateFormat("HH:mm").format(new Date(startTime));

        if (!isToday(new Date(startTime))) {
            long now = new Date().getTime();

            // The day is shifted by exactly 24 hours from device time. A start tomorrow at 08:00
            // becomes "明日08:00", and one yesterday becomes "昨日08:00". Dates further away keep the
            // plain HH:mm.
            if (isSameDay(new Date(now + 24 * 60 * 60 * 1000), new Date(startTime))) {
                timeFormat = "明日" + timeFormat;
            } else if (isSameDay(new Date(now - 24 * 60 * 60 * 1000), new Date(startTime))) {
                timeFormat = "昨日" + timeFormat;
            }
        } else if(selected){
            // Only a selected slot for today can switch to the end label. It does so while server
            // time is at or after the start and before start plus the activity length.
            long now = ServerTimeManager.getInstance().getServerTime();

            if( now >= startTime && now < startTime + couponTime.getActivityMSEC()){
                timeFormat = "距离结束";
            }
        }

        return timeFormat;
    }

    private String formatStatusText(){
        // The four phases are: before the countdown window, inside the countdown window, running
        // (up to start plus activity length), and ended. Unselected tabs show the same fixed
        // phrase for both pre-start phases.
        long now = ServerTimeManager.getInstance().getServerTime();
        long end = startTime + couponTime.getActivityMSEC();

        if(!selected){
            if(now <= startTime -  couponTime.getCountDownMSEC()){
                return "即将开抢";
            }else if(now <= startTime){
                return "即将开抢";
            }else if(now < end){
                return "抢购进行中";
            }else if(now >= end){
                return "已结束";
            }
        }else{
            if(now <= startTime -  couponTime.getCountDownMSEC()){
                return "即将开抢";
            }else if(now <= startTime){
                // For example, a slot starting 300,000 ms from now gives "00:05:00后开抢".
                return formatCountdown(startTime-now) + "后开抢";
            }else if(now < end){
                // Time left until the activity ends, with no suffix. The end label in the time row
                // supplies the context.
                return formatCountdown(end-now);
            }else if(now >= end){
                return "已结束";
            }
        }

        return "即将开抢";
    }

    public void refreshStyle() {
        // Runs before the colour changes, so a hidden view still gets styled and lineView must
        // already exist.
        updateView();

        if (selected) {
            rootView.setBackgroundColor(Color.WHITE);
            timeView.setTextColor(getResources().getColor(R.color.font_f65555));
            stateView.setTextColor(getResources().getColor(R.color.font_f65555));
            lineView.setVisibility(View.VISIBLE);
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.home_flash_head));
            timeView.setTextColor(getResources().getColor(R.color.font_a8a8a8));
            stateView.setTextColor(getResources().getColor(R.color.font_a8a8a8));
            lineView.setVisibility(View.INVISIBLE);
        }
    }

    // 是否抢购中
    public boolean isInProgress() {
        long now = ServerTimeManager.getInstance().getServerTime();
        long end = startTime + couponTime.getActivityMSEC() + couponTime.getContinuedShowMSEC();

        return now > startTime -  couponTime.getCountDownMSEC() && now < end;
    }

    public boolean isToday(Date date){
        return isSameDay(date, new Date());
    }

    /**
     * Matches on year, month and day-of-month in the default Calendar, ignoring the time of day.
     */
    public boolean isSameDay(Date date1, Date date2){
        Calendar calendar = Calendar.getInstance();

        Calendar date = Calendar.getInstance();
        date.setTime(date1);

        calendar.setTime(date2);

        boolean isSameMonth = calendar.get(Calendar.MONTH) == date.get(Calendar.MONTH);
        boolean isSameYear = calendar.get(Calendar.YEAR) == date.get(Calendar.YEAR);
        boolean isSameDay = calendar.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH);

        return isSameMonth && isSameYear && isSameDay;
    }
}
