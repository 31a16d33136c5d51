/* Stand-in for the maker's map SDK (com.fennovel.map, not served by any registry). */
package com.fennovel.map.inft;

public class MyMarkerOptions {
    MyLatLng position;
    MyBitmapDescriptor icon;

    public MyMarkerOptions position(MyLatLng position) {
        this.position = position;
        return this;
    }

    public MyMarkerOptions icon(MyBitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
