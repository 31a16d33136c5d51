/*
 * Holds app-wide string settings: base server addresses for the main and alternate environments,
 * plus icon, share, agreement, payment, language-pack and update locations, a default language
 * code, the map type and the app name. The fields without final (API_HOST, ICON_HOST, MAP_TYPE,
 * MEATHD_NAME, SHARE_TRACK_URL, SHARE_URL) can be reassigned at runtime, so each reader sees
 * whatever value was last written. The final ones are compile-time constants, and
 * NodeSwitchDialog, for example, reads MAIN_HOST for its first node.
 */
package com.fennovel.app.utils;

/**
 * Constant
 */
public class Constant {

    /** 主体环境 */
    public static String API_HOST = "https://www.mainhost.example/";
    /** ICON地址*/
    public static String ICON_HOST = "https://new-app-prod-sg.obs.ap-southeast-3.myhuaweicloud.com/";
    /** 主体环境主体域名 */
    public static final String MAIN_HOST = "https://www.mainhost.example/";
    /** 香港测试环境主体域名 */
    public static final String HK_TEST_HOST = "https://hk-test.nodehost.example/";
    /** 欧洲环境主体域名 */
    public static final String EU_TEST_HOST = "https://eu-test.nodehost.example/";
    /** 新加坡环境主体域名 */
    public static final String SG_TEST_HOST = "http://sg-test.nodehost.example/";
    /** 开发环境主体域名 */
    public static final String DEVELOP_HOST = "http://hk-uat.nodehost.example:88/";
    /** 测试环境主体域名 */
    public static final String TEST_HOST = "http://172.26.10.88:8280/";

    /**
     * 地图类型
     */
    public static String MAP_TYPE = "google";
    /**
     * 编辑版本
     */
    public static final String EDITION_TYPE = "71";

    /** 默认语言类型：英文 */
    public static final String DEFAUL_LANGUAGE = "cmts_en_ALL";
    /** 测试账号与密码*/
    public static final String EXPERIENCEACCOUNT = "YOUR_DEMO_ACCOUNT";
    public static final String EXPERIENCEPASSWORD = "YOUR_DEMO_PASSWORD";

    /**
     * Not final, like API_HOST, so it can be reassigned while the app runs.
     */
    public static String MEATHD_NAME = "trackDevice_abr";
    public static String SHARE_TRACK_URL = "http://share.sharehost.example";
    public static final String APP_NAME = "Fleet Viewer";
    public static String SHARE_URL = "http://download.cdnhost.example/webDown/newapp";
    /**
     * The two agreement paths differ in host and in the method query value; both are final, so a
     * caller picks one of them rather than rewriting it.
     */
    public static final String AGREEMENT_PATH = "http://share.sharehost.example/api/share?ver=2&method=traceAgreement_abr";
    public static final String AGREEMENT_PATH_ZH = "http://app.agreementhost.example/api/share?ver=2&method=traceAgreement";
    public static final String PAY_HOST="https://sim.payhost.example/#/";
    public static final String LANGUAGE_PATH = "http://down.cdnhost.example/";
    public static final String UPDATE_PATH = "http://download.updatehost.example/";
    public static final String LANGUAGE_PATH_TEST = "http://download.cdnhost.example/";
}
