/*
 * Runs OnlineGuardActivity for one IMEI against a TrackerServer whose streams entry is online and
 * points at a media port that each test picks. That port is a local ServerSocket when the stream
 * should connect, or StandIn.closedPort when it should fail or never be used. setUp only sets the
 * global user, and open starts the server and builds the activity, so each test must call open
 * before tearDown. tearDown destroys the activity unless a test already did, then stops the
 * server. Tests click start and stop, or send broadcasts, and wait on the timer, the server's
 * sessions array, dialogs, toasts and audio routing.
 */
package com.fennovel.app.modules.simplex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.StandIn;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.entitys.UserInfo;
import com.fennovel.app.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineGuardActivityTest {

    private static final String IMEI = "860000000000011";

    private TrackerServer server;
    private ActivityController<OnlineGuardActivity> controller;
    private OnlineGuardActivity activity;

    @Before
    public void setUp() {
        UserInfo user = new UserInfo();
        user.id = "u1";
        GlobalData.setUser(user);
    }

    @After
    public void tearDown() {
        // The headset test destroys the activity itself, so destroy is called here only when it
        // has not run yet.
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
        server.stop();
    }

    private void open(int mediaPort) throws Exception {
        server = StandIn.start("{\"streams\":{\"" + IMEI + "\":{\"state\":\"online\",\"host\":\"127.0.0.1\",\"port\":"
                + mediaPort + "}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineGuardActivity.class)
                .putExtra("imei", IMEI);
        controller = Robolectric.buildActivity(OnlineGuardActivity.class, intent).setup();
        activity = controller.get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String time() {
        return ((TextView) view(R.id.tv_time)).getText().toString();
    }

    @Test
    public void startPlaysAndStopReturnsToIdle() throws Exception {
        // Opened before open so its port goes into the stream JSON; try-with-resources closes it
        // when the test ends.
        try (ServerSocket media = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))) {
            open(media.getLocalPort());
            view(R.id.iv_start).performClick();
            StandIn.await(() -> view(R.id.iv_stop).isEnabled() && !"00 : 00".equals(time()));
            assertEquals(View.GONE, view(R.id.iv_start).getVisibility());
            // A started guard stream leaves exactly one session on the server.
            assertEquals(1, server.data().getAsJsonObject("streams").getAsJsonObject(IMEI)
                    .getAsJsonArray("sessions").size());

            view(R.id.iv_stop).performClick();
            // Stop is asynchronous, so the wait needs both the start button back and the server's
            // sessions emptied.
            StandIn.await(() -> view(R.id.iv_start).getVisibility() == View.VISIBLE
                    && server.data().getAsJsonObject("streams").getAsJsonObject(IMEI)
                    .getAsJsonArray("sessions").size() == 0);
            assertEquals(View.GONE, view(R.id.iv_stop).getVisibility());
            assertEquals("00 : 00", time());
        }
    }

    @Test
    public void unreachableStreamShowsTheConnectError() throws Exception {
        open(StandIn.closedPort());
        view(R.id.iv_start).performClick();
        // The wait skips the ProgressDialog shown while connecting and stops at the next dialog,
        // which holds the error text.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(LanguageUtil.getInstance().getString("error_network_abnormal"),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aFailedCloseClosesTheProgressAndSaysSo() throws Exception {
        try (ServerSocket media = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))) {
            open(media.getLocalPort());
            view(R.id.iv_start).performClick();
            StandIn.await(() -> view(R.id.iv_stop).isEnabled());
            // Switched only once stop is enabled, so only the close request fails.
            Constant.API_HOST = "http://127.0.0.1:" + StandIn.closedPort() + "/";
            view(R.id.iv_stop).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog);
            StandIn.await(() -> !progress.isShowing());
            assertEquals(LanguageUtil.getInstance().getString("network_error_hint_phone"), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void headsetsLockTheSpeakerUntilUnpluggedAndCloseReleasesTheLink() throws Exception {
        // This test never starts the stream, so a closed port is enough; only the broadcasts
        // matter.
        open(StandIn.closedPort());
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        StandIn.await(() -> !view(R.id.iv_speaker).isEnabled());
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        StandIn.await(() -> view(R.id.iv_speaker).isEnabled());

        AudioManager audio = activity.getSystemService(AudioManager.class);
        activity.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        // A connected Bluetooth headset broadcast turns Bluetooth SCO on, which may happen
        // asynchronously, hence the wait.
        StandIn.await(audio::isBluetoothScoOn);
        // Destroying the activity must turn SCO off and return the audio mode to MODE_NORMAL;
        // tearDown then sees isDestroyed and skips its own destroy.
        controller.destroy();
        assertFalse(audio.isBluetoothScoOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }
}
