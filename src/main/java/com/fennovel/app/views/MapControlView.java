/*
 * Shows one map button, built in code, that asks a listener to locate the device, and holds a Map
 * for other code to reach through this view.
 */
package com.fennovel.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennovel.app.R;
import com.fennovel.map.inft.Map;

/** Map buttons: locate the device. */
public class MapControlView extends LinearLayout {

    public interface LocationCallback {
        void onLocation();
    }

    private LocationCallback locationCallback;
    private Map map;

    public MapControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ImageView locate = new ImageView(context);
        // A fixed id lets layouts and tests find the button even though it is not declared in XML.
        locate.setId(R.id.map_locate);
        locate.setImageResource(R.drawable.map_locate);
        locate.setOnClickListener(v -> {
            // Clicks made before a callback is set are ignored.
            if (locationCallback != null) {
                locationCallback.onLocation();
            }
        });
        addView(locate);
    }

    public void setLocationCallback(LocationCallback callback) {
        locationCallback = callback;
    }

    /**
     * The map is only stored and handed back; nothing in this view calls it.
     */
    public void setMap(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }
}
