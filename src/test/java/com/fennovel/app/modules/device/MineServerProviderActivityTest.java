/*
 * Drives MineServerProviderActivity under Robolectric against a TrackerServer seeded with DATA,
 * where only user u1 has providers. Each test saves a user id through SharedPre and builds the
 * activity with open. It then polls with StandIn.await until the asynchronous load has filled the
 * list or switched the loading view. Only then does it check rows, the empty and error states, the
 * call-permission flow or the crash-log share. setUp starts the server before any activity exists,
 * and tearDown takes the activity through pause, stop and destroy before stopping the server.
 */
package com.fennovel.app.modules.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fennovel.app.R;
import com.fennovel.app.StandIn;
import com.fennovel.app.common.FileUtil;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.utils.Constant;
import com.fennovel.app.views.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class MineServerProviderActivityTest {

    /**
     * DATA lists u1's providers in order, so row 0 is North Fleet Service with 5550101 and row 1
     * is Harbour Telematics with 5550202; the tests below rely on that order.
     */
    private static final String DATA = "{\"providers\":{\"u1\":[{\"name\":\"North Fleet Service\",\"phone\":\"5550101\"},"
            + "{\"name\":\"Harbour Telematics\",\"phone\":\"5550202\"}]}}";

    private TrackerServer server;
    private ActivityController<MineServerProviderActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(DATA);
    }

    @After
    public void tearDown() {
        // controller is assigned only in open, so every test must call open before tearDown runs.
        controller.pause().stop().destroy();
        server.stop();
    }

    private MineServerProviderActivity open(String userId) {
        // Saved before buildActivity so the id is in place when setup drives the activity through
        // create, start and resume.
        SharedPre.getInstance(RuntimeEnvironment.getApplication()).saveUserID(userId);
        controller = Robolectric.buildActivity(MineServerProviderActivity.class).setup();
        return controller.get();
    }

    private static ListView list(MineServerProviderActivity activity) {
        // The adapter lives on the inner ListView that the pull-to-refresh wrapper returns from
        // getRefreshableView.
        return ((PullToRefreshListView) activity.findViewById(R.id.common_listview)).getRefreshableView();
    }

    private static boolean shown(MineServerProviderActivity activity, int id) {
        // True only when the loading container and the given child inside it are both visible, so
        // an error or no-result child counts only while the container itself is showing.
        return activity.findViewById(R.id.common_loadingview).getVisibility() == View.VISIBLE
                && activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View row(MineServerProviderActivity activity, int position) {
        ListView list = list(activity);
        // Asks the adapter for a new row with no recycled view, so the row can be read without any
        // layout or scrolling.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listShowsTheUsersProviders() throws Exception {
        MineServerProviderActivity activity = open("u1");
        // Loading is asynchronous; waiting for a count of 2 keeps the assertions from reading an
        // empty list.
        StandIn.await(() -> list(activity).getAdapter().getCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.common_loadingview).getVisibility());
        View second = row(activity, 1);
        assertEquals("Harbour Telematics", ((TextView) second.findViewById(R.id.mine_server_name)).getText().toString());
        assertEquals("5550202", ((TextView) second.findViewById(R.id.mine_server_phone)).getText().toString());
        assertEquals("My service providers", ((TextView) activity.getNavigation().getNavTitleView()).getText().toString());
    }

    @Test
    public void userWithoutProvidersGetsTheNoDataView() throws Exception {
        MineServerProviderActivity activity = open("u2");
        // u2 has no entry under providers in DATA, so the load ends with the no-result child
        // visible and an empty adapter.
        StandIn.await(() -> shown(activity, R.id.views_loading_no_result));
        assertEquals("No superior user", ((TextView) activity.findViewById(R.id.views_loading_no_result)).getText().toString());
        assertEquals(0, list(activity).getAdapter().getCount());
    }

    @Test
    public void closedPortShowsTheNetworkErrorAndRetryReloads() throws Exception {
        String host = Constant.API_HOST;
        // Points the API host at a port with nothing listening so the first load fails; the old
        // host is put back before the retry click so that the reload reaches the server.
        Constant.API_HOST = "http://127.0.0.1:" + StandIn.closedPort() + "/";
        MineServerProviderActivity activity = open("u1");
        StandIn.await(() -> shown(activity, R.id.views_loading_network_error));
        Constant.API_HOST = host;
        activity.findViewById(R.id.views_loading_network_error).performClick();
        // Checked right after the click with no waiting, so the retry must switch to the loading
        // layout synchronously, before any data arrives.
        assertTrue(shown(activity, R.id.views_loading_view_layout));
        StandIn.await(() -> list(activity).getAdapter().getCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.common_loadingview).getVisibility());
    }

    @Test
    public void tappingANumberAndGrantingCallPhoneCallsIt() throws Exception {
        MineServerProviderActivity activity = open("u1");
        StandIn.await(() -> list(activity).getAdapter().getCount() == 2);
        row(activity, 0).findViewById(R.id.mine_server_phone).performClick();
        // Tapping the number first asks for CALL_PHONE; no call intent is started until a result
        // is delivered.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer permission requests itself, so the grant is delivered by
        // hand with request code 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Row 0 is North Fleet Service, so the tel URI carries 5550101.
        assertEquals(Uri.parse("tel:5550101"), call.getData());
    }

    @Test
    public void eightTitleTapsShareTheLastCrashLog() throws Exception {
        MineServerProviderActivity activity = open("u1");
        // The path is the external app files path, then "yunzhixun_" plus the app name, then
        // /crash/; mkdirs must return true, so the directory must not already exist.
        File dir = new File(FileUtil.getExternalAppFilesPath() + "/yunzhixun_" + activity.getString(R.string.app_name) + "/crash/");
        assertTrue(dir.mkdirs());
        try (FileWriter writer = new FileWriter(new File(dir, "crash.log"))) {
            writer.write("trace");
        }
        View title = activity.getNavigation().getNavTitleView();
        // Eight clicks on the navigation title are what this test expects to open the share
        // chooser, which is read only after the eighth.
        for (int i = 0; i < 8; i++) {
            title.performClick();
        }
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        // The space in the app name Fleet Viewer shows up URL-encoded as Fleet%20Viewer in the
        // content URI path.
        assertEquals("content://com.fennovel.app.JM.provider/files/yunzhixun_Fleet%20Viewer/crash/crash.log", uri.toString());
    }
}
