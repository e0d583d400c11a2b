/*
 * Maps a dialog gravity to its enter or exit animation resource; only bottom gravity has
 * animations, and any other gravity returns -1.
 */
package com.solririo.customer.ui.customview;

import android.view.Gravity;

import com.solririo.customer.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * 获取 Dialog 进入 与 退出 动画的资源ID
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            default:
                return INVALID;
        }
    }
}
