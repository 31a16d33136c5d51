package com.fennovel.app.entitys;

import java.io.Serializable;

/** One device of a group in the device list. */
public class Device implements Serializable {
    public String imei;
    public String deviceName;
    /** The list's status codes: "1" online, "2" offline, "3" inactive. */
    public String status;
}
