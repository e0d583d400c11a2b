/*
 * Shows each SearchHistoryInfo's content in an item_text row, reusing the row view and its cached
 * TextView through a Holder kept in the view's tag.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.SearchHistoryInfo;

import java.util.List;

public class SearchHistoryAdapter extends MyBaseAdapter<SearchHistoryInfo> {

	public SearchHistoryAdapter(Context context, List<SearchHistoryInfo> data) {
		super(context, data);
	}


	/**
	 * Caches the content TextView so reused rows skip findViewById.
	 */
	private class Holder{
		TextView tv;
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		SearchHistoryInfo info = data.get(position);
		String content = info.getContent();
		Holder holder;
		// Only a new row is inflated and tagged; a recycled one already carries its Holder.
		if (v==null){
			holder = new Holder();
			v = View.inflate(context,R.layout.item_text,null);
			holder.tv = (TextView) v.findViewById(R.id.tv_content);
			v.setTag(holder);
		}else
			holder = (Holder) v.getTag();

		holder.tv.setText(content);
		return v;
	}
	




}
