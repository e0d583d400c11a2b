/*
 * Shares a web page to QQ through the Tencent SDK and acts as that share's result listener. The
 * caller supplies the activity and a Tencent instance, and send2QQ builds the request bundle from
 * them. The link is normalised first. The image is sent as a remote URL when one is given;
 * otherwise a drawable resource is saved to a cache PNG and sent by its local path. Only
 * completion is logged; cancel and error do nothing.
 */
package com.solririo.customer.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享QQ
 *
 */
public class Share2QQ implements IUiListener {
	private Tencent mTencent;
	private Activity context;

	public Share2QQ(Activity context, Tencent mTencent) {
		this.mTencent = mTencent;
		this.context = context;
		Tencent.createInstance("YOUR_QQ_APP_ID", context);
	}

	/**
	 * 分享网页到QQ，有图片地址时使用网络图片
	 */
	public void send2QQ(int type, String url, String mTitle, String mContent,int mImgId,String mImgUrl) {
		String shareUrl = url;
		if (shareUrl.startsWith("www")) {
			shareUrl = "http://" + shareUrl;
		}
		if (!shareUrl.startsWith("http")) {
			shareUrl = "http://www.demo-share.example";
		}

		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl", shareUrl);
		params.putString("title", mTitle);
		params.putString("summary", mContent);
		// A non-empty image URL wins over the resource id; with neither, the bundle carries no
		// image key.
		if (mImgUrl != null && mImgUrl.length() > 0) {
			params.putString("imageUrl", mImgUrl);
		} else if (mImgId != 0) {
			String localPath = imageIdToLocalPath(mImgId);
			if (localPath != null) {
				params.putString("imageLocalUrl", localPath);
			}
		}

		mTencent.shareToQQ(context, params, this);
	}

	/**
	 * 将本地图片资源写入缓存文件，返回其路径，失败时返回null
	 */
	private String imageIdToLocalPath(int imgId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imgId);
		if (bitmap == null) {
			return null;
		}
		// Falls back to internal cache when external storage is not available.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		File file = new File(dir, "share_img_" + imgId + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	@Override
	public void onCancel() {

	}
	@Override
	public void onComplete(Object o) {
		LogUtils.d("onComplete"+o);
	}

	@Override
	public void onError(UiError uiError) {

	}


}
