/*
 * Shows or hides the soft keyboard through the system InputMethodManager, for a field, any view,
 * or whatever view of an activity has focus.
 */
package com.solririo.customer.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens and closes the soft keyboard.
 */
public class InputUtils {

	/** action "open" shows the keyboard for the field, "close" hides it */
	public static void KeyBoard(EditText editText, String action) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any action other than "open", null included, hides the keyboard.
		if ("open".equals(action)) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			// Hiding uses the view's window token, so it acts on the window that holds the view.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public static void HideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void closeKeybord(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is nothing to hide from.
		if (focus != null) {
			HideKeyboard(focus);
		}
	}
}
