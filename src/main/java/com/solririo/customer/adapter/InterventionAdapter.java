/*
 * Feeds a list view with the steps of a dispute process, one vertical row per OrderDisputeProcess.
 * Each row is built in code instead of being inflated from a layout. getView reuses a recycled row
 * when it gets one and only fills in that row's three text children. The list is held as passed
 * in, so after changing it the caller must call notifyDataSetChanged.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.OrderDisputeProcess;
import com.solririo.customer.util.StringUtils;

import java.util.List;

/**
 * 平台介入进度：每一步的标题、时间和说明
 */
public class InterventionAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<OrderDisputeProcess> mProcesses;

	public InterventionAdapter(Context context, List<OrderDisputeProcess> processes) {
		mContext = context;
		mProcesses = processes;
	}

	@Override
	public int getCount() {
		return mProcesses.size();
	}

	@Override
	public Object getItem(int position) {
		return mProcesses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is always one that this method built earlier, so the cast and the child
		// order below hold. A null convertView means a new row is built.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.VERTICAL);
			int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.x30);
			row.setPadding(padding, padding, padding, padding);
			// The children are, in order, the title, the time and the content, and only the title
			// gets the darker color. The getChildAt(0..2) calls below depend on this order.
			for (int i = 0; i < 3; i++) {
				TextView text = new TextView(mContext);
				text.setTextColor(mContext.getResources().getColor(i == 0 ? R.color.font_4d4d4d : R.color.font_a8a8a8));
				row.addView(text);
			}
		}
		// A create time of 0 or less leaves the time line blank instead of formatting it.
		OrderDisputeProcess process = mProcesses.get(position);
		((TextView) row.getChildAt(0)).setText(process.getTitle());
		((TextView) row.getChildAt(1)).setText(process.getCreateTime() > 0 ? StringUtils.getTimeFormat4(process.getCreateTime()) : "");
		TextView content = (TextView) row.getChildAt(2);
		content.setText(process.getContent());
		// Empty or null content collapses the third line with GONE, so a recycled row keeps no
		// gap. Rows that have content set it back to VISIBLE.
		content.setVisibility(TextUtils.isEmpty(process.getContent()) ? View.GONE : View.VISIBLE);
		return row;
	}
}
