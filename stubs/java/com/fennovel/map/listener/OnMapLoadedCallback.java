/* Stand-in for the maker's map SDK (com.fennovel.map, not served by any registry). */
package com.fennovel.map.listener;

public interface OnMapLoadedCallback {
    void onMapLoaded();
}
