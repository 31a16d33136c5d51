/*
 * Holds the live stream URL and whether the device can stream several channels at once.
 */
package com.fennovel.app.entitys;

/** GetLiveStreamUrl's payload. */
public class GetLiveUrlBean {
    public String liveStreamUrl;
    private boolean supportMultiChannelLive;

    public boolean isSupportMultiChannelLive() {
        return supportMultiChannelLive;
    }
}
