/* Stand-in for the maker's map SDK (com.fennovel.map, not served by any registry): a marker on the map. */
package com.fennovel.map.inft;

public class MyMarker {
    private final Map map;
    private MyLatLng position;
    private MyBitmapDescriptor icon;

    MyMarker(Map map, MyMarkerOptions options) {
        this.map = map;
        position = options.position;
        icon = options.icon;
    }

    public MyLatLng getPosition() {
        return position;
    }

    public MyBitmapDescriptor getIcon() {
        return icon;
    }

    public void setPosition(MyLatLng position) {
        this.position = position;
    }

    public void setIcon(MyBitmapDescriptor icon) {
        this.icon = icon;
    }

    public void remove() {
        map.markers.remove(this);
    }
}
