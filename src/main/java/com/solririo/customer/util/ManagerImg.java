package com.solririo.customer.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * The head image on the device: where a picked picture lies, and the saved head shown again.
 */
public class ManagerImg {

	/** shows the head image last saved to CommonUtils.HEADCACHE */
	public void getHead(Activity activity, ImageView view) {
		Bitmap bitmap = BitmapFactory.decodeFile(CommonUtils.HEADCACHE);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}

	/** the file path of a picture picked from the album */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
