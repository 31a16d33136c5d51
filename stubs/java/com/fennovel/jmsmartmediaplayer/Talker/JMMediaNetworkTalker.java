/*
 * Stand-in for the maker's media player SDK (a microphone device, not rebuilt): startTalkCodec
 * connects to the talk URL's host and port on a background thread and reports 2 speaking and 1
 * started once connected, 3 ended or 4 error, always with an error object (code 0: none). No
 * sound is recorded or sent.
 */
package com.fennovel.jmsmartmediaplayer.Talker;

import com.fennovel.jmsmartmediaplayer.StreamConnection;
import com.fennovel.smartframe.system.JMError;

public class JMMediaNetworkTalker {

    private static JMMediaNetworkTalker singleton;
    private JMMediaNetworkTalkerListener listener;
    private StreamConnection connection;
    private volatile boolean talking;
    private boolean silence;

    public static synchronized JMMediaNetworkTalker getSingleton() {
        if (singleton == null) {
            singleton = new JMMediaNetworkTalker();
        }
        return singleton;
    }

    public void setListener(JMMediaNetworkTalkerListener listener) {
        this.listener = listener;
    }

    public boolean isTalking() {
        return talking;
    }

    public void startTalkCodec(String url, int codec) {
        stopTalk();
        final StreamConnection c = new StreamConnection();
        connection = c;
        c.open(url, new StreamConnection.Callback() {
            @Override
            public void onConnected() {
                talking = true;
                report(2, null);
                report(1, null);
            }

            @Override
            public void onClosed(boolean connected, boolean stopped, Exception error) {
                if (stopped) {
                    return;
                }
                talking = false;
                report(connected ? 3 : 4, connected ? null : new JMError(-1, String.valueOf(error)));
            }
        });
    }

    /** Mutes or unmutes the microphone; false when no talk is running. */
    public boolean setTalkingSilence(boolean silence) {
        if (!talking) {
            return false;
        }
        this.silence = silence;
        return true;
    }

    public void stopTalk() {
        StreamConnection c = connection;
        connection = null;
        if (c != null) {
            c.stop();
            if (talking) {
                talking = false;
                report(3, null);
            }
        }
    }

    public void release() {
        stopTalk();
        listener = null;
    }

    private void report(int status, JMError error) {
        JMMediaNetworkTalkerListener l = listener;
        if (l != null) {
            l.didJMMediaNetworkTalkerStatus(status, error == null ? new JMError(0, "") : error);
        }
    }
}
