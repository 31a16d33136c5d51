/* Stand-in for the maker's map SDK (com.fennovel.map, not served by any registry): makes the map's objects. */
package com.fennovel.map;

import android.view.View;

import com.fennovel.map.inft.Map;
import com.fennovel.map.inft.MyBitmapDescriptor;
import com.fennovel.map.inft.MyCameraUpdate;
import com.fennovel.map.inft.MyMarkerOptions;

public class MapFactory {

    public Map buildMap() {
        return new Map();
    }

    public MyBitmapDescriptor buildMyBitmapDescriptor(View view) {
        return new MyBitmapDescriptor(view);
    }

    public MyMarkerOptions buildMyMarkerOptions() {
        return new MyMarkerOptions();
    }

    public MyCameraUpdate buildMyCameraUpdate() {
        return new MyCameraUpdate();
    }
}
