package com.fennovel.app.entitys;

import java.util.List;

/** One device group of the list. */
public class DevListOrganize {
    public String id;
    public String organizeName;
    public String total;
    public List<Device> deviceInfoList;
}
