/*
 * Builds image URLs by appending a resize suffix of the form @<w>w_<h>h…_<q>Q. It also builds the
 * consume-code URL, scales local image files and saves bitmaps as JPEG. The overloads that take
 * only a URL and sizes use quality 100 only when the network type is 1 and the user's image
 * quality setting is on; otherwise they use 80.
 */
package com.solririo.customer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.solririo.customer.R;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.mgr.UserMgr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class ImageViewUtils {
	
	/**
	 * These are the type codes checked by the five-argument getImageURL. Any other value leaves
	 * the URL unchanged.
	 */
	public static int ZONE = 0,
			ONE = 1,
			TWO = 2;
	//网络类型为1且开启高质量时100质量，否则80质量
	public static String getImageURL(String url,int width ,int height){
		// width and height are dimension resource ids, resolved to pixels here. For "a.jpg" with
		// dimensions of 200 and 100 pixels on network type 2, the result is "a.jpg@200w_100h_80Q".
		// A null or empty URL is returned as given.
		int w = BasicApplication.getInstance().getResources().getDimensionPixelOffset(width);
		int h = BasicApplication.getInstance().getResources().getDimensionPixelOffset(height);
		String tempUrl = url;
		if(!TextUtils.isEmpty(url))
		{
			if(BasicApplication.getInstance().getNetworkType() == 1){
				if(UserMgr.getInstance().getiImagequality()){
					tempUrl += "@" + w + "w" + "_" + h + "h" + "_100Q";
				}else{
					tempUrl += "@" + w + "w" + "_" + h + "h" + "_80Q";
				}
			}else{
				tempUrl += "@" + w + "w" + "_" + h + "h" + "_80Q";
			}
		}
		return tempUrl;
	}

	/**
	 * 宽度取屏幕宽度
	 */
	public static String getImageURL(String url,int height){
		int h = BasicApplication.getInstance().getResources().getDimensionPixelOffset(height);
		String tempUrl = url;
		if(!TextUtils.isEmpty(url))
		{
			if(BasicApplication.getInstance().getNetworkType() == 1){
				if(UserMgr.getInstance().getiImagequality()){
					tempUrl += "@" + AppConst.mScreenWidth + "w" + "_" + h + "h" + "_1l_100Q";
				}else{
					tempUrl += "@" + AppConst.mScreenWidth + "w" + "_" + h + "h" + "_1l_80Q";
				}
			}else{
				tempUrl += "@" + AppConst.mScreenWidth + "w" + "_" + h + "h" + "_1l_80Q";
			}
		}
		return tempUrl;
	}

	//网络类型为1且开启高质量时100质量，否则80质量
	public static String getImageURL(String url){
		int w = AppConst.mScreenWidth;
		int h = AppConst.mScreenHeight;
		String tempUrl = url;
		if(!TextUtils.isEmpty(url))
		{
			if(BasicApplication.getInstance().getNetworkType() == 1){
				if(UserMgr.getInstance().getiImagequality()){
					tempUrl += "@" + w + "w" + "_" + h + "h" + "_1l_100Q";
				}else{
					tempUrl += "@" + w + "w" + "_" + h + "h" + "_1l_80Q";
				}
			}else{
				tempUrl += "@" + w + "w" + "_" + h + "h" + "_1l_80Q";
			}
		}
		return tempUrl;
	}

	//按传入的宽高和质量拼接
	public static String getImageURL(String url, int width, int height, int quality){
		// Here the quality comes from the caller, and neither the network type nor the user
		// setting is consulted.
		String tempUrl = url;
		tempUrl += "@" + width + "w" + "_" + height + "h" + "_"+ quality +"Q";
		return tempUrl;
	}

	//按传入的宽高、类型和质量拼接
	public static String getImageURL(String url, int width, int height, int type, int quality){
		String tempUrl = url;
		if(type == ZONE){
			tempUrl += "@" + width + "w" + "_" + height + "h" + "_"+ quality +"Q";
		}else if(type == ONE){
			// ONE and TWO insert "_1e" or "_2e" before the quality. For example, width 100, height
			// 50, type ONE and quality 90 append "@100w_50h_1e_90Q".
			tempUrl += "@" + width + "w" + "_" + height + "h" + "_1e" + "_"+ quality +"Q";
		}else if(type == TWO){
			tempUrl += "@" + width + "w" + "_" + height + "h" + "_2e" + "_"+ quality +"Q";
		}
		return tempUrl;
	}

	//按传入的高度和质量拼接
	public static String getImageHeightURL(String url, int height, int quality){
		String tempUrl = url;
		tempUrl += "@" + height + "h" + "_"+ quality +"Q";
		return tempUrl;
	}

	public static String getConsumeCodeUrl(Context context, int orderId){
		String url = HttpServerURI.CONSUMECODE + orderId;
		// The width parameter is the x320 dimension in pixels. The token is URL-encoded and
		// appended only for a logged-in user.
		int width = context.getResources().getDimensionPixelSize(R.dimen.x320);
		url = url + "&width=" + width;
		LogUtils.e("url" + url);
		if(UserMgr.getInstance().isLogin()){
			url = url + "&token=" + URLEncoder.encode(UserMgr.getInstance().getToken());
		}
		return url;
	}

	public static Bitmap convertToBitmap(String path, int w, int h) {
		float widthRatio = 0;
		float heightRatio = 0;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 设置inJustDecodeBounds为true后，decodeFile并不分配空间，此时计算原始图片的长度和宽度
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		// This first decode only fills outWidth and outHeight; it reads no pixels.
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		// 从BitmapFactory.Options中取出图片的原始宽度和高度
		int origWidth = opts.outWidth;
		int origHeight = opts.outHeight;
		if (origWidth > w || origHeight > h) {
			widthRatio = (float) origWidth / w;
			heightRatio = (float) origHeight / h;
		}
		opts.inJustDecodeBounds = false;
		// 计算长宽缩放率
		float scale = Math.max(widthRatio, heightRatio);
		opts.inSampleSize = (int) scale;

		// 根据新的缩放大小对原图实行缩放
		bitmap = BitmapFactory.decodeFile(path, opts);

		bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
		return bitmap;
	}
	public static boolean saveMyBitmap(Bitmap mBitmap, String bitName) {

		File f = new File(bitName);

		FileOutputStream fOut = null;
		try {
			// Returns false without writing if the file cannot be opened. Otherwise the bitmap is
			// written as JPEG at quality 100, and the stream is closed in finally whether or not
			// flush fails.
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}
