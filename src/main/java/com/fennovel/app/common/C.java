/*
 * Collects app-wide constants and lookup arrays: storage subfolders, home-menu and share icons
 * with their labels, names and flag builders used with the service process, default delays and
 * unit factors, and intent extra keys. Labels come from LanguageUtil. MenuName is filled once
 * during class initialization, while getUserControlItems and getSharePlatform read the current
 * strings on each call. mItemTexts and mItemImgs stay null until getUserControlItems is first
 * called.
 */
package com.fennovel.app.common;

import com.fennovel.app.R;

import java.io.File;

public final class  C {

    // 首页菜单项目文本
    public static String[] mItemTexts ;
    // 首页菜单项目图标
    public static int[] mItemImgs ;

    //语言工具
    private static LanguageUtil mLanguageUtil = LanguageUtil.getInstance();

    /**
     * Each folder path starts and ends with the separator, so a storage root goes in front and a
     * file name is appended directly, as in root + FILE_PATH + name. All of these except
     * CACHE_PHOTO_PATH are non-final and can be reassigned at run time.
     */
    public static String FILE_PATH = File.separator + "GPSLAO Pro" + File.separator + "voice" + File.separator;
    public static String CACHE_PATH= File.separator + "GPSLAO Pro" + File.separator + "image"+ File.separator;
    public static String VIDEO_DIR_PATH = File.separator + "GPSLAO Pro" + File.separator + "video"
            + File.separator;
    public static String FTP_DIR = File.separator + "GPSLAO Pro" + File.separator + "ftp" + File.separator;
    public static final String CACHE_PHOTO_PATH = File.separator + "GPSLAO Pro" + File.separator + "cacheimage" + File.separator;

    public static final class dir {

        public static final String HOME = "/jimi/tuqing";
        /** 语言包缓存目录 */
        public static final String LANGUNAGE = "/language";
    }


    /**
     * Fifteen drawable ids, while MenuName holds nine labels, so the two arrays are not
     * index-paired.
     */
    public static final int[] MenuIcon = {
            R.drawable.icon_24_playsound,
            R.drawable.icon_customize_40_gird_video,
            R.drawable.icon_customize_40_gird_trace,
            R.drawable.icon_customize_40_gird_track,
            R.drawable.icon_customize_40_gird_fence,
            R.drawable.icon_customize_40_gird_details,
            R.drawable.icon_customize_40_gird_setting,
            R.drawable.icon_customize_40_gird_order,
            R.drawable.icon_customize_40_gird_alert,
            R.drawable.icon_customize_40_gird_record,
            R.drawable.icon_customize_40_gird_console,
            R.drawable.icon_22_share,
            R.drawable.icon_customize_40_gird_navigation,
            R.drawable.icon_customize_40_gird_albums,
            R.drawable.icon_more_horizonal
    };

    /**
     * Initialized once when C is loaded, so it keeps the language active at that moment. It works
     * only because mLanguageUtil is declared above it, since static fields initialize in source
     * order.
     */
    public static String[]  MenuName = {
            mLanguageUtil.getString("play_sound"),
            mLanguageUtil.getString("main_list_commond"),
            mLanguageUtil.getString("main_alarm"),
            mLanguageUtil.getString("common_fence"),
            mLanguageUtil.getString("common_navagation"),
            mLanguageUtil.getString("common_info"),
            mLanguageUtil.getString("common_redio"),
            mLanguageUtil.getString("common_controller"),
            mLanguageUtil.getString("common_share")
    };

    /**
     * Six share icons, index-paired with the six labels from getSharePlatform: image[i] belongs
     * with getSharePlatform()[i].
     */
    public static int[] image = {
            R.drawable.share_wechat,
            R.drawable.share_friend,
            R.drawable.share_qq,
            R.drawable.share_qzone,
            R.drawable.share_weibo,
            R.drawable.share_copy,
    };

    /**
     * Rebuilds the two parallel menu arrays on each call, keeping index i of mItemTexts matched
     * with mItemImgs[i]. With containFence true there are five items, with the fence label and the
     * item_2 background in second place; false drops that pair and leaves four. Labels are read at
     * call time, so calling again after a language change refreshes them.
     */
    public static void getUserControlItems(boolean containFence) {
        if (containFence){
            mItemTexts=new String[] {
                    LanguageUtil.getInstance().getString("main_list_commond"),
                    LanguageUtil.getInstance().getString("common_fence"),
                    LanguageUtil.getInstance().getString("main_list_trace"),
                    LanguageUtil.getInstance().getString("main_list_track"),
                    LanguageUtil.getInstance().getString("main_alarm")
            };
            mItemImgs = new int[] {
                    R.drawable.device_circlemenu_bg_item_5_bg,
                    R.drawable.device_circlemenu_bg_item_2_bg,
                    R.drawable.device_circlemenu_bg_item_3_bg,
                    R.drawable.device_circlemenu_bg_item_4_bg,
                    R.drawable.device_circlemenu_bg_item_1_bg
            };
        }else {
            mItemTexts=new String[] {
                    LanguageUtil.getInstance().getString("main_list_commond"),
                    LanguageUtil.getInstance().getString("main_list_trace"),
                    LanguageUtil.getInstance().getString("main_list_track"),
                    LanguageUtil.getInstance().getString("main_alarm")
            };
            mItemImgs = new int[] {
                    R.drawable.device_circlemenu_bg_item_5_bg,
                    R.drawable.device_circlemenu_bg_item_3_bg,
                    R.drawable.device_circlemenu_bg_item_4_bg,
                    R.drawable.device_circlemenu_bg_item_1_bg
            };
        }

    }

