/*
 * Reads two comma-separated lists from the SysDirectory settings: "levelRule" thresholds and
 * "levelName" names. NextLevel sets the index that getLevelName reads, so it must run first; until
 * then the index is 0.
 */
package com.solririo.customer.util;

import android.content.Context;

import com.solririo.customer.db.DBplayer;
import com.solririo.customer.pojo.SysDirectory;

public class LevelRule {
	private Context context;
	private int mLevelInt;
	private SysDirectory directory;
	/**
	 * 具体规则
	 */
	public int NextLevel(int mLevel){
		try {
			String values = directory.getItemValue();
			LogUtils.renk(values);
			String[] value =values.split(",");
			int[] levels = new int[value.length];
			for (int i = 0; i < value.length; i++) {
				levels[i] = Integer.valueOf(value[i]);
			}

			for (int j = 0; j < levels.length; j++) {
				//小于进来
				if(mLevel<levels[j]){
					mLevelInt=j;
					return levels[j]-mLevel;
				}
			}
			mLevelInt=levels.length-1;
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	public String getLevelName(){
		SysDirectory rule = directory;
		// The name list is loaded only briefly; the rule list is restored afterwards so later
		// NextLevel calls still parse thresholds.
		getLevel("levelName");
		String values = directory.getItemValue();
		directory = rule;
		String[] value =values.split(",");
		for (int i = 0; i < value.length; i++) {
			if(i==mLevelInt){
				return value[i];

			}
		}
		return value[0];

	}
	public LevelRule(Context context){
		this.context=context;
		getLevel("levelRule");
	}
	private void getLevel(String key){
		DBplayer<SysDirectory> dbplayer = new DBplayer<SysDirectory>(
				context, SysDirectory.class);
		directory = dbplayer.querySysSetting(key);
	}
}
