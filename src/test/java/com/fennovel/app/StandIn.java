package com.fennovel.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennovel.app.utils.Constant;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import standin.TrackerServer;

/** Test helper: the stand-in server on this machine, and waiting for replies on the main looper. */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the stand-in with this data and points the app at it. */
    public static TrackerServer start(String json) throws Exception {
        // Robolectric drops the main looper's messages after each test, so a reply posted late in
        // one test would leave EventBus's main-thread poster waiting for a lost message: each
        // test gets a new default bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        TrackerServer server = TrackerServer.start(json, 0);
        Constant.API_HOST = server.url();
        return server;
    }

    /** A port on this machine that nothing listens on. */
    public static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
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
