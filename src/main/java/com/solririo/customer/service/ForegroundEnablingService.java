/*
 * When started, it checks whether ForegroundService is alive, and if so puts both that service and
 * itself into the foreground under one shared notification id, then drops its own foreground state
 * and stops itself. If ForegroundService is not running, it only logs.
 */
package com.solririo.customer.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solririo.customer.util.LogUtils;

/**
 * 类描述：保证当前{@link ForegroundService}服务正常启动
 */
public class ForegroundEnablingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // instance is set in ForegroundService.onCreate and cleared in onDestroy, so null here
        // means that service is not running.
        if (ForegroundService.instance == null) {
            LogUtils.d(ForegroundService.class.getSimpleName() + " not running");
        } else {
            startForegroundNotification(ForegroundService.instance);
            startForegroundNotification(this);
            // Both services share id 10, so this call removes this service's foreground state and
            // that notification, and stopSelf then ends this service.
            stopForeground(true);
            stopSelf();
        }
        // With START_NOT_STICKY the system does not restart this service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * 以前台通知方式启动服务
     */
    @SuppressWarnings("deprecation")
    private static void startForegroundNotification(Service service) {
        int id = 10;
        // An empty notification built with the deprecated getNotification call, which is why the
        // deprecation warning is suppressed.
        Notification notification = new Notification.Builder(service).getNotification();
        service.startForeground(id, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
