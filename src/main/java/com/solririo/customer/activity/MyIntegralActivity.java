/*
 * Shows the signed-in user's points balance, experience value and the points still needed for the
 * next level, above a pull-to-refresh list of points history pages. initComp reads points and
 * experience from UserMgr's current user once, works out the next-level gap with LevelRule, wires
 * the list and requests page mCount. Each response goes through setListAdapter, which replaces the
 * rows for page 1 and appends them for later pages. mCount is the shared page cursor: the refresh
 * callbacks move it and a failed response rolls it back. Tapping the level-explanation text opens
 * a WebViewActivity page.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.adapter.MyIntegralAdapter;
import com.solririo.customer.api.result.UserIntegralResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.IntegralInfo;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.LevelRule;
import com.solririo.customer.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分页面
 */
public class MyIntegralActivity extends SimpleActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener {
    /**
     * Pull-to-refresh wrapper whose mode, listeners and adapter are set in initListener. The
     * request callback calls onRefreshComplete on every response, so the spinner stops whether the
     * request succeeds or fails.
     */
    @ViewInject(R.id.ac_my_integral_refreshview)
    PullToRefreshListView mRefreshView;

    @ViewInject(R.id.ac_my_integral_image)
    ImageView mImageView;/**用户头像*/

    @ViewInject(R.id.ac_my_itegral_amount_tv)
    TextView myIntegral;/**我的积分*/

    @ViewInject(R.id.ac_my_integral_grade_experience)
    TextView expericence;/**经验值*/
    @ViewInject(R.id.ac_my_integral_grade_shuoming_tv)
    TextView mGradeExpalin;/**等级说明*/

    @ViewInject(R.id.ac_my_integral_surplus_tv)
    TextView mSurplusTv;/**距下一等级*/

    private MyIntegralAdapter mAdapter;

    private List<IntegralInfo> mListInfo;/**积分列表*/
    /**
     * Page number of the points history to fetch, starting at 1. Pull-down resets it, pull-up
     * advances it before the request, and a failed response steps it back unless it is already 1.
     */
    private int mCount = 1;
    /**
     * Last page returned by the server. setListAdapter copies its rows into mListInfo, the list
     * handed to the adapter.
     */
    private List<IntegralInfo> integrals;

    /**
     * Experience value read from the current user once in initComp. It is shown as is and is the
     * input to LevelRule.NextLevel.
     */
    private int mEmpiric;
    /**
     * Points still needed to reach the next level, computed by LevelRule.NextLevel from mEmpiric.
     */
    private int mNextLevel;
    /**
     * Holds the user's points balance shown in myIntegral. It is read once in initComp and not
     * refreshed while the activity is open.
     */
    private int mProgress;

    private LevelRule levelRule;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
    }

    @Override
    protected void initComp(){
        ViewUtils.inject(this);
        setTitle("我的积分");
        // An exception anywhere in this block skips every later step in it, so header texts,
        // listeners or the first request may stay unset.
        try{
            levelRule = new LevelRule(this);
            mListInfo = new ArrayList<IntegralInfo>();
            // The adapter must exist before initListener runs, because initListener attaches it to
            // mRefreshView.
            mAdapter = new MyIntegralAdapter(this, mListInfo);
            mGradeExpalin.setOnClickListener(this);
            mProgress = UserMgr.getInstance().getUser().getPoints();
            mEmpiric = UserMgr.getInstance().getUser().getEmpiric();
            mNextLevel = levelRule.NextLevel(mEmpiric);

            initListener();
            getStatementList();
            setIntegral();
            setImageView(mImageView, UserMgr.getInstance().getHeadPic());

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    private void setIntegral(){
        myIntegral.setText(mProgress+"");
        expericence.setText(mEmpiric+"");
        mSurplusTv.setText("（距离下一等级还需" + mNextLevel + "分）");
    }

    private void setImageView(ImageView view, String url) {
        // A null head picture URL is passed on as an empty string.
        CommonUtils.setHeadBitmap(this, view, url == null ? "" : url);
    }

    protected void initListener(){
        // BOTH enables the pull-down callback (reload page 1) and the pull-up callback (next page)
        // below.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setOnItemClickListener(this);
        mRefreshView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ac_my_integral_grade_shuoming_tv:
                /**等级说明*/
                WebViewActivity.show(this, WebViewActivity.WEB_T_POINT_INTERGRAL);
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView){
        mCount = 1;
        getStatementList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView){
        mCount++;
        getStatementList();
    }

    /** 获取我的积分列表 */
    public void getStatementList(){
        UserApi.userIntegralList(this, mCount, this, new HttpCallBack<UserIntegralResult>(){
            @Override
            public void callback(UserIntegralResult response,int typeId){
                // Stops the refresh animation before the result is checked, so it also ends on
                // failure.
                mRefreshView.onRefreshComplete();
                if(response.isOK()){
                    try{
                        integrals = response.getData();
                        setListAdapter(integrals);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // Undoes the increment from onPullUpToRefresh so the next pull-up requests the
                    // same page again. Page 1 is never lowered.
                    if(mCount > 1){
                        mCount--;
                    }
                    toast(response.getMsg());
                }
            }
        });
    }

    public void setListAdapter(List<IntegralInfo> list){
        // An empty first page shows the empty-notice view. An empty later page only shows the
        // no-more toast and leaves mCount at the page just tried.
        if(list.isEmpty()){
            if(mCount == 1){
                Utils.setEmptyView(this, mRefreshView, getResources().getString(R.string.null_integral));
            }else{
                toast(R.string.list_no_more);
            }
        }else{
            // Page 1 replaces the rows and later pages append. For example, a pull-down after
            // pages 1–3 clears them and shows only the new first page.
            if(mCount == 1){
                mListInfo.clear();
            }
            mListInfo.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean needShowNetworkBrokenView(){
        return mAdapter == null || mAdapter.isEmpty();
    }

    @Override
    public void onNetworkBrokenRetry(){
        // Retry always restarts from the first page.
        mCount = 1;
        getStatementList();
    }
}
