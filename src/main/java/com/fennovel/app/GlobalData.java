package com.fennovel.app;

import com.fennovel.app.entitys.UserInfo;

/** State shared by the screens while the app runs. */
public class GlobalData {

    private static UserInfo user;
    public static boolean isFirstLoad;
    public static int googlekeylength;

    public static UserInfo getUser() {
        return user;
    }

    public static void setUser(UserInfo userInfo) {
        user = userInfo;
    }
}
