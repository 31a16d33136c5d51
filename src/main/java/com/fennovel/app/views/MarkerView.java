/*
 * Builds a device marker as a vertical LinearLayout with a label above an icon. setMarkerContent
 * styles the label, setDegree turns only the icon, and setIcon records which icon address the
 * marker uses. The four static addresses cover the offline, static, idling and online states, all
 * built from Constant.ICON_HOST.
 */
package com.fennovel.app.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fennovel.app.utils.Constant;

/** A device's map marker: its name on a status-coloured label above its icon, turned to its heading. */
public class MarkerView extends LinearLayout {

    /**
     * The address is built once, when the class loads, so a later change to ICON_HOST does not
     * reach it unless the field is reassigned.
     */
    public static String mOffineDevice = Constant.ICON_HOST + "new_other_offline_2.png";
    public static String mStaticDevice = Constant.ICON_HOST + "new_other_static_2.png";
    public static String mIdlingDevice = Constant.ICON_HOST + "new_other_idling_2.png";
    public static String mOnlineDevice = Constant.ICON_HOST + "new_other_online_2.png";

    private final TextView title;
    private final ImageView iconView;
    private String icon;

    public MarkerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Centring horizontally keeps the label and the icon on one vertical axis, even when the
        // label is wider than the icon.
        setGravity(Gravity.CENTER_HORIZONTAL);
        title = new TextView(context);
        iconView = new ImageView(context);
        addView(title);
        addView(iconView);
    }

    /** The icon's address (the image is fetched by the map when the marker is drawn). */
    public void setIcon(String url) {
        // Only the string is stored; iconView is not loaded from it here.
        icon = url;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title.getText().toString();
    }

    /**
     * backgroundRes is a drawable resource and colorRes a color resource. The color is resolved
     * against this view's context so themed values apply.
     */
    public void setMarkerContent(String text, int backgroundRes, int colorRes) {
        title.setText(text);
        title.setBackgroundResource(backgroundRes);
        title.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setDegree(float degree) {
        // The angle is in degrees clockwise about the icon's centre; the label stays upright.
        iconView.setRotation(degree);
    }
}
