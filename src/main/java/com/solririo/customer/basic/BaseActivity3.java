package com.solririo.customer.basic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solririo.customer.R;
import com.solririo.customer.ui.RetryView;

/**
 * Base of the later screens with the title bar: title, back (onBack), a right button
 * (onRightClick) and the retry view (onRetry). setContentView calls initView, which calls
 * initViews, which calls setupViews; a page finds its views in the one it overrides.
 */
public abstract class BaseActivity3 extends BaseActivity implements RetryView.OnRetryListener {

	@Override
	protected void initNavigationBar() {
		mNavigationBar.display();
		// a bar higher than title_bar_height reaches under a translucent status bar
		int height = getTitleBarHeight();
		int extra = height - getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
		if (extra > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			mNavigationBar.layout.getLayoutParams().height = height;
			mNavigationBar.layout.setPadding(0, extra, 0, 0);
		}
		mNavigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		View.OnClickListener right = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightClick();
			}
		};
		mNavigationBar.rightText.setOnClickListener(right);
		mNavigationBar.butRightOne.setOnClickListener(right);
	}

	@Override
	protected void initComp() {
		initView();
	}

	protected void initView() {
		initViews();
	}

	protected void initViews() {
		setupViews();
	}

	protected void setupViews() {
	}

	protected int getTitleBarHeight() {
		return getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	/** -1: no left button */
	protected void setLeftIcon(int resId) {
		mNavigationBar.leftBtn.setVisibility(resId == -1 ? View.GONE : View.VISIBLE);
		if (resId != -1) {
			mNavigationBar.leftText.setText("");
			mNavigationBar.leftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		}
	}

	/** a text button, an icon button (-1: none) or both */
	protected void setRightButton(String text, int iconResId) {
		mNavigationBar.rightText.setText(text);
		mNavigationBar.rightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		mNavigationBar.butRightOne.setVisibility(iconResId == -1 ? View.GONE : View.VISIBLE);
		if (iconResId != -1) {
			mNavigationBar.butRightOne.setBackgroundResource(iconResId);
		}
	}

	protected void onBack() {
		finish();
	}

	protected void onRightClick() {
		showHelp();
	}

	protected void showHelp() {
	}

	/** hides the page while it has nothing to show yet; the title bar stays */
	protected void setContentVisible(boolean visible) {
		((ViewGroup) findViewById(R.id.activity_frame_content)).getChildAt(0)
				.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/** a failed request shows the retry view only over a page without content */
	protected boolean isContentEmpty() {
		return true;
	}

	@Override
	protected boolean needShowNetworkBrokenView() {
		return isContentEmpty();
	}

	protected void handleErrorStatus(int status) {
		onRequestCode(status);
	}

	@Override
	public void onNetworkBrokenRetry() {
		mRetryLayoutView.setVisibility(View.GONE);
		onRetry();
	}

	@Override
	public void onRetry() {
		onReload();
	}

	@Override
	public void onReload() {
		onRefresh();
	}

	public void onRefresh() {
	}

	public boolean isNetworkConnected() {
		return isNetworkAvailable();
	}

	public Context getContext() {
		return this;
	}

	protected void showKeyboard(EditText editText) {
		showSoftInput(editText);
	}

	protected boolean isKeyboardShown(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive(editText);
	}
}
