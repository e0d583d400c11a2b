/*
 * Reserves a title-height gap above each food whose type differs from the previous one, then
 * paints a grey band with that type's name into the gap. getItemOffsets and onDraw both ask
 * isFirstOfType, so a gap is reserved exactly where a band is drawn. The list is read through the
 * reference given to the constructor.
 */
package com.solririo.customer.ui.foodlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solririo.customer.pojo.dto.ShopFoodsDTO;

import java.util.List;

/**
 * 菜品列表的分类标题: 在每个分类的第一道菜上方画出分类名
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

	private List<ShopFoodsDTO> mFoods;
	private Paint mBgPaint = new Paint();
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mTitleHeight;
	private int mTextPadding;

	public TitleItemDecoration(Context context, List<ShopFoodsDTO> foods) {
		mFoods = foods;
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp scaled to pixels; at density 2 the band is 60px tall, text is inset 20px
		// and drawn at 26px.
		mTitleHeight = (int) (30 * density);
		mTextPadding = (int) (10 * density);
		mBgPaint.setColor(Color.rgb(0xF0, 0xF0, 0xF0));
		mTextPaint.setColor(Color.rgb(0x7C, 0x7C, 0x7C));
		mTextPaint.setTextSize(13 * density);
	}

	/** 该位置是否是一个分类的第一道菜 */
	private boolean isFirstOfType(int position) {
		// getChildAdapterPosition gives -1 for a view that is leaving the adapter; the range check
		// gives such views no gap and no title.
		if (position < 0 || position >= mFoods.size()) {
			return false;
		}
		// Example: typeIds [3, 3, 5] give titles above positions 0 and 2 only.
		return position == 0 || mFoods.get(position).getTypeId() != mFoods.get(position - 1).getTypeId();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		outRect.set(0, isFirstOfType(position) ? mTitleHeight : 0, 0, 0);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// The band spans the list's inner width, inside its left and right padding.
		int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (!isFirstOfType(position)) {
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The band fills the gap reserved by getItemOffsets, which ends at the child's top
			// minus its top margin.
			int bottom = child.getTop() - params.topMargin;
			c.drawRect(left, bottom - mTitleHeight, right, bottom, mBgPaint);
			String title = mFoods.get(position).getTypeName();
			Paint.FontMetrics fm = mTextPaint.getFontMetrics();
			// ascent is negative and descent positive, so their mean is the offset from baseline
			// to the text's middle; with ascent -12 and descent 3 the baseline sits 4.5px below
			// the band's centre, which centres the text vertically.
			float baseline = bottom - mTitleHeight / 2f - (fm.ascent + fm.descent) / 2;
			c.drawText(title == null ? "" : title, left + mTextPadding, baseline, mTextPaint);
		}
	}
}
