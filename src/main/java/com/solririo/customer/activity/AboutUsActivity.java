/*
 * Loads an "about us" HTML text from the server and shows it in a scrollable text view. When the
 * network is up, initComp calls getData, which shows a progress indicator and requests the text
 * via CommApi.aboutUs. On success the text is stored in mData and message 1 is posted to
 * mHanddler, which renders it with Html.fromHtml. A failed response only shows a toast, and
 * onNetworkBrokenRetry repeats the request.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.api.result.StrResult;
import com.solririo.customer.api.service.CommApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.util.GetProgressBar;

/**
 * 关于我们
 */
public class AboutUsActivity extends SimpleActivity {

    @ViewInject(R.id.activity_aboutus_textview)
    private TextView mAboutus;

    /**
     * Raw HTML from the last successful response; it is written in the HTTP callback and read when
     * the handler gets message 1, so it must be set before the message is sent.
     */
    private String mData;
    /**
     * Created on the thread that builds the activity, so the UI update for message 1 runs there no
     * matter which thread delivers the HTTP callback.
     */
    private Handler mHanddler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    //显示数据
                    mAboutus.setText(Html.fromHtml(mData));
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
    }

    @Override
    protected void initComp() {
        super.initComp();
        ViewUtils.inject(this);
        setTitle("关于我们");
        getData();
    }

    private void getData() {
        // Set on every call, including retries, so the text view scrolls on its own when the HTML
        // is longer than the view.
        mAboutus.setMovementMethod(ScrollingMovementMethod.getInstance());
        // With no connection nothing is requested and the view stays empty until
        // onNetworkBrokenRetry calls this method again.
        if (mAppContext.isNetworkConnected()) {
            GetProgressBar.getProgressBar(this);
            CommApi.aboutUs(this, this, new HttpCallBack<StrResult>() {
                @Override
                public void callback(StrResult response, int typeId) {
                    if (response.isOK()) {
                        mData = response.getData();
                        mHanddler.sendEmptyMessage(1);
                    } else {
                        toast(response.getMsg());
                    }
                }
            });
        }
    }

    @OnClick(R.id.title_turn_imageview)
    public void myclick(View view) {
        switch (view.getId()) {
            case R.id.title_turn_imageview:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkBrokenRetry() {
        getData();
    }
}
