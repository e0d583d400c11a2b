// Stand-in (plain) for the Fresco image library: the view's scale type and placeholder, under the obfuscated names the app calls.
package com.facebook.drawee.generic;

import android.widget.ImageView;

import com.facebook.drawee.e.o;

public class GenericDraweeHierarchy {
	private final ImageView view;
	private int placeholderResId;

	public GenericDraweeHierarchy(ImageView view) {
		this.view = view;
	}

	/** Sets the image's scale type. */
	public void a(o.b_2 scaleType) {
		view.setScaleType(scaleType.toScaleType());
	}

	/** Sets the placeholder image, shown while no image is there and while a URI loads. */
	public void a(int resId, o.b_2 scaleType) {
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
