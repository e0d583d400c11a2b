/*
 * On a background thread, generates a 300 by 300 QR image for the content and writes it as qr.jpg
 * in the app cache folder. Only if generation succeeds is that file decoded into the ImageView on
 * the UI thread. The context must be an Activity, because it is cast to one to reach
 * runOnUiThread.
 */
package com.solririo.customer.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class CreatQRimg {
		private int widthPix = 300;
		private int heightPix = 300;  
	  public  CreatQRimg(final Context context, final ImageView qzing, final Bitmap bitmap,final String content){
		  new Thread(new Runnable() {
			
			@Override
			public void run() {
				final String path = CommonUtils.SdCachePath() + "qr.jpg";
				final boolean result = QRCodeUtil.createQRImage(content, widthPix, heightPix, bitmap, path);
				if(result){
					((Activity)context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							qzing.setImageBitmap(BitmapFactory.decodeFile(path));	
						}
					});
				}
			}
		}).start();
		  
	  }
	 
}
