package com.fennovel.app.entitys;

import java.io.Serializable;

/** A service provider of the user's. */
public class ServiceProvider implements Serializable {
    public String name;
    public String phone;
}
