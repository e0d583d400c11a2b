// Stand-in (plain) for the Fresco image library: an ImageView whose setImageURI(String) loads the image as xUtils BitmapUtils does.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.lidroid.xutils.BitmapUtils;

public class SimpleDraweeView extends ImageView {
	private GenericDraweeHierarchy hierarchy;

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GenericDraweeHierarchy getHierarchy() {
		if (hierarchy == null) {
			hierarchy = new GenericDraweeHierarchy(this);
		}
		return hierarchy;
	}

	/**
	 * Loads through a new BitmapUtils on each call rather than through the Fresco image pipeline.
	 * The placeholder is also used as the load-failed image.
	 */
	public void setImageURI(String uri) {
		BitmapUtils loader = new BitmapUtils(getContext(), null);
		int placeholder = getHierarchy().getPlaceholderResId();
		if (placeholder != 0) {
			loader.configDefaultLoadingImage(placeholder).configDefaultLoadFailedImage(placeholder);
		}
		loader.display(this, uri);
	}
}
