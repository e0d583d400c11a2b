/*
 * Lets the user pick a year, month and day and hands the result, formatted as yyyy-MM-dd, to the
 * hosting context. The constructor casts the context to PopupWindowDatePicker, so it throws
 * ClassCastException unless the context implements that interface. showPopwindow opens a
 * TimePickerView starting at today's date together with a bottom PopupWindow. That window's field
 * is cleared when it is dismissed, so the next call builds both again.
 */
package com.solririo.customer.ui.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solririo.customer.R;
import com.solririo.customer.interfaces.PopupWindowDatePicker;
import com.solririo.customer.ui.customview.TimePickerView;
import com.solririo.customer.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDatePicker {
    PopupWindow mPopWindow;
    LayoutInflater inflater;
    Context context;
    PopupWindowDatePicker face;
    TimePickerView pvTime;
    public MyDatePicker(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.face = (PopupWindowDatePicker) context;
    }

    public void showPopwindow(){
        final View view = inflater.inflate(R.layout.popupwindow_datepicker, null);

        // Nothing new is built while a window is showing; the field is null again after a dismiss.
        if (mPopWindow == null || !mPopWindow.isShowing()) {


            //时间选择器
            pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
            // Starts at the current date; the picker does not wrap past the ends of its ranges.
            pvTime.setTime(new Date(), null);
            pvTime.setCyclic(false);
            pvTime.setCancelable(true);
            pvTime.show();
            pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // The date is sent to the host only when the cast context is non-null; the
                    // same formatted string is also logged.
                    if (face != null){
                        LogUtils.renk(getTime(date));
                        face.getDate(getTime(date));
                    }
                }
            });
            mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.setFocusable(false);
            mPopWindow.setTouchable(true);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setAnimationStyle(R.anim.popup_commn_in);
            mPopWindow.setBackgroundDrawable(new ColorDrawable());
            mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field lets the check above build a fresh window next time.
                    mPopWindow = null;
                }
            });

            mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        }
    }
    /**
     * Uses a new formatter per call in the default locale and time zone; month 3 and day 5 come
     * out zero-padded as 03 and 05.
     */
    public static String getTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
}
