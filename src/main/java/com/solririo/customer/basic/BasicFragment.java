package com.solririo.customer.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.ui.RetryLayoutView;

/**
 * Base of the app's fragments: inflates getContentLayoutId() with the network retry view over it,
 * injects the views and calls init() once the view is created.
 */
public abstract class BasicFragment extends Fragment implements RetryLayoutView.IRetryListener {

	protected Context context;

	protected BasicActivity mActivity;

	protected BasicApplication mApplication;

	private RetryLayoutView mRetryLayoutView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		mActivity = (BasicActivity) context;
		mApplication = BasicApplication.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(context);
		View content = inflater.inflate(getContentLayoutId(), frame, false);
		frame.addView(content);
		mRetryLayoutView = new RetryLayoutView(context);
		mRetryLayoutView.setOnRetryListener(this);
		mRetryLayoutView.setVisibility(View.GONE);
		frame.addView(mRetryLayoutView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		ViewUtils.inject(this, frame);
		return frame;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	protected abstract int getContentLayoutId();

	/** called once the fragment's views are in place */
	protected abstract void init();

	/** the view a fragment hands to its activity, if any */
	public View getChildView() {
		return null;
	}

	/** whether a failed request shows the retry view over the fragment */
	protected boolean needShowNetworkBrokenView() {
		return false;
	}

	@Override
	public void onRequestCode(int requestCode) {
		if (mRetryLayoutView != null) {
			mRetryLayoutView.setNeedShow(needShowNetworkBrokenView());
			mRetryLayoutView.setCurrState(requestCode);
		}
	}

	public boolean isNetworkAvailable() {
		return mApplication.isNetworkConnected();
	}

	public void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void toast(int msgId) {
		Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
	}

	public void gotoActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
