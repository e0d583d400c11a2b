/*
 * Picks a meal time for an order at the shop passed in the "data" extra. Three tabs (noon,
 * afternoon, night) each hold in their tag a time range read from stored system settings. The
 * selected tab and mCurrDate together feed ShopTimeMgr.getOrderTimeList, whose entries fill a
 * grid. Tapping the date row opens a calendar whose result replaces mCurrDate and refreshes the
 * grid; tapping a grid cell returns its time under "data" with RESULT_OK. initTabLayout must run
 * before initViewData, which creates mShopTimeMgr and loads today's slots.
 */
package com.solririo.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.adapter.OrderTimeListAdapter;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.db.DBplayer;
import com.solririo.customer.mgr.ShopTimeMgr;
import com.solririo.customer.pojo.SysDirectory;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.util.CommonUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单时间选择
 */
public class OrderTimeSelectActivity extends SimpleActivity {

    @ViewInject(R.id.tab_time)
    TabLayout mTabTime;

    @ViewInject(R.id.gv_time)
    GridView mGvTime;

    @ViewInject(R.id.tv_day)
    TextView mTvDay;

    @ViewInject(R.id.tv_order_time)
    TextView mTvOrderTime;

    private OrderTimeListAdapter mOrderTimeListAdapter;

    private MerchantShopDTO mMerchantShopDTO;

    private Date mCurrDate;

