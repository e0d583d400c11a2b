/*
 * Reports whether the app holds a permission. On API 23 and above it asks the package manager for
 * this app's package; below that it treats every permission as granted, except the camera, which
 * it probes by actually opening the device.
 */
package com.solririo.customer.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

public class CheckPermission {
    /**
     * 判断是否有某项权限
     * @param string_permission 权限
     */
    public boolean hasPermission(Activity activity, String string_permission){
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= 23) {
            PackageManager pm = activity.getPackageManager();
            if(pm.checkPermission(string_permission, activity.getPackageName())== PackageManager.PERMISSION_GRANTED){
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = true;
            if(string_permission.equals(Manifest.permission.CAMERA)){
                Camera camera = null;
                try {
                    // A null camera or any exception from opening it counts as denied. A camera
                    // that does open is released at once, so the probe does not keep the device
                    // held.
                    camera = Camera.open();
                    LogUtils.e("camera" + camera);
                    if (camera != null) {
                        camera.release();
                        flag = true;
                    }else{
                        flag = false;
                    }
                } catch (Exception e) {
                    flag = false;
                    e.printStackTrace();
                }
            }else if(string_permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
            }
        }
        return flag;
    }
}
