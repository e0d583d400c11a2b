/*
 * Shows ShopTimeMgr.OrderTime entries as checkable rows and checks the one matching the selected
 * time; matching is by getTime(), except that two "现在" entries always match.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.solririo.customer.R;
import com.solririo.customer.basic.ExBasicAdapter;
import com.solririo.customer.mgr.ShopTimeMgr;
import com.solririo.customer.util.ViewHolder;

/**
 * @ClassName: OrderTimeListAdapter
 * @Description: 选择时间列表adapter
 */
public class OrderTimeListAdapter extends ExBasicAdapter<ShopTimeMgr.OrderTime> {



    /**
     * Selected time, or null for none; getSelTime returns it as stored.
     */
    private ShopTimeMgr.OrderTime mOrderTime;


    public OrderTimeListAdapter(Context context) {
        super(context, R.layout.item_order_select_time);
    }

    private boolean isSameTime(ShopTimeMgr.OrderTime time){
        if(mOrderTime==null||time==null)
            return false;
        else{
            // Two "现在" entries match even when their times differ, and the selection takes the
            // row's time, so later getSelTime calls see the list's current value for that entry.
            if(mOrderTime.getTimeStr().equals("现在") && time.getTimeStr().equals("现在")){
                mOrderTime.setTime(time.getTime());
            }else if(mOrderTime.getTime()!=time.getTime()){
               return false;
            }
        }
        return true;
    }

    @Override
    public void convert(ViewHolder holder,final ShopTimeMgr.OrderTime orderTime, int position) {
        CheckBox tv = (CheckBox) holder.getView(R.id.tv_text);
        tv.setText(orderTime.getTimeStr());
        if(isSameTime(orderTime)){
            tv.setChecked(true);
        }else{
            tv.setChecked(false);
        }

    }

    public ShopTimeMgr.OrderTime getSelTime() {
        return mOrderTime;
    }

    public void setSelTime(ShopTimeMgr.OrderTime orderTime) {
        // Nothing changes when both are null or both have the same time; otherwise the new value,
        // which may be null to clear the selection, is stored and the list redrawn.
        if(mOrderTime==null&&orderTime==null){
            return;
        }
        if(mOrderTime!=null&&orderTime!=null){
            if(mOrderTime.getTime()==orderTime.getTime())
            return;
        }
        mOrderTime = orderTime;
        notifyDataSetChanged();
    }
}
