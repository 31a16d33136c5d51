/*
 * Position, heading and flags filled from JSON; only the coordinates are turned into another form,
 * the rest is returned as stored.
 */
package com.fennovel.app.entitys;

import com.fennovel.map.inft.MyLatLng;

import java.io.Serializable;

/** A device's last location. */
public class DeviceLocation implements Serializable {
    public String icon;
    public String tripFlag;
    public double lat;
    public double lng;
    public int direction;
    private boolean trackPoint;
    private boolean hasTag;
    private boolean isIdling;

    public MyLatLng getMyLatLng() {
        // Builds a new MyLatLng on each call from the two doubles, so the result reflects lat and
        // lng at the time of the call.
        return new MyLatLng(lat, lng);
    }

    public int getDirection() {
        return direction;
    }

    public boolean isTrackPoint() {
        return trackPoint;
    }

    public boolean isHasTag() {
        return hasTag;
    }

    public boolean getIsIdling() {
        return isIdling;
    }
}
