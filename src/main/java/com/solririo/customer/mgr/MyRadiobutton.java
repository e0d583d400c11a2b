/*
 * Radio button that does not handle touches itself: every touch event is reported as unconsumed,
 * and the parent is told it may intercept again.
 */
package com.solririo.customer.mgr;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRadiobutton extends AppCompatRadioButton{


    public MyRadiobutton(Context context){
        super(context, null);
    }

    public MyRadiobutton(Context context, AttributeSet attrs){
        super(context, attrs, 0);
    }

    public MyRadiobutton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // Clears any earlier request by a child to block interception, so the parent may take the
        // gesture.
        getParent().requestDisallowInterceptTouchEvent(false);
        // Skips super, so this button never receives or consumes touch events and cannot be
        // toggled by touch.
        return false;
    }

}
