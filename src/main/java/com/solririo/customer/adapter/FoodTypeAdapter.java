/*
 * Lists food categories for a side menu and highlights the row whose id equals mSelectTypeId with
 * a white background and a hidden divider; the other rows get a gray background and a visible
 * divider. A row tap only reports the type id through IFoodTypeListener. The highlight moves when
 * the caller then calls setSelectType, which rebinds every row.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.dto.FoodTypeDTO;
import com.solririo.customer.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 食物类型
 */
public class FoodTypeAdapter extends RecyclerView.Adapter<FoodTypeAdapter.ViewHolder> {
	
    private Context mContext;
    private LayoutInflater mInflater;
    private List<FoodTypeDTO> mDatas;//数据源
    /**
     * Starting at -1 leaves no row highlighted, unless some type actually has id -1.
     */
    public int mSelectTypeId = -1;// 选中类型

    public FoodTypeAdapter(Context pContext, List<FoodTypeDTO> pDatas) {
        mContext = pContext;
        mDatas=pDatas;
        if (ArrayUtils.isEmpty(mDatas)) {
            mDatas = new ArrayList<FoodTypeDTO>();
        }
        mInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<FoodTypeDTO> pList) {
        // pList is copied before the clear, so passing the adapter's own list back in does not
        // empty it before it is re-added.
        List<FoodTypeDTO> list = pList == null ? null : new ArrayList<FoodTypeDTO>(pList);
        mDatas.clear();
        if (!ArrayUtils.isEmpty(list)) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the same value as getItemCount, with a null or empty list counted as 0.
     */
    public int getCount() {
        return ArrayUtils.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    //类型选中
    public void setSelectType(int typeId) {
        // Selecting the id that is already selected returns early and skips a full rebind.
        if (typeId == mSelectTypeId) {
            return;
        }
        this.mSelectTypeId = typeId;
        notifyDataSetChanged();
    }

    //获取选中类型
    public int getSelectType() {
        return mSelectTypeId;
    }

    //获取选中项
    public int getSelectPos() {
        // Returns -1 when no type has the selected id, including before any selection is made.
        int pos = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            FoodTypeDTO data = mDatas.get(i);
            if (data.getId() == mSelectTypeId) {
                pos = i;
                break;
            }
        }
        return pos;
    }
    
    @Override
    public FoodTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_food_type, parent, false);
        FoodTypeAdapter.ViewHolder holder = new FoodTypeAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FoodTypeAdapter.ViewHolder holder, int position) {
        FoodTypeDTO data = mDatas.get(position);
        if (mSelectTypeId == data.getId()) {
            holder.mFoodTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.mFoodTypeView.setVisibility(View.INVISIBLE);
        } else {
            holder.mFoodTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_f5f5f5));
            holder.mFoodTypeView.setVisibility(View.VISIBLE);
        }
        holder.mFoodTypeTextView.setText(data.getTypeName());
        // The tag carries the type to the click listener, which is attached once per holder.
        holder.mFoodTypeLayout.setTag(data);
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        // 父布局
        private LinearLayout mFoodTypeLayout;
        // 控件
        private TextView mFoodTypeTextView;
        // 竖线
        private View mFoodTypeView;

        public ViewHolder(View v) {
            super(v);
            mFoodTypeLayout = (LinearLayout) v.findViewById(R.id.food_type_layout);
            mFoodTypeTextView = (TextView) v.findViewById(R.id.food_type_textview);
            mFoodTypeView = v.findViewById(R.id.food_type_view);

            //点击事件
            mFoodTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, taps are ignored; the adapter never changes the
                    // selection on its own.
                    if (mListener != null) {
                        FoodTypeDTO typeDTO = (FoodTypeDTO) view.getTag();
                        mListener.onFoodTypeChanged(typeDTO.getId());
                    }
                }
            });
        }
    }

    //点击事件通知
    private IFoodTypeListener mListener;

    public void setListener(IFoodTypeListener pListener) {
        mListener = pListener;
    }

    public interface IFoodTypeListener {
        void onFoodTypeChanged(int typeId);
    }
}
