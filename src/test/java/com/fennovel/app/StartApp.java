/*
 * Runs the app as if freshly installed, against a TrackerServer loaded with
 * stubs/data/sample.json, and prints which screen SplashActivity opened and every visible text in
 * it. start saves the server's URL as the "node" preference and lets startedBySplash pick the next
 * screen. It then builds that screen from the returned intent, and texts walks its view tree depth
 * first into one string.
 */
package com.fennovel.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.app.common.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.TrackerServer;

/**
 * The start command (README): the app as installed fresh, against the stand-in server started with
 * stubs/data/sample.json. Prints which screen SplashActivity opened and that screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and server.url() then gives the address
        // actually bound.
        TrackerServer server = TrackerServer.start(
                new String(Files.readAllBytes(Paths.get("stubs/data/sample.json")), StandardCharsets.UTF_8), 0);
        // The finally block stops the server even when an assertion inside startedBySplash fails.
        try {
            new SPUtil(MainApplication.getInstance()).putString("node", server.url());
            Intent next = SplashActivityTest.startedBySplash();
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            StringBuilder out = new StringBuilder("Opened: " + screen.getClass().getSimpleName() + "\n");
            texts(screen.getWindow().getDecorView(), out);
            System.out.print(out);
        } finally {
            server.stop();
        }
    }

    private static void texts(View view, StringBuilder out) {
        // Returning here skips the whole subtree, so children of an invisible or gone parent are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so an empty input field with a hint still
            // prints its hint; a view with neither prints nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
