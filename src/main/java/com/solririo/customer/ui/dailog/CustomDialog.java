/*
 * Full-screen dialog of up to three tappable text rows, hiding rows whose text is null or empty.
 * Each tap calls the matching method on the hosting context, which must implement
 * PopupWindowClickFace, and then cancels the dialog. show widens the window to the screen width
 * and applies a bottom-up window animation.
 */
package com.solririo.customer.ui.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.interfaces.PopupWindowClickFace;

/*公共弹窗*/
public class CustomDialog extends Dialog implements View.OnClickListener{
    Context context;
    String first, seconde, third;
    TextView firstText, secondeText, thirdText;
    int layoutRes;
    PopupWindowClickFace clickFace;

    public CustomDialog(Context context, String[] texts) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        // The cast throws ClassCastException unless the context implements PopupWindowClickFace.
        clickFace = (PopupWindowClickFace) context;
        // setText must run before init, because init reads the three strings to decide which rows
        // to show.
        setText(texts);
        init();
    }

    /**
     * texts needs at least three elements, or an ArrayIndexOutOfBoundsException is thrown; null or
     * empty entries are allowed and hide their row.
     */
    private void setText(String[] texts) {
        first = texts[0];
        seconde = texts[1];
        third = texts[2];
    }

    public void init() {
        setContentView(R.layout.popupwindow_common);
        firstText = (TextView) findViewById(R.id.popupwindow_tv_first);
        secondeText = (TextView) findViewById(R.id.popupwindow_tv_seconde);
        thirdText = (TextView) findViewById(R.id.popupwindow_tv_third);
        if (first != null && !"".equals(first)) {
            firstText.setText(first);
        } else {
            firstText.setVisibility(View.GONE);
        }
        if (seconde != null && !"".equals(seconde)) {
            secondeText.setText(seconde);
        } else {
            secondeText.setVisibility(View.GONE);
        }
        if (third != null && !"".equals(third)) {
            thirdText.setText(third);
        } else {
            thirdText.setVisibility(View.GONE);
        }
        firstText.setOnClickListener(this);
        secondeText.setOnClickListener(this);
        thirdText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.popupwindow_tv_first:
                if (clickFace != null) {
                    clickFace.PopupOnFirstClick();
                }
                break;
            case R.id.popupwindow_tv_seconde:
                if (clickFace != null) {
                    clickFace.PopupOnSecondeClick();
                }
                break;
            case R.id.popupwindow_tv_third:
                if (clickFace != null) {
                    clickFace.PopupOnThirdClick();
                }
                break;
        }
        // Runs after whichever callback fired, so every row tap closes the dialog.
        cancel();
    }

    @Override
    public void show() {
        super.show();
        // Attributes are changed after super.show(), once the window is shown; the width becomes
        // the full screen width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = BasicApplication.getScreenWidth();
        getWindow().setWindowAnimations(R.style.from_the_bottom_up);
        getWindow().setAttributes(params);
    }
}
