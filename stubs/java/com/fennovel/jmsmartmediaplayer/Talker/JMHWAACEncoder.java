/* Stand-in for the maker's media player SDK (a device, not rebuilt): the talker's encoder settings. */
package com.fennovel.jmsmartmediaplayer.Talker;

public class JMHWAACEncoder {
    public static int SAMPLE_RATE = 8000;
    public static int BIT_RATE = 128000;
}
