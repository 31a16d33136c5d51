/*
 * Holds a selection flag and the channel number as text; the int getter falls back to 1 when that
 * text is null or not a number.
 */
package com.fennovel.app.entitys;

import java.io.Serializable;

/** A camera channel of a video device. */
public class CameraBean implements Serializable {
    public boolean isSel;
    public String streamingChannel;

    public int getStreamingChannelInt() {
        try {
            return Integer.parseInt(streamingChannel);
        } catch (Exception e) {
            return 1;
        }
    }
}