    public static final class message {
        public final static String CONNECTSERVICE_PACKGENAME = "com.fennovel.app.protocol.ConnectServiceImpl";
        public final static String SERVICEAPI_PACKGENAME = "com.fennovel.app.protocol.ServiceApi";

        public final static int SETVICELIST_MAXNUM = 100;

        public final static String NETWORK_RECIVER = "com.fennovel.app.reciver.Networkreciver";
        public final static String TRACE_ALARM_EVENT = "com.fennovel.app.trace.Click";
        public final static String TRACE_ALARM_MAP_EVENT = "com.fennovel.app.trace.map.Click";
        public final static String JUPSH_FLAG = "com.fennovel.app.modules.message.jpush.JPushReceiver";

        public final static String ROCESS_ASSISTSERVICE_NAME = "com.fennovel.app.service.AssistProcessService";//服务类名
        public final static String ROCESS_AUXILIARYSERVICE_NAME = "com.fennovel.app.service.AuxiliaryProcessService";//服务类名

        public final static String SERVICEPROX_METHOD_FLG_CONNECT = "connect"; /*调用方法名称*/
        public final static String SERVICEPROX_METHOD_FLG_DYNAMICURL = "DynamicUrl";
        public final static String SERVICEPROX_METHOD_FLG_NOTIFIY = "Notifiy";
        public final static String SERVICEPROX_METHOD_FLG_REGDC = "regdc";
        public final static String SERVICEPROX_METHOD_FLG_REG = "reg";
        public final static String SERVICEPROX_METHOD_FLG_FIEL = "fiel";
        public final static String SERVICEPROX_METHOD_FLG_ADD_CHILD_ACCOUNT="addChildAccount";//添加子账户
        public static final String SERVICEPROX_METHOD_FLG_GET_COUNTRY_LIST = "getCountryList";

        public final static String ASSISTPROCESSSERVICE_PACKGENAME = "com.fennovel.app.service.AssistProcessService";

        public final static String CONNECTSETVICEIMPL_CONNECT = "api";
        public final static String CONNECTSETVICEIMPL_REG = "/api/reg";
        public final static String CONNECTSETVICEIMPL_REGDC = "/api/regdc";

        public final static String ASSISTPROCESS_BINDCODE = "assistprocess_bindcode";
        public final static int ASSISTPROCESS_NET = 0;
        public final static int ASSISTPROCESS_BACKUP = 1;

        public final static String SERVICEPROX_CONTACT_METHOD = "onBind";



        /** 回调  */
        public final static String API_SUCCESS = "com.fennovel.app.service.AssistProcessService.API_SUCCESS";
        /**
         * API_SUCCESS and API_FAILURE are the suffixes that getSuccessFlag and getFailureFlag join
         * to a method name. CACHE_STALE_SEC is 1*24*60*60 = 86400 s, one day. CACHE_CONTROL_CACHE
         * embeds it as "only-if-cached, max-stale=86400", an HTTP Cache-Control value that accepts
         * a cached response up to a day stale. CACHE_CONTROL_NETWORK's "max-age=0" asks for
         * revalidation with the server.
         */
        public final static String API_FAILURE = "com.fennovel.app.service.AssistProcessService.API_FAILURE";
        //最长的缓存数据秒数
        public static final long CACHE_STALE_SEC = 1 * 24 * 60 * 60;
        //由本地决定缓存新旧
        public static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;
        //由服务器决定缓存新旧
        public static final String CACHE_CONTROL_NETWORK = "max-age=0";


        /**
         * Joins the method name and suffix with "_": getSuccessFlag("reg_login") gives
         * "reg_login_com.fennovel.app.service.AssistProcessService.API_SUCCESS", the flag
         * SplashActivity matches. Since the suffix is fixed, distinct method names give distinct
         * flags.
         */
        public static String getSuccessFlag(String flg) {
            return flg + "_" + API_SUCCESS;
        }

        /**
         * Joins the name with the failure suffix the same way, so a call's success and failure
         * flags differ only after the "_".
         */
        public static String getFailureFlag(String flg) {
            return flg + "_" + API_FAILURE;
        }
    }



