package com.fennovel.app.common;

import com.fennovel.map.MapFactory;

/** Shared helpers. */
public class CommUtil {

    private static MapFactory mapFactory;

    /** The map SDK's factory for maps, markers and camera moves. */
    public static synchronized MapFactory getMapFactoryInstance() {
        if (mapFactory == null) {
            mapFactory = new MapFactory();
        }
        return mapFactory;
    }
}
