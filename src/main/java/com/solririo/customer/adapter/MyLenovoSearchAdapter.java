/*
 * Lists search suggestions, showing each entry's keywords and a line giving how many results it
 * has. View holders are cached under a keyed tag so recycled rows skip the view lookups.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.SearchLenoveInfo;

import java.util.List;

public class MyLenovoSearchAdapter extends MyBaseAdapter<SearchLenoveInfo> {

	public MyLenovoSearchAdapter(Context context,
			List<SearchLenoveInfo> data) {
		super(context, data);
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder h;
		if (view == null) {
			view = inflater.inflate(R.layout.item_search_lenovo_list, null);
			h = new Holder();
			h.content = (TextView) view
					.findViewById(R.id.item_search_lenovo_content_tv);
			h.result = (TextView) view
					.findViewById(R.id.item_search_lenovo_result_count_tv);
			// Keyed by R.string.app_name; getTag must use the same key, or it returns null rather
			// than the holder.
			view.setTag(R.string.app_name, h);

		} else {
			h = (Holder) view.getTag(R.string.app_name);
		}
		
		SearchLenoveInfo info = data.get(position);
		h.content.setText(info.getKeywords());
		// For example, a result number of 12 displays as "得到12个结果".
		h.result.setText("得到"+info.getResultNumber()+"个结果");
		return view;
	}
	
	class Holder{
		TextView content;
		TextView result;
	}
}
