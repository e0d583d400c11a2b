/*
 * On create it stores itself in the static instance field and asks for ForegroundEnablingService
 * to start, and that service reads the field, and onDestroy clears it again.
 */
package com.solririo.customer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solririo.customer.util.LogUtils;

/**
 * 类描述：通知类型服务
 */
public class ForegroundService extends Service {

    /**
     * It is package-private so ForegroundEnablingService can read it, and it is set before the
     * start request so that service finds it filled in.
     */
    static ForegroundService instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Class<?> cls = ForegroundEnablingService.class;
        // startService returns null when no matching service component exists, a case that is only
        // logged.
        if (startService(new Intent(this, cls)) == null) {
            LogUtils.d("Couldn't find " + cls.getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
