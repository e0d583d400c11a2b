/*
 * Shows a modal dialog with a title, an optional message and two buttons, and reports the choice
 * to the hosting Context, which must implement DialogFace. setContent stores the message before
 * show runs. Each show call builds a new Dialog from the layout, and the ok and cancel buttons
 * call ClickOk or ClickCancel on that Context.
 */
package com.solririo.customer.ui.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.interfaces.DialogFace;

/**
 * 自定义Dialog
 */
public class CustomDialog {

    private Context context;
    private DialogFace face;
    private String content;

    public CustomDialog(Context context) {
        this.context = context;
        // The cast throws ClassCastException when the Context does not implement DialogFace, so
        // callers must pass such a Context.
        face = (DialogFace) context;
    }

    public void setContent(String c){
        this.content = c;
    }

    public void show(String title, String ok, String cancel) {

        final Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_unbind_tencent, null);
        TextView titletv = (TextView) view.findViewById(R.id.popupwindow_unbind_title_tv);
        TextView contentv = (TextView) view.findViewById(R.id.popupwindow_unbind_content_tv);
        TextView canceltv = (TextView) view.findViewById(R.id.popup_unbind_cancel_tv);
        TextView oktv = (TextView) view.findViewById(R.id.popup_unbind_ok_tv);
        // A null or empty message hides the message view, leaving only the title and the buttons;
        // a message set earlier stays in the field for later show calls.
        if(content != null && !TextUtils.isEmpty(content)){
            contentv.setText(content);
        }else {
            contentv.setVisibility(View.GONE);
        }
        titletv.setText(title);
        oktv.setText(ok);
        canceltv.setText(cancel);
        canceltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (face != null) {
                    face.ClickCancel();
                }
                mDialog.dismiss();

            }
        });
        oktv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (face != null) {
                    face.ClickOk();
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

    }
}
