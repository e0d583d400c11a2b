/*
 * Builds one TagView per Tag and lays them out with wrapping. Each view's click handler keeps a
 * reference to its own Tag. In checkable mode a click flips the caller's Tag object and mirrors
 * the new state on the view before the listener runs, so the caller's objects always carry the
 * current selection.
 */
package com.solririo.customer.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solririo.customer.ui.WarpLinearLayout;

import java.util.List;

/**
 * 自动换行的标签列表; 点击标签通知OnTagClickListener, 可选地先切换标签的选中状态
 */
public class TagListView extends WarpLinearLayout {

	private OnTagClickListener mOnTagClickListener;
	private int mTagViewBackgroundRes;
	private int mTagViewTextColorRes;

	public TagListView(Context context) {
		super(context);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	/**
	 * The background and text color resources apply only to tags built afterwards, so set them
	 * before setTags. A value of 0 leaves the TagView default.
	 */
	public void setTagViewBackgroundRes(int res) {
		mTagViewBackgroundRes = res;
	}

	public void setTagViewTextColorRes(int res) {
		mTagViewTextColorRes = res;
	}

	public void setTags(List<Tag> tags) {
		setTags(tags, false);
	}

	/** 按列表建出标签(列表随后可被调用方清空); checkable为true时点击先切换标签的选中状态 */
	public void setTags(List<Tag> tags, final boolean checkable) {
		// Calling again replaces the previous tags. tags must not be null, or the loop throws
		// NullPointerException.
		removeAllViews();
		for (final Tag tag : tags) {
			final TagView view = new TagView(getContext());
			view.setText(tag.getTitle());
			view.setChecked(tag.isChecked());
			if (mTagViewBackgroundRes != 0) {
				view.setBackgroundResource(mTagViewBackgroundRes);
			}
			if (mTagViewTextColorRes != 0) {
				view.setTextColor(getResources().getColorStateList(mTagViewTextColorRes));
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkable) {
						tag.setChecked(!tag.isChecked());
						view.setChecked(tag.isChecked());
					}
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(view, tag);
					}
				}
			});
			addView(view);
		}
	}
}
