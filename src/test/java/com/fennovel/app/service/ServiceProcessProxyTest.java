/*
 * Calls ServiceProcessProxy.getInstance().Method with a method name and arguments against a
 * TrackerServer started from DATA. It collects each EventBusModel posted on the default EventBus
 * through onEvent. Each test waits until the first event arrives, then checks its flag, code,
 * isDataError and parsed data. A server reply gives the success flag with the server's code; no
 * connection gives the failure flag with isDataError 2, and a server error gives 3. The last two
 * tests check EventBusModel parsing and ServiceApi request building without the network.
 */
package com.fennovel.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennovel.app.StandIn;
import com.fennovel.app.common.C;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.HealthDataBean;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.entitys.UserInfo;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.Constant;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceProcessProxyTest {

    /**
     * The second health record is 20000 minutes old, about 13.9 days (20000 / 1440), so a "week"
     * query must leave it out and keep only the one from 120 minutes ago.
     */
    private static final String DATA = "{\"users\":[{\"account\":\"demo\",\"password\":\"pw1\",\"id\":\"u1\","
            + "\"name\":\"Zo\u00eb\",\"countryConfirm\":\"2\"}],"
            + "\"health\":{\"860000000000001\":{\"currentHeartRate\":72,\"healthPostTime\":\"2026-12-16 08:00:00\","
            + "\"records\":[{\"minutesAgo\":120,\"avgHeartRate\":70,\"avgBloodOxygen\":97,\"step\":1200},"
            + "{\"minutesAgo\":20000,\"avgHeartRate\":60,\"avgBloodOxygen\":95,\"step\":300}]}}}";

    /**
     * Copy-on-write because events are added on the posting thread while the test thread polls and
     * reads the list.
     */
    private final List<EventBusModel> events = new CopyOnWriteArrayList<>();
    private TrackerServer server;

    /**
     * This EventBus finds subscribers by the public method name onEvent and its parameter type, so
     * neither may change.
     */
    public void onEvent(EventBusModel model) {
        events.add(model);
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(DATA);
        // Registered per test and unregistered in tearDown, so a finished test's instance receives
        // no later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Returns the first event, which relies on the list starting empty; JUnit makes a new
     * instance, and so a new list, for each test.
     */
    private EventBusModel login(String account, String password) throws Exception {
        ServiceProcessProxy.getInstance().Method("reg_login", account, password);
        StandIn.await(() -> !events.isEmpty());
        return events.get(0);
    }

    @Test
    public void loginReplyComesBackAsAnEventOfTheCaller() throws Exception {
        EventBusModel model = login("demo", "pw1");
        assertEquals(C.message.getSuccessFlag("reg_login"), model.flag);
        // The caller is the method that called Method, here the helper login, not the test method.
        assertEquals("ServiceProcessProxyTest.login", model.caller);
        assertEquals(0, model.getCode());
        UserInfo user = (UserInfo) model.getData().getData();
        assertEquals("u1", user.id);
        assertEquals("2", user.countryConfirm);
        assertEquals("Zo\u00eb", user.name);
    }

    @Test
    public void wrongPasswordGivesTheServersErrorCode() throws Exception {
        EventBusModel model = login("demo", "nope");
        assertEquals(C.message.getSuccessFlag("reg_login"), model.flag);
        // A rejected password still comes back under the success flag; the server's error is
        // carried in the code, 10001.
        assertEquals(10001, model.getCode());
    }

    @Test
    public void closedPortGivesTheFailureFlagWithNoConnection() throws Exception {
        // Nothing listens on the closed port, so the connection is refused and no reply exists.
        Constant.API_HOST = "http://127.0.0.1:" + StandIn.closedPort() + "/";
        EventBusModel model = login("demo", "pw1");
        assertEquals(C.message.getFailureFlag("reg_login"), model.flag);
        assertEquals(2, model.isDataError);
    }

    @Test
    public void unknownMethodIsAServerError() throws Exception {
        // The server does not handle GetAlarmType, so it answers as a server error, which
        // isDataError marks with 3.
        ServiceProcessProxy.getInstance().Method("GetAlarmType", "u1");
        StandIn.await(() -> !events.isEmpty());
        assertEquals(C.message.getFailureFlag("GetAlarmType"), events.get(0).flag);
        assertEquals(3, events.get(0).isDataError);
    }

    @Test
    public void healthDataHoldsTheRecordsOfTheWeek() throws Exception {
        ServiceProcessProxy.getInstance().Method("GetHealthData", "860000000000001", "week");
        StandIn.await(() -> !events.isEmpty());
        HealthDataBean bean = (HealthDataBean) events.get(0).getData().getData();
        // The health reply carries code 10000, not the 0 seen on login.
        assertEquals(10000, events.get(0).getCode());
        assertEquals(Long.valueOf(72), bean.getCurrentHeartRate());
        assertEquals(1, bean.getHistoryHealthVOList().size());
        assertEquals(70, bean.getHistoryHealthVOList().get(0).getAvgHeartRate());
        // The record's postTime is filled in as a formatted time string, not left empty.
        assertTrue(bean.getHistoryHealthVOList().get(0).getPostTime().startsWith("20"));
    }

    @Test
    public void nullBooleanOrDecimalDataStillGivesAModel() {
        // Data of null, a boolean or a decimal must still parse to a PackageModel; only the
        // literal null sets isNullRecord.
        for (String data : new String[] {"null", "true", "1.5"}) {
            EventBusModel model = new EventBusModel();
            model.json = "{\"code\":0,\"data\":" + data + "}";
            // cls is the type getData parses json into.
            model.cls = new TypeToken<PackageModel>() {}.getType();
            assertEquals(data.equals("null"), model.getData().isNullRecord);
        }
    }

    @Test
    public void equipmentTransferNamesItsMethod() {
        // Builds the request from four arguments without sending it; the data map names the server
        // method.
        assertEquals("equipmentTransfer", new ServiceApi()
                .EquipmentTransfer(new String[] {"u1", "860000000000001", "0", "1"}).getData().get("method"));
    }
}
