/*
 * Single-method callback whose onDismiss receives an arbitrary object argument.
 */
package com.solririo.customer.ui.customview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
