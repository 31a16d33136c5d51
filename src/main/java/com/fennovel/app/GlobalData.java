package com.fennovel.app;

import com.fennovel.app.entitys.UserInfo;
import com.fennovel.map.inft.MyLatLng;

/** State shared by the screens while the app runs. */
public class GlobalData {

    private static UserInfo user;
    public static boolean isFirstLoad;
    public static int googlekeylength;
    /** The screen width in pixels, when known. */
    public static int mScreenWidth;
    private static final MyLatLng latLng = new MyLatLng(0, 0);

    public static UserInfo getUser() {
        return user;
    }

    public static void setUser(UserInfo userInfo) {
        user = userInfo;
    }

    /** Where a map opens when no device position is known. */
    public static MyLatLng getLatLng() {
        return latLng;
    }
}
