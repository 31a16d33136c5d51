/*
 * Tests the device list page inside MainActivity against a TrackerServer holding two users, their
 * groups and their devices. start sets the global user, builds MainActivity and finds the
 * ListItemFragmentActive page among the child fragments of the fragment in main_content. The test
 * registers itself on EventBus and collects every EventBusModel, so count tells how many replies
 * of a request method succeeded. The tests cover group and device sorting, tab counts, expanding
 * and collapsing groups across a refresh, a user with no groups and an unreachable host.
 */
package com.fennovel.app.modules.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennovel.app.GlobalData;
import com.fennovel.app.MainActivity;
import com.fennovel.app.R;
import com.fennovel.app.StandIn;
import com.fennovel.app.common.C;
import com.fennovel.app.entitys.Device;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.UserInfo;
import com.fennovel.app.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /**
     * u1 owns g1 to g3, g4 belongs to u9 (so g4 and device 7 never appear for u1), and u2 owns
     * nothing. Of devices 1 to 6, four have status "3", matching Inactive(4), and one each has "1"
     * and "2".
     */
    private static final String DATA = "{\"users\":[{\"account\":\"demo\",\"password\":\"pw1\",\"id\":\"u1\"},"
            + "{\"account\":\"empty\",\"password\":\"pw2\",\"id\":\"u2\"}],"
            + "\"groups\":[{\"id\":\"g1\",\"userId\":\"u1\",\"organizeName\":\"Zeta\"},"
            + "{\"id\":\"g2\",\"userId\":\"u1\",\"organizeName\":\"Alpha\"},"
            + "{\"id\":\"g3\",\"userId\":\"u1\",\"organizeName\":\"Mid\"},"
            + "{\"id\":\"g4\",\"userId\":\"u9\",\"organizeName\":\"Other\"}],"
            + "\"devices\":[{\"imei\":\"1\",\"deviceName\":\"Car B\",\"orgId\":\"g2\",\"status\":\"3\"},"
            + "{\"imei\":\"2\",\"deviceName\":\"car a\",\"orgId\":\"g2\",\"status\":\"3\"},"
            + "{\"imei\":\"3\",\"deviceName\":\"Van\",\"orgId\":\"g2\",\"status\":\"1\"},"
            + "{\"imei\":\"4\",\"deviceName\":\"Truck\",\"orgId\":\"g3\",\"status\":\"3\"},"
            + "{\"imei\":\"5\",\"deviceName\":\"Bike\",\"orgId\":\"g3\",\"status\":\"2\"},"
            + "{\"imei\":\"6\",\"deviceName\":\"Boat\",\"orgId\":\"g1\",\"status\":\"3\"},"
            + "{\"imei\":\"7\",\"deviceName\":\"X\",\"orgId\":\"g4\",\"status\":\"3\"}]}";

    /**
     * Replies may be posted from a thread other than the test's, and a copy-on-write list lets
     * count iterate while onEvent appends.
     */
    private final List<EventBusModel> events = new CopyOnWriteArrayList<>();
    private TrackerServer server;
    private ActivityController<MainActivity> controller;

    /**
     * This EventBus version finds handlers by the public method name onEvent, so the name must not
     * change.
     */
    public void onEvent(EventBusModel model) {
        events.add(model);
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(DATA);
        // Registration comes after StandIn.start, which replaced the default bus, so the test
        // listens on this test's bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // controller stays null if start fails before the activity is built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /** Starts the main screen as the user and returns its device list page. */
    private ListItemFragmentActive start(String userId) {
        UserInfo user = new UserInfo();
        user.id = userId;
        // The user's id decides which groups the server returns, for example none for "u2".
        GlobalData.setUser(user);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment list = controller.get().getSupportFragmentManager().findFragmentById(R.id.main_content);
        for (Fragment page : list.getChildFragmentManager().getFragments()) {
            if (page instanceof ListItemFragmentActive) {
                return (ListItemFragmentActive) page;
            }
        }
        throw new AssertionError("no inactive page");
    }

    private int count(String method) {
        int n = 0;
        for (EventBusModel model : events) {
            // Only events whose flag equals the success flag of the given method are counted;
            // failures and other methods add nothing.
            n += model.flag.equals(C.message.getSuccessFlag(method)) ? 1 : 0;
        }
        return n;
    }

    private List<String> names(ListItemFragmentActive page, int group) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < page.mAdapter.getChildrenCount(group); i++) {
            names.add(page.mAdapter.getChild(group, i).deviceName);
        }
        return names;
    }

    private String tab(int id) {
        return ((TextView) ListFragment.mTab.findViewById(id)).getText().toString();
    }

    private void clickGroup(ExpandableListView list, int flatPosition) {
        // Measuring and laying out at 480 by 800 makes the list create its row views; getChildAt
        // returns rows only after layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Child indexes start at the first visible row, so the flat position is shifted by it.
        View row = list.getChildAt(flatPosition - list.getFirstVisiblePosition());
        list.performItemClick(row, flatPosition, list.getItemIdAtPosition(flatPosition));
    }

    @Test
    public void mainScreenListsSortedGroupsWithCountsAndTheFirstGroupOpen() throws Exception {
        ListItemFragmentActive page = start("u1");
        StandIn.await(() -> count("GetDeviceByOrgIdForDevList") == 1);
        // The group request alone is not enough: the test waits until g2's devices have arrived
        // and been sorted.
        StandIn.await(() -> page.mAdapter.getChildData().get("g2").get(0).deviceName.equals("car a"));

        assertEquals(3, page.mAdapter.getGroupCount());
        // The groups are sorted by name to Alpha, Mid, Zeta, although the server lists Zeta first.
        assertEquals("Alpha", page.mAdapter.getGroup(0).organizeName);
        assertEquals("Mid", page.mAdapter.getGroup(1).organizeName);
        assertEquals("Zeta", page.mAdapter.getGroup(2).organizeName);
        assertEquals("All(6)", tab(R.id.cb_tb_all));
        assertEquals("Online(1)", tab(R.id.cb_tb_online));
        assertEquals("Offline(1)", tab(R.id.cb_tb_offline));
        assertEquals("Inactive(4)", tab(R.id.cb_tb_activation));
        ExpandableListView list = page.mRefreshView.getRefreshableView();
        assertTrue(list.isGroupExpanded(0));
        // "car a" comes before "Car B", so the order ignores case; plain String order would put
        // "Car B" first, because uppercase letters sort before lowercase ones.
        assertEquals(List.of("car a", "Car B"), names(page, 0));
        assertEquals(View.GONE, page.mLoadingView.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.mRadioGroup.getVisibility());
        View row = page.mAdapter.getGroupView(0, true, null, list);
        // g2 has three devices, but Van's status is "1", so only the two with status "3" are
        // listed and counted.
        assertEquals("(2)", ((TextView) row.findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void expandingLoadsTheGroupAndCollapsingDropsItFromTheRefresh() throws Exception {
        ListItemFragmentActive page = start("u1");
        StandIn.await(() -> count("GetDeviceByOrgIdForDevList") == 1);
        ExpandableListView list = page.mRefreshView.getRefreshableView();

        // Group 1 (Mid) sits below group 0's header and its two devices.
        clickGroup(list, 3);
        // Flat positions are Alpha's header at 0, its two devices at 1 and 2, and Mid's header at
        // 3.
        assertTrue(list.isGroupExpanded(1));
        StandIn.await(() -> page.mAdapter.getChildData().containsKey("g3"));
        // Mid holds Truck and Bike, but only Truck has status "3".
        assertEquals(List.of("Truck"), names(page, 1));

        // Alpha is still open, so position 3 is still Mid's header and this click collapses it.
        clickGroup(list, 3);
        assertFalse(list.isGroupExpanded(1));
        page.mRefreshView.setRefreshing();
        StandIn.await(() -> !page.mRefreshView.isRefreshing());
        // Collapsing dropped g3's children, so the refresh keeps only the open group g2.
        assertEquals(Collections.singleton("g2"), page.mAdapter.getChildData().keySet());
        // The three successes are the first load of g2, the expansion of g3 and the refresh's
        // reload of g2.
        StandIn.await(() -> count("GetDeviceByOrgIdForDevList") == 3);
        // The last event is the refresh's reload, and its fields show what the refresh request
        // carried.
        EventBusModel refetch = events.get(events.size() - 1);
        assertEquals("g2", refetch.reqString);
        assertEquals("0", refetch.isToast);
    }

    @Test
    public void userWithoutGroupsGetsTheNoResultView() throws Exception {
        ListItemFragmentActive page = start("u2");
        // The group request must succeed and the refresh must end before the empty state is
        // checked.
        StandIn.await(() -> count("GetOrganizeForDevList") == 1 && !page.mRefreshView.isRefreshing());
        StandIn.await(() -> page.mLoadingView.findViewById(R.id.views_loading_no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.mLoadingView.getVisibility());
        assertEquals(0, page.mAdapter.getGroupCount());
    }

    @Test
    public void closedPortGivesTheNetworkErrorView() throws Exception {
        // closedPort returns a port that was just released, so the connection is refused and the
        // page shows its network error.
        Constant.API_HOST = "http://127.0.0.1:" + StandIn.closedPort() + "/";
        ListItemFragmentActive page = start("u1");
        TextView error = page.mLoadingView.findViewById(R.id.views_loading_network_error);
        StandIn.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.mLoadingView.getVisibility());
        assertEquals("Network unavailable, check your connection", error.getText().toString());
    }
}
