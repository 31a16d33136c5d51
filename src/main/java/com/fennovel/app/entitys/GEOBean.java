package com.fennovel.app.entitys;

import java.io.Serializable;
import java.util.List;

/** A geofence with its in/out alert configuration per device. */
public class GEOBean implements Serializable {
    public List<SignDevice> configureList;
}
