package com.fennovel.app.entitys;

import java.io.Serializable;

/** A device's last location. */
public class DeviceLocation implements Serializable {
    public String icon;
    public String tripFlag;
}
