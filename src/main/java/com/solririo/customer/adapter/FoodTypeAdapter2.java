/*
 * A ListView version of the food category list that tracks the selection by position rather than
 * by type id, starting at position 0 so the first row is highlighted before any choice. The
 * selected row is drawn white with its divider hidden and the others gray with the divider shown.
 * Rows are recycled through a Holder stored in each view's tag.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.dto.FoodTypeDTO;

import java.util.List;

/**
 * 食物类型
 */
public class FoodTypeAdapter2 extends BaseAdapter {
	
	private Context mContext;
    private List<FoodTypeDTO> mList;//数据源
    //选中位置
    public int mSelectPosition = 0;
    
    public FoodTypeAdapter2(Context context, List<FoodTypeDTO> list){
    	mContext = context;
    	mList = list;
	}
    
    //追加数据
    public void loadData(List<FoodTypeDTO> list){
    	// Appends to the current list without notifying, so the list must be non-null and the
    	// caller has to refresh the view itself.
    	mList.addAll(list);
    }
    
  //替换为新的数据
    public void refresh(List<FoodTypeDTO> list){
    	// An old list other than the one passed is emptied before the new one is adopted, so a
    	// caller still holding it sees it cleared; this also does not notify.
    	if(mList != null && mList != list && mList.size() > 0){
    		mList.clear();
    	}
    	mList = list;
    }
	
	@Override
	public int getCount() {
		return (mList == null ? 0 : mList.size());
	}

	@Override
	public FoodTypeDTO getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FoodTypeDTO data = mList.get(position);
		Holder holder;
		// A new row is inflated and its child views looked up once; later binds reuse them through
		// the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_food_type, null);
			holder.mFoodTypeLayout = (LinearLayout) convertView.findViewById(R.id.food_type_layout);
            holder.mFoodTypeTextView = (TextView) convertView.findViewById(R.id.food_type_textview);
            holder.mFoodTypeView = convertView.findViewById(R.id.food_type_view);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (mSelectPosition == position) {
            holder.mFoodTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.mFoodTypeView.setVisibility(View.INVISIBLE);
        } else {
            holder.mFoodTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_f5f5f5));
            holder.mFoodTypeView.setVisibility(View.VISIBLE);
        }
        holder.mFoodTypeTextView.setText(data.getTypeName());
		return convertView;
	}
	
	/**
	 * 选定类型位置
	 */
	public void setSelectPosition(int position){
		// Selection changes only when the list has at least two items; with zero or one item the
		// call is ignored and mSelectPosition keeps its value.
		if(mList.size() >= 2){
			mSelectPosition = position;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 获取选定类型位置
	 */
	public int getSelectPosition(){
		return mSelectPosition;
	}

	private class Holder {
		// 父布局
        private LinearLayout mFoodTypeLayout;
        // 控件
        private TextView mFoodTypeTextView;
        // 竖线
        private View mFoodTypeView;
	}
}
