package com.fennovel.app.entitys;

import java.util.List;

/** GetOrganizeForDevList's payload: the user's groups and the device counts by status. */
public class DevListData {
    public List<DevListOrganize> orgList;
    public int onlineNum;
    public int offlineNum;
    public int inActiveNum;
}
