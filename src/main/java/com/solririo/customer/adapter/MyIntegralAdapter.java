/*
 * Lists point records, each row showing the point source, the points earned with a plus sign and
 * the creation time as a date and time. Rows reuse a holder stored under a keyed tag on the view.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.IntegralInfo;
import com.solririo.customer.util.StringUtils;

import java.util.List;

public class MyIntegralAdapter extends MyBaseAdapter<IntegralInfo> {

	public MyIntegralAdapter(Context context, List<IntegralInfo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		IntegralHolder h;
		IntegralInfo info = data.get(position);
		if (view == null) {
			view = inflater.inflate(R.layout.item_integral_record, null);
			h = new IntegralHolder();
			h.review = (TextView) view
					.findViewById(R.id.item_integral_record_tv_review);
			h.score = (TextView) view
					.findViewById(R.id.item_integral_record_tv_score);
			h.time = (TextView) view
					.findViewById(R.id.item_integral_record_tv_time);
			
			// The holder is stored under the R.string.app_name key rather than the plain tag, so
			// it must be read back with that same key.
			view.setTag(R.string.app_name, h);
		} else {
			h = (IntegralHolder) view.getTag(R.string.app_name);
		}
		
		h.review.setText(info.getPointsSource());
		// For example, 20 points displays as "+20分"; the plus sign is prefixed as literal text.
		h.score.setText("+"+info.getPoints()+"分");
		// StringUtils.timeStampDate turns the raw creation time into the given pattern, for
		// example "2020-01-05 14:03:09".
		String time = StringUtils.timeStampDate(info.getCreateTime(), "yyyy-MM-dd HH:mm:ss" );
		h.time.setText(time);
		return view;
	}
	
	class IntegralHolder {
		TextView review;
		TextView score;
		TextView time;
	}
}
