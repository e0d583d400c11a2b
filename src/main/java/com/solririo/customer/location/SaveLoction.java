/*
 * Stores and reads location details in the private preferences file myLoction. saveloction copies
 * the city name and code held in static BasicApplication fields, so those fields must be set
 * before it is called. saveArea and saveDistrict each write one string. getArea and getDistrict
 * read those strings back and return an empty string when nothing was saved.
 */
package com.solririo.customer.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.solririo.customer.application.BasicApplication;

/**
 * 获取定位成功后，
 * 将城市 和 城市编号存在本地
 *
 */
public class SaveLoction {
	SharedPreferences myLoction;

	private Context mContext = null;

	public void saveloction(Context context) {
		mContext = context;
		SharedPreferences.Editor editor = sp(context);
		editor.putString("myCity", BasicApplication.myCity);
		editor.putString("myCityCode", BasicApplication.myCityCode);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * Opens a fresh editor on each call; changes reach the file only when the caller commits.
	 */
	private SharedPreferences.Editor sp(Context context) {
		SharedPreferences myLoction = context.getSharedPreferences("myLoction",context.MODE_PRIVATE);
		return myLoction.edit();
	}
	/**
	 * 保存社区信息到xml配置文件
	 *
	 * @param area
	 */
	public void saveArea(Context context, String area) {
		SharedPreferences.Editor editor = sp(context);
		editor.putString("area", area).commit();
	}
	/**
	 * 保存区域信息到xml配置文件
	 *
	 * @param district
	 */
	public void saveDistrict(Context context, String district) {
		SharedPreferences.Editor editor = sp(context);
		editor.putString("district", district).commit();
	}
	/**
	 * 获取保存的社区信息
	 */
	public String getArea(Context context) {

		SharedPreferences mySharedPreferences = context.getSharedPreferences("myLoction",context.MODE_PRIVATE);
		return mySharedPreferences.getString("area","");
	}
	/**
	 * 获取保存的区域信息
	 */
	public String getDistrict(Context context) {

		SharedPreferences mySharedPreferences = context.getSharedPreferences("myLoction",context.MODE_PRIVATE);
		return mySharedPreferences.getString("district","");
	}
}
