/*
 * Renders Classify options for a selection popup whose look and click behaviour depend on the type
 * given at construction. getView reuses a Holder, resets optional views and colours the row by the
 * item's check flag, then applies type-specific content. A click updates the check flags on the
 * shared list items, redraws through notifyDataSetChanged and reports the clicked item to the
 * callback. Type 5 toggles each item on its own; every other type leaves exactly one item checked.
 */
package com.solririo.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.basic.BasicAdapter;
import com.solririo.customer.pojo.Classify;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class HomeClassifyWindowAdapter extends BasicAdapter {

	/**
	 * Drives both the per-type rendering in getView and the click rule; only the constructor sets
	 * it, so it stays fixed for the adapter's lifetime.
	 */
	private int mType;
	/**
	 * May be null; a click then still updates the selection but notifies no one.
	 */
	private IHomeClassifyWindowAdapterCallBack mCallBack;

	public HomeClassifyWindowAdapter(Context context, List<Object> list,
                                     int type, IHomeClassifyWindowAdapterCallBack callBack) {
		super(context, list);
		mType = type;
		mCallBack = callBack;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		final Holder h;
		// mList must hold only Classify objects, or this cast throws ClassCastException.
		final Classify classify = (Classify) mList.get(position);
		if (v == null) {
			h = new Holder();

			v = View.inflate(mContext, R.layout.item_img_and_string, null);
			// The iv2 size is set only when the view is first inflated; type 5 uses the y48 height
			// instead of y32. Since mType never changes, reused views already have the right size.
			Integer width = v.getContext().getResources()
					.getDimensionPixelOffset(R.dimen.x48);
			Integer height = 0;
			if (mType != 5) {
				height = v.getContext().getResources()
						.getDimensionPixelOffset(R.dimen.y32);
			} else {
				height = v.getContext().getResources()
						.getDimensionPixelOffset(R.dimen.y48);
			}

			h.iv = (ImageView) v.findViewById(R.id.iv);
			h.iv2 = (ImageView) v.findViewById(R.id.iv2);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, height);
			params.gravity = Gravity.CENTER_VERTICAL;
			h.iv2.setLayoutParams(params);

			h.tv = (TextView) v.findViewById(R.id.tv);
			h.tv2 = (TextView) v.findViewById(R.id.tv2);
			h.ll_item_img_and_string = (LinearLayout) v
					.findViewById(R.id.ll_item_img_and_string);
			h.ll_bottom = (LinearLayout) v.findViewById(R.id.ll_bottom);
			v.setTag(h);
		} else {
			h = (Holder) v.getTag();
		}

		// These views are hidden on every bind because views are recycled; without this, a row
		// that showed tv2 for an earlier item would keep it.
		h.ll_bottom.setVisibility(View.GONE);
		h.iv.setVisibility(View.GONE);
		h.tv2.setVisibility(View.GONE);

		// Check styling runs before the switch so that type cases can override it; for example,
		// case 0 hides iv2 even for a checked item.
		if (classify.isCheck()) {
			h.tv.setTextColor(mContext.getResources().getColor(
					R.color.app_theme));
			h.tv2.setBackgroundResource(R.drawable.shape_solid_white_stroke_red4);
			h.tv2.setTextColor(mContext.getResources()
					.getColor(
							R.color.app_theme));
			h.iv2.setBackgroundResource(R.drawable.check);
			h.iv2.setVisibility(View.VISIBLE);
		} else {
			h.tv.setTextColor(mContext.getResources().getColor(
					R.color.font_4d4d4d));
			h.tv2.setBackgroundResource(R.drawable.shape_solid_white_stroke_bl2);
			h.iv2.setVisibility(View.GONE);
			h.tv2.setTextColor(mContext.getResources()
					.getColor(
							R.color.font_4d4d4d));
		}

		switch (mType) {
		case 0:// 红包
			h.tv.setText(classify.getTypeName());
			h.tv2.setText(classify.getCounts());
			if (classify.isCheck()) {
				h.tv2.setTextColor(mContext.getResources().getColor(
						R.color.app_theme));
			} else {
				h.tv2.setTextColor(mContext.getResources().getColor(
						R.color.font_4d4d4d));
			}
			h.tv2.setVisibility(View.VISIBLE);
			h.iv2.setVisibility(View.GONE);
			break;

		case 1:// 类型
			h.tv.setText(classify.getTypeName());

			if (classify.isCheck()) {
				// Checked rows get a white background and unchecked ones a grey one, so the
				// current choice stands out against the rest.
				h.ll_item_img_and_string.setBackgroundResource(R.color.white);
			} else {
				h.ll_item_img_and_string
						.setBackgroundResource(R.color.border_grey_f5);
			}
			break;

		case 2:// 排序
			h.tv.setText(classify.getTypeName());
			break;

		case 3:// 价格区间
			h.tv.setText(classify.getTypeName());
			break;

		case 4:// 价格增益 buysomesendsome
			h.tv.setText(classify.getTypeName());
			break;
		case 5:
			h.tv.setText(classify.getTypeName());
			if (classify.isCheck()) {
				h.iv2.setBackgroundResource(R.drawable.order_icon_selected);
			} else {
				h.iv2.setBackgroundResource(R.drawable.order_icon_default);

			}
			h.iv2.setVisibility(View.VISIBLE);
			break; // 刷选

		default:
			break;
		}

		// A new listener is attached on every bind so it captures this row's position and item,
		// replacing the listener left on a recycled view.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 更新数据
				if (mType == 5) {
					if (classify.isCheck()) {
						classify.setCheck(false);
					} else {
						classify.setCheck(true);
					}

				} else {
					// Single-select: with three items, clicking index 1 yields false, true, false
					// whatever the previous flags were, so clicking the checked item keeps it
					// checked.
					for (int i = 0; i < mList.size(); i++) {
						if (i == position) {
							((Classify) mList.get(i)).setCheck(true);
						} else {
							((Classify) mList.get(i)).setCheck(false);
						}
					}
				}

				// Redraws all rows so every visible row reflects the changed flags, not only the
				// clicked one.
				notifyDataSetChanged();
				if (mCallBack != null) {
					// The type is passed along so that one callback can serve several popups,
					// together with the name, the id and the item itself.
					mCallBack.content(mType, classify.getTypeName(),
							classify.getId(), classify);
				}
			}
		});

		return v;
	}

	private class Holder {
		ImageView iv, iv2;
		TextView tv, tv2;
		LinearLayout ll_item_img_and_string, ll_bottom;
	}

	public interface IHomeClassifyWindowAdapterCallBack {
		void content(int type, String str, int id, Classify classify);
	}

}
