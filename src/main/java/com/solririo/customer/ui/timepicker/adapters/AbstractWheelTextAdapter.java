/*
 * Gives a wheel its item views as text: subclasses supply the count and the text of each index,
 * and this class builds a centred TextView or inflates a layout and fills in the text. Data
 * observers are kept in a DataSetObservable, which is where WheelView registers to reset itself.
 */
package com.solririo.customer.ui.timepicker.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以文字显示条目的滚轮适配器基类: 子类只给出条目数和每项文字
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** 不用布局资源, 直接建一个TextView */
	protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private DataSetObservable mObservable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		// No layout and no text id: items are built TextViews.
		this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
	}

	/** itemResource: 条目布局; itemTextResource: 其中显示文字的TextView的id, 0表示布局本身就是TextView */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes give null, which makes WheelView use getEmptyItem.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			// A view passed in is reused and only its text replaced.
			convertView = newView(parent);
		}
		TextView text = getTextView(convertView);
		if (text != null) {
			CharSequence s = getItemText(index);
			// A null text shows as empty, not as a leftover from a reused view.
			text.setText(s == null ? "" : s);
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return convertView != null ? convertView : newView(parent);
	}

	private View newView(ViewGroup parent) {
		// 0 also means no layout, so it too gets a built TextView.
		if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE || itemResourceId == 0) {
			TextView view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			// 18sp text with 8dp above and below sets the row height the wheel measures from item
			// 0.
			view.setTextSize(18);
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			view.setPadding(0, pad, 0, pad);
			return view;
		}
		// attachToRoot false takes layout parameters from the parent without adding the view to
		// it.
		return inflater.inflate(itemResourceId, parent, false);
	}

	private TextView getTextView(View view) {
		// Id 0 uses the root view when it is a TextView; otherwise the id is looked up, and a
		// missing or non-TextView match gives null, leaving the item without text.
		if (itemTextResourceId == 0 && view instanceof TextView) {
			return (TextView) view;
		}
		View text = itemTextResourceId != 0 ? view.findViewById(itemTextResourceId) : null;
		return text instanceof TextView ? (TextView) text : null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}
}
