/* Stand-in for the maker's map SDK (com.fennovel.map, not served by any registry): a marker image, made from a view. */
package com.fennovel.map.inft;

import android.view.View;

public class MyBitmapDescriptor {
    public final View view;

    public MyBitmapDescriptor(View view) {
        this.view = view;
    }
}
