/*
 * Builds the request parameters for each server call and holds the Gson types used to read each
 * reply. Most calls have a Type field and a builder method with the same name. The method copies
 * fixed positions of a String array into a new Bulider under fixed keys, adds the server "method"
 * name and any constant values, and returns it. The matching TypeToken gives the PackageModel
 * shape expected back. The string constants repeat these member names. Every Bulider starts with
 * ver=2, which a builder may overwrite, and URL-encodes each value whose key does not contain
 * "method".
 */
package com.fennovel.app.protocol;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.fennovel.app.MainApplication;
import com.fennovel.app.common.Functions;
import com.fennovel.app.common.SPUtil;
import com.fennovel.app.common.TraceAlarmBean;
import com.fennovel.app.entitys.AlarmInfo;
import com.fennovel.app.entitys.AlarmReceiveEntity;
import com.fennovel.app.entitys.AlarmSettingStatusEntity;
import com.fennovel.app.entitys.AlarmTypeEntity;
import com.fennovel.app.entitys.AlertSettingBean;
import com.fennovel.app.entitys.CameraBean;
import com.fennovel.app.entitys.CarPageBean;
import com.fennovel.app.entitys.CarSettingStatusEntity;
import com.fennovel.app.entitys.Configure;
import com.fennovel.app.entitys.CountryInfo;
import com.fennovel.app.entitys.CurrentSensorBean;
import com.fennovel.app.entitys.DateBean;
import com.fennovel.app.entitys.DevListData;
import com.fennovel.app.entitys.Device;
import com.fennovel.app.entitys.DeviceDetail;
import com.fennovel.app.entitys.DeviceInfoDetail;
import com.fennovel.app.entitys.DeviceLocation;
import com.fennovel.app.entitys.DeviceSensorAllBean;
import com.fennovel.app.entitys.DeviceSensorBean;
import com.fennovel.app.entitys.DeviceWireSensorBean;
import com.fennovel.app.entitys.DriverAccountBean;
import com.fennovel.app.entitys.DriverBean;
import com.fennovel.app.entitys.FuelReportInfo;
import com.fennovel.app.entitys.GEOBean;
import com.fennovel.app.entitys.GeoFenceGroup;
import com.fennovel.app.entitys.GeozoneInfo;
import com.fennovel.app.entitys.GetLiveUrlBean;
import com.fennovel.app.entitys.HealthDataBean;
import com.fennovel.app.entitys.IgnitionInfo;
import com.fennovel.app.entitys.MediaBean;
import com.fennovel.app.entitys.MediaCalendarBean;
import com.fennovel.app.entitys.MessageEntity;
import com.fennovel.app.entitys.MileageInfo;
import com.fennovel.app.entitys.MsgInfo;
import com.fennovel.app.entitys.MultiOilBean;
import com.fennovel.app.entitys.NewLoginInfo;
import com.fennovel.app.entitys.NodeInfo;
import com.fennovel.app.entitys.NotificationInfo;
import com.fennovel.app.entitys.NotifyMessageBean;
import com.fennovel.app.entitys.ObdRealTimeData;
import com.fennovel.app.entitys.OnewayCallsBean;
import com.fennovel.app.entitys.Organize;
import com.fennovel.app.entitys.OrganizeDetail;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.entitys.ProtocolInfo;
import com.fennovel.app.entitys.QueryFastInstructionModel;
import com.fennovel.app.entitys.QueryInstructionLogResult;
import com.fennovel.app.entitys.ResourceInfoBean;
import com.fennovel.app.entitys.ResultBean;
import com.fennovel.app.entitys.SearchUserData;
import com.fennovel.app.entitys.Segments;
import com.fennovel.app.entitys.ServiceProvider;
import com.fennovel.app.entitys.SimEquipment;
import com.fennovel.app.entitys.StreetViewBean;
import com.fennovel.app.entitys.TagRecordData;
import com.fennovel.app.entitys.Track;
import com.fennovel.app.entitys.TwoWayCallsBean;
import com.fennovel.app.entitys.UnitOfCapacity;
import com.fennovel.app.entitys.UnitOfMi;
import com.fennovel.app.entitys.UploadLogInfo;
import com.fennovel.app.entitys.UserAuthority;
import com.fennovel.app.entitys.UserInfo;
import com.fennovel.app.entitys.VehicleAccountBean;
import com.fennovel.app.modules.jc450.HistoryVideoBean;
import com.fennovel.app.modules.jc450.VideoPullStreamUrlBean;
import com.fennovel.app.utils.Constant;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceApi {

    /**
     * Each Type field is an anonymous TypeToken subclass, so the full generic type, here
     * PackageModel<NewLoginInfo>, survives erasure and can be passed to Gson. Field names match
     * the builder methods below, so regdc_getLoginInfo the field describes the reply to the
     * request built by regdc_getLoginInfo(String[]).
     */
    public Type regdc_getLoginInfo = new TypeToken<PackageModel<NewLoginInfo>>() {
    }.getType();

    public Type regdc_getResourceInfo = new TypeToken<PackageModel<ResourceInfoBean>>() {
    }.getType();

    /**
     * Raw PackageModel with no type argument, used for calls whose reply payload is given no
     * concrete type; only the envelope that PackageModel itself declares is typed.
     */
    public Type regdc_setLoginInfo = new TypeToken<PackageModel>() {
    }.getType();

    /**
     * The payload is read as a List, one SearchUserData per element, for the request built by
     * searchUserList.
     */
    public Type searchUserList = new TypeToken<PackageModel<List<SearchUserData>>>() {
    }.getType();

    public Type regdc_bindPushDev = new TypeToken<PackageModel>() {
    }.getType();

    /**
     * Declares the same payload class as regdc_getLoginInfo, NewLoginInfo, for the reply to the
     * closeStream request.
     */
    public Type regdc_closeStream = new TypeToken<PackageModel<NewLoginInfo>>() {
    }.getType();

    public Type regdc_unBindPushDev = new TypeToken<PackageModel>() {
    }.getType();


    public Type reg_login = new TypeToken<PackageModel<UserInfo>>() {
    }.getType();

    public Type reg_resetPwd = new TypeToken<PackageModel>() {
    }.getType();

    public Type reg_sendEmailValidCode = new TypeToken<PackageModel>() {
    }.getType();

    public Type reg_registerEmailValid = new TypeToken<PackageModel>() {
    }.getType();

    public Type reg_resetPasswordForEmailUser = new TypeToken<PackageModel>() {
    }.getType();

    /**
     * A PackageModel<String> means the payload is deserialized as a single string value rather
     * than an entity.
     */
    public Type getSignalingServiceInfo = new TypeToken<PackageModel<String>>() {
    }.getType();

    public Type reg_getRegisterVerify = new TypeToken<PackageModel>() {
    }.getType();

    public Type reg_checkVerifyCode = new TypeToken<PackageModel>() {
    }.getType();

    public Type reg_oneStepRegister = new TypeToken<PackageModel>() {
    }.getType();

    public Type reg_setPassword = new TypeToken<PackageModel>() {
    }.getType();

    public Type reg_sendSmsVaidCode = new TypeToken<PackageModel>() {
    }.getType();

    public Type reg_resetPassWord = new TypeToken<PackageModel>() {
    }.getType();

    public Type insertDemoAccountVirtual = new TypeToken<PackageModel>() {
    }.getType();

    public Type editUser = new TypeToken<PackageModel>() {
    }.getType();

    public Type EditPassword = new TypeToken<PackageModel>() {
    }.getType();

    public Type GetMyServiceProvider = new TypeToken<PackageModel<List<ServiceProvider>>>() {
    }.getType();

    public Type AddSuggestion = new TypeToken<PackageModel>() {
    }.getType();

    /**
     * The bind reply uses NodeInfo as its payload, the same entity that getNodeList reads as list
     * elements.
     */
    public Type BindDevice = new TypeToken<PackageModel<NodeInfo>>() {
    }.getType();

    public Type UnbindDevice = new TypeToken<PackageModel>() {
    }.getType();

    /**
     * Paged instruction log entries arrive as a list; paging is controlled by currentPage and
     * pageSize in the matching builder.
     */
    public Type QueryInstructionLog = new TypeToken<PackageModel<List<QueryInstructionLogResult>>>() {
    }.getType();

    public Type CancelInstruction = new TypeToken<PackageModel>() {
    }.getType();

    public Type FastSendIns = new TypeToken<PackageModel<String>>() {
    }.getType();

    /**
     * A single QueryFastInstructionModel object, not a list, is expected back for one IMEI.
     */
    public Type QueryFastInstruction = new TypeToken<PackageModel<QueryFastInstructionModel>>() {
    }.getType();

    /**
     * 车籍
     */
    public Type GetCarList = new TypeToken<PackageModel<List<Device>>>() {
    }.getType();

    /**
     * Unlike GetCarList, which reads a list of Device, the paged variant reads one CarPageBean
     * wrapper.
     */
    public Type GetCarPage = new TypeToken<PackageModel<CarPageBean>>() {
    }.getType();


    /**
     * 设备详细信息
     */
    public Type getObdRealTimeData = new TypeToken<PackageModel<List<ObdRealTimeData>>>() {
    }.getType();

    /**
     * The payload of the record command reply is read as a Long.
     */
    public Type SendRecordCommand = new TypeToken<PackageModel<Long>>() {
    }.getType();

    /**
     * One DeviceDetail object per request, since the matching builder sends a single IMEI.
     */
    public Type GetCarDetail = new TypeToken<PackageModel<DeviceDetail>>() {
    }.getType();

    public Type GetDeviceInfo = new TypeToken<PackageModel<DeviceInfoDetail>>() {
    }.getType();

    public Type GetTagDeviceInfo = new TypeToken<PackageModel<TagRecordData>>() {
    }.getType();

    public Type GetHealthData = new TypeToken<PackageModel<HealthDataBean>>() {
    }.getType();

    /**
     * Typed as Object, so Gson builds its own generic representation (maps, lists, numbers,
     * strings) instead of an entity class.
     */
    public Type UpdateDeviceInfo = new TypeToken<PackageModel<Object>>() {
    }.getType();

    /**
     * Alarm types come back as a list; SetAlarmType below has a raw type and reads only the
     * envelope.
     */
    public Type GetAlarmType = new TypeToken<PackageModel<List<AlarmTypeEntity>>>() {
    }.getType();

    public Type SetAlarmType = new TypeToken<PackageModel>() {
    }.getType();

    public Type GetAlarmInfo = new TypeToken<PackageModel<List<AlarmInfo>>>() {
    }.getType();


    /**
     * Reply to GetConfigure, which also reports the app version code to the server.
     */
    public Type GetConfigure = new TypeToken<PackageModel<Configure>>() {
    }.getType();

    public Type SetConfigure = new TypeToken<PackageModel>() {
    }.getType();

    public Type EquipmentTransfer = new TypeToken<PackageModel>() {
    }.getType();


    /**
     * 设备列表
     */
    public Type GetOrganize = new TypeToken<PackageModel<List<Organize>>>() {
    }.getType();
    /**
     * Devices of one organization are read as OrganizeDetail elements, not Device.
     */
    public Type GetDeviceByOrgId = new TypeToken<PackageModel<List<OrganizeDetail>>>() {
    }.getType();
    /**
     * Shares the List<Organize> shape with GetOrganize although the request adds a keyword.
     */
    public Type GetOrgAndDevice = new TypeToken<PackageModel<List<Organize>>>() {
    }.getType();

    /**
     * The request built by GetOrganizeForDevList sends the same server method as GetOrganize, but
     * its reply is read as one DevListData object instead of a list.
     */
    public Type GetOrganizeForDevList = new TypeToken<PackageModel<DevListData>>() {
    }.getType();

    /**
     * Reads the same List<Device> shape as GetCarList.
     */
    public Type GetDeviceByOrgIdForDevList = new TypeToken<PackageModel<List<Device>>>() {
    }.getType();


    /**
     * GetLocation and TrackByCurrentTime both read one DeviceLocation payload.
     */
    public Type GetLocation = new TypeToken<PackageModel<DeviceLocation>>() {
    }.getType();
    public Type GetHistoryVideoListToSendIns = new TypeToken<PackageModel>() {
    }.getType();
    /**
     * The playback stream URL reply is a VideoPullStreamUrlBean from the jc450 module.
     */
    public Type GetHistoryVideoPullStreamUrl = new TypeToken<PackageModel<VideoPullStreamUrlBean>>() {
    }.getType();
    /**
     * Polled history video results are read as a list of HistoryVideoBean.
     */
    public Type GetHistoryVideoListRoundRobin = new TypeToken<PackageModel<List<HistoryVideoBean>>>() {
    }.getType();
    /**
     * Live stream reply wraps its data in GetLiveUrlBean.
     */
    public Type GetLiveStreamUrl = new TypeToken<PackageModel<GetLiveUrlBean>>() {
    }.getType();
    public Type getTelephoneUrl = new TypeToken<PackageModel<String>>() {
    }.getType();

    /**
     * One-way call replies use OnewayCallsBean; two-way calls below use TwoWayCallsBean.
     */
    public Type getOnewayCallsStreamUrl = new TypeToken<PackageModel<OnewayCallsBean>>() {
    }.getType();

    public Type startTwoWayCalls = new TypeToken<PackageModel<TwoWayCallsBean>>() {
    }.getType();

    public Type TrackByCurrentTime = new TypeToken<PackageModel<DeviceLocation>>() {
    }.getType();

    /**
     * 删除账号
     **/
    public Type userDelete = new TypeToken<PackageModel<DeviceLocation>>() {
    }.getType();



    /**
     * The street view alert configuration is read as one StreetViewBean.
     */
    public Type getStreetViewAlertConfig = new TypeToken<PackageModel<StreetViewBean>>() {
    }.getType();


    /**
     * SegmentPage and SegmentByDay share the Segments payload though they page differently.
     */
    public Type SegmentPage = new TypeToken<PackageModel<Segments>>() {
    }.getType();

    public Type SegmentByDay = new TypeToken<PackageModel<Segments>>() {
    }.getType();
    /**
     * TrackByTime and GetStopFlag both read a List<Track>.
     */
    public Type TrackByTime = new TypeToken<PackageModel<List<Track>>>() {
    }.getType();
    public Type QueryLocusQueryRange = new TypeToken<PackageModel>() {
    }.getType();
    public Type GetStopFlag = new TypeToken<PackageModel<List<Track>>>() {
    }.getType();

    /**
     * Driving behaviour results are read into TraceAlarmBean from the common package.
     */
    public Type queryDrivignBehavior = new TypeToken<PackageModel<TraceAlarmBean>>() {
    }.getType();

    /**
     * Geofence settings for a device arrive as a list of GEOBean.
     */
    public Type GetGeoSetInfo = new TypeToken<PackageModel<List<GEOBean>>>() {
    }.getType();

    /**
     * Group delete, add and update all read a plain string payload.
     */
    public Type deleteGeoFenceGroup = new TypeToken<PackageModel<String>>() {
    }.getType();

    public Type addGeoFenceGroup = new TypeToken<PackageModel<String>>() {
    }.getType();

    public Type updateGeoFenceGroup = new TypeToken<PackageModel<String>>() {
    }.getType();

    /**
     * 获取设备提醒设置
     */
    public Type getAlertSetting = new TypeToken<PackageModel<AlertSettingBean>>() {
    }.getType();

    /**
     * 保存 设备提醒设置
     */
    public Type saveAlertSetting = new TypeToken<PackageModel<AlertSettingBean>>() {
    }.getType();

    /**********
     * 传感器处理接口
     */
    public Type getDeviceSensorInfo = new TypeToken<PackageModel<DeviceSensorAllBean>>() {
    }.getType();

    /**
     * Multi-tank oil data is read as a list of MultiOilBean.
     */
    public Type listMultiOilData = new TypeToken<PackageModel<List<MultiOilBean>>>() {
    }.getType();

    /**
     * Its builder takes no arguments, like getDeviceSensorInfo and listMultiOilData.
     */
    public Type updateDeviceSensorInfo = new TypeToken<PackageModel<String>>() {
    }.getType();


    /******* 获取当前的传感器信息
     *
     */
    public Type getCurrentSensorInfo = new TypeToken<PackageModel<List<CurrentSensorBean>>>() {
    }.getType();


    /**
     * The push command reply payload is a string.
     */
    public Type sendPushCommend = new TypeToken<PackageModel<String>>() {
    }.getType();


    /*****
     * 获取传感器信息
     */
    public Type getDeviceWireSensor = new TypeToken<PackageModel<List<DeviceWireSensorBean>>>() {
    }.getType();

    /*****
     * 设置 有线传热器
     */
    public Type setDeviceWireSensor = new TypeToken<PackageModel<List<DeviceWireSensorBean>>>() {
    }.getType();


    /*****
     * 获取无线传感器标定
     */
    public Type getDeviceSensor = new TypeToken<PackageModel<List<DeviceSensorBean>>>() {
    }.getType();

    /*****
     * 保存
     */
    public Type setDeviceSensor = new TypeToken<PackageModel<String>>() {
    }.getType();


    /*****
     * 获取司机列表接口
     */
    public Type getDriverList = new TypeToken<PackageModel<List<DriverAccountBean>>>() {
    }.getType();

    /*****
     * 添加司机接口
     */
    public Type addDriver = new TypeToken<PackageModel<List<DriverBean>>>() {
    }.getType();


    /*****
     * 添加车辆接口
     */
    public Type addVehicle = new TypeToken<PackageModel<List<DriverBean>>>() {
    }.getType();

    /*****
     * 获取车辆列表接口
     */
    public Type getVehicleList = new TypeToken<PackageModel<List<VehicleAccountBean>>>() {
    }.getType();



    /*****
     * 获取围栏列表接口
     */
    public Type getGeoFenceGroup = new TypeToken<PackageModel<List<GeoFenceGroup>>>() {
    }.getType();

    /*****
     * 获取围栏列表接口  根据id
     */
    public Type getGeozoneInfo = new TypeToken<PackageModel<GeozoneInfo>>() {
    }.getType();

    /**
     * Geozone save, delete and alarm toggles use raw PackageModel types, so only the envelope is
     * typed.
     */
    public Type GeoSave = new TypeToken<PackageModel>() {
    }.getType();

    public Type DeleteGeozone = new TypeToken<PackageModel>() {
    }.getType();

    public Type AddOrDeleteGeozoneAlarm = new TypeToken<PackageModel>() {
    }.getType();

    public Type SaveGeoAlarmSet = new TypeToken<PackageModel>() {
    }.getType();


    /**
     * App alarm receiving settings are read as a list of AlarmReceiveEntity; SetAppSet and
     * SetAppSetAll read only the envelope.
     */
    public Type GetAppSet = new TypeToken<PackageModel<List<AlarmReceiveEntity>>>() {
    }.getType();

    public Type SetAppSet = new TypeToken<PackageModel>() {
    }.getType();

    public Type SetAppSetAll = new TypeToken<PackageModel>() {
    }.getType();


    public Type DeleteAlarms = new TypeToken<PackageModel>() {
    }.getType();

    /**
     * Device description text is read as a plain string.
     */
    public Type GetDeviceinfoDes = new TypeToken<PackageModel<String>>() {
    }.getType();


    /**
     * Waypoint downloads arrive as a list of MessageEntity.
     */
    public Type GetDownloadWaypoint = new TypeToken<PackageModel<List<MessageEntity>>>() {
    }.getType();




    public Type DeleteRecord = new TypeToken<PackageModel>() {
    }.getType();

    /**
     * Notifications come back as a list of NotifyMessageBean.
     */
    public Type Notifiy = new TypeToken<PackageModel<List<NotifyMessageBean>>>() {
    }.getType();

    /**
     * One SimEquipment object holds the near-expiry equipment information.
     */
    public Type getLatelyOverdueEquipment = new TypeToken<PackageModel<SimEquipment>>() {
    }.getType();


    public Type ClearRecord = new TypeToken<PackageModel>() {
    }.getType();

    /**
     * Days with mileage are read as a list of DateBean; the constant getDeviceRouteDateMethodName
     * holds this member name.
     */
    public Type getMailageFlagByMonth = new TypeToken<PackageModel<List<DateBean>>>() {
    }.getType();


    /**
     * 获取视频文件列表
     */
    public Type getFileList = new TypeToken<PackageModel<MsgInfo<MediaBean>>>() {
    }.getType();


    /**
     * Calendar entries for the media center are read as a list of MediaCalendarBean.
     */
    public Type getMediaCenterCalendar = new TypeToken<PackageModel<List<MediaCalendarBean>>>() {
    }.getType();

    /**
     * Unlike getFileList, which wraps MediaBean in MsgInfo, this reads a bare list of MediaBean.
     */
    public Type getMediaCenterFileList = new TypeToken<PackageModel<List<MediaBean>>>() {
    }.getType();



    /**
     * 获取摄像头参数
     */
    public Type getCameraList = new TypeToken<PackageModel<List<CameraBean>>>() {
    }.getType();

    /**
     * Device status, command and camera command replies are read as plain strings.
     */
    public Type getDeviceStatus = new TypeToken<PackageModel<String>>() {
    }.getType();

    public Type sendCommand = new TypeToken<PackageModel<String>>() {
    }.getType();

    public Type IotHubSendCameraCommand = new TypeToken<PackageModel<String>>() {
    }.getType();

    /**
     * getResult, deleteFiles and sendCarPass all read a ResultBean payload.
     */
    public Type getResult = new TypeToken<PackageModel<ResultBean>>() {
    }.getType();

    public Type deleteFiles = new TypeToken<PackageModel<ResultBean>>() {
    }.getType();

    /**
     * Playback files are read as a list of strings.
     */
    public Type getVideoplaybackFiles = new TypeToken<PackageModel<List<String>>>() {
    }.getType();

    public Type sendCarPass = new TypeToken<PackageModel<ResultBean>>() {
    }.getType();


    /**
     * Setting status is read as a list of CarSettingStatusEntity.
     */
    public Type getCarSettingStatus = new TypeToken<PackageModel<List<CarSettingStatusEntity>>>() {
    }.getType();

    public Type enabledCarSettingStatus = new TypeToken<PackageModel<String>>() {
    }.getType();

    public Type streetViewDeduction = new TypeToken<PackageModel<String>>() {
    }.getType();

    public Type enabledCarSettingStatusx = new TypeToken<PackageModel<String>>() {
    }.getType();

    /**
     * The assistance toggle and getAlarmAndVideoStatus share the AlarmSettingStatusEntity payload.
     */
    public Type enabledCarSettingStatusAssistance = new TypeToken<PackageModel<AlarmSettingStatusEntity>>() {
    }.getType();

    public Type getAlarmAndVideoStatus = new TypeToken<PackageModel<AlarmSettingStatusEntity>>() {
    }.getType();

    /**
     * Enabling an alarm or video reads only the envelope.
     */
    public Type enabledAlarmOrVideo = new TypeToken<PackageModel>() {
    }.getType();


    /**
     * 获取google  key
     */
    public Type getGoogleKey = new TypeToken<PackageModel<String>>() {
    }.getType();

    /**
     * Language switching reads only the envelope.
     */
    public Type switchLanguage = new TypeToken<PackageModel>() {
    }.getType();

    /****
     * 获取用户权限
     */
    public Type getUserAuthority = new TypeToken<PackageModel<UserAuthority>>() {
    }.getType();

    /****
     * 添加子账号
     */
    public Type addChildAccount = new TypeToken<PackageModel>() {
    }.getType();


    // 获取国籍列表
    public Type getCountryList = new TypeToken<PackageModel<List<CountryInfo>>>() {
    }.getType();
    // 更新国籍
    public Type updateUserCountry = new TypeToken<PackageModel>() {
    }.getType();

    // 服务器列表
    public Type getNodeList = new TypeToken<PackageModel<List<NodeInfo>>>() {
    }.getType();
    // 上传log
    public Type uploadLog = new TypeToken<PackageModel<UploadLogInfo>>() {
    }.getType();

    // 公升油量返回值
    public Type updateUnitOfCapacity = new TypeToken<PackageModel<UnitOfCapacity>>() {
    }.getType();
    // 公里英里返回值
    public Type updateShowUnit = new TypeToken<PackageModel<UnitOfMi>>() {
    }.getType();

    // 设置切换节点
    public Type switchNode = new TypeToken<PackageModel>() {
    }.getType();

    // 获取提示内容
    public Type getNotification = new TypeToken<PackageModel<NotificationInfo>>() {
    }.getType();

    // 获取隐私协议
    public Type getProtocolInfo = new TypeToken<PackageModel<ProtocolInfo>>() {
    }.getType();

    // 隐私协议确认
    public Type saveProtocol = new TypeToken<PackageModel>() {
    }.getType();

    // 获取点火统计报表
    public Type getIgnitionReport = new TypeToken<PackageModel<IgnitionInfo>>() {
    }.getType();

    // 获取加油减油统计报表
    public Type getFuelReport = new TypeToken<PackageModel<FuelReportInfo>>() {
    }.getType();

    // 获取每日里程统计
    public Type getMileageInDay = new TypeToken<PackageModel<MileageInfo>>() {
    }.getType();

    // 更新时区
    public Type updateTimezone = new TypeToken<PackageModel<Object>>() {
    }.getType();


    /**
     * Each constant's value is the name shared by a Type field and a builder method in this class,
     * not necessarily the server "method" value. For example, GetCarSettingStatus is
     * "getCarSettingStatus" while its builder sends "queryDirectiveSetting". Renaming a member
     * means updating its constant to keep them equal.
     */
    public final static String AddChildAccount = "addChildAccount";
    public final static String AddDriver = "addDriver";
    public final static String AddGeoFenceGroup = "addGeoFenceGroup";
    public final static String AddVehicle = "addVehicle";
    public final static String BindPushDev = "regdc_bindPushDev";
    public final static String CloseStream = "regdc_closeStream";
    public final static String DeleteFiles = "deleteFiles";
    public final static String DeleteGeoFenceGroup = "deleteGeoFenceGroup";
    public final static String EnabledAlarmOrVideo = "enabledAlarmOrVideo";
    public final static String EnabledCarSettingStatus = "enabledCarSettingStatus";
    public final static String EnabledCarSettingStatusAssistance = "enabledCarSettingStatusAssistance";
    public final static String EnabledCarSettingStatusx = "enabledCarSettingStatusx";
    public final static String GetAlarmAndVideoStatus = "getAlarmAndVideoStatus";
    public final static String GetAlertSetting = "getAlertSetting";
    public final static String GetCameraList = "getCameraList";
    public final static String GetCarSettingStatus = "getCarSettingStatus";
    public final static String GetCountryList = "getCountryList";
    public final static String GetCurrentSensorInfo = "getCurrentSensorInfo";
    public final static String GetDeviceSensor = "getDeviceSensor";
    public final static String GetDeviceSensorInfo = "getDeviceSensorInfo";
    public final static String GetDeviceStatus = "getDeviceStatus";
    public final static String GetDeviceWireSensor = "getDeviceWireSensor";
    public final static String GetDriverList = "getDriverList";
    public final static String GetFileList = "getFileList";
    public final static String GetFuelReport = "getFuelReport";
    public final static String GetGeoFenceGroup = "getGeoFenceGroup";
    public final static String GetGeozoneInfo = "getGeozoneInfo";
    public final static String GetGoogleKey = "getGoogleKey";
    public final static String GetIgnitionReport = "getIgnitionReport";
    public final static String GetLatelyOverdueEquipment = "getLatelyOverdueEquipment";
    public final static String GetLoginInfo = "regdc_getLoginInfo";
    public final static String GetMediaCenterCalendar = "getMediaCenterCalendar";
    public final static String GetMediaCenterFileList = "getMediaCenterFileList";
    public final static String GetMileageInDay = "getMileageInDay";
    public final static String GetNodeList = "getNodeList";
    public final static String GetNotification = "getNotification";
    public final static String GetObdRealTimeData = "getObdRealTimeData";
    public final static String GetOnewayCallsStreamUrl = "getOnewayCallsStreamUrl";
    public final static String GetProtocolInfo = "getProtocolInfo";
    public final static String GetResourceInfo = "regdc_getResourceInfo";
    public final static String GetResult = "getResult";
    public final static String GetSignalingServiceInfo = "getSignalingServiceInfo";
    public final static String GetStreetViewAlertConfig = "getStreetViewAlertConfig";
    public final static String GetTelephoneUrl = "getTelephoneUrl";
    public final static String GetUserAuthority = "getUserAuthority";
    public final static String GetVehicleList = "getVehicleList";
    public final static String GetVideoplaybackFiles = "getVideoplaybackFiles";
    public final static String InsertDemoAccountVirtual = "insertDemoAccountVirtual";
    public final static String ListMultiOilData = "listMultiOilData";
    public final static String QueryDrivignBehavior = "queryDrivignBehavior";
    public final static String ResetPwd = "reg_resetPwd";
    public final static String SaveAlertSetting = "saveAlertSetting";
    /**
     * The constant name differs from the member it names: SaveCountry holds "updateUserCountry".
     */
    public final static String SaveCountry = "updateUserCountry";
    public final static String SaveProtocol = "saveProtocol";
    public final static String SearchUserList = "searchUserList";
    public final static String SendCarPass = "sendCarPass";
    public final static String SendCommand = "sendCommand";
    public final static String SendPushCommend = "sendPushCommend";
    public final static String SetDeviceSensor = "setDeviceSensor";
    public final static String SetDeviceWireSensor = "setDeviceWireSensor";
    public final static String SetLoginInfo = "regdc_setLoginInfo";
    public final static String StartTwoWayCalls = "startTwoWayCalls";
    public final static String StreetViewDeduction = "streetViewDeduction";
    public final static String SwitchLanguage = "switchLanguage";
    public final static String SwitchNode = "switchNode";
    public final static String UnBindPushDev = "regdc_unBindPushDev";
    public final static String UpdateDeviceSensorInfo = "updateDeviceSensorInfo";
    public final static String UpdateGeoFenceGroup = "updateGeoFenceGroup";
    public final static String UpdateShowUnit = "updateShowUnit";
    public final static String UpdateTimezone = "updateTimezone";
    public final static String UpdateUnitOfCapacity = "updateUnitOfCapacity";
    public final static String UploadLog = "uploadLog";
    public final static String UserDelete = "userDelete";
    /**
     * In this lower-case group the value, not the constant's own name, matches the member. For
     * example, addSuggestion holds "AddSuggestion", the capitalized builder.
     */
    public final static String addOrDeleteGeozoneAlarm = "AddOrDeleteGeozoneAlarm";
    public final static String addSuggestion = "AddSuggestion";
    public final static String bindDevice = "BindDevice";
    public final static String cancelInstruction = "CancelInstruction";
    public final static String checkVerifyCode = "reg_checkVerifyCode";
    public final static String clearRecord = "ClearRecord";
    public final static String deleteAlarms = "DeleteAlarms";
    public final static String deleteGeozone = "DeleteGeozone";
    public final static String deleteRecord = "DeleteRecord";
    public final static String editPassword = "EditPassword";
    public final static String equipmentTransfer = "EquipmentTransfer";
    public final static String fastSendIns = "FastSendIns";
    public final static String geoSave = "GeoSave";
    public final static String getAlarmInfo = "GetAlarmInfo";
    public final static String getAlarmType = "GetAlarmType";
    public final static String getAppSet = "GetAppSet";
    public final static String getCarDetail = "GetCarDetail";
    public final static String getCarList = "GetCarList";
    public final static String getCarPage = "GetCarPage";
    public final static String getConfigure = "GetConfigure";
    public final static String getDeviceByOrgId = "GetDeviceByOrgId";
    public final static String getDeviceByOrgIdForDevList = "GetDeviceByOrgIdForDevList";
    public final static String getDeviceInfo = "GetDeviceInfo";
    /**
     * Holds the member name getMailageFlagByMonth under a constant named for its use with device
     * route dates.
     */
    public final static String getDeviceRouteDateMethodName = "getMailageFlagByMonth";
    public final static String getDeviceinfoDes = "GetDeviceinfoDes";
    public final static String getDownloadWaypoint = "GetDownloadWaypoint";
    public final static String getGeoSetInfo = "GetGeoSetInfo";
    public final static String getHealthData = "GetHealthData";
    public final static String getHistoryVideoListRoundRobin = "GetHistoryVideoListRoundRobin";
    public final static String getHistoryVideoListToSendIns = "GetHistoryVideoListToSendIns";
    public final static String getHistoryVideoPullStreamUrl = "GetHistoryVideoPullStreamUrl";
    public final static String getLiveStreamUrl = "GetLiveStreamUrl";
    public final static String getLocation = "GetLocation";
    public final static String getMyServiceProvider = "GetMyServiceProvider";
    public final static String getOrgAndDevice = "GetOrgAndDevice";
    public final static String getOrganize = "GetOrganize";
    public final static String getOrganizeForDevList = "GetOrganizeForDevList";
    public final static String getRegisterVerify = "reg_getRegisterVerify";
    public final static String getStopFlag = "GetStopFlag";
    public final static String getTagDeviceInfo = "GetTagDeviceInfo";
    public final static String iotHubSendCameraCommand = "IotHubSendCameraCommand";
    public final static String login = "reg_login";
    public final static String notifiy = "Notifiy";
    /**
     * Holds "reg_oneStepRegister", the member name, despite the trailing x in the constant name.
     */
    public final static String oneStepRegisterx = "reg_oneStepRegister";
    public final static String queryFastInstruction = "QueryFastInstruction";
    public final static String queryInstructionLog = "QueryInstructionLog";
    public final static String queryLocusQueryRange = "QueryLocusQueryRange";
    public final static String registerEmailValid = "reg_registerEmailValid";
    public final static String resetPassWord = "reg_resetPassWord";
    public final static String resetPasswordForEmailUser = "reg_resetPasswordForEmailUser";
    public final static String saveGeoAlarmSet = "SaveGeoAlarmSet";
    public final static String segmentByDay = "SegmentByDay";
    public final static String segmentPage = "SegmentPage";
    public final static String sendEmailValidCode = "reg_sendEmailValidCode";
    public final static String sendRecordCommand = "SendRecordCommand";
    public final static String sendSmsVaidCode = "reg_sendSmsVaidCode";
    public final static String setAlarmType = "SetAlarmType";
    public final static String setAppSet = "SetAppSet";
    public final static String setAppSetAll = "SetAppSetAll";
    public final static String setConfigure = "SetConfigure";
    public final static String setPassword = "reg_setPassword";
    /**
     * setUserInfo names the editUser builder and Type field.
     */
    public final static String setUserInfo = "editUser";
    public final static String trackByCurrentTime = "TrackByCurrentTime";
    public final static String trackByTime = "TrackByTime";
    public final static String unbindDevice = "UnbindDevice";
    public final static String updateDeviceInfo = "UpdateDeviceInfo";

    /**
     * Language sent by reg_login. Only reg_login writes it, each time it is called, so it holds
     * the value from the most recent login request.
     */
    private String vLanguage;




    /**
     * Read once when a ServiceApi is constructed, from the "FLAG" preference with "" as default. A
     * later change to that preference is not seen by this instance. MainApplication.context must
     * be set before construction.
     */
    String savedLanguage = new SPUtil(MainApplication.context).getString("FLAG", "");

    /**
     * 登录接口
     */
    public Bulider reg_login(String[] parms) {
        // A non-empty saved preference takes priority. Otherwise the language code of the
        // application's current locale is used, so a device set to French with no saved value
        // sends "fr".
        if (!savedLanguage.equals("")) {
            vLanguage = savedLanguage;
        } else {
            vLanguage = MainApplication.getInstance().getResources().getConfiguration().locale.getLanguage();
        }

        // No "ver" is added here, so the request keeps the constructor's default of 2.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "login");
        bulider.addParameter("language", vLanguage);
        // appType and editionType are fixed values, independent of the arguments.
        bulider.addParameter("appType", "0");
        bulider.addParameter("editionType", "71");
        // Only when Constant.MAP_TYPE is exactly "google" is a time zone sent; any other map type
        // sends an empty string.
        bulider.addParameter("timeZones", Constant.MAP_TYPE.equals("google") ? Functions.getTimeZone() : "");
        // parms must hold at least two entries: account at index 0 and password at index 1. A null
        // entry fails, because URLEncoder.encode dereferences its argument.
        bulider.addParameter("account", parms[0]);
        bulider.addParameter("password", parms[1]);

        return bulider;
    }


    public Bulider reg_resetPwd(String[] parms) {

        // Overwrites the default ver of 2 with 1 because the builder's map replaces an existing
        // key. parms[0] is the account and parms[1] the user id.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "resetPwd");
        bulider.addParameter("ver", "1");
        bulider.addParameter("account", parms[0]);
        bulider.addParameter("userId", parms[1]);

        return bulider;
    }


    public Bulider insertDemoAccountVirtual(String[] parms) {

        // Needs seven entries, read in order as account, password, country, company, name, phone
        // and department. A shorter array throws ArrayIndexOutOfBoundsException on the first
        // missing index.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "insertDemoAccountVirtual");
        bulider.addParameter("ver", "2");
        bulider.addParameter("account", parms[0]);
        bulider.addParameter("password", parms[1]);
        bulider.addParameter("country", parms[2]);
        bulider.addParameter("company", parms[3]);
        bulider.addParameter("name", parms[4]);
        bulider.addParameter("phone", parms[5]);
        bulider.addParameter("department", parms[6]);

        return bulider;
    }

    public Bulider getObdRealTimeData(String[] parms) {

        // imeis is passed as one string; any separator between several IMEIs is left to the caller
        // and is URL-encoded along with the rest.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getObdRealTimeData");
        bulider.addParameter("ver", "2");
        bulider.addParameter("imeis", parms[0]);
        bulider.addParameter("userId", parms[1]);

        return bulider;
    }

    //获取登录消息
    public Bulider regdc_getLoginInfo(String[] parms) {
        // Only the account is needed; ver is set to 1 in place of the default.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getLoginInfo");
        bulider.addParameter("ver", "1");
        bulider.addParameter("account", parms[0]);
        return bulider;
    }

    //回传登录标志到服务器
    public Bulider regdc_setLoginInfo(String[] parms) {
        // parms[1] is sent as loginSuccess exactly as given, after URL encoding.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "setLoginInfo");
        bulider.addParameter("ver", "1");
        bulider.addParameter("account", parms[0]);
        bulider.addParameter("loginSuccess",parms[1]);
        return bulider;
    }

    //绑定registration_id
    public Bulider regdc_bindPushDev(String[] parms) {
        // Three entries are read; editionType comes from the caller here, while
        // regdc_getResourceInfo and reg_login use the fixed value "71".
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "bindPushDev");
        bulider.addParameter("ver", "1");
        bulider.addParameter("registrationId", parms[0]);
        bulider.addParameter("editionType",parms[1]);
        bulider.addParameter("keyWords",parms[2]);

        return bulider;
    }

    //获取平台资源
    public Bulider regdc_getResourceInfo(String[] parms)
    {
        // parms is never read, so callers may pass an empty array or null.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getResourceInfo");
        bulider.addParameter("ver", "2");
        bulider.addParameter("editionType","71");
        return bulider;
    }

    //解绑resitration_id
    public Bulider regdc_unBindPushDev(String[] parms) {
        // Uses the same registrationId and editionType positions as regdc_bindPushDev but ignores
        // any keyWords entry.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "unBindPushDev");
        bulider.addParameter("ver", "1");
        bulider.addParameter("registrationId", parms[0]);
        bulider.addParameter("editionType",parms[1]);
        return bulider;
    }



    //发送邮箱验证码
    public Bulider reg_sendEmailValidCode(String[] parms) {
        // No ver is set, so the default 2 is sent; parms[0] is the email and parms[1] the
        // validType.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "sendEmailValidCode");
        bulider.addParameter("email", parms[0]);
        bulider.addParameter("validType",parms[1]);
        return bulider;
    }

    //邮箱注册验证
    public Bulider reg_registerEmailValid(String[] parms)
    {
        // Three entries: email, validType and validCode, in that order.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "registerEmailValid");
        bulider.addParameter("email", parms[0]);
        bulider.addParameter("validType",parms[1]);
        bulider.addParameter("validCode",parms[2]);
        return bulider;
    }

    //重置密码
    public Bulider reg_resetPasswordForEmailUser(String[] parms)
    {
        // Positions differ from reg_registerEmailValid: index 1 is the new password and index 2
        // the code.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "resetPasswordForEmailUser");
        bulider.addParameter("email", parms[0]);
        bulider.addParameter("password",parms[1]);
        bulider.addParameter("validCode",parms[2]);
        return bulider;
    }

    public Bulider reg_getRegisterVerify(String[] parms) {
        // The Java name and the server method differ: this sends "registerValid".
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "registerValid");
        bulider.addParameter("phone", parms[0]);
        return bulider;
    }

    public Bulider reg_checkVerifyCode(String[] parms) {
        // Sends server method "registerReview". Note the order: validType first, then phone, then
        // code.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "registerReview");
        bulider.addParameter("validType", parms[0]);
        bulider.addParameter("phone", parms[1]);
        bulider.addParameter("validCode", parms[2]);
        return bulider;
    }

    // 手机号或邮箱同一个参数注册
    public Bulider reg_oneStepRegister(String[] parms) {
        // One value serves both fields. parms[1] is sent as both phone and email, so with {"1", X,
        // code, pwd, id} both keys carry X and the server decides which one applies by validType.
        // Five entries are required.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "oneStepRegister");
        bulider.addParameter("validType", parms[0]);
        bulider.addParameter("phone", parms[1]);
        bulider.addParameter("validCode", parms[2]);
        bulider.addParameter("email", parms[1]);
        bulider.addParameter("password", parms[3]);
        bulider.addParameter("countryId", parms[4]);
        return bulider;
    }

    public Bulider reg_setPassword(String[] parms) {
        // Sends server method "registerPhone" with phone and password.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "registerPhone");
        bulider.addParameter("phone", parms[0]);
        bulider.addParameter("password", parms[1]);
        return bulider;
    }

    public Bulider reg_sendSmsVaidCode(String[] parms) {
        // Only a phone number is read.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "sendSmsVaidCode");
        bulider.addParameter("phone", parms[0]);
        return bulider;
    }

    public Bulider reg_resetPassWord(String[] parms) {
        // Server method is "resetPassword" with a capitalized method-name difference from the Java
        // member reg_resetPassWord.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "resetPassword");
        bulider.addParameter("phone", parms[0]);
        bulider.addParameter("password", parms[1]);
        bulider.addParameter("validCode", parms[2]);
        return bulider;
    }

    public Bulider editUser(String[] parms) {
        // Four entries are read: userId, name, phone and email. A null in any of them fails during
        // encoding.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "editUser");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("name", parms[1]);
        bulider.addParameter("phone", parms[2]);
        bulider.addParameter("email", parms[3]);
        return bulider;
    }

    public Bulider EditPassword(String[] parms) {
        // The account is identified by phone (parms[0]); old and new passwords follow at 1 and 2.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "editPassword");
        bulider.addParameter("phone", parms[0]);
        bulider.addParameter("oldPwd", parms[1]);
        bulider.addParameter("newPwd", parms[2]);
        return bulider;
    }

    public Bulider GetMyServiceProvider(String[] parms) {
        // Single userId entry.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getMyServiceProvider");
        bulider.addParameter("userId", parms[0]);
        return bulider;
    }

    public Bulider AddSuggestion(String[] parms) {
        // parms[2] is sent as both phone and email, so the same contact value fills both keys; the
        // name is read from parms[3], making four entries the minimum.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "addSuggestion");
        bulider.addParameter("type", parms[0]);
        bulider.addParameter("content", parms[1]);
        bulider.addParameter("phone", parms[2]);
        bulider.addParameter("name", parms[3]);
        bulider.addParameter("email", parms[2]);
        return bulider;
    }

    public Bulider BindDevice(String[] parms) {
        // IMEI at index 0 and user id at index 1.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "bindDevice");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("userId", parms[1]);
        return bulider;
    }

    public Bulider UnbindDevice(String[] parms) {
        // Server method is "unBindDevice"; only the IMEI is needed.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "unBindDevice");
        bulider.addParameter("imei", parms[0]);
        return bulider;
    }

    public Bulider QueryInstructionLog(String[] parms) {
        // Five entries, the last two being the paging values currentPage and pageSize.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "queryInstructionLog");
        bulider.addParameter("condition", parms[0]);
        bulider.addParameter("isOffLine", parms[1]);
        bulider.addParameter("isExecute", parms[2]);
        bulider.addParameter("currentPage", parms[3]);
        bulider.addParameter("pageSize", parms[4]);
        return bulider;
    }

    public Bulider CancelInstruction(String[] parms) {
        // Cancels by log id alone.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "cancelInstruction");
        bulider.addParameter("logId", parms[0]);
        return bulider;
    }

    public Bulider FastSendIns(String[] parms) {
        // Three entries: imei, insType and instructionName.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "fastSendIns");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("insType", parms[1]);
        bulider.addParameter("instructionName", parms[2]);
        return bulider;
    }

    public Bulider QueryFastInstruction(String[] parms) {
        // Single IMEI entry.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "queryFastInstruction");
        bulider.addParameter("imei", parms[0]);
        return bulider;
    }


    /**
     * 车籍列表
     */

    public Bulider GetCarList(String[] parms) {
        // Six entries: userId followed by four corner coordinates, under the keys as spelled, and
        // the zoom level. Decimal values keep digits, '.' and '-' unchanged after encoding.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getCarList");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("nothEastLat", parms[1]);
        bulider.addParameter("nothEastLng", parms[2]);
        bulider.addParameter("southWestLat", parms[3]);
        bulider.addParameter("southWestLng", parms[4]);
        bulider.addParameter("zoomLevel", parms[5]);
        return bulider;
    }

    public Bulider GetCarPage(String[] parms) {
        // userId, status filter and keyword; a keyword with spaces is sent with '+' in place of
        // each space.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getCarPage");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("status", parms[1]);
        bulider.addParameter("keyword", parms[2]);
        return bulider;
    }

    /**
     * 车辆详情
     */
    public Bulider GetCarDetail(String[] parms) {
        // reqType is always "android"; the caller chooses only the IMEI and reqActivity.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getCarDetail");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("reqType", "android");
        bulider.addParameter("reqActivity", parms[1]);
        return bulider;
    }

    public Bulider GetDeviceInfo(String[] parms) {
        // Single IMEI; GetTagDeviceInfo below has the same shape with a different server method.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getDeviceInfo");
        bulider.addParameter("imei", parms[0]);
        return bulider;
    }

    public Bulider GetTagDeviceInfo(String[] parms) {
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getTagDeviceInfo");
        bulider.addParameter("imei", parms[0]);
        return bulider;
    }

    public Bulider GetHealthData(String[] parms) {
        // parms[1] is sent as selectType unchanged.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getHealthData");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("selectType",parms[1]);
        return bulider;
    }

    public Bulider UpdateDeviceInfo(String[] parms) {
        // Needs 20 entries. Every entry but the IMEI at index 0 is replaced by "" when null, so
        // callers may leave unknown fields null without a NullPointerException from
        // URLEncoder.encode. The IMEI itself must be non-null.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "updateDeviceInfo");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("deviceName", parms[1] == null ? "" : parms[1]);
        bulider.addParameter("vehicleNumber", parms[2] == null ? "" : parms[2]);
        bulider.addParameter("driverName", parms[3] == null ? "" : parms[3]);
        bulider.addParameter("driverPhone", parms[4] == null ? "" : parms[4]);
        bulider.addParameter("vehicleIcon", parms[5] == null ? "" : parms[5]);
        bulider.addParameter("sim", parms[6] == null ? "" : parms[6]);
        bulider.addParameter("vin", parms[7] == null ? "" : parms[7]);
        bulider.addParameter("vehicleBrand", parms[8] == null ? "" : parms[8]);
        bulider.addParameter("vehicleModel", parms[9] == null ? "" : parms[9]);

        // Indexes 10 to 15 carry installation details, again null-safe.
        bulider.addParameter("installTime", parms[10] == null ? "" : parms[10]);
        bulider.addParameter("installAddress", parms[11] == null ? "" : parms[11]);
        bulider.addParameter("installCompany", parms[12] == null ? "" : parms[12]);
        bulider.addParameter("installPosition", parms[13] == null ? "" : parms[13]);
        bulider.addParameter("installPersonnel", parms[14] == null ? "" : parms[14]);
        bulider.addParameter("installImage", parms[15] == null ? "" : parms[15]);

        // Indexes 16 to 19; coverOrAppendFlag is the last entry, so the array length must be at
        // least 20.
        bulider.addParameter("driverNo", parms[16] == null ? "" : parms[16]);
        bulider.addParameter("driverId", parms[17] == null ? "" : parms[17]);
        bulider.addParameter("vehicleId", parms[18] == null ? "" : parms[18]);
        bulider.addParameter("coverOrAppendFlag", parms[19] == null ? "" : parms[19]);

        return bulider;
    }

    public Bulider GetAlarmType(String[] parms) {
        // One userId entry.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getAlarmType");
        bulider.addParameter("userId", parms[0]);
        return bulider;
    }

    public Bulider SetAlarmType(String[] parms) {
        Bulider bulider = new Bulider();
        // Both values are logged before they are added, so the log shows them before URL encoding.
        Log.e("yzy", "---id---" + parms[0]);
        Log.e("yzy", "---alarmConfig---" + parms[1]);
        bulider.addParameter("method", "setAlarmType");
        // Three entries: id, alarmConfig and userId.
        bulider.addParameter("id", parms[0]);
        bulider.addParameter("alarmConfig", parms[1]);
        bulider.addParameter("userId", parms[2]);
        return bulider;
    }

    public Bulider GetAlarmInfo(String[] parms) {
        // Four entries; pageNo and pageSize are passed as strings as given.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getAlarmInfo");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("pageNo", parms[1]);
        bulider.addParameter("pageSize", parms[2]);
        bulider.addParameter("keyword", parms[3]);
        return bulider;
    }

    public Bulider GetConfigure(String[] parms) {
        // The installed app's version code is sent as appVer alongside a fixed osType, so the
        // reply can depend on the app version. Only userId comes from parms.
        int versionCode = MainApplication.getInstance().getVersionCode();
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getConfigure");
        bulider.addParameter("osType", "1");
        bulider.addParameter("appVer", String.valueOf(versionCode));
        bulider.addParameter("userId", parms[0]);
        return bulider;
    }

    public Bulider SetConfigure(String[] parms) {
        // Ten entries, index 0 userId to index 9 isltAuto. Language and time zones here come from
        // the caller, unlike reg_login, which derives them itself.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "setConfigure");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("message", parms[1]);
        bulider.addParameter("dayall", parms[2]);
        bulider.addParameter("startTime", parms[3]);
        bulider.addParameter("endTime", parms[4]);
        bulider.addParameter("sound", parms[5]);
        bulider.addParameter("shock", parms[6]);
        bulider.addParameter("language", parms[7]);
        bulider.addParameter("timeZones", parms[8]);
        bulider.addParameter("isltAuto", parms[9]);
        return bulider;
    }

    public Bulider EquipmentTransfer(String[] parms) {
        // Four entries; imeis is one string holding the devices to move.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "equipmentTransfer");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("imeis", parms[1]);
        bulider.addParameter("cleanBindFlag", parms[2]);
        bulider.addParameter("expiredType", parms[3]);
        return bulider;
    }

    public Bulider GetOrganize(String[] parms) {
        // One userId entry.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getOrganize");
        bulider.addParameter("userId", parms[0]);
        return bulider;
    }

    /**
     * 获取车辆列表 获取指定组织下面的所有车辆
     */
    public Bulider GetDeviceByOrgId(String[] parms) {
        // Queries by organization id rather than user id.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getDeviceByOrgId");
        bulider.addParameter("orgId", parms[0]);
        return bulider;
    }

    public Bulider GetOrgAndDevice(String[] parms) {
        // userId and keyword.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getOrgAndDevice");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("keyword", parms[1]);
        return bulider;
    }

    public Bulider GetOrganizeForDevList(String[] parms) {
        // Sends the same server method "getOrganize" as GetOrganize but with status and keyword
        // added; note the order differs, status first and userId second.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getOrganize");
        bulider.addParameter("status", parms[0]);
        bulider.addParameter("userId", parms[1]);
        bulider.addParameter("keyword", parms[2]);
        return bulider;
    }


    public Bulider searchUserList(String[] parms) {
        // userId and keyword.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "searchUserList");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("keyword", parms[1]);
        return bulider;
    }


    public Bulider GetDeviceByOrgIdForDevList(String[] parms) {
        Bulider bulider = new Bulider();
        // Server method is "getDevListByOrgId". "newApp" is always "true"; the other four values
        // come from parms in the order status, userId, orgId, isToast.
        bulider.addParameter("method", "getDevListByOrgId");
        bulider.addParameter("status", parms[0]);
        bulider.addParameter("userId", parms[1]);
        bulider.addParameter("orgId", parms[2]);
        bulider.addParameter("isToast",parms[3]);
        bulider.addParameter("newApp","true");
        return bulider;
    }



    public Bulider GetLocation(String[] parms) {
        // A time such as "2018-06-16 10:20:54" is sent as "2018-06-16+10%3A20%3A54" after
        // encoding.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getLocation");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("imei", parms[1]);
        bulider.addParameter("startTime", parms[2]);// 2018-06-16 10:20:54
        bulider.addParameter("endTime", parms[3]);
        return bulider;
    }

    public Bulider getSignalingServiceInfo(String[] parms) {
        // parms is not read; only the method name and default ver go out.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getSignalingServiceInfo");
        return bulider;
    }

    public Bulider GetHistoryVideoListToSendIns(String[] parms) {
        // Five entries are read. The remaining keys are fixed constants sent on every call, and
        // platform is always "app".
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getHistoryVideoListToSendIns");
        bulider.addParameter("channel", parms[0]);
        bulider.addParameter("dateTime", parms[1]);//20180616
        bulider.addParameter("imei", parms[2]);
        bulider.addParameter("instructionId", parms[3]);
        bulider.addParameter("appId", parms[4]);
        bulider.addParameter("alarmFlag", "0");
        bulider.addParameter("resourceType", "0");
        bulider.addParameter("codeType", "0");
        bulider.addParameter("storageType", "0");
        bulider.addParameter("platform", "app");
        return bulider;
    }

    public Bulider GetHistoryVideoPullStreamUrl(String[] parms) {
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getHistoryVideoPullStreamUrl");
        bulider.addParameter("channel", parms[0]);
        bulider.addParameter("imei", parms[1]);
        // The fixed values below are sent regardless of input; instructionId is always empty here
        // even though other video calls pass one.
        bulider.addParameter("beginTime", parms[2]);//20180616095000
        bulider.addParameter("endTime", parms[3]);//20180616095000
        bulider.addParameter("instructionId", "");
        // fileNameList is encoded as one string, so a list must be joined by the caller before it
        // is passed.
        bulider.addParameter("fileNameList", parms[4]);
        bulider.addParameter("appId", parms[5]);
        bulider.addParameter("resourceType", "0");
        bulider.addParameter("codeType", "0");
        bulider.addParameter("storageType", "0");
        bulider.addParameter("playMethod", "0");
        bulider.addParameter("forwardRewind", "0");
        bulider.addParameter("platform", "app");
        return bulider;
    }

    public Bulider GetHistoryVideoListRoundRobin(String[] parms) {
        // Polls by the instructionId that GetHistoryVideoListToSendIns also sends, so both calls
        // should use the same id for their results to match.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getHistoryVideoListRoundRobin");
        bulider.addParameter("instructionId", parms[0]);
        return bulider;
    }

    public Bulider regdc_closeStream(String[] parms) {
        Bulider bulider = new Bulider();
        // ver is 2, the same as the default, set explicitly. Four entries: imei, type, channel and
        // appId.
        bulider.addParameter("method", "closeStream");
        bulider.addParameter("ver", "2");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("type", parms[1]);
        bulider.addParameter("channel", parms[2]);
        bulider.addParameter("appId", parms[3]);
        return bulider;
    }

    public Bulider GetLiveStreamUrl(String[] parms) {
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getLiveStreamUrl");
        // Three entries; the channel comes from the caller here, unlike the call methods below.
        bulider.addParameter("channel", parms[0]);
        bulider.addParameter("imei", parms[1]);
        bulider.addParameter("appId", parms[2]);
        return bulider;
    }

    public Bulider getTelephoneUrl(String[] parms) {
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getTelephoneUrl");
        // channel is fixed at "16"; the caller supplies imei, talkCmdContentType and appId.
        bulider.addParameter("channel", "16");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("talkCmdContentType", parms[1]);
        bulider.addParameter("appId", parms[2]);
        return bulider;
    }


    public Bulider getOnewayCallsStreamUrl(String[] parms) {
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getOnewayCallsStreamUrl");
        // channel is fixed at "0"; two entries, imei and appId.
        bulider.addParameter("channel", "0");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("appId", parms[1]);
        return bulider;
    }

    public Bulider startTwoWayCalls(String[] parms) {
        // No channel is sent; just imei and appId.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "startTwoWayCalls");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("appId", parms[1]);
        return bulider;
    }


    public Bulider TrackByCurrentTime(String[] parms) {
        Bulider bulider = new Bulider();
        // Three entries: imei and a start/end time pair.
        bulider.addParameter("method", "trackByCurrentTime");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("startTime", parms[1]);
        bulider.addParameter("endTime", parms[2]);
        return bulider;
    }

    public Bulider userDelete(String[] parms) {
        // ver is set to 3 after the other keys; the order of puts does not matter because the map
        // keys are unique.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "userDelete");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("password", parms[1]);
        bulider.addParameter("ver", "3");
        return bulider;
    }


    public Bulider getStreetViewAlertConfig(String[] parms) {
        // parms is not read.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getStreetViewAlertConfig");
        bulider.addParameter("ver", "3");
        return bulider;
    }

    public Bulider SegmentPage(String[] parms) {
        // imei with pageNo and pageSize for paging.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "segmentPage");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("pageNo", parms[1]);
        bulider.addParameter("pageSize", parms[2]);
        return bulider;
    }

    public Bulider SegmentByDay(String[] parms) {
        Bulider bulider = new Bulider();
        // imei and a single day value.
        bulider.addParameter("method", "segmentByDay");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("day", parms[1]);
        return bulider;
    }

    public Bulider TrackByTime(String[] parms) {
        Bulider bulider = new Bulider();
        // Five entries; selectType and confidenceLevel are passed through unchanged.
        bulider.addParameter("method", "trackByTime");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("startTime", parms[1]);
        bulider.addParameter("endTime", parms[2]);
        bulider.addParameter("selectType", parms[3]);
        bulider.addParameter("confidenceLevel", parms[4]);
        return bulider;
    }

    public Bulider QueryLocusQueryRange(String[] parms) {
        // Only the IMEI.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "queryLocusQueryRange");
        bulider.addParameter("imei", parms[0]);
        return bulider;
    }

    public Bulider GetStopFlag(String[] parms) {
        Bulider bulider = new Bulider();
        // Four entries: imei, startTime, endTime and selectMap.
        bulider.addParameter("method", "getStopFlag");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("startTime", parms[1]);
        bulider.addParameter("endTime", parms[2]);
        bulider.addParameter("selectMap", parms[3]);/*1：展示停车图标 0：不展示*/
        return bulider;
    }

    public Bulider queryDrivignBehavior(String[] parms) {
        Bulider bulider = new Bulider();
        // Server method keeps the spelling queryDrivignBehavior. imeis comes first and userId last
        // among four entries.
        bulider.addParameter("method", "queryDrivignBehavior");
        bulider.addParameter("imeis", parms[0]);
        bulider.addParameter("startTime", parms[1]);
        bulider.addParameter("endTime", parms[2]);
        bulider.addParameter("userId", parms[3]);
        return bulider;
    }

    public Bulider GetGeoSetInfo(String[] parms) {
        Bulider bulider = new Bulider();
        // userId, imei and geoId, in that order.
        bulider.addParameter("method", "getGeoSetInfo");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("imei", parms[1]);
        bulider.addParameter("geoId", parms[2]);
        return bulider;
    }


    public Bulider deleteGeoFenceGroup(String[] parms) {
        Bulider bulider = new Bulider();
        // ver 3 and one group id.
        bulider.addParameter("method", "deleteGeoFenceGroup");
        bulider.addParameter("ver", "3");
        bulider.addParameter("geoFenceGroupId", parms[0]);
        return bulider;
    }


    public Bulider addGeoFenceGroup(String[] parms) {
        Bulider bulider = new Bulider();
        // type is fixed at "0"; only the group name comes from the caller.
        bulider.addParameter("method", "addGeoFenceGroup");
        bulider.addParameter("ver", "3");
        bulider.addParameter("type", "0");
        bulider.addParameter("groupName", parms[0]);
        return bulider;
    }


    public Bulider updateGeoFenceGroup(String[] parms) {
        Bulider bulider = new Bulider();
        // Same fixed type as addGeoFenceGroup, with the group id added at index 1.
        bulider.addParameter("method", "updateGeoFenceGroup");
        bulider.addParameter("ver", "3");
        bulider.addParameter("type", "0");
        bulider.addParameter("groupName", parms[0]);
        bulider.addParameter("geoFenceGroupId", parms[1]);
        return bulider;
    }

    public Bulider getAlertSetting(String[] parms) {
        Bulider bulider = new Bulider();
        // ver 3 and the IMEI.
        bulider.addParameter("method", "getAlertSetting");
        bulider.addParameter("ver", "3");
        bulider.addParameter("imei", parms[0]);
        return bulider;
    }

    public Bulider saveAlertSetting(String[] parms) {
        Bulider bulider = new Bulider();
        // Five entries after the fixed ver: imei, alarmType, sendInsSwitch, sendInsChanner and
        // attachmentTypes.
        bulider.addParameter("method", "saveAlertSetting");
        bulider.addParameter("ver", "3");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("alarmType", parms[1]);
        bulider.addParameter("sendInsSwitch", parms[2]);
        bulider.addParameter("sendInsChanner", parms[3]);
        bulider.addParameter("attachmentTypes", parms[4]);
        return bulider;
    }


    /**
     * 获取传感器
     * app/oil/
     */
    public Bulider getDeviceSensorInfo() {
        // Takes no arguments. The method value contains '/' characters and is stored unencoded
        // because its key is "method"; encoding would turn each '/' into "%2F".
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "app/oil/v1/getDeviceSensorInfo");
        return bulider;
    }

    public Bulider listMultiOilData() {
        // Same no-argument, path-style method value as getDeviceSensorInfo.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "app/oil/v1/listMultiOilData");
        return bulider;
    }

    public Bulider updateDeviceSensorInfo() {
        // No parameters beyond the method path and the default ver; any sensor data must be added
        // by the caller, for example through addParameterMap.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "app/oil/v1/updateDeviceSensorInfo");
        return bulider;
    }


    public Bulider getCurrentSensorInfo(String[] parms) {
        // One IMEI entry.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getCurrentSensorInfo");
        bulider.addParameter("imei", parms[0]);
        return bulider;
    }


    public Bulider sendPushCommend(String[] parms) {
        // One IMEI entry.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "sendPushCommend");
        bulider.addParameter("imei", parms[0]);
        return bulider;
    }

    public Bulider getDeviceWireSensor(String[] parms) {
        // One IMEI entry.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getDeviceWireSensor");
        bulider.addParameter("imei", parms[0]);
        return bulider;
    }

    public Bulider setDeviceWireSensor(String[] parms) {
        // The JSON list comes first and the IMEI second. setDeviceSensor below uses the reverse
        // positions, with the IMEI first.
        Bulider bulider = new Bulider();
        // The JSON text is URL-encoded like any other value, so braces and quotes are
        // percent-escaped.
        bulider.addParameter("method", "setDeviceWireSensor");
        bulider.addParameter("sensorJsonList", parms[0]);
        bulider.addParameter("imei", parms[1]);
        return bulider;
    }


    public Bulider getDeviceSensor(String[] parms) {
        // One IMEI entry.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getDeviceSensor");
        bulider.addParameter("imei", parms[0]);
        return bulider;
    }

    public Bulider setDeviceSensor(String[] parms) {
        // Three entries: imei, userId and sensorJsonList.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "setDeviceSensor");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("userId", parms[1]);
        bulider.addParameter("sensorJsonList", parms[2]);
        return bulider;
    }


    public Bulider getDriverList(String[] parms) {
        // ver 3 with the user id.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getDriverList");
        bulider.addParameter("ver", "3");
        bulider.addParameter("userId", parms[0]);
        return bulider;
    }


    public Bulider addDriver(String[] parms) {
        // Five entries, ending with userId at index 4.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "addDriver");
        bulider.addParameter("driverNo", parms[0]);
        bulider.addParameter("driverName", parms[1]);
        bulider.addParameter("licenseNo", parms[2]);
        bulider.addParameter("phone", parms[3]);
        bulider.addParameter("userId", parms[4]);
        return bulider;
    }

    public Bulider addVehicle(String[] parms) {
        // Five entries, ending with userId at index 4 as in addDriver.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "addVehicle");
        bulider.addParameter("plateNo", parms[0]);
        bulider.addParameter("vin", parms[1]);
        bulider.addParameter("brand", parms[2]);
        bulider.addParameter("model", parms[3]);
        bulider.addParameter("userId", parms[4]);
        return bulider;
    }

    public Bulider getVehicleList(String[] parms) {
        // ver 3 with the user id.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getVehicleList");
        bulider.addParameter("ver", "3");
        bulider.addParameter("userId", parms[0]);
        return bulider;
    }

    public Bulider getGeoFenceGroup(String[] parms) {
        // parms is not read; type is fixed at "0", as in the group add and update calls.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getGeoFenceGroup");
        bulider.addParameter("ver", "3");
        bulider.addParameter("type", "0");
        return bulider;
    }

    public Bulider getGeozoneInfo(String[] parms) {
        Bulider bulider = new Bulider();
        // Paging is fixed: page 1 with a page size of 10000, so the caller only chooses the
        // organization id.
        bulider.addParameter("method", "getGeozoneInfo");
        bulider.addParameter("ver", "3");
        bulider.addParameter("flag", "0");
        bulider.addParameter("pageNo", "1");
        bulider.addParameter("pageSize", "10000");
        bulider.addParameter("orgId", parms[0]);
        return bulider;
    }

    public Bulider GeoSave(String[] parms) {
        // Needs 15 entries, index 0 userId through index 14 stayTimeOut. Null entries are not
        // replaced, unlike UpdateDeviceInfo, so every position must hold a string.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "geoSave");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("imei", parms[1]);
        bulider.addParameter("geoname", parms[2]);
        bulider.addParameter("mapType", parms[3]);
        // The geometry string is URL-encoded, so coordinate separators such as ',' become "%2C".
        bulider.addParameter("geom", parms[4]);
        bulider.addParameter("radius", parms[5]);
        bulider.addParameter("status", parms[6]);
        bulider.addParameter("scale", parms[7]);
        bulider.addParameter("geoId", parms[8]);
        bulider.addParameter("filterParameters", parms[9]);
        bulider.addParameter("geoFenceGroupId", parms[10]);
        bulider.addParameter("speedThreshold", parms[11]);
        bulider.addParameter("speedDuration", parms[12]);
        bulider.addParameter("stayTimeIn", parms[13]);
        bulider.addParameter("stayTimeOut", parms[14]);
        return bulider;
    }

    public Bulider DeleteGeozone(String[] parms) {
        Bulider bulider = new Bulider();
        // Deletes by geoId alone.
        bulider.addParameter("method", "deleteGeozone");
        bulider.addParameter("geoId", parms[0]);
        return bulider;
    }

    public Bulider AddOrDeleteGeozoneAlarm(String[] parms) {
        Bulider bulider = new Bulider();
        // imei, geoId and status.
        bulider.addParameter("method", "addOrDeleteGeozoneAlarm");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("geoId", parms[1]);
        bulider.addParameter("status", parms[2]);
        return bulider;
    }

    public Bulider SaveGeoAlarmSet(String[] parms) {
        Bulider bulider = new Bulider();
        // imei, geoId and filterParameters.
        bulider.addParameter("method", "saveGeoAlarmSet");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("geoId", parms[1]);
        bulider.addParameter("filterParameters", parms[2]);
        return bulider;
    }


    public Bulider GetAppSet(String[] parms) {
        // parms is not read; only the method and default ver are sent.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "getAppSet");
        return bulider;
    }

    public Bulider SetAppSet(String[] parms) {
        Bulider bulider = new Bulider();
        // Three entries: id, parentId and configureId.
        bulider.addParameter("method", "setAppSet");
        bulider.addParameter("id", parms[0]);
        bulider.addParameter("parentId", parms[1]);
        bulider.addParameter("configureId", parms[2]);
        return bulider;
    }

    public Bulider SetAppSetAll(String[] parms) {
        Bulider bulider = new Bulider();
        // One flag entry applied to all settings at once.
        bulider.addParameter("method", "setAppSetAll");
        bulider.addParameter("flag", parms[0]);
        return bulider;
    }


    public Bulider DeleteAlarms(String[] parms) {
        Bulider bulider = new Bulider();
        // alarmIds is one string; userId is the second entry.
        bulider.addParameter("method", "deleteAlarms");
        bulider.addParameter("alarmIds", parms[0]);
        bulider.addParameter("userId", parms[1]);
        return bulider;
    }


    /**
     * Static, so it needs no ServiceApi instance, and it returns a full URL string instead of a
     * Bulider. The three arguments are joined in as-is, without the URL encoding that Bulider
     * applies.
     */
    public static String getNewGongNengjieshao(String mPlat, String mVersionCode, String mAppName) {
        return "http://download.vendor.example/getVersion/?plat=" + mPlat + "&versionCode=" + mVersionCode + "&" + "appName=" + mAppName;
    }


    public Bulider GetDeviceinfoDes(String[] parms) {
        Bulider bulider = new Bulider();
        // The server method is "getDeviceinfoDesNew", not the Java member name.
        bulider.addParameter("method", "getDeviceinfoDesNew");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("validhour", parms[1]);
        return bulider;
    }

    public Bulider SendRecordCommand(String[] parms) {
        Bulider bulider = new Bulider();
        // Three entries: userId, imei and second.
        bulider.addParameter("method", "sendRecordCommand");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("imei", parms[1]);
        bulider.addParameter("second", parms[2]);
        return bulider;
    }

    public Bulider GetDownloadWaypoint(String[] parms) {
        Bulider bulider = new Bulider();
        // Four entries; the device is identified by deviceId here, not by IMEI.
        bulider.addParameter("method", "getDownloadWaypoint");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("deviceId", parms[1]);
        bulider.addParameter("pageNo", parms[2]);
        bulider.addParameter("pageSize", parms[3]);
        return bulider;
    }

    public Bulider DeleteRecord(String[] parms) {
        Bulider bulider = new Bulider();
        // Deletes the records named in keyArray.
        bulider.addParameter("method", "deleteRecord");
        bulider.addParameter("keyArray", parms[0]);
        return bulider;
    }


    public Bulider Notifiy(String[] parms) {
        Bulider bulider = new Bulider();
        // pushSystem is fixed at "0"; six caller entries follow, from userId to notifyUrl. The URL
        // value is encoded, so ':' and '/' become percent escapes.
        bulider.addParameter("method", "notifiy");
        bulider.addParameter("pushSystem", "0");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("fullParentId", parms[1]);
        bulider.addParameter("accountType", parms[2]);
        bulider.addParameter("nodeId", parms[3]);
        bulider.addParameter("language", parms[4]);
        bulider.addParameter("notifyUrl", parms[5]);
        return bulider;
    }

    public Bulider getLatelyOverdueEquipment(String[] parms) {
        Bulider bulider = new Bulider();
        // One userId entry.
        bulider.addParameter("method", "getLatelyOverdueEquipment");
        bulider.addParameter("userId", parms[0]);

        return bulider;
    }


    public Bulider ClearRecord(String[] parms) {
        // Sends the same server method as DeleteRecord, but with an empty keyArray and an IMEI.
        // This is the only difference between the two requests.
        Bulider bulider = new Bulider();
        bulider.addParameter("method", "deleteRecord");
        bulider.addParameter("keyArray", "");
        bulider.addParameter("imei", parms[0]);
        return bulider;
    }


    public Bulider getMailageFlagByMonth(String[] parms) {
        Bulider bulider = new Bulider();
        // imeis and atMonth.
        bulider.addParameter("method", "getMailageFlagByMonth");
        bulider.addParameter("imeis", parms[0]);
        bulider.addParameter("atMonth", parms[1]);
        return bulider;
    }

    public Bulider getFileList(String[] parms) {
        Bulider bulider = new Bulider();
        // ver is put before method here, but the constructor has already stored the default, so
        // this simply replaces it with 1. Seven entries are read.
        bulider.addParameter("ver", "1");
        bulider.addParameter("method", "getFileList");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("imei", parms[1]);
        bulider.addParameter("shootType", parms[2]);
        bulider.addParameter("pageNo", parms[3]);
        bulider.addParameter("pageSize", parms[4]);
        bulider.addParameter("createTime", parms[5]);
        bulider.addParameter("hasStandardAgreement", parms[6]);
        return bulider;
    }

    public Bulider getMediaCenterCalendar(String[] parms) {
        Bulider bulider = new Bulider();
        // ver 2 equals the default. Four entries: userId, imei, shootType and businessType.
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "getMediaCenterCalendar");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("imei", parms[1]);
        bulider.addParameter("shootType", parms[2]);
        bulider.addParameter("businessType", parms[3]);
        return bulider;
    }

    public Bulider getMediaCenterFileList(String[] parms) {
        Bulider bulider = new Bulider();
        // Six entries are required. Paging is added only when more than six are passed, so an
        // array of length 6 omits pageNo and pageSize, and one of length 8 sends both. A length of
        // exactly 7 fails when index 7 is read.
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "getMediaCenterFileList");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("imei", parms[1]);
        bulider.addParameter("shootType", parms[2]);
        bulider.addParameter("startTime", parms[3]);
        bulider.addParameter("endTime", parms[4]);
        bulider.addParameter("eventType", parms[5]);
        if (parms.length > 6) {
            bulider.addParameter("pageNo", parms[6]);
            bulider.addParameter("pageSize", parms[7]);
        }
        return bulider;
    }

    public Bulider getCameraList(String[] parms) {
        // ver 2 with one IMEI.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "getCameraList");
        bulider.addParameter("imei", parms[0]);
        return bulider;
    }

    /**
     * 获取设备在线状态
     */
    public Bulider getDeviceStatus(String[] parms) {
        // ver 2 with one IMEI.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "getDeviceStatus");
        bulider.addParameter("imei", parms[0]);
        return bulider;
    }

    /**
     * 视频传输控制
     */
    public Bulider sendCommand(String[] parms) {
        // ver 1 and seven entries, read in the order userId, imei, camera, shootType, shootTime,
        // mcType, hasStandardAgreement.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "1");
        bulider.addParameter("method", "sendCommand");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("imei", parms[1]);
        bulider.addParameter("camera", parms[2]);
        bulider.addParameter("shootType", parms[3]);//0.实时拍照、1.第一次点击、2.第二次点击
        bulider.addParameter("shootTime", parms[4]);//实时拍照间隔时间，单位秒（shootType为1时，时间为间隔时间，为2时不用穿该字段）
        bulider.addParameter("mcType", parms[5]);//1.开始、2.停止
        bulider.addParameter("hasStandardAgreement", parms[6]);//true、false  (1 true,0, false)
        return bulider;
    }

    public Bulider IotHubSendCameraCommand(String[] parms) {
        // ver 2. Compared with sendCommand it drops userId, mcType and hasStandardAgreement, so
        // the IMEI moves to index 0.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "iotHubSendCameraCommand");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("camera", parms[1]);
        bulider.addParameter("shootType", parms[2]);//0.实时拍照、1.第一次点击、2.第二次点击
        bulider.addParameter("shootTime", parms[3]);//实时拍照间隔时间，单位秒（shootType为1时，时间为间隔时间，为2时不用穿该字段）
        return bulider;
    }

    /**
     * 向平台请求是否发送成功
     */
    public Bulider getResult(String[] parms) {
        // Four entries: the id to check, imei, camera and hasStandardAgreement.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "1");
        bulider.addParameter("method", "getResult");
        bulider.addParameter("id", parms[0]);
        bulider.addParameter("imei", parms[1]);
        bulider.addParameter("camera", parms[2]);
        bulider.addParameter("hasStandardAgreement", parms[3]);
        return bulider;
    }



    public Bulider deleteFiles(String[] parms) {
        // Seven entries; ids and mediaIds are separate strings at indexes 2 and 6.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "1");
        bulider.addParameter("method", "deleteFiles");
        bulider.addParameter("userId", parms[0]);
        bulider.addParameter("imei", parms[1]);
        bulider.addParameter("ids", parms[2]);
        bulider.addParameter("shootType", parms[3]);
        bulider.addParameter("camera", parms[4]);
        bulider.addParameter("hasStandardAgreement", parms[5]);
        bulider.addParameter("mediaIds", parms[6]);
        return bulider;
    }


    public Bulider getVideoplaybackFiles(String[] parms) {
        // Server method is "queryVedioFiles" with imei and camera.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "1");
        bulider.addParameter("method", "queryVedioFiles");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("camera", parms[1]);
        return bulider;
    }


    public Bulider sendCarPass(String[] parms) {
        // Server method is "commandChannel", and the command text goes out under the key "commd".
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "1");
        bulider.addParameter("method", "commandChannel");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("commd", parms[1]);
        return bulider;
    }


    public Bulider getCarSettingStatus(String[] parms) {
        // Server method "queryDirectiveSetting"; three entries: imei, settingType and alarmType.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "1");
        bulider.addParameter("method", "queryDirectiveSetting");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("settingType", parms[1]);
        bulider.addParameter("alarmType", parms[2]);
        return bulider;
    }


    public Bulider enabledCarSettingStatus(String[] parms) {
        // Shares the server method "directiveSetting" with enabledCarSettingStatusx, which adds
        // cameraType, alarmType and enable.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "1");
        bulider.addParameter("method", "directiveSetting");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("settingType", parms[1]); /// 0:单体 1:配置(DEFAULT) 2:报警 3:盲区 4:高级
        bulider.addParameter("settingProperty", parms[2]); ////0:疲劳驾驶 1:近光灯提醒(DEFAULT)      2:远光灯提醒 3:主动抓拍  设置时为1,2   查询是为4
        return bulider;
    }

    public Bulider streetViewDeduction(String[] parms) {
        Bulider bulider = new Bulider();
        // ver 3 with one streetViewType entry.
        bulider.addParameter("ver", "3");
        bulider.addParameter("method", "streetViewDeduction");
        bulider.addParameter("streetViewType", parms[0]);
        return bulider;
    }


    public Bulider enabledCarSettingStatusx(String[] parms) {
        Bulider bulider = new Bulider();
        // Six entries; the first three are in the same positions as enabledCarSettingStatus.
        bulider.addParameter("ver", "1");
        bulider.addParameter("method", "directiveSetting");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("settingType", parms[1]); /// 0:单体 1:配置(DEFAULT) 2:报警 3:盲区 4:高级:ocx设置  5 高级 ActiveX 设置
        bulider.addParameter("settingProperty", parms[2]); ////0:疲劳驾驶 1:近光灯提醒(DEFAULT)      2:远光灯提醒 3:主动抓拍  设置时为1,2   查询是为4
        bulider.addParameter("cameraType", parms[3]);
        bulider.addParameter("alarmType", parms[4]);
        bulider.addParameter("enable", parms[5]);

        return bulider;
    }


    public Bulider enabledCarSettingStatusAssistance(String[] parms) {
        // Server method "updateOpenFlag"; two entries, imei and openFlag.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "1");
        bulider.addParameter("method", "updateOpenFlag");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("openFlag", parms[1]); /// 1:开启 2:关闭 3:主动安全
        return bulider;
    }


    public Bulider getAlarmAndVideoStatus(String[] parms) {
        // ver 1 with one IMEI.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "1");
        bulider.addParameter("method", "getAlarmAndVideoStatus");
        bulider.addParameter("imei", parms[0]);
        return bulider;
    }


    public Bulider enabledAlarmOrVideo(String[] parms) {
        Bulider bulider = new Bulider();
        // Three entries; enable is sent as the caller's string, so "true" or "false" must already
        // be text.
        bulider.addParameter("ver", "1");
        bulider.addParameter("method", "enabledAlarmOrVideo");
        bulider.addParameter("imei", parms[0]);
        bulider.addParameter("alarmType", parms[1]);
        bulider.addParameter("enable", parms[2]); // true 启用 false 禁用
        return bulider;
    }


    /**
     * 获取 google key
     */
    public Bulider getGoogleKey(String[] parms) {

        // parms is not read; ver 1 and the method name only.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "1");
        bulider.addParameter("method", "getGoogleKey");
        return bulider;
    }

    public Bulider switchLanguage(String[] parms) {
        // One language entry; reg_login instead derives its language from the saved preference or
        // the locale.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "1");
        bulider.addParameter("method", "switchLanguage");
        bulider.addParameter("language", parms[0]);
        return bulider;
    }

    /**
     * 获取用户权限
     */
    public Bulider getUserAuthority(String[] parms) {
        // ver 2 with the user id.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "getUserAuthority");
        bulider.addParameter("userId", parms[0]);
        return bulider;
    }


    public Bulider getCountryList(String[] parms) {
        // ver 3 with a search keyword.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "3");
        bulider.addParameter("method", "getCountryList");
        bulider.addParameter("keyword",parms[0]);
        return bulider;
    }

    public Bulider updateUserCountry(String[] parms) {
        // userId and countryId.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "3");
        bulider.addParameter("method", "updateUserCountry");
        bulider.addParameter("userId",parms[0]);
        bulider.addParameter("countryId",parms[1]);
        return bulider;
    }

    public Bulider getNodeList(String[] parms) {
        // parms is not read.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "3");
        bulider.addParameter("method", "getNodeList");
        return bulider;
    }

    public Bulider uploadLog(String[] parms) {
        // Only the userId is sent; any log content is not part of these parameters.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "3");
        bulider.addParameter("method", "uploadLog");
        bulider.addParameter("userId",parms[0]);
        return bulider;
    }

    public Bulider updateUnitOfCapacity(String[] parms) {
        // userId and capacity.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "updateUnitOfCapacity");
        bulider.addParameter("userId",parms[0]);
        bulider.addParameter("capacity",parms[1]);
        return bulider;
    }

    public Bulider updateShowUnit(String[] parms) {
        // userId and showUnit.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "updateShowUnit");
        bulider.addParameter("userId",parms[0]);
        bulider.addParameter("showUnit",parms[1]);
        return bulider;
    }

    public Bulider switchNode(String[] parms) {
        // ver 3 with userId and nodeId.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "3");
        bulider.addParameter("method", "switchNode");
        bulider.addParameter("userId",parms[0]);
        bulider.addParameter("nodeId",parms[1]);
        return bulider;
    }

    public Bulider getNotification(String[] parms) {
        // userId and type.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "getNotification");
        bulider.addParameter("userId",parms[0]);
        bulider.addParameter("type",parms[1]);
        return bulider;
    }

    public Bulider getProtocolInfo(String[] parms) {
        // ver 2 with the user id.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "getProtocolInfo");
        bulider.addParameter("userId",parms[0]);
        return bulider;
    }

    public Bulider saveProtocol(String[] parms) {
        // userId and consent.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "saveProtocol");
        bulider.addParameter("userId",parms[0]);
        bulider.addParameter("consent",parms[1]);
        return bulider;
    }


    public Bulider getIgnitionReport(String[] parms) {
        // Six entries: userId, imeis, the start/end pair, then pageNo and pageSize. getFuelReport
        // and getMileageInDay use the same layout.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "getIgnitionReport");
        bulider.addParameter("userId",parms[0]);
        bulider.addParameter("imeis",parms[1]);
        bulider.addParameter("startTime",parms[2]);
        bulider.addParameter("endTime",parms[3]);
        bulider.addParameter("pageNo",parms[4]);
        bulider.addParameter("pageSize",parms[5]);
        return bulider;
    }

    public Bulider getFuelReport(String[] parms) {
        // Same six-entry layout as getIgnitionReport.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "getFuelReport");
        bulider.addParameter("userId",parms[0]);
        bulider.addParameter("imeis",parms[1]);
        bulider.addParameter("startTime",parms[2]);
        bulider.addParameter("endTime",parms[3]);
        bulider.addParameter("pageNo",parms[4]);
        bulider.addParameter("pageSize",parms[5]);
        return bulider;
    }

    public Bulider getMileageInDay(String[] parms) {
        // Same six-entry layout as getIgnitionReport.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "getMileageInDay");
        bulider.addParameter("userId",parms[0]);
        bulider.addParameter("imeis",parms[1]);
        bulider.addParameter("startTime",parms[2]);
        bulider.addParameter("endTime",parms[3]);
        bulider.addParameter("pageNo",parms[4]);
        bulider.addParameter("pageSize",parms[5]);
        return bulider;
    }

    public Bulider updateTimezone(String[] parms) {
        // One timeZones entry; a value such as "+08:00" is sent as "%2B08%3A00" after encoding.
        Bulider bulider = new Bulider();
        bulider.addParameter("ver", "2");
        bulider.addParameter("method", "updateTimezone");
        bulider.addParameter("timeZones",parms[0]);
        return bulider;
    }

    /**
     * Parameter map for one request. It is an inner class, so it is created through a ServiceApi
     * instance, and its constructor is package-private. Each builder method above makes a fresh
     * one and returns it.
     */
    public class Bulider {

        /**
         * A HashMap, so parameters have no fixed order, and adding an existing key replaces its
         * value. Values are stored already encoded, except under keys containing "method".
         */
        private Map<String, String> map = new HashMap<>();

        Bulider() {
            // Seeds the default version before any builder method adds its own keys, so an
            // explicit "ver" always wins.
            addCommonParameter();
        }

        private void addCommonParameter() {
            // Default ver of 2, kept by every builder that does not add "ver" itself.
            map.put("ver", "2");
        }

        // 除 method 外的参数值都做 URL 编码
        public Bulider addParameter(String key, String value) {
            // The test is a substring match: any key containing "method" keeps its value
            // unencoded, which preserves path-style values like "app/oil/v1/listMultiOilData".
            // Other values go through URLEncoder.encode, which turns a space into '+' and throws
            // NullPointerException for a null value.
            if (!key.contains("method")) {
                map.put(key, URLEncoder.encode(value));
            } else {
                map.put(key, value);
            }
            // Returns the same builder, so calls can be chained.
            return this;
        }

        /**
         * Entries are copied with putAll and are not URL-encoded, unlike addParameter. They
         * replace existing keys, including "ver" and "method".
         */
        public Bulider addParameterMap(Map map) {
            this.map.putAll(map);
            return this;
        }

        /**
         * Returns the builder's own map rather than a copy, so later changes by the caller show up
         * in this builder.
         */
        public Map getData() {
            return map;
        }

    }

}
