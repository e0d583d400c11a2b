/*
 * Renders statement detail entries as a vertical chain of steps, each row showing an icon, a
 * connecting line, a title, content text and a date. The icon and line depend on where the row
 * sits in the list: every row before the last gets the flow icon with its line visible, and the
 * last row gets the blue icon with its line whitened and hidden. Row views are reused through a
 * Holder stored as a keyed tag on the inflated view. Only lists of one to four entries get this
 * styling.
 */
package com.solririo.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.StatementDetailBean;
import com.solririo.customer.ui.customview.LineView;
import com.solririo.customer.util.StringUtils;

import java.util.List;

/**
 * 退款详情adapter
 */
public class MyStatementDetailAdapter extends MyBaseAdapter<StatementDetailBean> {

    public MyStatementDetailAdapter(Context context,
                                    List<StatementDetailBean> data) {
        super(context, data);
    }

    /**
     * The lint suppression covers passing R.color ids directly to LineView.setBackColor further
     * down.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        StatementDetailBean info = data.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_statement_back_detail, null);
            holder = new Holder();

            // Each subview is looked up only once per inflated row and cached in the holder, so
            // later reuse of the row skips findViewById.
            holder.stateImg = (ImageView) convertView.findViewById(R.id.item_statement_back_deatil_type_iv);
            holder.typeContent = (TextView) convertView.findViewById(R.id.item_statement_back_deatil_content_tv);
            holder.typeTime = (TextView) convertView.findViewById(R.id.item_statement_back_deatil_time_tv);
            holder.typeLine = (LineView) convertView.findViewById(R.id.item_statement_back_deatil_type_line_v2);
            holder.typeTitle = (TextView) convertView.findViewById(R.id.item_statement_back_deatil_type_tv);
            // The tag is stored under the R.string.app_name id as a key, so the getTag call in the
            // reuse branch must use the same key to get the holder back.
            convertView.setTag(R.string.app_name, holder);
        } else {
            holder = (Holder) convertView.getTag(R.string.app_name);
        }

        // Styling is chosen by list size and then by position. For example, with three entries,
        // positions 0 and 1 get the flow icon with a visible line and position 2 gets the blue
        // icon with a hidden line. For sizes other than one to four no case matches, so icon and
        // line keep whatever the view last had.
        switch (data.size()) {
            case 1:
                holder.stateImg.setBackgroundResource(R.drawable.vip_icon_flow_blue);
                holder.typeLine.setBackColor(R.color.white);
                holder.typeLine.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if (position == 0) {
                    holder.stateImg.setBackgroundResource(R.drawable.vip_icon_flow);
                    holder.typeLine.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    holder.stateImg.setBackgroundResource(R.drawable.vip_icon_flow_blue);
                    holder.typeLine.setBackColor(R.color.white);
                    holder.typeLine.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                if (position == 0) {
                    holder.stateImg.setBackgroundResource(R.drawable.vip_icon_flow);
                    holder.typeLine.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    holder.stateImg.setBackgroundResource(R.drawable.vip_icon_flow);
                    holder.typeLine.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    holder.stateImg.setBackgroundResource(R.drawable.vip_icon_flow_blue);
                    holder.typeLine.setBackColor(R.color.white);
                    holder.typeLine.setVisibility(View.INVISIBLE);
                }
                break;
            case 4:
                if (position == 0) {
                    holder.stateImg.setBackgroundResource(R.drawable.vip_icon_flow);
                    holder.typeLine.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    holder.stateImg.setBackgroundResource(R.drawable.vip_icon_flow);
                    holder.typeLine.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    holder.stateImg.setBackgroundResource(R.drawable.vip_icon_flow);
                    holder.typeLine.setVisibility(View.VISIBLE);
                } else {
                    holder.stateImg.setBackgroundResource(R.drawable.vip_icon_flow_blue);
                    holder.typeLine.setBackColor(R.color.white);
                    holder.typeLine.setVisibility(View.INVISIBLE);
                }
                break;

        }

        // Text fields are set on every call after the switch, so a reused row always shows its
        // current entry's data.
        holder.typeTitle.setText(info.getRefundDesc());
        holder.typeContent.setText((info.getContent()));
        // The creation time goes through StringUtils.timeStampDate with a date-only pattern, so no
        // time of day is shown.
        holder.typeTime.setText(StringUtils.timeStampDate(info.getCreateTime(), "yyyy-MM-dd ") );
        return convertView;
    }

    class Holder {
        ImageView stateImg;
        LineView typeLine;
        TextView typeTitle;
        TextView typeContent;
        TextView typeTime;
    }
}
