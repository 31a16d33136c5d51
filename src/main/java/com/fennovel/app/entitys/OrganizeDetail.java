/*
 * Serializable device record whose two status strings start as NORMAL and whose flag fields are
 * turned into booleans by two helpers.
 */
package com.fennovel.app.entitys;

import android.text.TextUtils;

import java.io.Serializable;

public class OrganizeDetail implements Serializable {
    public String deviceName;
    public String imei;
    public String mcType;
    public String vehicleIcon;
    public String appFlag;
    public String userId;
    public String shutDownStatus = "NORMAL";
    public String status = "NORMAL";
    public String id;
    public String isBatchSendIns;
    public int isSupportHealth;

    public boolean isSupportHealData(){
        return isSupportHealth == 1;
    }
    public boolean getIsBatchSendIns(){
      // Only the value 1 counts as true; a non-numeric string makes parseInt throw
      // NumberFormatException.
      if (!TextUtils.isEmpty(isBatchSendIns)){
          return Integer.parseInt(isBatchSendIns) == 1;
      }else {
          return false;
      }
    }
}
