/*
 * Lists notices for the current member by combining server pages with messages already read and
 * stored in the local database. Each onResume, pull-down or retry fetches page 1. The callback
 * reloads stored history, then rebuilds mDataList as the fetched server rows followed by the
 * history sorted newest first. While resumed, the activity is registered on MyNotifycationBus, and
 * each pushed message is inserted at the top of the list. Opening a row navigates by its jump type
 * and then marks it read on the server; on success it is stored locally with state 1 and added to
 * history. Swiping removes a row from the list and database and marks it read without storing it.
 */
package com.solririo.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.adapter.NotifyAdapter;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.UserMessageListResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.db.DBplayer;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.interfaces.MyNoticeBusCallBack;
import com.solririo.customer.interfaces.MyNotifycationBus;
import com.solririo.customer.interfaces.NoticeItemClickFace;
import com.solririo.customer.interfaces.SiwpeLayoutDelete;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.dto.MemberMessageDTO;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.StringUtils;
import com.solririo.customer.util.Utils;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *
 * @Title: MyNoticeActivity.java
 * @Package com.solririo.customer.activity
 * @Description: the message notice list related
 */
public class MyNoticeActivity extends SimpleActivity implements PullToRefreshBase.OnRefreshListener2<ListView> ,SiwpeLayoutDelete,NoticeItemClickFace,MyNoticeBusCallBack{
    @ViewInject(R.id.ac_notice_refreshview)
    PullToRefreshListView mRefreshView;
    NotifyAdapter mAdapter;
    /**
     * Server rows from every page fetched since the last page-1 load, kept in page order. They are
     * placed ahead of the history in mDataList.
     */
    private List<MemberMessageDTO> mNewDataList; //the new data
    private List<MemberMessageDTO> mHistoryDataList; //the history data
                                                     // get from the local database
    private List<MemberMessageDTO> mDataList; //all data
    DBplayer<MemberMessageDTO> dbHelper;
    private int mPageIndex = 1;//to record the current http pageIndex



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
    }
    @Override
    protected void initComp() {
        ViewUtils.inject(this);
        setTitle("通知中心");
        mDataList = new ArrayList<MemberMessageDTO>();
        mNewDataList = new ArrayList<MemberMessageDTO>();
        mHistoryDataList = new ArrayList<MemberMessageDTO>();

        dbHelper = new DBplayer<MemberMessageDTO>(this,MemberMessageDTO.class);

        upload();//first to be initialization


        //first to upload the list data get from the local database and sort
        ListSort(mHistoryDataList, new MyCompartorTime());

        //第一次进入的界面。没有数据，展示提示。
        Utils.setEmptyView(this, mRefreshView, getResources().getString(R.string.null_notice));
        // initListener creates mAdapter. getNoticeByHttp and upDateList dereference it, so it must
        // run before the first fetch.
        initListener();


    }

    //get data from the local database,and sort
    public void upload(){
        // The query result replaces the list object. The sort below requires every stored message
        // to have a non-null create time.
        mHistoryDataList.clear();
        mHistoryDataList = dbHelper.queryNoticeGroupList(UserMgr.getInstance().getMemberId());
        ListSort(mHistoryDataList,new MyCompartorTime());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so a later getIntent returns it. No reload happens here; the fetch
        // comes from onResume.
        setIntent(intent);

    }

    @Override
    protected void onPause() {
        // Push tracking and bus registration are paired with onResume, so pushed messages reach
        // the list only while this screen is resumed.
        XGPushManager.onActivityStoped(this);
        MyNotifycationBus.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume requests again from the first page.
        mPageIndex = 1;
        getNoticeByHttp();

        XGPushManager.onActivityStarted(this);
        MyNotifycationBus.getInstance().register(this);

    }

    @Override
    protected void onDestroy() {
        MyNotifycationBus.getInstance().unregister(this);
        super.onDestroy();
    }

    protected void initListener() {
         // The adapter wraps mDataList itself, so every change to that list shows up after
         // notifyDataSetChanged.
         mAdapter = new NotifyAdapter(this, mDataList);
         mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
         mRefreshView.setOnRefreshListener(this);
         // Swipe deletes go to OnSwipeClickDelete and row clicks go to onLinearLayoutClick.
         mAdapter.setSwipeLayoutDeleteListener(this);
         mAdapter.NoticeItemClickFace(this);
         mRefreshView.setAdapter(mAdapter);

    }

    //whether the network is connencted to permform the different operation
    private void getNoticeByHttp(){
        // The local fallback applies only when offline and nothing is listed yet. When offline
        // with rows already shown, the request is still sent.
        if (!mAppContext.isNetworkConnected()&& mDataList.size()<1) {//no network，read data from the local database
            mDataList.addAll(dbHelper.queryNoticeGroupList(UserMgr.getInstance().getMemberId()));
            Utils.setEmptyView(this, mRefreshView, getResources().getString(R.string.null_notice));
            mAdapter.notifyDataSetChanged();
            mRefreshView.onRefreshComplete();
            return;
        }else{//with network perform the http request
            UserApi.userMessageList(this,mPageIndex,this,new HttpCallBack<UserMessageListResult>() {
                @Override
                public void callback(UserMessageListResult response, int typeId) {
                    mRefreshView.onRefreshComplete();
                    // Reloads history on every response, so messages stored by setMessageInsert
                    // since the last fetch are merged in.
                    upload();//init
                    if (response.isOK()) {
                        //检测有没有新数据，有的话添加和本地数据（内存）的合并
                        List<MemberMessageDTO> mdata = response.getData();
                        if (mdata != null && mdata.size() > 0) {
                            mDataList.clear();
                            // Later pages append to the accumulated server rows and page 1
                            // replaces them; mDataList is then rebuilt as server rows followed by
                            // history. For example, pages 1 and 2 with 10 rows each plus 3 stored
                            // rows give 23 rows.
                            if (mPageIndex > 1) {
                                mNewDataList.addAll(mdata);
                            } else {
                                mNewDataList.clear();
                                mNewDataList.addAll(mdata);
                            }

                            mDataList.addAll(mNewDataList);
                            mDataList.addAll(mHistoryDataList);
                        } else {
                            // An empty page shows history alone when any is stored, and mPageIndex
                            // keeps its advanced value. With no history, the rows are left as they
                            // were.
                            if (mHistoryDataList.size() > 0) {
                                mDataList.clear();
                                mDataList.addAll(mHistoryDataList);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {//request failed
                        // Steps back the page advanced by onPullUpToRefresh, so the next pull-up
                        // asks for the same page.
                        if (mPageIndex > 1) {
                            mPageIndex--;
                        }
                        toast(response.getMsg());
                    }
                }


            });
        }




    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPageIndex = 1;
        getNoticeByHttp();
    }

    //add a received message to the top of the list
    public void upDateList(MemberMessageDTO msg){
        // Null messages and ones without a create time are not added, but the adapter is still
        // notified.
        if (msg != null  && msg.getCreateTime() != null ) {
            mDataList.add(0, msg);//add the newest data to mDataList
        }
        mAdapter.notifyDataSetChanged();

    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPageIndex++;
        getNoticeByHttp();
    }

    //when the item to be deleted,delete the corresponding data from the list and the local database
    @Override
    public void OnSwipeClickDelete(int position) {
        //原型跟新除内存里的数据，然后更新数据库。同时要根据加载状态给服务器发送请求。
        MemberMessageDTO info = mDataList.remove(position);
        // position indexes mDataList, the adapter's list. The row is removed from memory first,
        // then from the database by message id.
        LogUtils.renk(info);
        dbHelper.deleteInfo(info.getMessageId());
        //this item has not been read
        if (info.getState() == null || info.getState() == 0) {
            // Unread rows (state null or 0) are still marked read on the server. Passing true
            // keeps the success callback from storing the deleted message locally again.
            changeState(info,true);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLinearLayoutClick(MemberMessageDTO info) {//根据功能转跳
        LogUtils.renk(info);
        // Jump type 100 opens WebViewActivity with the title and the jump value as URL. Type 101
        // opens OrderDetailActivity, and the value given to Integer.parseInt must be a decimal
        // integer or it throws NumberFormatException. Any other type navigates nowhere but is
        // still marked read below.
        if (info != null && info.getJumpType() != null) {//the jumpType is not null
            switch (info.getJumpType()) {
                case 100: {
                    if (info.getJumpValue() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", StringUtils.isNull(info.getTitle()));
                        bundle.putString("url", StringUtils.isNull(info.getJumpValue()));
                        gotoActivity(WebViewActivity.class, false,
                                bundle);
                    }
                    break;
                }
                case 101:{
                    if (info.getJumpValue() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("orderId",Integer.parseInt(StringUtils.isNull(info.getJumpValue())));
                        gotoActivity(OrderDetailActivity.class, false, bundle);
                    }
                    break;
                }

            }
            //在跳转之后去修改状态
            changeState(info,false);
        }
    }


    private void changeState(final MemberMessageDTO info,final boolean deleted) {
        // Only messages not yet marked read (state null or not 1) cause a server request;
        // already-read ones return at once.
        if (info.getState() == null || info.getState() != 1) {
            UserApi.changeMessageState(this, info.getMessageId(),
                    new HttpCallBack<BaseResult>() {
                        @Override
                        public void callback(BaseResult response, int typeId) {
                            if (response.isOK()) {
                                // Deleted messages are only marked on the server. Opened ones are
                                // also stored locally as read.
                                if(!deleted){
                                    setMessageInsert(info);//修改数据库的状态
                                }

                            } else {
                                toast(response.getMsg());
                            }
                        }
                    });
        }
    }

    //update the local database
    private void setMessageInsert(MemberMessageDTO info){
        // Scans every stored row and returns if one has the same message id, so an opened message
        // is not inserted again. Otherwise it is saved with state 1 and the current member id,
        // which must be a numeric string for parseInt.
        List<MemberMessageDTO> list = dbHelper.queryAll();
        for (MemberMessageDTO msg : list){
            if (msg.getMessageId() == info.getMessageId()){
                return;
            }
        }
        info.setState(1);
        info.setMemberId(Integer.parseInt(UserMgr.getInstance().getMemberId()));
        LogUtils.renk(info);
        dbHelper.insert(info);
        // Added to history and resorted, but mDataList only picks it up when the next response
        // rebuilds the list.
        mHistoryDataList.add(info);
        ListSort(mHistoryDataList, new MyCompartorTime());
    }
    //广播的回调函数
    @Override
    public void UpDateUi(Object obj) {
        LogUtils.renk("广播回调了！");
        // The bus must deliver a MemberMessageDTO; any other object throws ClassCastException
        // here.
        MemberMessageDTO msg = (MemberMessageDTO )obj;
        //跟新列表
        upDateList(msg);

    }

    /**
     * Sorts the given list in place and returns the same list object.
     */
    public List<MemberMessageDTO> ListSort(List<MemberMessageDTO> data2, Comparator compar ){

        Collections.sort(data2, compar);
        return data2;
    }
    /**
     * Orders higher states first by subtraction. Both states must be non-null, since unboxing null
     * throws NullPointerException.
     */
    public class MyCompartorState implements Comparator<MemberMessageDTO>{

        @Override
        public int compare(MemberMessageDTO o1, MemberMessageDTO o2) {
            return o2.getState()-o1.getState();
        }


    }

    /**
     * Both create times must be non-null, since compareTo is called on one and given the other.
     */
    public class MyCompartorTime implements Comparator<MemberMessageDTO>{

        //newest first
        @Override
        public int compare(MemberMessageDTO o1, MemberMessageDTO o2) {

            return o2.getCreateTime().compareTo(o1.getCreateTime());
        }


    }

    @Override
    public void onNetworkBrokenRetry() {
        // Retry reloads from page 1, using the database instead when offline and nothing is
        // listed.
        mPageIndex = 1;
        getNoticeByHttp();
    }

    @Override
    protected boolean needShowNetworkBrokenView() {
        return mAdapter==null||mAdapter.isEmpty();
    }
}
