/*
 * Shows the signed-in user's orders in a pull-to-refresh list, loading them page by page through
 * OrderApi. Pulling down resets mPageNumber to 1 and replaces the rows; pulling up raises it and
 * appends the new rows. When a later page fails or comes back empty, the request callback steps
 * mPageNumber back. EventBus subscriptions reload page one on an order refresh or a login, and
 * clear the list on logout. Tapping a row opens the order detail screen, and the adapter's pay
 * callback opens the online payment dialog.
 */
package com.solririo.customer.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.activity.OrderDetailActivity;
import com.solririo.customer.adapter.OrderListAdapter;
import com.solririo.customer.api.result.OrderListResult;
import com.solririo.customer.api.service.OrderApi;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.basic.BasicFragment;
import com.solririo.customer.event.LoginEvent;
import com.solririo.customer.event.OrderListEvent;
import com.solririo.customer.event.UserLogoutEvent;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.interfaces.OrderListPay2FragFace;
import com.solririo.customer.interfaces.PayPopupInterface;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.dto.OrdersDTO;
import com.solririo.customer.ui.dailog.PayOnlineDialog;
import com.solririo.customer.util.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class OrderFragment extends BasicFragment implements PayPopupInterface, View.OnClickListener, OrderListPay2FragFace {

    @ViewInject(R.id.title_layout)
    private RelativeLayout mTitleLayout;//顶部标题背景
    @ViewInject(R.id.title_textview)
    private TextView mTitleTextView; //顶部标题

    @ViewInject(R.id.order_list_pulltorefreshlistview)
    private PullToRefreshListView mOrderPullToRefreshListView;//订单列表
    /**
     * Kept alongside the adapter's data: a first-page response replaces this reference with the
     * returned list, and later pages are appended to it.
     */
    private List<OrdersDTO> mOrders = new ArrayList<>();//订单列表数据
    private OrderListAdapter mOrderListAdapter;//订单适配器
    /**
     * 1-based page index sent with each request. Pull-down, the refresh event, login and logout
     * set it to 1, pull-up raises it, and the callback lowers it again when a later page yields
     * nothing.
     */
    private Integer mPageNumber = 1;//分页参数 = 第几页

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered as early as onCreate so that events sent before the view exists still reach
        // the fragment.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_order_layout, null);
        // Fills the @ViewInject fields from the inflated view; init and the event handlers use
        // them afterwards.
        ViewUtils.inject(this, view);
        // onDestroyView unregisters, so a recreated view for the same fragment registers again
        // here; the isRegistered check avoids registering twice when onCreate already did.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Sets up the adapter and the refresh and click listeners, then loads page one only for a
     * logged-in user; otherwise it empties the adapter and stops any refresh indicator.
     */
    @Override
    protected void init() {
        mTitleTextView.setText(getResources().getString(R.string.order));

        mOrderListAdapter = new OrderListAdapter(context);//订单适配器
        mOrderListAdapter.setFace(this);
        mOrderPullToRefreshListView.setAdapter(mOrderListAdapter);
        //上拉、下拉均可刷新
        mOrderPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        Utils.setEmptyView(getContext(), mOrderPullToRefreshListView, getResources().getString(R.string.null_order));
        //监听拉拽刷新
        mOrderPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase refreshView) {
                // Pull-down always restarts from page one, so the callback replaces the list
                // instead of appending to it.
                mPageNumber = 1;
                initOrderData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up asks for the next page; if it returns nothing, the callback lowers the
                // number again so the same page is requested on the next pull.
                mPageNumber++;
                initOrderData();
            }
        });
        //点击进入订单详情
        mOrderPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The click position also counts the list's header row, so position - 1 is the
                // adapter index; the first order is clicked at position 1 and read from index 0.
                bundle.putSerializable("orderId", mOrderListAdapter.getItem(position - 1).getId());
                gotoActivity(OrderDetailActivity.class, bundle);
            }
        });
        //列表view样式
        mOrderPullToRefreshListView.getRefreshableView().setCacheColorHint(0);
        mOrderPullToRefreshListView.getRefreshableView().setSelector(android.R.color.transparent);
        //订单页颜色
        mOrderPullToRefreshListView.setBackgroundColor(getResources().getColor(
                R.color.main_backgroud_gray));
        mOrderPullToRefreshListView.getRefreshableView().setBackgroundColor(getResources().getColor(R.color.main_backgroud_gray));
        // With no logged-in user, nothing is requested, and the list is emptied so the empty view
        // shows.
        if (!UserMgr.getInstance().isLogin()) {
            mOrderListAdapter.clear();
            mOrderPullToRefreshListView.onRefreshComplete();
        } else {
            initOrderData();
        }
    }

    private void setHeadParams(RelativeLayout v) {
        // Only on API 19 and above, on devices without a navigation bar, the status bar is tinted
        // and the title bar is given an explicit x1080 by y160 size with a y70 top margin.
        if (Build.VERSION.SDK_INT >= 19 && !mActivity.checkDeviceHasNavigationBar(mActivity)) {
            ((BasicActivity) context).mSystemBarTintManager.setStatusBarTintResource(R.color.app_theme);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.x1080), getResources().getDimensionPixelOffset(R.dimen.y160));
            params.topMargin = getResources().getDimensionPixelOffset(R.dimen.y70);
            v.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title layout is adjusted again and a logout made elsewhere
        // empties the list.
        setHeadParams(mTitleLayout);
        if (!UserMgr.getInstance().isLogin()) {
            mOrderListAdapter.clear();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 订单数据初始化
     */
    private void initOrderData() {
        // The callback uses mPageNumber as it is when the response arrives to decide between
        // replacing and appending.
        OrderApi.getOrderList(getContext(), "0", mPageNumber, new HttpCallBack<OrderListResult>() {
            @Override
            public void callback(OrderListResult response, int typeId) {
                // Success with data: page one replaces the rows and any later page appends them.
                // Success without data: the page number steps back, e.g. a pull-up from 3 to 4
                // that returns nothing leaves it at 3, and a toast shows only when
                // AppConst.isOrderShow is set.
                if (response.isOK()) {
                    if (response.getData() != null) {
                        List<OrdersDTO> list = response.getData();
                        if (mPageNumber == 1) {
                            mOrderListAdapter.setList(list);
                            mOrders = list;
                        } else {
                            mOrderListAdapter.addAll(list);
                            mOrders.addAll(list);
                        }
                        mOrderListAdapter.notifyDataSetChanged();
                    } else {
                        if (mPageNumber > 1) {
                            mPageNumber--;
                        }
                        if(AppConst.isOrderShow) {
                            toast(response.msg);
                        }
                    }
                } else {
                    // Failure on page one clears the list; on a later page it only steps the page
                    // number back. A status of -1 suppresses the error toast.
                    if (mPageNumber <= 1) {
                        mOrderListAdapter.clear();
                    } else {
                        mPageNumber--;
                    }
                    if(response.status != -1){
                        toast(response.msg);
                    }
                }
                // Reached on every branch, so the pull indicator always stops whatever the
                // response.
                mOrderPullToRefreshListView.onRefreshComplete();
            }
        },this);
    }

    @Override
    public void ClickPay(Object obj) {
        //去支付
        if (obj instanceof OrdersDTO) {
            OrdersDTO oDto = (OrdersDTO) obj;
            // Hands the shop's full name, order code, order id and actual price to the payment
            // dialog; objects that are not OrdersDTO are ignored.
            PayOnlineDialog.showPay(getActivity(), oDto.getMerchantShop().getShopFullName(), oDto.getCode(), oDto.getId(), oDto.getActualPrice());
        }
    }

    @Override
    public void completePay() {
    }

    /**
     * 退出登录刷新
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLogoutEvent(UserLogoutEvent event) {
        mPageNumber = 1;
        // The null checks cover a logout event that arrives before init has created the adapter or
        // the list.
        if (mOrderListAdapter != null) {
            mOrderListAdapter.clear();
        }
        if (mOrderPullToRefreshListView != null) {
            mOrderPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration check in onCreateView, so events stop while no view exists.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 订单数据刷新的监听
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onOrderListRefresh(OrderListEvent event) {
        // Only events flagged isRefresh reload; the reload always starts again from page one.
        if (event.isRefresh) {
            mPageNumber = 1;
            initOrderData();
        }
    }

    /**
     * 登录成功刷新的监听
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginRefresh(LoginEvent event) {
        // Reloads only when logged in and the list is still empty, so orders already shown are not
        // fetched again.
        if (UserMgr.getInstance().isLogin() && mOrderListAdapter.getCount() <= 0) {
            mPageNumber = 1;
            initOrderData();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_order_layout;
    }

    @Override
    protected boolean needShowNetworkBrokenView() {
        // The broken-network view is wanted only while no orders are displayed.
        return mOrderListAdapter == null || mOrderListAdapter.isEmpty();
    }

    @Override
    public void onNetworkBrokenRetry() {
        // Retries with the current mPageNumber instead of resetting it to 1.
        initOrderData();
    }
}
