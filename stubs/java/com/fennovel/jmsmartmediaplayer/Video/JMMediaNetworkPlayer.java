/*
 * Stand-in for the maker's media player SDK (a device renderer, not rebuilt): play(url) connects
 * to the stream's host and port on a background thread and reports 1 preparing, 2 started,
 * 3 stopped or 4 connection error to its listener. Nothing is decoded or shown; mute is only
 * kept, a recording writes the received bytes to its file (record status 1 started, 2 saved), and
 * a snapshot writes its plain frame (black, of the video's size, taken as 1280x720) as a PNG file.
 */
package com.fennovel.jmsmartmediaplayer.Video;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.fennovel.jmsmartmediaplayer.StreamConnection;
import com.fennovel.smartframe.system.JMError;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class JMMediaNetworkPlayer {

    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;

    private JMMediaNetworkPlayerListener listener;
    private StreamConnection connection;
    private volatile boolean playing;
    private boolean openAccBsf;
    private boolean openCachePTP;
    private boolean hasSurfaceView;
    private boolean mute;
    private String recordPath;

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

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    /** Starts writing the stream to path; false when nothing plays or the file cannot be made. */
    public boolean startRecord(String path) {
        StreamConnection c = connection;
        if (c == null || !playing) {
            return false;
        }
        try {
            c.sink = new FileOutputStream(path);
        } catch (Exception e) {
            return false;
        }
        recordPath = path;
        reportRecord(1, null);
        return true;
    }

    /** Writes the current frame to path as a PNG; false when nothing plays or the file cannot be made. */
    public boolean snapshot(String path) {
        if (!playing) {
            return false;
        }
        Bitmap frame = Bitmap.createBitmap(VIDEO_WIDTH, VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    public void stopRecord() {
        StreamConnection c = connection;
        OutputStream out = c == null ? null : c.sink;
        if (out == null) {
            return;
        }
        c.sink = null;
        try {
            out.close();
        } catch (Exception ignored) {
            // the file keeps what was written
        }
        reportRecord(2, null);
    }

    public void stop() {
        stopRecord();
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

    private void reportRecord(int status, JMError error) {
        JMMediaNetworkPlayerListener l = listener;
        if (l != null) {
            l.didJMMediaNetworkPlayerRecord(this, status, recordPath, error);
        }
    }

    private void report(int status, JMError error) {
        JMMediaNetworkPlayerListener l = listener;
        if (l != null) {
            l.didJMMediaNetworkPlayerPlay(this, status, error == null ? new JMError(0, "") : error);
        }
    }
}
