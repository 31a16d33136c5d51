/*
 * Drives LoginActivity under Robolectric against a TrackerServer started from DATA before each
 * test. The login helper fills the account and password fields and taps the button as a user
 * would. Results arrive later, so each test polls with StandIn.await for a started activity or a
 * toast, then checks the intent, the toast text and GlobalData. The tests also touch global state:
 * Constant.API_HOST, GlobalData's user, the saved "node" preference and, in the last test, the
 * default ProxySelector.
 */
package com.fennovel.app.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fennovel.app.GlobalData;
import com.fennovel.app.MainActivity;
import com.fennovel.app.R;
import com.fennovel.app.SplashActivityTest;
import com.fennovel.app.StandIn;
import com.fennovel.app.common.SPUtil;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.utils.Constant;
import com.fennovel.app.views.dialog.NodeSwitchDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * One account, demo with password pw1 and id u1; the tests log in with it and with a wrong
     * password.
     */
    private static final String DATA = "{\"users\":[{\"account\":\"demo\",\"password\":\"pw1\",\"id\":\"u1\","
            + "\"name\":\"Demo\",\"countryConfirm\":\"2\",\"googleMapKey\":\"\"}]}";

    private TrackerServer server;
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // Drops the SharedPre instance held in a static field by an earlier test before this
        // test's activity is built.
        SharedPre.mSharedPre = null;
        server = StandIn.start(DATA);
        // setup() runs create, start and resume, so the login views exist before a test touches
        // them.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * Only starts the request; the caller must wait for its outcome before asserting.
     */
    private void login(String account, String password) {
        ((EditText) activity.findViewById(R.id.login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void loginOpensMainAndSplashThenGoesStraightToMain() throws Exception {
        login("demo", "pw1");
        // Polls until an activity start is recorded rather than asserting at once, since the login
        // reply is handled later.
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The id u1 can only come from DATA's matching user, so the reply was stored in
        // GlobalData.
        assertEquals("u1", GlobalData.getUser().id);

        // Sets up a second app start: not newly installed, the server saved as node, API_HOST back
        // at MAIN_HOST and no user, so the splash must restore both host and user from storage.
        SharedPre.getInstance(activity).saveJustInstall(false);
        new SPUtil(activity).putString("node", server.url());
        Constant.API_HOST = Constant.MAIN_HOST;
        GlobalData.setUser(null);
        assertEquals(MainActivity.class.getName(),
                SplashActivityTest.startedBySplash().getComponent().getClassName());
        // The host the splash applied is the saved node, not MAIN_HOST set just above.
        assertEquals(server.url(), Constant.API_HOST);
        assertEquals("demo", GlobalData.getUser().account);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        // The right account with a wrong password must end in the server's own message as a toast.
        login("demo", "nope");
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        // Neither finishing nor starting an activity means the user stays on the login screen.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nodeChoiceChangesTheHostTheNextRequestGoesTo() throws Exception {
        // Tapping the node label opens NodeSwitchDialog; idling the main looper commits its
        // fragment so findFragmentByTag, keyed on the simple class name, can find it.
        activity.findViewById(R.id.login_node).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NodeSwitchDialog.class.getSimpleName());
        ListView wheel = dialog.getView().findViewById(R.id.wheel_view_01);
        // Position 1 is the second entry, which the assertions below show is "Node 2" with its
        // host URL.
        wheel.performItemClick(null, 1, 1);
        dialog.getView().findViewById(R.id.confirm).performClick();
        // Lets the work posted by confirm run before the preference and host are read.
        shadowOf(Looper.getMainLooper()).idle();
        String node = "https://bd.nodehost.example/";
        // The choice is saved under "node", applied to API_HOST and shown on the label, in that
        // order of checks.
        assertEquals(node, new SPUtil(activity).getString("node", ""));
        assertEquals(node, Constant.API_HOST);
        assertEquals("Node 2", ((TextView) activity.findViewById(R.id.login_node)).getText().toString());

        // The next request: a proxy on this machine sees which host it is for, and closes.
        AtomicReference<String> requestLine = new AtomicReference<>();
        // Kept so the finally block can put the JVM-wide selector back for later tests.
        ProxySelector saved = ProxySelector.getDefault();
        // Port 0 lets the system pick a free port for the fake proxy.
        try (ServerSocket proxy = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket s = proxy.accept()) {
                    // For an https URL, a client going through an HTTP proxy first sends a CONNECT
                    // line naming host and port; the socket then closes with no reply, so the
                    // request fails.
                    requestLine.set(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
                } catch (Exception ignored) {
                }
            }).start();
            // Routes every URI to the local proxy, so whatever host the app picks shows up in the
            // CONNECT line.
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress("127.0.0.1", proxy.getLocalPort())));
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, java.io.IOException ioe) {
                }
            });
            login("demo", "pw1");
            // The failed request ends in a toast, which is the signal that the proxy has been
            // reached.
            StandIn.await(() -> ShadowToast.getLatestToast() != null);
        } finally {
            ProxySelector.setDefault(saved);
        }
        // host:443 proves the request went to the node chosen in the dialog over https.
        assertEquals("CONNECT bd.nodehost.example:443 HTTP/1.1", requestLine.get());
        // A connection that closes without a reply is reported to the user as no network.
        assertEquals("Network unavailable, check your connection", ShadowToast.getTextOfLatestToast());
    }
}
