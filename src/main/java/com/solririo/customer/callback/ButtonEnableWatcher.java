package com.solririo.customer.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Enables a button once its input field holds enough: type 1 a phone number (11), type 2 a
 * verification code (4), type 3 a password (6).
 */
public class ButtonEnableWatcher implements TextWatcher {

	private final int mMinLength;
	private final TextView mButton;

	public ButtonEnableWatcher(int type, TextView button) {
		mMinLength = type == 1 ? 11 : type == 2 ? 4 : 6;
		mButton = button;
		mButton.setEnabled(false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		mButton.setEnabled(s.toString().trim().length() >= mMinLength);
	}
}
