/*
 * Exercises VideoPlaybackJC450Activity against a TrackerServer built by start, plus a local
 * ServerSocket that counts incoming stream connections. setUp opens the socket with a daemon
 * thread that accepts until the socket closes, adding each socket to accepted. It also clears the
 * SharedPre singleton and sets a global user. Each test calls start with extra device fields and a
 * stream port, then open to build the activity with its intent extras. The tests wait, sometimes
 * while moving the main looper clock, on the connection count, overlay visibility, map markers and
 * server data. tearDown destroys the activity and stops the server where they exist, closes the
 * socket and resets RxJavaPlugins, so a TestScheduler set by one test does not reach the next.
 */
package com.fennovel.app.modules.jc450;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.StandIn;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.UserInfo;
import com.fennovel.app.modules.device.DevicePointActivity;
import com.fennovel.app.views.MapControlView;
import com.fennovel.app.views.dialog.calendar.CalendarDay;
import com.fennovel.app.views.timeview.JMNewTimeWheel;
import com.fennovel.jmsmartmediaplayer.Talker.JMMediaNetworkTalker;
import com.fennovel.map.inft.MyMarker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackJC450ActivityTest {

    private static final String IMEI = "862000000000450";

    private TrackerServer server;
    private ActivityController<VideoPlaybackJC450Activity> controller;
    private ServerSocket streams;
    /**
     * Written by the accept thread and read by the test thread, so every access locks on the list
     * itself.
     */
    private final List<Socket> accepted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        streams = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    // accept blocks until a client connects; closing streams in tearDown makes it
                    // throw, which ends the loop.
                    Socket s = streams.accept();
                    synchronized (accepted) {
                        accepted.add(s);
                    }
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        // As a daemon, the endless accept thread cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
        SharedPre.mSharedPre = null; // made again on this test's application
        UserInfo user = new UserInfo();
        user.id = "u1";
        GlobalData.setUser(user);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
        streams.close();
        RxJavaPlugins.reset();
    }

    private int connections() {
        synchronized (accepted) {
            return accepted.size();
        }
    }

    private static String day(Calendar c, String pattern) {
        // Locale.ENGLISH keeps the formatted digits the same whatever default locale the run uses.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    /** A device entry of the stand-in's "videoDevices"; its streams go to the test's listener (or port). */
    private void start(String deviceFields, int streamPort) throws Exception {
        // The videos key uses today in yyyyMMdd form and the segment times use it in yyyy-MM-dd
        // form; the two segments run 00:00:01 to 00:00:05 and 00:00:06 to 00:00:09.
        String today = day(Calendar.getInstance(), "yyyy-MM-dd");
        server = StandIn.start("{\"videoDevices\":{\"" + IMEI + "\":{\"streamUrl\":\"rtmp://127.0.0.1:" + streamPort + "\","
                + "\"location\":{\"lat\":22.5,\"lng\":114.05,\"icon\":\"car\",\"direction\":90},"
                + "\"videos\":{\"" + day(Calendar.getInstance(), "yyyyMMdd") + "\":["
                + "{\"beginTime\":\"" + today + " 00:00:01\",\"endTime\":\"" + today + " 00:00:05\",\"fileName\":\"a.mp4\"},"
                + "{\"beginTime\":\"" + today + " 00:00:06\",\"endTime\":\"" + today + " 00:00:09\",\"fileName\":\"b.mp4\"}]},"
                + deviceFields + "}}}");
    }

    private VideoPlaybackJC450Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlaybackJC450Activity.class)
                .putExtra("imei", IMEI).putExtra("mctype", "JC450").putExtra("devicename", "Van 7")
                .putExtra("status", "2").putExtra("tripflag", "0").putExtra("jc450Channel", 1)
                .putExtra("isSettingHistoryFlag", true);
        controller = Robolectric.buildActivity(VideoPlaybackJC450Activity.class, intent).setup();
        return controller.get();
    }

    /** StandIn.await with the main looper's clock moving: the round robin repeats a 10008 poll after 700 ms. */
    private static void awaitWithClock(BooleanSupplier condition) throws InterruptedException {
        StandIn.await(() -> {
            // Each poll moves the main looper clock 100 ms before checking, so the 700 ms repeat
            // runs after about seven polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The live stream is connected once and the loading overlay is gone. */
    private void awaitLive(VideoPlaybackJC450Activity a) throws InterruptedException {
        try {
            // Exactly one connection is required, so a reconnect or a second stream would keep
            // this waiting until it fails.
            StandIn.await(() -> connections() == 1 && !shown(a, R.id.load_layout));
        } catch (AssertionError e) {
            // On timeout the message adds the connection count, the overlay states and the server
            // data, and keeps the original failure as its cause.
            throw new AssertionError("no live video: connections " + connections() + ", loading " + shown(a, R.id.load_layout)
                    + ", reload " + shown(a, R.id.reloadLayout) + ", data " + server.data(), e);
        }
    }

    private static boolean shown(VideoPlaybackJC450Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensOnLiveVideoAndPlacesTheDeviceMarker() throws Exception {
        start("\"online\":true", streams.getLocalPort());
        VideoPlaybackJC450Activity a = open();
        awaitLive(a);
        assertTrue(!shown(a, R.id.reloadLayout));
        MapControlView control = a.findViewById(R.id.control_view);
        // The map may not be ready right after setup, so the wait covers both the map and the
        // single device marker.
        StandIn.await(() -> control.getMap() != null && control.getMap().getMarkers().size() == 1);
        MyMarker marker = control.getMap().getMarkers().get(0);
        // Marker and camera target both come from the location given in start, lat 22.5 and lng
        // 114.05, checked with a 1e-9 tolerance.
        assertEquals(22.5, marker.getPosition().latitude, 1e-9);
        assertEquals(114.05, control.getMap().getCameraTarget().longitude, 1e-9);
    }

    @Test
    public void locationPollingGoesOnAfterThePageResumes() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Set before open so the computation scheduler used for location polling is the
        // TestScheduler, which only runs when clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        start("\"online\":true", streams.getLocalPort());
        VideoPlaybackJC450Activity a = open();
        MapControlView control = a.findViewById(R.id.control_view);
        StandIn.await(() -> control.getMap() != null && control.getMap().getMarkers().size() == 1);
        controller.pause().resume();
        // Changed after the resume, so only a poll made after resuming can report latitude 23.5.
        server.data().getAsJsonObject("videoDevices").getAsJsonObject(IMEI).getAsJsonObject("location").addProperty("lat", 23.5);
        // Ten seconds of virtual time must include at least one poll for the marker to move.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        StandIn.await(() -> control.getMap().getMarkers().get(0).getPosition().latitude == 23.5);
    }

    @Test
    public void anOverdueSessionOnTheLiveUrlShowsTheReloadOverlay() throws Exception {
        // With liveCode 405 among the device fields, the activity has to end on the reload
        // overlay.
        start("\"online\":true,\"liveCode\":405", streams.getLocalPort());
        VideoPlaybackJC450Activity a = open();
        StandIn.await(() -> shown(a, R.id.reloadLayout));
    }

    @Test
    public void snapshotOfTheLiveVideoIsSavedAsAPicture() throws Exception {
        start("\"online\":true", streams.getLocalPort());
        VideoPlaybackJC450Activity a = open();
        awaitLive(a);
        a.findViewById(R.id.take_photo).performClick();
        // Listed right after the click, so the snapshot is written synchronously; exactly one
        // file, a PNG that decodes to a nonzero width.
        File[] pictures = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".png"));
        assertTrue(BitmapFactory.decodeFile(pictures[0].getPath()).getWidth() > 0);
    }

    @Test
    public void sleepingDeviceIsPolledUntilItIsOnlineThenPlays() throws Exception {
        // With online false and wakeAfterPolls 2, the live stream must still connect, and the
        // server then reports online true and wakeAfterPolls 0.
        start("\"online\":false,\"wakeAfterPolls\":2", streams.getLocalPort());
        VideoPlaybackJC450Activity a = open();
        awaitLive(a);
        assertTrue(server.data().getAsJsonObject("videoDevices").getAsJsonObject(IMEI).get("online").getAsBoolean());
        assertEquals(0, server.data().getAsJsonObject("videoDevices").getAsJsonObject(IMEI).get("wakeAfterPolls").getAsInt());
    }

    @Test
    public void historyPlaysTheMostRecentSegmentAndAnEmptyDayShowsTheEmptyLayout() throws Exception {
        start("\"online\":true,\"uploadPolls\":2", streams.getLocalPort());
        VideoPlaybackJC450Activity a = open();
        awaitLive(a);
        a.findViewById(R.id.switch_history_playback).performClick();
        JMNewTimeWheel wheel = a.findViewById(R.id.jmNewTimeWheel);
        // The time wheel string reads yyyy-MM-dd-HH-mm-ss; 00-00-09 is the end of b.mp4, the later
        // segment, so playback picked the most recent one.
        String end = day(Calendar.getInstance(), "yyyy-MM-dd") + "-00-00-09";
        // Two connections means the live one plus the playback one; awaitWithClock lets the
        // delayed main-thread polls run meanwhile.
        awaitWithClock(() -> connections() == 2 && end.equals(wheel.getTimeStr()) && !shown(a, R.id.load_layout));
        assertTrue(shown(a, R.id.todayLayout));
        // The first closed stream the server recorded has type "0".
        assertEquals("0", server.data().getAsJsonArray("closedStreams").get(0).getAsJsonObject().get("type").getAsString());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar.MONTH is zero-based and is passed on as is; yesterday has no key under videos,
        // so the empty layout shows and no third connection is made.
        a.OnDayClick(Collections.singletonList(new CalendarDay(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH))));
        awaitWithClock(() -> shown(a, R.id.empty_layout));
        assertEquals(2, connections());
    }

    @Test
    public void pressToTalkGetsTheTalkUrlAndStartsTheTalker() throws Exception {
        // Granted before the touch, so no permission request interrupts the press.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        start("\"online\":true", streams.getLocalPort());
        VideoPlaybackJC450Activity a = open();
        awaitLive(a);
        View mic = a.findViewById(R.id.microphone_silence);
        long now = SystemClock.uptimeMillis();
        // A raw ACTION_DOWN starts talking: the talk overlay shows at once, and the talker's
        // stream adds a second connection on the listener.
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(shown(a, R.id.stalk_bg));
        StandIn.await(() -> connections() == 2 && JMMediaNetworkTalker.getSingleton().isTalking());
        // ACTION_UP 500 ms later must stop the talker and hide the overlay synchronously.
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(!JMMediaNetworkTalker.getSingleton().isTalking());
        assertTrue(!shown(a, R.id.stalk_bg));
    }

    @Test
    public void playbackErrorShowsTheReloadOverlay() throws Exception {
        // The stream URL points at a closed port, so playback fails and the reload overlay with
        // its error text replaces loading.
        start("\"online\":true", StandIn.closedPort());
        VideoPlaybackJC450Activity a = open();
        StandIn.await(() -> shown(a, R.id.reloadLayout));
        assertTrue(!shown(a, R.id.load_layout));
        assertEquals("Could not get the live video", ((TextView) a.findViewById(R.id.error_tv)).getText().toString());
    }

    @Test
    public void withoutTheMapTheTipsLinkOpensTheDevicesLocationPage() throws Exception {
        // Written with commit before the activity starts; with mapoption 2 the activity has no map
        // view, and the tips text carries a ClickableSpan.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putInt("mapoption", 2).commit();
        start("\"online\":true", streams.getLocalPort());
        VideoPlaybackJC450Activity a = open();
        TextView tips = a.findViewById(R.id.nomap_tips);
        assertEquals(null, a.findViewById(R.id.map));
        Spanned text = (Spanned) tips.getText();
        // The first span opens DevicePointActivity, passing on the imei and devicename extras from
        // this activity's intent.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tips);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DevicePointActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(IMEI, next.getStringExtra("imei"));
        assertEquals("Van 7", next.getStringExtra("devicename"));
    }
}
