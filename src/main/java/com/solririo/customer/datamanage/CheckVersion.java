/*
 * Compares the installed app against the server's latest version record. The constructor reads
 * this package's PackageInfo and then asks CommApi for the current version. An OK reply stores the
 * record and posts message 1 to a private Handler, which caches it in AppVersionMgr and runs its
 * version check with the context. A failed reply shows the server's message as a toast.
 */
package com.solririo.customer.datamanage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.solririo.customer.api.result.AppVersionResult;
import com.solririo.customer.api.service.CommApi;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.interfaces.SendMsg;
import com.solririo.customer.mgr.AppVersionMgr;
import com.solririo.customer.pojo.AppVersion;

import java.util.List;

public class CheckVersion extends BaseManage implements SendMsg{
    private AppVersion mAppVersion;
    private PackageManager mPackageManager;
    private PackageInfo mPackageInfo;
	private Context mContext;
    /**
     * The mHandler field initialiser runs right after super(...) returns, so the handler exists
     * before checkVersion can post to it.
     */
    public CheckVersion(Context context,
                        Handler handler, List<Object> list) {
        super(context, handler, list);
        mContext=context;
        checkmyVersion();
        checkVersion();
    }


    private void checkVersion(){
        CommApi.checkVersion(mContext, new HttpCallBack<AppVersionResult>() {

            @Override
            public void callback(AppVersionResult json, int typeId) {
                if(json.isOK()){
                    mAppVersion = json.version;
                    mHandler.sendEmptyMessage(1);
                }else{
                    toast(json.getMsg());
                }
            }
        });
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds this
     * object; construction must happen on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    AppVersionMgr mgr = AppVersionMgr.getInstance();
                    mgr.cacheAppVer(mAppVersion);
                    mgr.checkVer(mContext);
                    break;
                default:
                    break;
            }

        }
    };

    private void checkmyVersion() {
        mPackageManager = mContext.getPackageManager();
        // On NameNotFoundException the stack trace is printed and mPackageInfo stays null.
        if(mPackageInfo == null){
            try {
                mPackageInfo = mPackageManager.getPackageInfo(mContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void sendStrng(String msg) {
        if (msg.equals("100")) {

        }
        else if (msg.equals("101")) {

        }
    }


    @Override
    public void sendInt(int position) {


    }
}
