// Stand-in (plain) for the Fresco image library: the obfuscated scale type holder the app names (e.o.b_2.g_3).
package com.facebook.drawee.e;

import android.widget.ImageView;

public class o {
	public static class b_2 {
		public static final b_2 g_3 = new b_2(ImageView.ScaleType.FIT_CENTER);

		final ImageView.ScaleType scaleType;

		private b_2(ImageView.ScaleType scaleType) {
			this.scaleType = scaleType;
		}

		/** The ImageView scale type this one stands for. */
		public ImageView.ScaleType toScaleType() {
			return scaleType;
		}
	}
}
