/*
 * A clickable container that inflates the shop activity item layout and keeps references to its
 * description text view and icon view.
 */
package com.solririo.customer.mgr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.customer.R;

public class ShopActivityItemLayout extends FrameLayout {
	private LayoutInflater inflater;
	private View itemView;
	private ImageView iconView;
	private TextView descView;

	public ShopActivityItemLayout(Context context) {
		super(context);
		initView();
	}

	public ShopActivityItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView(){
		this.setClickable(true);
		inflater=LayoutInflater.from(getContext());
		itemView=inflater.inflate(R.layout.layout_shop_activity_item,null);
		this.addView(itemView);
		// In the layout editor the inner views are not looked up, so descView and iconView stay
		// null there.
		if(!isInEditMode()){
			descView=(TextView)itemView.findViewById(R.id.tv_desc);
			iconView=(ImageView)itemView.findViewById(R.id.iv_icon);
		}
	}
}
