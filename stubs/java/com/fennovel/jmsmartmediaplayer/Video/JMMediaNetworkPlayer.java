/*
 * Stand-in for the maker's media player SDK (a device renderer, not rebuilt): play(url) connects
 * to the stream's host and port on a background thread and reports 1 preparing, 2 started,
 * 3 stopped or 4 connection error to its listener. Nothing is decoded or shown.
 */
package com.fennovel.jmsmartmediaplayer.Video;

import com.fennovel.jmsmartmediaplayer.StreamConnection;
import com.fennovel.smartframe.system.JMError;

public class JMMediaNetworkPlayer {

    private JMMediaNetworkPlayerListener listener;
    private StreamConnection connection;
    private volatile boolean playing;
    private boolean openAccBsf;
    private boolean openCachePTP;
    private boolean hasSurfaceView;

    public void setOpenAccBsf(boolean open) {
        openAccBsf = open;
    }

    public void setOpenCachePTP(boolean open) {
        openCachePTP = open;
    }

    public void setIsHasSurfaceView(boolean has) {
        hasSurfaceView = has;
    }

    public void setListener(JMMediaNetworkPlayerListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play(String url) {
        stop();
        report(1, null);
        final StreamConnection c = new StreamConnection();
        connection = c;
        c.open(url, new StreamConnection.Callback() {
            @Override
            public void onConnected() {
                playing = true;
                report(2, null);
            }

            @Override
            public void onClosed(boolean connected, boolean stopped, Exception error) {
                if (stopped) {
                    return;
                }
                playing = false;
                if (connected) {
                    report(3, null);
                } else {
                    report(4, new JMError(-1, String.valueOf(error)));
                }
            }
        });
    }

    public void stop() {
        StreamConnection c = connection;
        connection = null;
        if (c != null) {
            c.stop();
            if (playing) {
                playing = false;
                report(3, null);
            }
        }
    }

    public void release() {
        stop();
        listener = null;
    }

    private void report(int status, JMError error) {
        JMMediaNetworkPlayerListener l = listener;
        if (l != null) {
            l.didJMMediaNetworkPlayerPlay(this, status, error);
        }
    }
}
