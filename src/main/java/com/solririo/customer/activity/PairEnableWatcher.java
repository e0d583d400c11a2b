package com.solririo.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Enables a button while both of two fields are filled: the watched one is the code (type 1) or
 * the password (type 2), the other one the other. A code needs 4 characters, a password 6.
 */
public class PairEnableWatcher implements TextWatcher {

	private final TextView mButton;
	private final int mType;
	private final EditText mOther;

	public PairEnableWatcher(TextView button, int type, EditText other) {
		mButton = button;
		mType = type;
		mOther = other;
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
		String code = mType == 1 ? s.toString().trim() : mOther.getText().toString().trim();
		String password = mType == 1 ? mOther.getText().toString().trim() : s.toString().trim();
		mButton.setEnabled(code.length() >= 4 && password.length() >= 6);
	}
}
