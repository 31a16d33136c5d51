/*
 * Drives OnlineIntercomActivity for one IMEI against a TrackerServer whose streams entry gives a
 * state and the host and port of a local listening ServerSocket. setUp opens that socket and sets
 * a global user; open then starts the server with the chosen state and builds the activity with
 * the imei extra. Tests click start and stop and wait with StandIn.await on view state or on the
 * sessions count the server records. Dialogs and toasts are read through Robolectric shadows.
 * Together the tests cover a normal call, back during a call, a busy device, and failed open and
 * close requests. tearDown destroys the activity if one was built, then stops the server and
 * closes the socket.
 */
package com.fennovel.app.modules.intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

import java.net.ServerSocket;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineIntercomActivityTest {

    private static final String IMEI = "860000000000007";

    private ServerSocket media;
    private TrackerServer server;
    private ActivityController<OnlineIntercomActivity> controller;
    private OnlineIntercomActivity activity;

    @Before
    public void setUp() throws Exception {
        media = new ServerSocket(0, 10, java.net.InetAddress.getByName("127.0.0.1"));
        UserInfo user = new UserInfo();
        user.id = "u1";
        // Set before any activity is built, so the user is in place from the first request.
        GlobalData.setUser(user);
    }

    @After
    public void tearDown() throws Exception {
        // controller stays null when a test fails before open reaches buildActivity.
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
        media.close();
    }

    private void open(String state) throws Exception {
        // state is written verbatim into the JSON; the tests here use online and busy.
        server = StandIn.start("{\"streams\":{\"" + IMEI + "\":{\"state\":\"" + state
                + "\",\"host\":\"127.0.0.1\",\"port\":" + media.getLocalPort() + "}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineIntercomActivity.class)
                .putExtra("imei", IMEI);
        controller = Robolectric.buildActivity(OnlineIntercomActivity.class, intent).setup();
        activity = controller.get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String time() {
        return ((TextView) view(R.id.tv_time)).getText().toString();
    }

    private int sessions() {
        // Reads the sessions array the server keeps under streams and then IMEI; this file expects
        // 2 during a call and 0 after a close.
        return server.data().getAsJsonObject("streams").getAsJsonObject(IMEI).getAsJsonArray("sessions").size();
    }

    private void startCall() throws Exception {
        view(R.id.iv_start).performClick();
        // A call counts as up only when stop is enabled and the timer has left "00 : 00", so later
        // checks always see a running call.
        StandIn.await(() -> view(R.id.iv_stop).isEnabled() && !"00 : 00".equals(time()));
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the message TextView of the newest dialog, which the alert dialogs here fill with
        // their text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startConnectsAndRunsTheTimerThenStopReturnsToIdle() throws Exception {
        open("online");
        startCall();
        assertEquals(View.GONE, view(R.id.iv_start).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_microphone).getVisibility());
        // A started intercom call leaves two sessions on the server for this IMEI.
        assertEquals(2, sessions());
        String first = time();
        // Waits for the timer text to change once more, which shows it keeps ticking rather than
        // being set only once.
        StandIn.await(() -> !first.equals(time()));

        LanguageUtil texts = LanguageUtil.getInstance();
        view(R.id.iv_microphone).performClick();
        // After one click the microphone toggle is unchecked and the toast carries the
        // status_microphone_off text from LanguageUtil.
        assertFalse(((Checkable) view(R.id.iv_microphone)).isChecked());
        assertEquals(texts.getString("status_microphone_off"), ShadowToast.getTextOfLatestToast());
        AudioManager audio = activity.getSystemService(AudioManager.class);
        view(R.id.iv_speaker).performClick();
        // Two clicks on the speaker leave speakerphone on, so the headset broadcast below is seen
        // to turn it off.
        view(R.id.iv_speaker).performClick();
        assertTrue(audio.isSpeakerphoneOn());
        // A headset plug with state 1 must disable the speaker button and switch speakerphone off;
        // state 0 re-enables the button.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        StandIn.await(() -> !view(R.id.iv_speaker).isEnabled());
        assertFalse(audio.isSpeakerphoneOn());
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        StandIn.await(() -> view(R.id.iv_speaker).isEnabled());

        view(R.id.iv_stop).performClick();
        // Stop is asynchronous; the wait needs both the server's sessions to be gone and the start
        // button to be back.
        StandIn.await(() -> sessions() == 0 && view(R.id.iv_start).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.iv_stop).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_microphone).getVisibility());
        assertEquals("00 : 00", time());
        assertEquals(LanguageUtil.getInstance().getString("connect_off"), ShadowToast.getTextOfLatestToast());
        // Stop returns to idle without finishing the activity, unlike back in the next test.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backDuringACallClosesTheStreamAndFinishes() throws Exception {
        open("online");
        startCall();
        // Back goes through the dispatcher so the registered callbacks run; it must close the
        // stream, leaving zero sessions, and finish.
        activity.getOnBackPressedDispatcher().onBackPressed();
        StandIn.await(() -> activity.isFinishing());
        assertEquals(0, sessions());
    }

    @Test
    public void busyDeviceShowsTheBusyDialog() throws Exception {
        open("busy");
        view(R.id.iv_start).performClick();
        // The ProgressDialog shown while connecting is a dialog too, so the wait skips it and
        // stops at the next, non-progress one.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals(LanguageUtil.getInstance().getString("tip_device_calling_try_later"), latestDialogText());
        assertEquals(View.VISIBLE, view(R.id.iv_start).getVisibility());

        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the busy dialog; idling the main looper lets the dismissal
        // run, and no newer dialog takes its place.
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(retry.isShowing());
        assertEquals(retry, ShadowDialog.getLatestDialog());
    }

    @Test
    public void closedServerPortClosesTheProgressAndShowsTheConnectError() throws Exception {
        open("online");
        // Set after open, so the activity starts against the server but the start request goes to
        // a port with nothing listening.
        Constant.API_HOST = "http://127.0.0.1:" + StandIn.closedPort() + "/";
        view(R.id.iv_start).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // The wait ends as soon as a newer dialog appears; by then the progress dialog must
        // already be closed.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != progress);
        assertFalse(progress.isShowing());
        assertEquals(LanguageUtil.getInstance().getString("error_network_abnormal"), latestDialogText());
        assertNotEquals(View.VISIBLE, view(R.id.iv_stop).getVisibility());
    }

    @Test
    public void aFailedCloseClosesTheProgressAndSaysSo() throws Exception {
        open("online");
        startCall();
        // Switched only once the call is up, so only the close request fails.
        Constant.API_HOST = "http://127.0.0.1:" + StandIn.closedPort() + "/";
        view(R.id.iv_stop).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        StandIn.await(() -> !progress.isShowing());
        assertEquals(LanguageUtil.getInstance().getString("network_error_hint_phone"), ShadowToast.getTextOfLatestToast());
    }
}
