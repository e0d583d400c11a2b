/*
 * Shows one shop category as a name and an icon, and opens ClassifyShoplistActivity for that
 * category when tapped. setClassify stores the category and a placeholder drawable, then redraws;
 * with no category the whole item is hidden.
 */
package com.solririo.customer.mgr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solririo.customer.R;
import com.solririo.customer.activity.ClassifyShoplistActivity;
import com.solririo.customer.pojo.Classify;

public class ShopClassifyLayout extends FrameLayout {
	private LayoutInflater inflater;
	private View itemView;
	
	private Classify classify;
	private TextView nameView;
	private SimpleDraweeView logoView;
	private @DrawableRes int iconRes=0;
	
	public ShopClassifyLayout(Context context) {
		super(context);
		initView();
	}
	
	public ShopClassifyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		this.setClickable(true);
		inflater=LayoutInflater.from(getContext());
		itemView=inflater.inflate(R.layout.home_item_classify,null);
		this.addView(itemView);
		
		// In the layout editor the view lookups and the click listener are skipped.
		if(!isInEditMode()) {
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			logoView = (SimpleDraweeView) itemView.findViewById(R.id.iv_logo);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap before any category is set does nothing; otherwise the category's name
					// and id go to the list activity under the keys classify and classifyId.
					if (classify != null) {
						Bundle bundle = new Bundle();
						bundle.putString("classify", classify.getTypeName());
						bundle.putInt("classifyId", classify.getId());
						Intent intent = new Intent(getContext(), ClassifyShoplistActivity.class);
						intent.putExtras(bundle);
						getContext().startActivity(intent);
					}
				}
			});
		}
	}
	
	public void setClassify(Classify classify,@DrawableRes int placeholderRes) {
		this.classify = classify;
		this.iconRes=placeholderRes;
		
		refreshView();
	}
	
	private void refreshView(){
		if(itemView!=null) {
			if (classify == null) {
				itemView.setVisibility(GONE);
			} else {
				itemView.setVisibility(VISIBLE);
				
				nameView.setText(classify.getTypeName());

				GenericDraweeHierarchy hierarchy=logoView.getHierarchy();
				hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
				logoView.setImageURI(classify.getIconPath());
				// A placeholder id of 0 means no placeholder: only a positive id is set, scaled
				// FIT_CENTER like the loaded image.
				if (iconRes > 0) {
					hierarchy.setPlaceholderImage(iconRes, ScalingUtils.ScaleType.FIT_CENTER);
				}
			}
		}
	}
}
