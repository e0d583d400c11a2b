/*
 * Single-choice list of tags, one TextView row each, with a check drawable at the right end of
 * every row. The row at mSelectedPosition shows the selected drawable. The constructor sets the
 * first selection, and setSelectedPosition changes it later.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.Tag;

import java.util.List;

/**
 * 单选标签列表，选中的一行带勾
 */
public class TagAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<Tag> mTags;
	/**
	 * A position outside the list, such as -1, marks no row.
	 */
	private int mSelectedPosition;

	public TagAdapter(Context context, List<Tag> tags, int selectedPosition) {
		mContext = context;
		mTags = tags;
		mSelectedPosition = selectedPosition;
	}

	/**
	 * Only stores the position. The list shows the change only once the caller calls
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
	}

	@Override
	public int getCount() {
		// A null tag list shows no rows.
		return mTags == null ? 0 : mTags.size();
	}

	@Override
	public Object getItem(int position) {
		return mTags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(mContext);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					mContext.getResources().getDimensionPixelOffset(R.dimen.y100)));
			view.setGravity(Gravity.CENTER_VERTICAL);
			int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.x30);
			view.setPadding(padding, 0, padding, 0);
			view.setTextColor(mContext.getResources().getColor(R.color.font_4d4d4d));
		}
		view.setText(mTags.get(position).getName());
		// The drawable is set on every bind, so a recycled row never keeps the mark of the row it
		// showed before.
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				position == mSelectedPosition ? R.drawable.order_icon_selected : R.drawable.order_icon_default, 0);
		return view;
	}
}
