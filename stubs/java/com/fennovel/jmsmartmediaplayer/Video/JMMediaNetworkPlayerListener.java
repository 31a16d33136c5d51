/* Stand-in for the maker's media player SDK (a device renderer, not rebuilt). */
package com.fennovel.jmsmartmediaplayer.Video;

import com.fennovel.jmsmartmediaplayer.Bean.JMMediaPlayInfo;
import com.fennovel.smartframe.system.JMError;

public interface JMMediaNetworkPlayerListener {
    /** status: 1 preparing, 2 started, 3 stopped, 4 connection error. */
    void didJMMediaNetworkPlayerPlay(JMMediaNetworkPlayer player, int status, JMError error);

    void didJMMediaNetworkPlayerRecord(JMMediaNetworkPlayer player, int status, String path, JMError error);

    void didJMMediaNetworkPlayerPlayInfo(JMMediaNetworkPlayer player, JMMediaPlayInfo info);
}
