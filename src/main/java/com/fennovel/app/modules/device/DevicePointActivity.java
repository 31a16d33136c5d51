/*
 * Shows one device's last reported location. onCreate reads the device from the intent extras,
 * builds the map into mapLayout and sends a GetLocation request through mSProxy. The answer comes
 * back over EventBus to onEventMainThread, which places a rotated marker for the device and moves
 * the map to it. The icon passed in the intent is used when the location carries none, and the map
 * is released in onDestroy.
 */
package com.fennovel.app.modules.device;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.common.CommUtil;
import com.fennovel.app.common.RetCode;
import com.fennovel.app.entitys.DeviceLocation;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.modules.BaseActivity;
import com.fennovel.app.views.MarkerView;
import com.fennovel.map.inft.Map;
import com.fennovel.map.inft.MyLatLng;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/** A device's last location on the map (extras imei, devicename, icon, tripflag). */
@ContentView(R.layout.activity_device_point)
public class DevicePointActivity extends BaseActivity {

    @ViewInject(R.id.map)
    private FrameLayout mapLayout;
    private Map mMap;
    private String imei;
    private String icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the request at the end of onCreate, so the GetLocation answer, which
        // arrives as an EventBus event, already has a receiver.
        EventBus.getDefault().register(this);
        imei = getIntent().getStringExtra("imei");
        icon = getIntent().getStringExtra("icon");
        getNavigation().setNavTitle(getIntent().getStringExtra("devicename"));
        // The map is built into mapLayout, so this runs after super.onCreate has set up the page.
        mMap = CommUtil.getMapFactoryInstance().buildMap();
        mMap.getMap(this, mapLayout, savedInstanceState);
        mSProxy.Method("GetLocation", GlobalData.getUser().id, imei, "", "");
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
    }

    public void onEventMainThread(EventBusModel busModel) {
        // Only a successful GetLocation whose caller starts with "DevicePointActivity" is drawn. A
        // GetLocation failure from any caller is toasted, and every other event is dropped.
        if (!busModel.flag.equals(C.message.getSuccessFlag("GetLocation")) || !busModel.caller.startsWith("DevicePointActivity")) {
            if (busModel.flag.equals(C.message.getFailureFlag("GetLocation"))) {
                handlerFailureFlag(busModel);
            }
            return;
        }
        PackageModel packageModel = busModel.getData();
        // Codes 0 and 10000 both count as success; any other code is shown as its message text.
        if (busModel.getCode() != 0 && busModel.getCode() != 10000) {
            showToast(RetCode.getCodeMsg(this, busModel.getCode()));
        } else if (packageModel.isNullRecord) {
            showToast(mLanguageUtil.getString("common_not_result"));
        } else {
            DeviceLocation location = (DeviceLocation) packageModel.getData();
            // The marker and the camera both use the point returned by gpsConversion, not the raw
            // one from the location.
            MyLatLng latLng = location.getMyLatLng().gpsConversion(location.getMyLatLng());
            MarkerView markerView = new MarkerView(this);
            markerView.setIcon(location.icon == null || location.icon.isEmpty() ? icon : location.icon);
            markerView.setMarkerContent(getIntent().getStringExtra("devicename"), R.drawable.device_home_mark_bg_online, R.color.common_color_56c332);
            markerView.setDegree(location.getDirection());
            mMap.addMarker(CommUtil.getMapFactoryInstance().buildMyMarkerOptions().position(latLng)
                    .icon(CommUtil.getMapFactoryInstance().buildMyBitmapDescriptor(markerView)));
            mMap.location(latLng);
        }
    }

    @Override
    protected void onDestroy() {
        // The map built in onCreate is released here, before the activity's own teardown.
        mMap.onDestroy();
        super.onDestroy();
    }
}
