/* Stand-in for the maker's map SDK (com.fennovel.map, not served by any registry): a position. */
package com.fennovel.map.inft;

public class MyLatLng {
    public final double latitude;
    public final double longitude;

    public MyLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** The position in the map's coordinate system; the stand-in map uses GPS coordinates as they are. */
    public MyLatLng gpsConversion(MyLatLng latLng) {
        return latLng;
    }
}
