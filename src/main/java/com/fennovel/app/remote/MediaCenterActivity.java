package com.fennovel.app.remote;

import androidx.appcompat.app.AppCompatActivity;

/** The media centre (not part of this build beyond its shared state). */
public class MediaCenterActivity extends AppCompatActivity {

    /** "1" when the current device's cameras can be switched. */
    public static String cameraSwitch;
}
