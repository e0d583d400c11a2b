/*
 * Caches the latest app version info in the appversion preferences and decides whether to prompt
 * the user to update. Each manager loads the cached values when it is constructed. cacheAppVer
 * replaces those values and persists them. checkVer compares the installed version code against
 * the cached latest and lowest codes to choose between a forced and a normal update dialog.
 */
package com.solririo.customer.mgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.pojo.AppVersion;
import com.solririo.customer.ui.dailog.HintDialog;
import com.solririo.customer.util.AppUpdateUtils;

public class AppVersionMgr {
    protected AppVersion mVersion = new AppVersion();

    /**
     * Builds a new manager on every call, and each one reloads the cached values from preferences.
     */
    public synchronized static AppVersionMgr getInstance() {
        return new AppVersionMgr();
    }

    /**
     * Keys that were never written read back as 0 or an empty string, so on a first run
     * versionCode is 0 and checkVer shows no prompt.
     */
    public AppVersionMgr() {
    	//拿以前缓存的保存
    	mVersion.setLowestVersion(getIntValue("lowestVersion"));
    	mVersion.setPath(getStringValue("path"));
    	mVersion.setUpdateDesc(getStringValue("updateDesc"));
    	mVersion.setVersionCode(getIntValue("versionCode"));
    	mVersion.setVersion(getStringValue("version"));
    }

    protected SharedPreferences getPreference() {
        return BasicApplication.getInstance().getSharedPreferences("appversion",
                Context.MODE_PRIVATE);
    }

    public void cacheAppVer(AppVersion ver) {
        mVersion = ver;
        if(mVersion!=null){
        	// Each value commits on its own, so every field is a separate synchronous write.
        	savePreferenceInt("versionCode", ver.getVersionCode());
        	savePreferenceInt("lowestVersion", ver.getLowestVersion());
        	savePreferenceString("updateDesc", ver.getUpdateDesc());
        	savePreferenceString("path", ver.getPath());
        	savePreferenceString("version", ver.getVersion());
        }
    }
    public void savePreferenceString(String name, String value) {
        // Null values are skipped, which leaves whatever was cached under that key before.
        if (value != null) {
            getPreference().edit().putString(name, value).commit();
        }
    }

    public void savePreferenceInt(String name, int value) {
        getPreference().edit().putInt(name, value).commit();
    }


    ////////////得到值//////////////
    public String getStringValue(String name) {
        SharedPreferences pf = getPreference();
        return pf.getString(name, "");
    }

    public int getIntValue(String name) {
        SharedPreferences pf = getPreference();
        return pf.getInt(name, 0);
    }
    
    
    public AppVersion getVersionInfo() {
        return mVersion;
    }

    public void checkVer(Context act) {
    	int vc = AppUpdateUtils.getVersionCode(act);
        // Runs only when the installed code is non-negative. Example: the installed code is 5 and
        // the cached latest is 7; if the lowest is 6 the forced dialog shows, and if the lowest is
        // 4 the normal one shows. If the cached latest is 5 or less, no dialog shows.
        if (vc >= 0) {
            if (mVersion.getVersionCode() > vc) {
                if (mVersion.getLowestVersion() > vc) {
                    HintDialog.forceUpdateApp(act, mVersion.getUpdateDesc());
                } else {
                	HintDialog.normalUpdateApp(act, mVersion.getUpdateDesc());
                }
            }
        }

    }
}
