/*
 * Lists party sizes 1 to 20 as checkable rows and tracks one selected size, 1 by default;
 * setSelNum stores a new size and redraws, so the matching row shows checked.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.solririo.customer.R;
import com.solririo.customer.basic.ExBasicAdapter;
import com.solririo.customer.util.ViewHolder;

/**
 * 预定选择人数列表
 */
public class OrderPersonNumListAdapter extends ExBasicAdapter<Integer> {



    //默认选中人数
    private int mSelNum = 1;



    public OrderPersonNumListAdapter(Context context) {
        super(context, R.layout.item_order_select_person);
        // Row i holds the value i+1, so the data runs 1 to 20.
        for(int i=0;i<20;i++){
            mDatas.add(i+1);
        }
    }

    @Override
    public void convert(ViewHolder holder,final Integer num, int position) {
        CheckBox tv = (CheckBox) holder.getView(R.id.tv_text);
        tv.setText(num+"人");
        // Only the row whose value equals mSelNum is checked; the else branch unchecks reused
        // rows.
        if(mSelNum==num){
            tv.setChecked(true);
        }else{
            tv.setChecked(false);
        }

    }

    /**
     * 获取选中人数
     */
    public int getSelNum() {
        return mSelNum;
    }

    public void setSelNum(int selNum) {
        mSelNum = selNum;
        // Out-of-range sizes fall back to 1: with getCount() at 20, both 0 and 21 select 1.
        if(mSelNum>getCount()||mSelNum<1){
            mSelNum=1;
        }
        notifyDataSetChanged();
    }
}