    private ShopTimeMgr mShopTimeMgr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_time_select);
    }

    @Override
    protected void initComp() {
        super.initComp();
        ViewUtils.inject(this);
        setTitle("选择日期");

        // The tabs and adapter are created first because initViewData ends in setOrderTimeList,
        // which reads both.
        initTabLayout();
        initViewData();
    }

    @OnClick({R.id.ll_order_time})
    public void myclick(View v) {
        switch (v.getId()) {
            case R.id.ll_order_time:
                showSelectTimeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示日期选择
     */
    private void showSelectTimeDialog() {
        // Opens the calendar with the current date and the shop's without-days; the picked date
        // comes back through onActivityResult.
        CalendarPickerActivity.showSingleSelect(this, mCurrDate, mMerchantShopDTO.getWithoutDay(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                // Only this request code is handled. The picked Date arrives in "data" and the
                // grid is rebuilt for it; a day for which isExceptDay is true still loads but also
                // shows a notice.
                case 3856:
                    mCurrDate = (Date) data.getSerializableExtra("data");
                    initOrderDate(mCurrDate);
                    if (mShopTimeMgr.isExceptDay(mCurrDate)) {
                        toast("今日未营业");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onNetworkBrokenRetry() {
    }


    /**
     * 初始化 tab layout
     */
    private void initTabLayout() {
        View tab1View = LayoutInflater.from(this).inflate(R.layout.item_order_time_select_tab, null);
        TextView tv_title = ((TextView) tab1View.findViewById(R.id.tv_title));
        tv_title.setText("中午");
        DBplayer<SysDirectory> dbPlayerSet1 = new DBplayer<SysDirectory>(this, SysDirectory.class);
        SysDirectory eatTimeNoon = dbPlayerSet1.querySysSetting("eatTimeNoon");
        if (eatTimeNoon != null) {
            TextView tv_time = (TextView) tab1View.findViewById(R.id.tv_time);
            tv_time.setText("(" + eatTimeNoon.getItemValue() + ")");
            // The tag holds the raw time range that setOrderTimeList passes to ShopTimeMgr; with
            // no stored setting the tag stays null and this tab shows no slots.
            tab1View.setTag(eatTimeNoon.getItemValue());
        }


        View tab2View = LayoutInflater.from(this).inflate(R.layout.item_order_time_select_tab, null);
        TextView tv_title2 = ((TextView) tab2View.findViewById(R.id.tv_title));
        tv_title2.setText("下午");
        DBplayer<SysDirectory> dbPlayerSet2 = new DBplayer<SysDirectory>(this, SysDirectory.class);
        SysDirectory eatTimeAfterNoon = dbPlayerSet2.querySysSetting("eatTimeAfterNoon");
        if (eatTimeAfterNoon != null) {
            TextView tv_time = (TextView) tab2View.findViewById(R.id.tv_time);
            tv_time.setText("(" + eatTimeAfterNoon.getItemValue() + ")");
            tab2View.setTag(eatTimeAfterNoon.getItemValue());
        }

        View tab3View = LayoutInflater.from(this).inflate(R.layout.item_order_time_select_tab, null);
        TextView tv_title3 = ((TextView) tab3View.findViewById(R.id.tv_title));
        tv_title3.setText("晚上");
        DBplayer<SysDirectory> dbPlayerSet3 = new DBplayer<SysDirectory>(this, SysDirectory.class);
        SysDirectory eatTimeNight = dbPlayerSet3.querySysSetting("eatTimeNight");
        if (eatTimeNight != null) {
            TextView tv_time = (TextView) tab3View.findViewById(R.id.tv_time);
            tv_time.setText("(" + eatTimeNight.getItemValue() + ")");
            tab3View.setTag(eatTimeNight.getItemValue());
        }


        mTabTime.addTab(mTabTime.newTab().setCustomView(tab1View));
        mTabTime.addTab(mTabTime.newTab().setCustomView(tab2View));
        mTabTime.addTab(mTabTime.newTab().setCustomView(tab3View));


        // Registered after the three tabs are added, so the automatic selection of the first tab
        // fires no callback. That is why tab 0's time label is hidden by hand below and why its
        // list is first loaded from initViewData.
        mTabTime.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab hides its range label and the unselected one shows it again, so
                // only the tabs not selected display their hours.
                tab.getCustomView().findViewById(R.id.tv_time).setVisibility(View.INVISIBLE);
                setOrderTimeList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_time).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mTabTime.getTabAt(0).getCustomView().findViewById(R.id.tv_time).setVisibility(View.INVISIBLE);
        mOrderTimeListAdapter = new OrderTimeListAdapter(this);
        mGvTime.setAdapter(mOrderTimeListAdapter);
        mGvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Returns the tapped slot's time string under "data" and closes the screen.
                intent.putExtra("data", mOrderTimeListAdapter.getItem(position).getTime());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        tabStripLine();
    }


    /**
     * tab 标签下标显示
     */
    private void tabStripLine() {
        try {
            // Reads TabLayout's private mTabStrip field by reflection. If the field is missing or
            // is not a LinearLayout, the exception is caught and printed, and the tabs keep their
            // default layout.
            Field tabStrip = mTabTime.getClass().getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabTime);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // A width of 0 with weight 1 splits the strip evenly among the tabs, and the 20 dp
                // side margins narrow each tab inside its share.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = CommonUtils.dip2px(this, 20);
                params.rightMargin = CommonUtils.dip2px(this, 20);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化 订单时间
     *
     * @param date
     */
    private void initOrderDate(Date date) {
        // Shows the day as year-month-day, then reloads the slots because they depend on the date.
        SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd");
        mTvDay.setText(dd.format(date));
        setOrderTimeList();
    }

    /**
     * 设置 订单时间列表
     */
    private void setOrderTimeList() {
        // Clearing first means a tab with a null tag leaves the grid empty instead of holding the
        // previous tab's slots.
        mOrderTimeListAdapter.clear();
        TabLayout.Tab tabAt = mTabTime.getTabAt(mTabTime.getSelectedTabPosition());
        if (tabAt.getCustomView().getTag() != null) {
            String time = tabAt.getCustomView().getTag().toString();
            mOrderTimeListAdapter.setList(mShopTimeMgr.getOrderTimeList(mCurrDate, time));
        }


        // An empty list, whether from a null tag or an empty result, hides the grid and shows
        // mTvOrderTime in its place; INVISIBLE keeps the layout space.
        if (mOrderTimeListAdapter.isEmpty()) {
            mGvTime.setVisibility(View.INVISIBLE);
            mTvOrderTime.setVisibility(View.VISIBLE);
        } else {
            mGvTime.setVisibility(View.VISIBLE);
            mTvOrderTime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化view
     */
    private void initViewData() {
        mMerchantShopDTO = (MerchantShopDTO) getIntent().getSerializableExtra("data");
        // The screen needs a MerchantShopDTO in "data". Its shop times and without-days go to
        // ShopTimeMgr, which then supplies the slots for every later date and tab change.
        mShopTimeMgr = new ShopTimeMgr(mMerchantShopDTO.getShopTimes(), mMerchantShopDTO.getWithoutDay());

        // The screen starts on the current date.
        mCurrDate = new Date();
        initOrderDate(mCurrDate);
    }
}
