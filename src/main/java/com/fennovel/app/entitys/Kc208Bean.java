/*
 * Serializable device record whose getDriverName returns the mac when driverName is null or empty.
 */
package com.fennovel.app.entitys;

import android.text.TextUtils;

import java.io.Serializable;

public class Kc208Bean implements Serializable {
    public String mac;
    public String power;
    public String driverName;

    public String getDriverName() {
        if (TextUtils.isEmpty(driverName)){
            return mac;
        }
        return driverName;
    }
}
