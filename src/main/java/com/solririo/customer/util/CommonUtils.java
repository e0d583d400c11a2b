/*
 * Loads images into views through xUtils BitmapUtils, keeping disk caches under external storage,
 * and also measures and clears the cache and converts between dp and px. The cache paths build on
 * one another: SdCachePath gives the app folder, and getImgCachePath and headPath add subfolders
 * to it. Each of these creates its directory on demand. Every display call builds a fresh
 * BitmapUtils pointed at one of those folders.
 */
package com.solririo.customer.util;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.solririo.customer.R;

import java.io.File;

public class CommonUtils {
	/**
	 * This value is computed when the class first loads, so the first use of CommonUtils already
	 * creates the head folder.
	 */
	public static String HEADCACHE = headPath()+"/" + "headc.jpg";
	
	public static void setHeadBitmap(Context context,View view,String url){
		// A null URL becomes an empty string so display is never handed null. The default head
		// drawable is shown both while loading and on failure.
		String mURLstr= url;
		if(url == null){
			mURLstr="";
		}
		BitmapUtils bitmapUtils = new BitmapUtils(context,headPath());
		// 加载网络图片时显示的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_def_head);
		// 加载失败显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_def_head);
	
		bitmapUtils.display(view,mURLstr);
	}

	/**
	 * 显示图片（无默认加载图片）
	 */
	public static  void setBitmapNODefaultLoadingImage(Context context, View view, String imgURL) {
		// Null or empty URLs are skipped outright, leaving whatever the view already shows.
		if (imgURL != null && !imgURL.isEmpty()) {
			BitmapUtils bitmapUtils = new BitmapUtils(context, getImgCachePath());
			bitmapUtils.display(view, imgURL);
		}
	}
	
	/**
	 * 显示图片默认方法
	 * @param defaultLoadFaildrawableid 加载失败显示的图片
	 * @param defaultLoaddrawableid 加载时显示的图片
	 */
	public static void setBitmap(Context context,View view,String url,int defaultLoadFaildrawableid ,int defaultLoaddrawableid ){
		BitmapUtils bitmapUtils = new BitmapUtils(context,getImgCachePath());
		// 加载网络图片时显示的图片
		bitmapUtils.configDefaultLoadingImage(defaultLoaddrawableid);
		// 加载失败显示的图片
		bitmapUtils.configDefaultLoadFailedImage( defaultLoadFaildrawableid);
		bitmapUtils.display(view,url==null?"":url);
	}
	 /**
		 * 显示图片默认方法
		 */
		public static void setBitmap(Context context,View view,String url){
			// Any exception while building the loader or fetching the placeholder drawables is
			// printed and swallowed, and the view is left unchanged.
			try {
				BitmapUtils bitmapUtils = new BitmapUtils(context,getImgCachePath());
				// 加载网络图片时显示的图片
				bitmapUtils.configDefaultLoadingImage(context.getResources().getDrawable(R.drawable.food_list_icon)).configDefaultLoadFailedImage(context.getResources().getDrawable(R.drawable.food_list_icon));
				
				bitmapUtils.display(view,url==null?"":url);
			}catch (Exception e){
				e.printStackTrace();
			}
			
		}
	public static String getImgCachePath(){
		String imgPath = SdCachePath() + "/img/";

		File file = new File(imgPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return imgPath;
	}
	
	public final static String SdCachePath() {

		String filePth = null;

		// Returns null when external storage is not mounted. Otherwise the path ends with a slash,
		// and headPath appends "head/" straight onto it.
		if (hasSD()) {
			File sds = Environment.getExternalStorageDirectory();
			filePth = sds.getPath() + "/com/solririo/customer/";

			File file = new File(filePth);
			if (!file.exists()) {
				file.mkdirs();
				
			}
		}
		return filePth;
	}
	public final static String headPath(){
		String filePth= SdCachePath()+"head/";
		File file = new File(filePth);
		if (!file.exists()) {
			file.mkdirs();
		}
		return filePth;
	}
	
	public static boolean hasSD() {
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}
	
	//清理文件
	public static void cleanUserCaheFiles(){
		deleteFilesByDirectory(new File(getImgCachePath()));
	}
	
	
	 /** 
     * 删除方法 这里只会删除某个文件夹下的文件，如果传入的directory是个文件方法则不可用 
     */  
    private static void deleteFilesByDirectory(File directory){  
        if (directory != null && directory.exists() && directory.isDirectory()) {  
            // Only the folder's direct children are deleted; subfolders are not walked.
            for(File item : directory.listFiles()){  
                item.delete();  
            }  
        }  
    }
    
    /** 
     * 取得文件大小 
     */  
    public static double getDirSize(File file) {  
        //判断文件是否存在  
        if (file.exists()) {  
            //如果是目录则递归计算其内容的总大小  
            if (file.isDirectory()) {  
                File[] children = file.listFiles();  
                double size = 0;  
                for (File f : children)  
                    size += getDirSize(f);  
                return size;  
            } else {//如果是文件则直接返回其大小,以“兆”为单位  
                // Sizes are in megabytes and are summed recursively over folders. For example, a
                // 524288-byte file counts as 0.5. A missing path prints a message and contributes
                // 0.0.
                return (double) file.length() / 1024 / 1024;  
            }  
        } else{  
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");  
        }  
        return 0.0;  
    }  
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 15dp gives
		// 22.5 + 0.5, which is 23.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The same rounding runs in reverse: 23px at density 1.5 gives 15.33 + 0.5, which
		// truncates to 15.
		return (int) (pxValue / scale + 0.5f);
	}
	
}
