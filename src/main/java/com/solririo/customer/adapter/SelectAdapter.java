/*
 * Lists Select items, each with a toggle and a text, in one of two modes. In mode 0 the single
 * position set by setisSelect is checked; in mode 1 each position's state comes from the
 * mIsSelected map, which initDate fills with only position 0 checked. getContent joins the
 * contents of the positions marked true in that map. Checked rows use the darker font color and
 * the others the lighter one.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solririo.customer.R;
import com.solririo.customer.pojo.Select;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SelectAdapter
 * @Description: 选择 item adapter
 */

public class SelectAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<Select> mlist;
	private Context mContext;
	/**
	 * Mode-0 selected position; -1 checks no row.
	 */
	private int mIsSelect = -1;
	private int mMode;

	public SelectAdapter(Context context, List<Select> model,
			int mode) {
		mContext = context;
		mlist = model;
		mMode = mode;
		inflater = LayoutInflater.from(mContext);
		mIsSelected = new HashMap<Integer, Boolean>();
		// The map stays empty for a null or empty list; otherwise initDate fills it.
		if (model != null && model.size() > 0) {
			initDate();
		}
	}
	
	/**
	 * Only stores the position; rows show it after the list is next redrawn.
	 */
	public void setisSelect(int pos){
		mIsSelect = pos;
	}

	public void setList(List<Select> model) {
		// Replaces the list without touching the selection map; initDate rebuilds the map for the
		// new size.
		mlist = model;
	}

	public void initDate() {
		// Puts one entry per position: three items give {0:true, 1:false, 2:false}.
		for (int i = 0; i < mlist.size(); i++) {
			if (i == 0) {
				getIsSelected().put(i, true);
			} else {
				getIsSelected().put(i, false);
			}
		}
	}
	
	public String getContent(){
		String str = "";
        // Entries are joined with no separator, in the HashMap's iteration order: with positions 0
        // and 2 marked, items A, B, C give the contents of A and C back to back. Keys must be
        // valid positions in mlist.
        Iterator iter = mIsSelected.entrySet().iterator();
        while (iter.hasNext()) {  
            Map.Entry entry = (Map.Entry) iter.next();  
            Object key = entry.getKey();  
            Object val = entry.getValue();
            if ((Boolean) val) {
            	str += mlist.get((Integer) key).getContent();
			}
        }
		return str;
	}

	@Override
	public int getCount() {
		// A null list counts as 0 rows, so no row is requested from it.
		return mlist != null && mlist.size() > 0 ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return mlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public class ViewHolder {
		public ToggleButton button;
		public TextView textview;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_select, null);
			holder.textview = (TextView) convertView.findViewById(R.id.select_content);
			holder.button = (ToggleButton) convertView.findViewById(R.id.select_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textview.setText(mlist.get(position).getContent());
		// Mode 0 compares against mIsSelect; mode 1 reads the map, which needs an entry for every
		// shown position.
		if(mMode == 0){
			if (mIsSelect == position) {
				holder.button.setChecked(true);
				holder.textview.setTextColor(mContext.getResources().getColor(R.color.font_222222));
			} else {
				holder.button.setChecked(false);
				holder.textview.setTextColor(mContext.getResources().getColor(R.color.font_bebebe));
			}
		}else if(mMode == 1){
			holder.button.setChecked(getIsSelected().get(position));
            if (getIsSelected().get(position)) {
            	holder.textview.setTextColor(mContext.getResources().getColor(R.color.font_222222));
            } else {
            	holder.textview.setTextColor(mContext.getResources().getColor(R.color.font_bebebe));
            }
		}
		return convertView;
	}

	/**
	 * Position-to-checked map used by mode 1 and getContent; getIsSelected returns the live map,
	 * so callers that toggle entries change what getView and getContent see.
	 */
	private HashMap<Integer, Boolean> mIsSelected;

	public HashMap<Integer, Boolean> getIsSelected() {
		return mIsSelected;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.mIsSelected = isSelected;
	}
}
