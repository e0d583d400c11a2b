package com.solririo.customer.util;

import android.content.Context;

import com.solririo.customer.db.DBplayer;
import com.solririo.customer.pojo.SysDirectory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entries of the data dictionary (SysDirectory) kept in the local database by Synchro.
 */
public class DirectoryCache {

	/** 申请平台介入的原因，字典编码 disputeType */
	public static List<SysDirectory> getDirectories(Context context) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("code", "disputeType");
		List<SysDirectory> list = new DBplayer<SysDirectory>(context, SysDirectory.class).query(param);
		return list == null ? new ArrayList<SysDirectory>() : list;
	}
}