    /**
     * 全局默认的配置
     */
    public static final class invariant {
        public static final int MOVE_DELAYED = 30000;
        public static final int TRACK_DELAYED = 10000;
        public static final int PAGESIZE = 10;
        public static final int PAGESIZEALL = 100000;
        public static final int APP_TYPE = 0;
        /**
         * Per-kilometre factors: 100 km × 0.6213 = 62.13 mi, and 100 km × 0.5399568 ≈ 54.0
         * nautical miles.
         */
        public static final double KM_MI = 0.6213;// 千米-英里
        public static final double KM_NMI = 0.5399568;// 千米——海里
        /**
         * These are a thousandth of the per-kilometre factors, so they fit distances in metres:
         * 1500 × 0.0006214 ≈ 0.932 mi and 1500 × 0.00054 = 0.81 nmi.
         */
        public static final double KM_TO_MI = 0.0006214;
        public static final double KM_TO_NMI = 0.00054;
        /**
         * US gallons per litre: 50 L × 0.264172 ≈ 13.21 gal.
         */
        public static final float LITER_TO_GALLON = 0.264172F;//升-加仑
         public static final int GET_ADDRESS_DELAYED = 10 * 1000; // 停留或静止反解地址延时
         public static final int GET_ADDRESS_DELAYED_TRACK = 3 * 1000; // 轨迹反解地址延时

        public static final long  TRACE_TIME=10 * 1000;
        public static final int  REFRESH_DELAYED =10;
        public static final int  PLAY_TRACK_DELAYED =80;
        public static final int  PLAY_TRACK_POINT_DELAYED = 500;
        public static final int  REQUEST_CODE_1 = 1;  //复活设备
        public static final int  REQUEST_CODE_2 = 2; //续费
        public static final String FTP_IMAGE_DIR_PREFIX = "file://";
        public static final String FTP_VIDEO_DIR_PREFIX = "rtsp://";
        public static final int PHONE_RESOLUTION_720 = 720;


    }

    /**
     * 界面传参的key
     */
    public static final class key {
        /**
         * Intent extra key names; the sending and receiving sides must use the same string.
         */
        public static final String ACTION_IMEI = "imei";
        public static final String ACTION_IMEIS = "imeis";
        /**
         * The same string that SplashActivity reads and writes literally as "isJiGuan".
         */
        public static final String ACTION_JIGUAN="isJiGuan";
        public static final String ACTION_DEVICENAME = "devicename";
        public static final String ACTION_LAT = "lat";
        public static final String ACTION_LNG = "lng";
        public static final String ACTION_ALARM = "alarm";
        public static final String ACTION_DEVICE = "device";
        public static final String ACTION_STATUS = "Status";
        public static final String ACTION_SPEEDTYPE = "speedType";
        public static final String ACTION_GEOBEAN = "geobean";
        public static final String ACTION_LATLNG = "latlng";
        public static final String ACTION_ACTIVATIONFLAG = "ActivationFlag";
        public static final String ACTION_EXPIREFLAG = "ExpireFlag";
        public static final String ACTION_COMMAND = "commandStatus";
        public static final String ACTION_USERID = "userid";
        public static final String ACTION_TRIPFLAG = "tripflag";
        public static final String ACTION_CANCLE_IMEIS = "cancle_imeis";
        public static final String ACTION_ARRAYLIST = "arraylist";
        public static final String ACTION_IDLING = "idling";
        public static final String ACTION_SEGMENT = "segment";
        public static final String ACTION_ICON = "icon";
        public static final String ACTION_NICKNAME = "nickname";
        /* ActionBarView */
        public static final String TOP_TITLE = "top_title";
    }
    //分享文本字符串
    public static String[] getSharePlatform() {
        // Builds a new array on each call, so the labels follow the current language; the third
        // entry is a fixed literal rather than a translated string.
        String [] sharePlatform = {
                LanguageUtil.getInstance().getString("wechat"),
                LanguageUtil.getInstance().getString("friend"),
                "QQ",
                LanguageUtil.getInstance().getString("qzone"),
                LanguageUtil.getInstance().getString("weibo"),
                LanguageUtil.getInstance().getString("copy")
        };
        return sharePlatform;
    }




    public static final class ExtraName {
        public static final String API_CALLER = "api_caller";
        public static final String API_FLAG = "api_flag";
        public static final String API_DATA = "api_data";
        public static final String API_FAILURE_RSP = "api_failure_rsp";
        public static final String API_FAILURE_STATUSCODE = "api_failure_statusCode";
        public static final String API_GET_POWER_VALUE = "powerValue";  //断电/恢复
        public static final String RE_POWER = "recoveryOilAndElect"; //恢复
        public static final String INTER_POWER = "interruptOilAndElect"; //断电
        public static final String SET_DEFENCE = "setDefence";
        public static final String CANCLE_DEFENCE = "cancelDefence";
        public static final String FIND_CAR = "findCar"; //寻车
    }
}
