/*
 * Single-choice list of payment ways, built in code. setData installs the list and selects its
 * first entry, setSelected moves the choice, getSelected reports it, and setShowAll switches
 * between showing the first three rows and showing all of them. Each setter calls
 * notifyDataSetChanged so the list redraws. getView fills a row with an icon, the name, an
 * optional description and a check mark that is either selected or default.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.PayWayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表：单选，第一种默认选中；未展开时只列出前三种
 */
public class PayWayAdapter extends BaseAdapter {

	private static final int FOLDED_COUNT = 3;

	private final Context mContext;
	private List<PayWayInfo> mPayWays = new ArrayList<PayWayInfo>();
	/**
	 * Index of the chosen way in mPayWays, or -1 when none is chosen. setData resets it to 0
	 * whenever the list is non-empty.
	 */
	private int mSelected = -1;
	private boolean mShowAll;

	public PayWayAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The list is kept as given. An empty list leaves nothing selected, so getSelected then
	 * returns null.
	 */
	public void setData(List<PayWayInfo> payWays) {
		mPayWays = payWays;
		mSelected = payWays.isEmpty() ? -1 : 0;
		notifyDataSetChanged();
	}

	public void setSelected(int position) {
		// Positions outside the rows currently shown are ignored. For example, with 5 ways folded,
		// getCount is 3 and setSelected(4) does nothing.
		if (position >= 0 && position < getCount()) {
			mSelected = position;
			notifyDataSetChanged();
		}
	}

	public PayWayInfo getSelected() {
		return mSelected < 0 ? null : mPayWays.get(mSelected);
	}

	public void setShowAll(boolean showAll) {
		// Folding leaves the selection alone. A way chosen beyond the first three stays selected,
		// and getSelected still returns it, even though its row is hidden.
		mShowAll = showAll;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Folded, the list shows at most FOLDED_COUNT rows: 5 ways show 3, and 2 ways show 2.
		// Unfolded, it shows every way.
		return mShowAll ? mPayWays.size() : Math.min(FOLDED_COUNT, mPayWays.size());
	}

	@Override
	public Object getItem(int position) {
		return mPayWays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is always one built below, so the casts and child indexes hold.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					mContext.getResources().getDimensionPixelOffset(R.dimen.y132)));
			row.setGravity(Gravity.CENTER_VERTICAL);
			int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.x30);
			row.setPadding(padding, 0, padding, 0);
			int iconSize = mContext.getResources().getDimensionPixelOffset(R.dimen.x70);
			// The row's children, in order, are the icon (0), the text column (1) holding the name
			// and the description, and the check mark (2).
			row.addView(new ImageView(mContext), new LinearLayout.LayoutParams(iconSize, iconSize));
			LinearLayout texts = new LinearLayout(mContext);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(padding, 0, padding, 0);
			TextView name = new TextView(mContext);
			name.setTextColor(mContext.getResources().getColor(R.color.font_4d4d4d));
			TextView desc = new TextView(mContext);
			desc.setTextColor(mContext.getResources().getColor(R.color.font_a8a8a8));
			texts.addView(name);
			texts.addView(desc);
			// Width 0 with weight 1 lets the text column take whatever space is left between the
			// two images.
			row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			row.addView(new ImageView(mContext));
		}
		PayWayInfo payWay = mPayWays.get(position);
		((ImageView) row.getChildAt(0)).setImageResource(payWay.getIcon());
		LinearLayout texts = (LinearLayout) row.getChildAt(1);
		((TextView) texts.getChildAt(0)).setText(payWay.getPayName());
		TextView desc = (TextView) texts.getChildAt(1);
		desc.setText(payWay.getPayDesc());
		// An empty description is hidden, leaving the name alone in its column. The check image
		// below compares the position with mSelected on every bind, so recycled rows don't keep a
		// stale mark.
		desc.setVisibility(TextUtils.isEmpty(payWay.getPayDesc()) ? View.GONE : View.VISIBLE);
		((ImageView) row.getChildAt(2)).setImageResource(position == mSelected
				? R.drawable.order_icon_selected : R.drawable.order_icon_default);
		return row;
	}
}
