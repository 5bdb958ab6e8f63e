/*
 * Shared string names for the SDK's SharedPreferences files and keys, plugin storage directories
 * and device-environment tags, plus a list of game ids.
 */
package com.pritatix.sdk;

public class SdkConstant {

    /**
     * 隐私政存储条件判断
     */
    public static final String POLICY_EXIST_FILE = "policy_exist_file";
    /**
     * This file and key hold the device-wide privacy flag that SdkConfigManager reads, sets and
     * removes.
     */
    public static final String POLICY_EXIST_KEY = "policy_exist_type";

    /**
     * sdk插件，用于区分相关插件信息存储目录
     * 当前支持的插件为
     * WXShare
     * QQShare
     */
    public static final String SOCIAL_PLUG_WX = "WXShare";
    public static final String SOCIAL_PLUG_QQ = "QQShare";

    /**
     * 激活上报相关
     */
    public static final String ACTIVATE_REPORT_FILE = "activate_report_file";
    public static final String ACTIVATE_REPORT_KEY = "activate_reported_type";

    public static final String ACTIVATE_REPORT_FILE_FIREBASE = "activate_report_file_firebase";
    /**
     * Each report kind has its own file and key, so one kind's flag can be set or cleared without
     * touching the others.
     */
    public static final String ACTIVATE_REPORT_KEY_FIREBASE = "activate_reported_type_firebase";//【FireBase】

    public static final String ACTIVATE_REPORT_FILE_ADJUST = "activate_report_file_adjust";
    public static final String ACTIVATE_REPORT_KEY_ADJUST = "activate_reported_type_adjust";//【ADJUST】


    /**
     * 设备相关标示
     */
    public static final String ENV_FILE_DIR = "FilesDir";
    public static final String ENV_EXTERNAL_DIR = "ExternalDir";
    public static final String ENV_HOTFIX_VERSION = "HotfixVersion";

    /**
     * 需要使用新mac地址的游戏
     */
    public static final String[] NEW_MAC_GAMES = {"csj"};
}
