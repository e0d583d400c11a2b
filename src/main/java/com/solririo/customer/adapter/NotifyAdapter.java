/*
 * Binds notification messages into swipe-to-reveal rows that show a title, content, a formatted
 * creation time and an unread marker. generateView inflates the row, fillValues fills it and wires
 * its taps, and getSwipeLayoutResourceId names the row's SwipeLayout child. Two callbacks are
 * registered after construction: one receives the tapped message and the other receives the
 * position whose delete button was pressed. When a callback is unset, its tap does nothing.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.solririo.customer.R;
import com.solririo.customer.interfaces.NoticeItemClickFace;
import com.solririo.customer.interfaces.SiwpeLayoutDelete;
import com.solririo.customer.pojo.dto.MemberMessageDTO;
import com.solririo.customer.util.StringUtils;

import java.util.List;

/**
 * 通知消息列表适配器
 */
public class NotifyAdapter extends MySwipeBaseAdapter<MemberMessageDTO> {
    NoticeItemClickFace face;
    SiwpeLayoutDelete swipeDelete;

    public NotifyAdapter(Context context, List<MemberMessageDTO> data) {
        super(context, data);

    }

    /**
     * Registers the row-tap callback and replaces any earlier one. The method carries the
     * interface's name instead of a set prefix.
     */
    public void NoticeItemClickFace(NoticeItemClickFace face) {
        this.face = face;
    }

    public void setSwipeLayoutDeleteListener(SiwpeLayoutDelete swipeDelete) {
        this.swipeDelete = swipeDelete;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final MemberMessageDTO msg = data.get(position);
        LinearLayout all = (LinearLayout) convertView.findViewById(R.id.item_notifiy_ll);

        TextView time = (TextView) convertView.findViewById(R.id.item_notice_order_time_textview);
        TextView dsc = (TextView) convertView.findViewById(R.id.item_notice_dsc);
        TextView title = (TextView) convertView.findViewById(R.id.item_notice_title_textview);
        final SwipeLayout layout = (SwipeLayout) convertView.findViewById(R.id.item_notice_list_swipelayout);
        TextView delete = (TextView) convertView.findViewById(R.id.item_notice_swipe_delete);
        View image = convertView.findViewById(R.id.item_notice_read_type);
        // The delete view is pulled out from the right edge as the row is dragged.
        layout.setShowMode(SwipeLayout.ShowMode.PullOut);
        layout.setDragEdge(SwipeLayout.DragEdge.Right);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The position is the one captured when the row was bound. The swipe closes only
                // when a delete listener exists, so without one the row stays open.
                if (swipeDelete != null) {
                    swipeDelete.OnSwipeClickDelete(position);
                    layout.close();
                }

            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (face != null) {
                    face.onLinearLayoutClick(msg);

                }

            }
        });
        // A null time, content or title skips its setText, and that view keeps whatever text it
        // already had.
        if (msg.getCreateTime() != null) {
            time.setText("" + StringUtils.getTimeFormat4(msg.getCreateTime().getTime()));
        }
        if (msg.getContent() != null) {
            dsc.setText(msg.getContent());
        }
        if (msg.getTitle() != null) {
            title.setText(msg.getTitle());
        }

        // A null state counts as unread, so the marker shows.
        if (msg.getState() != null && msg.getState() == 1) {
            // 已读
            image.setVisibility(View.GONE);
        } else {
            // 未读
            image.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // The row is inflated without a parent and handed back for filling.
        View v = inflater.inflate(R.layout.item_notify, null);
        return v;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // This id must match the SwipeLayout inside item_notify, which fillValues also looks up.
        return R.id.item_notice_list_swipelayout;
    }
}
