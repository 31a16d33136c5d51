/*
 * Stand-in for the maker's map SDK (com.fennovel.map, not served by any registry): a plain view
 * put in the map container that holds the camera position and the markers, and calls the ready
 * and loaded callbacks once it is shown. It draws no tiles.
 */
package com.fennovel.map.inft;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fennovel.map.listener.OnMapLoadedCallback;
import com.fennovel.map.listener.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

public class Map {
    final List<MyMarker> markers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private MyLatLng cameraTarget;
    private float zoom = 16f;
    private boolean zoomControls = true;

    public void getMap(Activity activity, View container, Bundle savedInstanceState) {
        if (container instanceof ViewGroup) {
            view = new View(activity);
            view.setBackgroundColor(Color.rgb(0xe8, 0xe4, 0xd8));
            ((ViewGroup) container).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnMapReadyCallback(OnMapReadyCallback callback) {
        handler.post(callback::onMapReady);
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        handler.post(callback::onMapLoaded);
    }

    public boolean isNull() {
        return view == null;
    }

    public void hideZoomControls() {
        zoomControls = false;
    }

    public boolean isZoomControlsShown() {
        return zoomControls;
    }

    public MyMarker addMarker(MyMarkerOptions options) {
        MyMarker marker = new MyMarker(this, options);
        markers.add(marker);
        return marker;
    }

    public List<MyMarker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void location(MyLatLng latLng) {
        cameraTarget = latLng;
    }

    public void animateCamera(MyCameraUpdate update) {
        moveCamera(update);
    }

    public void moveCamera(MyCameraUpdate update) {
        cameraTarget = update.target;
        if (update.zoom >= 0) {
            zoom = update.zoom;
        }
    }

    public MyLatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getZoom() {
        return zoom;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
