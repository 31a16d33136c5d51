/*
 * Wraps one private preferences file named "user" in a process-wide singleton built from the
 * application context, so holding it keeps no activity alive. Each setter writes with apply(),
 * which updates memory at once and saves to disk in the background, so a getter right after a save
 * already sees the new value. The user is stored as one Gson JSON string, next to separate keys
 * for its parts.
 */
package com.fennovel.app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennovel.app.entitys.UserInfo;
import com.google.gson.Gson;

/** The user and login state kept between runs. */
public class SharedPre {

    /**
     * Null until the first getInstance call.
     */
    public static SharedPre mSharedPre;
    private final SharedPreferences sp;

    private SharedPre(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling first at the same time still share one instance;
     * the Context passed on later calls is ignored.
     */
    public static synchronized SharedPre getInstance(Context context) {
        if (mSharedPre == null) {
            mSharedPre = new SharedPre(context);
        }
        return mSharedPre;
    }

    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** True until the first-run guide has been left. */
    public boolean getJustInstall() {
        // Defaults to true, so a fresh install reports a first run until saveJustInstall(false) is
        // called.
        return sp.getBoolean("justInstall", true);
    }

    public void saveJustInstall(boolean justInstall) {
        sp.edit().putBoolean("justInstall", justInstall).apply();
    }

    public boolean getAutoLogin() {
        return sp.getBoolean("autoLogin", false);
    }

    public void saveAutoLogin(boolean autoLogin) {
        sp.edit().putBoolean("autoLogin", autoLogin).apply();
    }

    public String getAccount() {
        return sp.getString("account", "");
    }

    public void saveAccount(String account) {
        put("account", account);
    }

    public String getUserPswd() {
        return sp.getString("password", "");
    }

    public void saveUserPswd(String password) {
        put("password", password);
    }

    public String getUserID() {
        return sp.getString("userId", "");
    }

    public void saveUserID(String id) {
        put("userId", id);
    }

    public void saveUserName(String name) {
        put("userName", name);
    }

    public void saveUserCompany(String company) {
        put("userCompany", company);
    }

    public void saveUserType(String type) {
        put("userType", type);
    }

    public void saveUserParentFlag(String parentFlag) {
        put("userParentFlag", parentFlag);
    }

    /** The saved user; an empty one (all fields "") when none is saved. */
    public UserInfo getUserInfo() {
        String json = sp.getString("userInfo", null);
        // Gson builds UserInfo through its no-argument constructor, so fields absent from the
        // saved JSON keep their "" defaults.
        return json == null ? new UserInfo() : new Gson().fromJson(json, UserInfo.class);
    }

    public void saveUserInfo(UserInfo userInfo) {
        put("userInfo", new Gson().toJson(userInfo));
    }

    /** 1 when the video page shows the map. */
    public int getMapoption() {
        // Defaults to 1 when the key was never stored.
        return sp.getInt("mapoption", 1);
    }
}
