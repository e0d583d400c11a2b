/*
 * Pulls updated reference data from the server when the network is up and stores it locally. The
 * constructor starts the request; validSynchro sends the city code plus the newest create time
 * saved for each of areas, circles, directories and settings, read from a private preferences
 * file. On an OK reply each non-empty list replaces its whole database table and its newest create
 * time is saved for the next request. App version data is then cached, and a SynchroFinishEvent
 * reports success or failure on the default EventBus.
 */
package com.solririo.customer.datamanage;

import android.content.SharedPreferences;

import com.solririo.customer.api.result.SynchrosResult;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.db.DBplayer;
import com.solririo.customer.event.SynchroFinishEvent;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.mgr.AppVersionMgr;
import com.solririo.customer.pojo.SysArea;
import com.solririo.customer.pojo.SysCircle;
import com.solririo.customer.pojo.SysDirectory;
import com.solririo.customer.pojo.SysSettings;
import com.solririo.customer.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Synchro {
    private BasicActivity context;
    /**
     * Name of the SharedPreferences file holding the last create time for each data kind.
     */
    private String synchor = "synchor";
    public Synchro(BasicActivity context){
        this.context = context;
        // Without a connection nothing is sent and no SynchroFinishEvent is posted by this
        // instance.
        if(BasicApplication.getInstance().isNetworkConnected()){
            validSynchro();
        }

    }

    private void validSynchro() {
        NameValuePair url = new BasicNameValuePair("url", HttpServerURI.VALIDSYNCHRO);
        NameValuePair areaCode = new BasicNameValuePair("areaCode", BasicApplication.myCityCode);
        // The shop type time is the current time, not a stored value.
        NameValuePair shopTypeCreateTime = new BasicNameValuePair("shopTypeCreateTime", StringUtils.getTimeFormat3(System.currentTimeMillis()));
        // Each stored time goes through addParam, so a kind never saved yet, stored as 0, is sent
        // as an empty value.
        NameValuePair areaCreateTime = new BasicNameValuePair("areaCreateTime", addParam(getPreferenceLong("sysAreaListcreateTime")));
        NameValuePair circleCreateTime = new BasicNameValuePair("circleCreateTime", addParam(getPreferenceLong("sysCircleListcreateTime")));
        NameValuePair directoryCreateTime = new BasicNameValuePair("directoryCreateTime",""+addParam(getPreferenceLong("sysDirectoryListcreateTime")));
        NameValuePair sysSettingsCreateTime = new BasicNameValuePair("sysSettingsCreateTime",""+addParam(getPreferenceLong("sysSettingsCreateTime")));
        HttpTask tast = new HttpTask<SynchrosResult>(context, SynchrosResult.class);
        tast.execute(url, areaCode,shopTypeCreateTime,areaCreateTime,circleCreateTime,directoryCreateTime,sysSettingsCreateTime);
        tast.setCallback(new HttpCallBack<SynchrosResult>() {
            @Override
            public void callback(SynchrosResult json, int type) {
                // Only an OK reply touches local storage; any other reply just posts a failed
                // SynchroFinishEvent.
                if(json.isOK()){
                    com.solririo.customer.api.result.Synchro reuslt = json.getData();
                    long createTime;
                    List<SysArea> areas = reuslt.getSysAreaList();
                    // An empty list keeps the existing table and stored time, so an empty list in
                    // the reply leaves cached rows as they are.
                    if (areas.size() > 0) {
                        DBplayer<SysArea> playerSysarea =  new DBplayer<SysArea>(context, SysArea.class);
                        // The table is cleared before insert, so the server list replaces the
                        // local rows instead of merging with them.
                        playerSysarea.clearTable(SysArea.class);
                        playerSysarea.insertAll(areas);
                        // Scans for the largest create time starting from 0: times 5, 9 and 7 save
                        // 9, which becomes the next areaCreateTime.
                        createTime = 0;
                        for (int i = 0; i < areas.size(); i++) {
                            if(areas.get(i).getCreateTime()>createTime){
                                createTime = areas.get(i).getCreateTime();
                            }
                        }
                        savePreferenceLong("sysAreaListcreateTime",createTime);
                    }
                    List<SysCircle> circles = reuslt.getSysCircleList();
                    if (circles.size() > 0) {
                        DBplayer<SysCircle> playerSysCircle =   new DBplayer<SysCircle>(context, SysCircle.class);
                        playerSysCircle.clearTable(SysCircle.class);
                        playerSysCircle.insertAll(circles);
                        createTime = 0;
                        for (int i = 0; i < circles.size(); i++) {
                            if(circles.get(i).getCreateTime()>createTime){
                                createTime = circles.get(i).getCreateTime();
                            }
                        }
                        savePreferenceLong("sysCircleListcreateTime",createTime);
                    }
                    List<SysDirectory> directorys= reuslt.getSysDirectoryList();
                    if (directorys.size() > 0) {
                        DBplayer<SysDirectory> playerSysDirectory =   new DBplayer<SysDirectory>(context, SysDirectory.class);
                        playerSysDirectory.clearTable(SysDirectory.class);
                        playerSysDirectory.insertAll(directorys);
                        createTime = 0;
                        for (int i = 0; i < directorys.size(); i++) {
                            // Directories expose their time as getCreatTime, unlike the other
                            // kinds.
                            if(directorys.get(i).getCreatTime()>createTime){
                                createTime = directorys.get(i).getCreatTime();
                            }
                        }
                        savePreferenceLong("sysDirectoryListcreateTime",createTime);
                    }

                    List<SysSettings> sysSettings= reuslt.getSysSettingsList();
                    if (sysSettings.size() > 0) {
                        DBplayer<SysSettings> playerSysSettings =   new DBplayer<SysSettings>(context, SysSettings.class);
                        playerSysSettings.clearTable(SysSettings.class);
                        playerSysSettings.insertAll(sysSettings);
                        List<SysSettings> sysSettingss = playerSysSettings.queryAll();
                        sysSettingss.size();
                        createTime = 0;
                        for (int i = 0; i < sysSettingss.size(); i++) {
                            if(sysSettings.get(i).getCreateTime()>createTime){
                                createTime = sysSettings.get(i).getCreateTime();
                            }
                        }
                        savePreferenceLong("sysSettingsCreateTime",createTime);
                    }
                    // Version data is cached and success posted only after every non-empty list
                    // has been written.
                    AppVersionMgr.getInstance().cacheAppVer(reuslt.getSysVersions());
                    EventBus.getDefault().post(new SynchroFinishEvent(true));
                }else{
                    EventBus.getDefault().post(new SynchroFinishEvent(false));
                }

            }
        }, null);

    }

    /**
     * Values under five digits, such as the default 0, become empty; longer ones are formatted by
     * StringUtils.getTimeFormat3 like the shop type time.
     */
    private String addParam(long time) {
        String timeStr = ""+time;
        if(timeStr.length() < 5){
            timeStr ="";
        }else{
            timeStr = StringUtils.getTimeFormat3(time);
        }
        return timeStr;
    }

    private void savePreferenceLong(String key, long value) {
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously on the calling thread.
        SharedPreferences preferences = context.getSharedPreferences(synchor,0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private long getPreferenceLong(String key) {
        SharedPreferences preferences = context.getSharedPreferences(synchor,0);
        // Missing keys read as 0, which addParam turns into an empty parameter.
        return preferences.getLong(key,0);
    }
}
