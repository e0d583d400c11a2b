// Stand-in (plain) for the Fresco image library: the scale type the app names.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {
	public static class ScaleType {
		public static final ScaleType FIT_CENTER = new ScaleType(ImageView.ScaleType.FIT_CENTER);

		final ImageView.ScaleType scaleType;

		private ScaleType(ImageView.ScaleType scaleType) {
			this.scaleType = scaleType;
		}

		/** The ImageView scale type this one stands for. */
		public ImageView.ScaleType toScaleType() {
			return scaleType;
		}
	}
}
