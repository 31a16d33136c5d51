/*
 * Serializable record whose status holds a comma-separated list of alert flags. Each is... method
 * tests for one flag by exact match, e.g. status "in,stayTimeOut" makes isIntAlert and
 * isStayTimeOut true and the other two false.
 */
package com.fennovel.app.entitys;

import android.text.TextUtils;

import java.io.Serializable;

public class SignDevice implements Serializable {
    public String imei;
    public String status;
    public String stayTimeIn;
    public String stayTimeOut;

    public String[] getFenceStatus(){
        if (TextUtils.isEmpty(status)){
            return null;
        }
        // Splits on bare commas, so a space after a comma becomes part of the next token and the
        // exact match fails.
        return status.split(",");
    }

    public boolean isIntAlert(){
        return isAlertHandler("in");
    }
    public boolean isOutAlert(){
        return isAlertHandler("out");
    }
    public boolean isStayTimeIn(){
        return isAlertHandler("stayTimeIn");
    }
    public boolean isStayTimeOut(){
        return isAlertHandler("stayTimeOut");
    }

    public boolean isAlertHandler(String alertFlag){
        String[] fenceStatus = getFenceStatus();
        boolean flag = false;
        if (fenceStatus == null) return false;
        for (String s : fenceStatus) {
            if (alertFlag.equals(s)) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
