/*
 * Dialog with no behaviour of its own; one constructor applies the agreemdialog style, the other
 * accepts any theme.
 */
package com.solririo.customer.ui.dailog;

import android.app.Dialog;
import android.content.Context;

import com.solririo.customer.R;

public class VersionDialog extends Dialog {

    public VersionDialog(Context context) {
        this(context, R.style.agreemdialog);
    }

    public VersionDialog(Context context, int theme) {
        super(context, theme);

    }

}
