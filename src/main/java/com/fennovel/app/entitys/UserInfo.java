package com.fennovel.app.entitys;

import java.io.Serializable;

/** The logged-in user, as reg_login returns it and SharedPre keeps it. */
public class UserInfo implements Serializable {
    public String id = "";
    public String account = "";
    public String name = "";
    public String companyName = "";
    public String type = "";
    public String parentFlag = "";
    public String countryConfirm = "";
    public String googleMapKey = "";
}
