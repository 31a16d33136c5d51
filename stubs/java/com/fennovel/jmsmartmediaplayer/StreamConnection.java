/*
 * Stand-in for the maker's media player SDK (a device renderer, not rebuilt): the connection to a
 * stream URL's host and port, opened on a background thread. It decodes nothing.
 */
package com.fennovel.jmsmartmediaplayer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public class StreamConnection {

    public interface Callback {
        void onConnected();

        /** The stream ended or failed; stopped tells whether stop() ended it. */
        void onClosed(boolean connected, boolean stopped, Exception error);
    }

    private volatile Socket socket;
    private volatile boolean stopped;
    /** Where the received data is also written while set (a recording). */
    public volatile OutputStream sink;

    public void open(final String url, final Callback callback) {
        stopped = false;
        new Thread(() -> {
            boolean connected = false;
            Exception error = null;
            try {
                URI uri = URI.create(url);
                int port = uri.getPort() > 0 ? uri.getPort() : "rtsp".equals(uri.getScheme()) ? 554
                        : "rtmp".equals(uri.getScheme()) ? 1935 : 80;
                Socket s = new Socket();
                socket = s;
                s.connect(new InetSocketAddress(uri.getHost(), port), 5000);
                connected = true;
                callback.onConnected();
                InputStream in = s.getInputStream();
                byte[] buffer = new byte[4096];
                int n;
                while (!stopped && (n = in.read(buffer)) >= 0) {
                    // the stream's data is received and dropped, or kept by a recording
                    OutputStream out = sink;
                    if (out != null) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (Exception e) {
                error = e;
            }
            close();
            callback.onClosed(connected, stopped, error);
        }, "stream").start();
    }

    public void stop() {
        stopped = true;
        close();
    }

    private void close() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
    }
}
