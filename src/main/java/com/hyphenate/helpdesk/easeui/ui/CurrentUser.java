/*
 * Holds one user name and avatar in static fields shared across the process. The getters turn null
 * or empty values into an empty string, so callers need no null check.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.text.TextUtils;

public class CurrentUser {
    protected static String sUserName;
    protected static String sUserAvatar;

    public static void setUserInfo(String sUserName, String sUserAvatar) {
        CurrentUser.sUserName = sUserName;
        CurrentUser.sUserAvatar = sUserAvatar;
    }

    public static String getUserName(){
        return TextUtils.isEmpty(sUserName) ? "" :  sUserName;
    }

    public static String getUserAvatar(){
        return TextUtils.isEmpty(sUserAvatar) ? "" :  sUserAvatar;
    }
}
