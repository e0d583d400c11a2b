/*
 * Shows a retry panel over its parent when the caller reports one of a small set of failure
 * states. A tap on the retry button reaches the listener only while a network connection exists.
 * Callers configure the view with setNeedShow, setIsHaveTitleBar and setOnRetryListener, then
 * drive it through setCurrState. The panel comes from a ViewStub that is inflated lazily on the
 * first failure state and kept for later calls.
 */
package com.solririo.customer.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.solririo.customer.R;
import com.solririo.customer.util.LogUtils;

public class RetryLayoutView extends FrameLayout implements View.OnClickListener {

    /**
     * onClick only ever invokes onNetworkBrokenRetry from this class.
     */
    public interface IRetryListener {
        public void onNetworkBrokenRetry();

        public void onRequestCode(int requestCode);
    }

    private LayoutInflater mLayoutInflater;
    private View mRootView;
    private View mNetworkBrokenView;
    private View mBtnRetry;

    private IRetryListener mListener;

    /**
     * Holds the last value passed to setCurrState, whether or not it caused the panel to show.
     */
    private int mState;
    /**
     * Defaults to false, so setCurrState hides the view until setNeedShow(true) is called.
     */
    private boolean mNeedShow;
    private boolean mHaveTitleBar;

    public RetryLayoutView(Context context) {
        super(context);
        initView();
    }

    public RetryLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public RetryLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Skipped in the layout editor preview, which leaves mRootView and mLayoutInflater null there.
     */
    protected void initView() {
        if (!isInEditMode()) {
            // init layout inflater and the root view
            mLayoutInflater = LayoutInflater.from(getContext());
            // Inflated without a parent and then added with match-parent params, so the root fills
            // this FrameLayout. The root must be a ViewStub, because showNetworkBrokenView casts
            // it to one.
            mRootView = mLayoutInflater.inflate(R.layout.layout_retry_view, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView(mRootView, layoutParams);

            // init ui components
            initComp();
        }
    }

    /**
     * The null check makes inflation happen only once; a ViewStub can be inflated only once, and
     * inflating replaces the stub with the panel.
     */
    protected void showNetworkBrokenView() {
        if (null == mNetworkBrokenView) {
            mNetworkBrokenView = ((ViewStub) mRootView).inflate();
            View retryView = mNetworkBrokenView.findViewById(R.id.btn_base_retry);
            retryView.setOnClickListener(this);

            // The title-bar flag is read only at the first inflation. setIsHaveTitleBar must
            // therefore be called before the first failure state for the blank spacer to appear.
            if (mHaveTitleBar) {
                View vBlank = mNetworkBrokenView.findViewById(R.id.v_blank);
                vBlank.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empty hook run at the end of initView, available for subclasses to override.
     */
    protected void initComp() {

    }

    /**
     * The view is visible only when mNeedShow is true and status is -2, -3 or -4. For example,
     * setNeedShow(true) followed by setCurrState(-3) shows the panel, while setCurrState(0) hides
     * it; the state is recorded in either case.
     */
    public void setCurrState(int status) {
        this.mState = status;
        if (!mNeedShow) {
            setVisibility(View.GONE);
        } else {
            // network error states show the retry view
            if (status == -3
                    || status == -2
                    || status == -4
                    ) {
                setVisibility(View.VISIBLE);
                showNetworkBrokenView();
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    public void setOnRetryListener(IRetryListener listener) {
        mListener = listener;
    }

    public int getCurrState(){
        return mState;
    }

    public void setNeedShow(boolean needShow) {
        mNeedShow = needShow;
    }

    public void setIsHaveTitleBar(boolean haveTitleBar) {
        this.mHaveTitleBar = haveTitleBar;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored entirely, including the no-network toast.
        if (mListener != null) {
            switch (v.getId()) {
                case R.id.btn_base_retry:
                     // With no connection, the tap shows a toast instead of retrying.
                     if(isNetworkAvailable()) {
                         mListener.onNetworkBrokenRetry();
                     }else{
                         Toast.makeText(getContext(), R.string.err_network_broken, Toast.LENGTH_SHORT).show();
                     }
                    break;
            }
        }
    }


    /**
     * 判断网络是否连接
     */
    public boolean isNetworkAvailable() {
        // 得到网络连接信息
        ConnectivityManager cm = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // 去进行判断网络是否连接
        if (cm != null) {
            // Any exception from the query is logged and leaves netinfo null, which falls through
            // to return false.
            NetworkInfo[] netinfo = null;
            try {
                if (null == cm.getAllNetworkInfo()) {
                    return false;
                }
                netinfo = cm.getAllNetworkInfo();
            } catch (Exception e) {
                LogUtils.print("----getAllNetworkInfo()---","try: catch "+e);
            }
            if (netinfo != null) {

                // Returns true on the first connected network of any type. An empty array returns
                // false.
                for (int i = 0; i < netinfo.length; i++) {
                    if (netinfo[i].isConnected()) {
                        return true;// 判定网络只要有连上，就用网
                    }
                }
                return false;
            }
        }
        return false;
    }
}
