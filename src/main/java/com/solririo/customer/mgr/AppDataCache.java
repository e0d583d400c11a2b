package com.solririo.customer.mgr;

import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.db.DBplayer;
import com.solririo.customer.pojo.SysSettings;

/**
 * Values of the data synchronised at start (Synchro) that the later screens ask for.
 */
public class AppDataCache {

	private static AppDataCache sInstance;

	public static synchronized AppDataCache getInstance() {
		if (sInstance == null) {
			sInstance = new AppDataCache();
		}
		return sInstance;
	}

	/** 银联支付是否开通：系统配置 unionPay 为 "1" */
	public boolean isUnionPayEnabled() {
		DBplayer<SysSettings> dBplayer = new DBplayer<SysSettings>(BasicApplication.getInstance(), SysSettings.class);
		SysSettings setting = dBplayer.querySysSetting("unionPay");
		return setting != null && "1".equals(setting.getSettingValue());
	}
}
