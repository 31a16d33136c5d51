/* Stand-in for the maker's map SDK (com.fennovel.map, not served by any registry): a camera move, set in place. */
package com.fennovel.map.inft;

public class MyCameraUpdate {
    MyLatLng target;
    float zoom = -1;

    public void newLatLng(MyLatLng latLng) {
        target = latLng;
    }

    public void newLatLngZoom(MyLatLng latLng, float zoom) {
        target = latLng;
        this.zoom = zoom;
    }
}
