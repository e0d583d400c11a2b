/*
 * Broadcasts any object to every registered MyNoticeBusCallBack, in the order they registered. A
 * lazy holder keeps one shared instance. The listener list is a static field that getInstance
 * creates on its first call, so register, unregister and sendMsg depend on getInstance having run,
 * which obtaining the instance guarantees. Duplicate registrations are ignored, so each listener
 * gets a message once.
 */
package com.solririo.customer.interfaces;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知总线
 * 在这里注册  调用MyNotifycationBus.getInstance().register(AC)
 * <p>
 * 反注册
 * 在这里反注册  调用MyNotifycationBus.getInstance().unregister(AC)
 * <p>
 * 通知
 * 通知任意地方的地方更新数据
 * 在这里调用  调用MyNotifycationBus.getInstance().sendMsg(Object data)
 */
public class MyNotifycationBus implements Serializable{
    /**
     * Shared across the process; stays null until the first getInstance call.
     */
    private static List<MyNoticeBusCallBack> activitys;
    private MyNoticeBusCallBack callBack;
    private MyNotifycationBus() {
    }
    /**
     * Synchronized so that two first calls cannot each create a separate list.
     */
    public synchronized static MyNotifycationBus getInstance() {
        if(activitys==null)activitys=new ArrayList<>();
        return SingletonHolder.INSTANCE;
    }
    /**
     * Deserialization returns the shared instance instead of a new copy, so only one bus exists.
     */
    private Object readResolve() {
        return getInstance();
    }


    private static class SingletonHolder {
        static final MyNotifycationBus INSTANCE = new MyNotifycationBus();
    }
    /**
     * 注册
     */
    public  void register(MyNoticeBusCallBack context){
        // contains compares with equals, so registering the same listener twice leaves a single
        // entry.
        if(!activitys.contains(context)){
            activitys.add(context);
        }
    }
    /**
     * 反注册
     */
    public  void unregister(MyNoticeBusCallBack context){
        if(activitys.contains(context)){
            activitys.remove(context);
        }
    }

    /**
     * 发消息
     * @param obj :要传递的参数（任意类型）
     */
    public boolean sendMsg(Object obj) {
        // Returns true after every listener has been called and false if none are registered; a
        // listener that registers later never receives earlier messages.
        if (activitys != null && !activitys.isEmpty()) {
            for (MyNoticeBusCallBack face : activitys) {
                face.UpDateUi(obj);
            }
            return true;
        }
        return false;
    }

}
