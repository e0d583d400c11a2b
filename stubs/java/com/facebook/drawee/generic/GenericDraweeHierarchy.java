// Stand-in (plain) for the Fresco image library: the view's scale type and placeholder.
package com.facebook.drawee.generic;

import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {
	private final ImageView view;
	private int placeholderResId;

	public GenericDraweeHierarchy(ImageView view) {
		this.view = view;
	}

	/** Sets the image's scale type. */
	public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
		view.setScaleType(scaleType.toScaleType());
	}

	/** Sets the placeholder image, shown while no image is there and while a URI loads. */
	public void setPlaceholderImage(int resId, ScalingUtils.ScaleType scaleType) {
		placeholderResId = resId;
		view.setScaleType(scaleType.toScaleType());
		if (view.getDrawable() == null) {
			view.setImageResource(resId);
		}
	}

	public int getPlaceholderResId() {
		return placeholderResId;
	}
}
