package com.fennovel.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennovel.app.utils.Constant;

import java.util.function.BooleanSupplier;

import standin.TrackerServer;

/** Test helper: the stand-in server on this machine, and waiting for replies on the main looper. */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the stand-in with this data and points the app at it. */
    public static TrackerServer start(String json) throws Exception {
        TrackerServer server = TrackerServer.start(json, 0);
        Constant.API_HOST = server.url();
        return server;
    }

    /** Runs the main looper until the condition holds (a request's reply has been handled). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
