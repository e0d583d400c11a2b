package com.solririo.customer.basic;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.customer.R;

/**
 * A page under the app's title bar (R.layout.include_title): back on its left, the title in the
 * middle, an optional text and icon on its right.
 */
public abstract class SimpleActivity extends BasicActivity {

	private TextView mTitleTextView;

	private TextView mTitleRightTextView;

	private ImageView mTitleRightImageView;

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		View title = mInflater.inflate(R.layout.include_title, mFramelinearpage, false);
		mFramelinearpage.addView(title, 1);
		mTitleTextView = (TextView) title.findViewById(R.id.title_textview);
		mTitleRightTextView = (TextView) title.findViewById(R.id.title_right_textview);
		mTitleRightImageView = (ImageView) title.findViewById(R.id.title_right_imageview);
		title.findViewById(R.id.include_title_turn_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleLeftClicked();
			}
		});
		title.findViewById(R.id.include_title_right_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleRightClicked();
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (mTitleTextView != null) {
			mTitleTextView.setText(title);
		}
	}

	/** text and, when drawableId is a drawable, an icon on the right of the title bar */
	public void setTitleRight(String text, int drawableId) {
		mTitleRightTextView.setText(text);
		mTitleRightTextView.setVisibility(View.VISIBLE);
		if (drawableId > 0) {
			mTitleRightImageView.setImageResource(drawableId);
			mTitleRightImageView.setVisibility(View.VISIBLE);
		}
	}

	protected void onTitleLeftClicked() {
		finish();
	}

	protected void onTitleRightClicked() {
	}

	public boolean isShowSoftInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive(editText);
	}
}
