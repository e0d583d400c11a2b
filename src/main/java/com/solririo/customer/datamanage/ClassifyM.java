/*
 * Shows up to eight shop categories in a home-page grid, first from the local cache and then from
 * the server. init binds an adapter to mList, fills it from the local Classify table and then
 * requests GETTYPEANDCOUNT. A non-empty OK reply replaces the table and refills the grid in the
 * same way. Each refill also posts mList to the host handler as message 100. Tapping a category
 * opens its shop list when the network is up.
 */
package com.solririo.customer.datamanage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solririo.customer.R;
import com.solririo.customer.activity.ClassifyResult;
import com.solririo.customer.activity.ClassifyShoplistActivity;
import com.solririo.customer.adapter.HomeClassifyAdapter;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.db.DBplayer;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.pojo.Classify;
import com.solririo.customer.util.GetProgressBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ClassifyM extends BaseManage implements
        AdapterView.OnItemClickListener {
    private List<Classify> mList;
    private GridView mGridview;
    private HomeClassifyAdapter mAdapter;
    private DBplayer<Classify> mDbplayer;

    public ClassifyM(Context context, Handler handler, GridView gv) {
        super(context, handler, null);
        this.mGridview = gv;
        // The DB helper is created before init so addListData can read the cache on the first
        // pass.
        mDbplayer=new DBplayer<>(context, Classify.class);
        init();
    }

    private void init() {
        mList = new ArrayList<>();
        mAdapter = new HomeClassifyAdapter(mContext, mList);
        mGridview.setAdapter(mAdapter);
        addListData();
        mAdapter.notifyDataSetChanged();

        manageData();

        mGridview.setOnItemClickListener(this);
    }

    //更新界面同时传送更新数据到handler
    private void addListData() {
        mList.clear();
        List<Classify> data = mDbplayer.queryAll();
        for (int i = 0; i < data.size(); i++) {
            // Only the first eight rows are kept, whatever the table holds.
            if (i < 8) {
                mList.add(data.get(i));
            }
        }

        // msg.obj is mList itself, which is cleared and refilled on the next call.
        Message msg = new Message();
        msg.obj = mList;
        msg.what = 100;
        mHandler.sendMessage(msg);
        // With eight items the grid gets four columns and is W wide by W/2 tall, two rows of cells
        // W/4 wide. Fewer than eight puts them in one row: five items on a 1080 px screen give
        // width 5 * 1080 / 4 = 1350, height 270 and five columns. An empty list gives width 0 and
        // zero columns.
        int wid = (mList.size() / 2 + mList.size() % 2) * (AppConst.mScreenWidth / 4);
        int hei = AppConst.mScreenWidth / 2;
        mGridview.setColumnWidth(AppConst.mScreenWidth / 4);
        if (mList.size() > 8) {
            mGridview.setNumColumns(mList.size() / 2 + mList.size() % 2);
        } else {
            mGridview.setNumColumns(4);
        }
        if (mList.size() < 8) {
            wid = mList.size() * AppConst.mScreenWidth / 4;
            hei =  AppConst.mScreenWidth / 4;
            mGridview.setNumColumns(mList.size());
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wid,hei);
        mGridview.setLayoutParams(layoutParams);
    }

    private void manageData() {
        HttpTask<ClassifyResult> httpTask = new HttpTask<>(mContext, ClassifyResult.class);
        BasicNameValuePair gPair = new BasicNameValuePair("url", HttpServerURI.GETTYPEANDCOUNT);
        httpTask.execute(gPair);
        httpTask.setCallback(new HttpCallBack<ClassifyResult>() {
            @Override
            public void callback(ClassifyResult t, int type) {
                if (t.isOK()) {
                    List<Classify> data = t.getData();
                    if (data.size() > 0) {
                        // The table is cleared only when the reply has data, so an empty reply
                        // keeps the cached categories.
                        mDbplayer.clearTable(Classify.class);
                        for (int i = 0; i < data.size(); i++) {
                            mDbplayer.insert(data.get(i));
                        }
                        addListData();
                    }
                }
                // Dismissed whether or not the reply is OK.
                GetProgressBar.dismissMyProgressBar();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Classify c = mList.get(position);
        c.getId();
        Bundle bundle = new Bundle();
        // The whole category list travels along with the chosen name and id; the cast relies on
        // mList being an ArrayList.
        bundle.putSerializable("list", (Serializable) mList);
        bundle.putString("classify", c.getTypeName());
        bundle.putInt("classifyId", c.getId());
        // With no network only a toast is shown and nothing is opened.
        if (!mAppcontext.isNetworkConnected()) {
            toast(R.string.connection_error);
        } else {
            gotoActivity(ClassifyShoplistActivity.class, bundle);
        }
    }
}
