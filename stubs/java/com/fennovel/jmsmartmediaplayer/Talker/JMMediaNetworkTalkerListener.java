/* Stand-in for the maker's media player SDK (a device, not rebuilt). */
package com.fennovel.jmsmartmediaplayer.Talker;

import com.fennovel.smartframe.system.JMError;

public interface JMMediaNetworkTalkerListener {
    /** status: 1 started, 2 speaking, 3 ended, 4 error. */
    void didJMMediaNetworkTalkerStatus(int status, JMError error);
}
