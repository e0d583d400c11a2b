/*
 * Builds a full-width, content-height popup from the pushwindow layout, using the
 * fuxk_settle_black_mark colour as its background. It neither takes focus nor closes on outside
 * touches, so callers must show and dismiss it themselves.
 */
package com.solririo.customer.ui.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.solririo.customer.R;

public class PushWindow extends PopupWindow {

    @SuppressWarnings("unused")
    private Context context;
    private View mView;

    @SuppressWarnings("deprecation")
    public PushWindow(final Context context) {
        this.context = context;
        this.mView = View.inflate(context, R.layout.pushwindow, null);
        setContentView(mView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Because the popup is not focusable, the window underneath keeps key input while this is
        // shown.
        setFocusable(false);
        setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(
                context.getResources().getColor(
                        R.color.fuxk_settle_black_mark));
        setBackgroundDrawable(dw);
    }
}
