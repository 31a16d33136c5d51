/* Stand-in for the maker's media player SDK (a device renderer, not rebuilt): play statistics. */
package com.fennovel.jmsmartmediaplayer.Bean;

public class JMMediaPlayInfo {
    public long receivedBytes;
}
