/*
 * Binds each StatementInfo to a recycled statement row. It shows the code after "订单号：", a type
 * label, a signed and coloured amount, and the creation time. The holder is stored under the
 * R.string.app_name tag key, so the view is built and looked up only when no convert view is
 * supplied.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.StatementInfo;
import com.solririo.customer.util.StringUtils;

import java.util.List;

public class MyStatementAdapter extends MyBaseAdapter<StatementInfo> {


    public MyStatementAdapter(Context context, List<StatementInfo> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        StatementInfo statement = data.get(position);
        Holder holder;
        if(view == null){
            view = inflater.inflate(R.layout.item_statement_list,null);
            holder = new Holder();
            holder.orderTv = (TextView) view.findViewById(R.id.item_statement_order_num_tv);
            holder.piceTv = (TextView) view.findViewById(R.id.item_statement_price_tv);
            holder.stateTv = (TextView) view.findViewById(R.id.item_statement_state_tv);
            holder.timeTv = (TextView) view.findViewById(R.id.item_statement_time_tv);
            view.setTag(R.string.app_name,holder);
        }else {
            holder = (Holder) view.getTag(R.string.app_name);
        }
        holder.orderTv.setText("订单号："+statement.getCode());
        // Only 100, shown as a negative amount, and 101, shown as a positive amount, set text and
        // colour. Other types clear the state and amount text.
        switch (statement.getTransType()) {
            case 100:
                holder.stateTv.setText("消费");
                holder.piceTv.setText("-"+ statement.getMoney());
                holder.piceTv.setTextColor(context.getResources().getColor(R.color.app_theme));
                break;
            case 101:
                holder.stateTv.setText("退款");
                holder.piceTv.setText("+"+ statement.getMoney());
                holder.piceTv.setTextColor(context.getResources().getColor(R.color.font_54addc));
                break;
            default:
                holder.stateTv.setText("");
                holder.piceTv.setText("");
                break;
        }
        // If the timestamp cannot be formatted, the stack trace is printed and the time text is
        // cleared.
        try {
            // The creation time is formatted with the pattern yyyy-MM-dd HH:mm:ss.
            holder.timeTv.setText(StringUtils.timeStampDate(statement.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
                e.printStackTrace();
                holder.timeTv.setText("");
        }
        return view;
    }

    /**
     * Caches the four text views of one inflated row so reused views skip findViewById.
     */
    class Holder{
        TextView orderTv;
        TextView piceTv;
        TextView stateTv;
        TextView timeTv;
    }
}
