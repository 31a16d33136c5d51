/*
 * Tests where SplashActivity goes once its timer runs out. On a first run it opens GuideActivity,
 * whose start button opens LoginActivity and clears the just-installed flag. With that flag
 * cleared and a saved "node" value, it opens LoginActivity and copies the node into
 * Constant.API_HOST. startedBySplash drives the splash timer and is reused by StartApp, and setUp
 * resets shared static state before each test.
 */
package com.fennovel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fennovel.app.common.SPUtil;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.modules.user.LoginActivity;
import com.fennovel.app.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts SplashActivity as the launcher does, runs its 2 s timer and returns the screen it opened. */
    public static Intent startedBySplash() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2100 ms moves the looper clock 100 ms past the 2 s timer, so the delayed start of the
        // next screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Peeking leaves the started intent in place, and await keeps running the looper for up to
        // 10 s in case the start follows further queued work.
        StandIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        // Unlike the peek above, getNextStartedActivity removes the intent from the shadow's queue
        // as it returns it.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Before
    public void setUp() {
        // Drops the static SharedPre instance so one kept from an earlier test is not reused in
        // this one.
        SharedPre.mSharedPre = null;
        // API_HOST is static and tests change it, so each test starts again from the main host.
        Constant.API_HOST = Constant.MAIN_HOST;
    }

    @Test
    public void firstRunShowsTheGuideWhichLeavesToLoginAndEndsTheFirstRun() throws Exception {
        Intent guide = startedBySplash();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        activity.findViewById(R.id.guide_start).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(SharedPre.getInstance(activity).getJustInstall());
    }

    @Test
    public void withoutASavedUserSplashOpensLoginOnTheSavedNode() throws Exception {
        // With the just-installed flag false, the splash skips the guide branch taken in the first
        // test.
        SharedPre.getInstance(MainApplication.getInstance()).saveJustInstall(false);
        // Only the copy of this exact string into API_HOST is checked below.
        new SPUtil(MainApplication.getInstance()).putString("node", "http://127.0.0.1:9/");
        Intent login = startedBySplash();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/", Constant.API_HOST);
    }
}
