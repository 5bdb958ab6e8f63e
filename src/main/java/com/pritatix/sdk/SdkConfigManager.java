/*
 * Holds the SDK's runtime configuration as a single shared instance and keeps device records of
 * privacy-policy consent. initConfig runs on a background thread: it loads a local config (a saved
 * server response, else an encrypted text in the properties), then fetches the remote config up to
 * three times. Each response is checked by an MD5 token and DES-decrypted, then parseSdkConfig
 * copies its URLs and name/value lists into the shared fields and maps. The getters return
 * whatever the last parse left, so they give null or defaults until initConfig or
 * loadLocalSdkConfig has run. Consent is stored both as a SharedPreferences flag and as an
 * encrypted per-game file of per-channel entries.
 */
package com.pritatix.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.SdkConfig;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.DesUtil;
import com.pritatix.sdk.util.FileUtil;
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.ObjectUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class SdkConfigManager {

    /**
     * Name of the file under filesDir/vendorSdk that caches a verified remote response;
     * getLocalSdkConfig reads it before falling back to the properties.
     */
    public static final String SDKCONFIG_SAVE_FILE = "sdkconfig.txt";
    /**
     * Milliseconds. initConfig uses it both as the first request's timeout and as the elapsed time
     * after which it falls back to the local config.
     */
    public static final int TIMEOUT_DEFAULT = 3 * 1000;

    /**
     * Set on the first initConfig run or by loadLocalSdkConfig. initConfig compares its token with
     * the remote config's token to decide whether the response is saved.
     */
    private SdkConfig mLocalSdkConfig;

    /**
     * Stays null until the initConfig thread has finished its fetch loop. It is never set if that
     * thread returns early because no local config could be read.
     */
    private String mApkSign;
    //游戏包id
    private String mGame;
    //渠道号
    private String mChannelNo;
    //媒体号
    private String mMedia;
    //广告标示字段
    private String mOaid = "";

    /**
     * initConfig reports STATUS_INVALID when no local config can be read, and STATUS_SUCCESS once
     * either the local or the remote config has been applied.
     */
    public static final int STATUS_FAIL = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_INVALID = 2;

    /**
     * kv类型的数据
     */
    private Map<String, String> mUrlApiMap;
    /**
     * These maps are synchronized because initConfig fills them on its own thread while callers
     * may be reading them. Each maps an entry name to its raw value; plugin, channel and payment
     * values are JSON text.
     */
    private Map<String, String> mPlugConfigMap;
    private Map<String, String> mChannelConfigMap;
    private Map<String, String> mPayConfigMap;
    private Map<String, String> mValueConfigMap;

    /**
     * 服务器地址配置
     */
    private String payUrl;
    private String loginUrl;
    private String accountUrl;
    private String kernelUrl;
    private String logUrl;
    private String helpUrl;
    private String bbsUrl;

    private String mPlatform;

    /**
     * Game, channel and media ids are read from the properties once, and this class has no setters
     * for them.
     */
    private SdkConfigManager() {
        this.mUrlApiMap = Collections.synchronizedMap(new HashMap<String, String>());
        this.mGame = PropertiesUtil.getPropertiesValue("game");
        this.mChannelNo = PropertiesUtil.getPropertiesValue("channelType");
        this.mMedia = PropertiesUtil.getPropertiesValue("media");
        this.mPlugConfigMap = Collections.synchronizedMap(new HashMap<String, String>());
        this.mChannelConfigMap = Collections.synchronizedMap(new HashMap<String, String>());
        this.mPayConfigMap = Collections.synchronizedMap(new HashMap<String, String>());
        this.mValueConfigMap = Collections.synchronizedMap(new HashMap<String, String>());
    }

    /**
     * The JVM initializes this nested class, and so creates the instance, on the first getInstanse
     * call, and does it only once even under concurrent calls.
     */
    private static class SdkConfigManagerHolder {
        private static final SdkConfigManager INSTANCE = new SdkConfigManager();
    }

    public static SdkConfigManager getInstanse() {
        return SdkConfigManagerHolder.INSTANCE;
    }

    /**
     * 初始化配置
     * 先读取本地配置，再请求远程配置，最多尝试3次
     */
    public void initConfig(final Context context, final Callable<Integer> callback) {
        // The whole body runs on a new thread, so the callback is invoked on that thread and not
        // on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取本地配置
                if (mLocalSdkConfig == null) {
                    // Once loaded, the local config is reused, so later initConfig calls skip the
                    // disk and the properties.
                    mLocalSdkConfig = getLocalSdkConfig(context);
                }
                //获取失败，直接返回异常
                if (mLocalSdkConfig == null) {
                    if (callback != null) {
                        callback.call(STATUS_INVALID);
                    }
                    return;
                }
                //拼接远程配置地址
                String version = PropertiesUtil.getPropertiesValue(mGame + "_version");
                // The remote address is base/game/version. The version comes from the property
                // named after the game id plus "_version", and a default base is used when
                // sdkConfigUrl is empty.
                String sdkConfigUrl = PropertiesUtil.getPropertiesValue("sdkConfigUrl");
                if (TextUtils.isEmpty(sdkConfigUrl)) {
                    sdkConfigUrl = "http://cfgsdk.sdkvendor.example";
                }
                StringBuffer sb = new StringBuffer();
                sb.append(sdkConfigUrl).append("/")
                        .append(mGame).append("/")
                        .append(version);
                // This start time drives the fallback rule inside the loop below.
                long initTime = new Date().getTime();
                String content = "";
                int timeOut = TIMEOUT_DEFAULT;
                boolean isFirst = true;
                //进行3次尝试
                SdkConfig config = null;
                // If the first request times out after 3000 ms, the elapsed time is at least
                // TIMEOUT_DEFAULT, so the local config is applied and SUCCESS is reported at once.
                // The next failure then raises the timeout to 4000 ms for the last try. If
                // requests fail quickly, nothing is reported until the third failure, which
                // applies the local config.
                for (int count = 0; count < 3; count++) {
                    //加载远程配置文件
                    content = HttpUtil.httpGet(sb.toString(), timeOut);
                    //校验并获取渠道、游戏配置
                    config = verifyAndGetConfig(content);
                    if (config == null) {//加载失败
                        //第一次超时失败，无论成功与否，返回当前配置
                        if (isFirst) {
                            //记录时间或者最终失败
                            if (count == 2 || (new Date().getTime() - initTime) >= TIMEOUT_DEFAULT) {
                                parseSdkConfig(mLocalSdkConfig);
                                if (callback != null) {
                                    callback.call(STATUS_SUCCESS);
                                }
                                // From here on the callback has already fired. Later failures only
                                // lengthen the timeout, and a later success applies the remote
                                // config with no second callback.
                                isFirst = false;
                            }
                        } else if (count < 2) {
                            //超时增加
                            timeOut += 1000;
                        }
                    } else {//加载成功
                        // The maps are not cleared first, so remote entries overwrite local
                        // entries with the same name, and names found only in the local config
                        // remain.
                        parseSdkConfig(config);
                        //尚未回调时，返回加载结果
                        if (isFirst && callback != null) {
                            callback.call(STATUS_SUCCESS);
                        }
                        //加载成功就结束
                        break;
                    }
                }

                // The raw response is saved only when its token differs from the local one.
                // Because the loop breaks on success, content here is the successful response, and
                // it is verified again when getLocalSdkConfig reads it back.
                if (config != null && !config.getToken().equals(mLocalSdkConfig.getToken())) {
                    String saveDir = context.getFilesDir().getPath() + "/vendorSdk";
                    try {
                        FileUtil.saveData(content, saveDir, SDKCONFIG_SAVE_FILE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //获取Apk签名
                mApkSign = ApkUtil.getApkFileSign(context);
            }
        }).start();
    }

    /**
     * 校验服务器返回信息，并获取渠道配置、游戏配置信息
     *
     * @return 校验通过的配置，失败返回null
     */
    private SdkConfig verifyAndGetConfig(String verifyData) {
        // A null response, for example from a failed request, is treated as an invalid config.
        if (verifyData == null) {
            return null;
        }
        Map<String, Object> jsonMap = JsonUtil.fromJson(verifyData);
        // The response must carry both "token" and "SdkConfig". Since token must equal the MD5 of
        // the encrypted SdkConfig text with a salt appended, any change to either is rejected
        // before decryption.
        if (null != jsonMap && null != jsonMap.get("token") && null != jsonMap.get("SdkConfig")) {
            String token = jsonMap.get("token").toString();
            String sdkConfigStr = jsonMap.get("SdkConfig").toString();
            String signVerify = MD5Util.getMD5(sdkConfigStr + "YOUR_CONFIG_SIGN_SALT");
            if (signVerify != null && signVerify.equals(token)) {
                String deKey = "YOUR_CONFIG_DES_KEY";
                String values = DesUtil.decrypt(sdkConfigStr, deKey);
                if (values != null) {
                    // The token is stored on the parsed config so initConfig can compare it with
                    // the local copy. Null is returned when decryption or JSON parsing yields
                    // nothing.
                    SdkConfig sdkConfig = JsonUtil.getInstance().fromJson(values, SdkConfig.class);
                    if (sdkConfig != null) {
                        sdkConfig.setToken(token);
                    }
                    return sdkConfig;
                }
            }
        }
        return null;
    }


    /**
     * 拆析SdkConfig
     */
    private void parseSdkConfig(SdkConfig sdkConfig) {
        // The caller must pass a non-null config. URL fields are replaced outright, even with
        // null, while the lists below are merged into the maps.
        this.payUrl = sdkConfig.getPayUrl();
        this.loginUrl = sdkConfig.getLoginUrl();
        this.accountUrl = sdkConfig.getAccountUrl();
        this.kernelUrl = sdkConfig.getKernelUrl();
        this.logUrl = sdkConfig.getLogUrl();
        this.helpUrl = sdkConfig.getHelpUrl();
        this.bbsUrl = sdkConfig.getBbsUrl();
        // Entries are put by name, so a later duplicate name in the same list wins, and nothing is
        // ever removed from a map.
        if (null != sdkConfig.getUrlApis()) {
            for (SdkConfig.Config item : sdkConfig.getUrlApis()) {
                this.mUrlApiMap.put(item.getName(), item.getValue());
            }
        }
        if (null != sdkConfig.getChannels()) {
            for (SdkConfig.Config item : sdkConfig.getChannels()) {
                this.mChannelConfigMap.put(item.getName(), item.getValue());
            }
        }
        if (null != sdkConfig.getPlugs()) {
            for (SdkConfig.Config item : sdkConfig.getPlugs()) {
                this.mPlugConfigMap.put(item.getName(), item.getValue());
            }
        }
        if (null != sdkConfig.getPayWays()) {
            for (SdkConfig.Config item : sdkConfig.getPayWays()) {
                this.mPayConfigMap.put(item.getName(), item.getValue());
            }
        }
        if (null != sdkConfig.getResValues()) {
            for (SdkConfig.Config item : sdkConfig.getResValues()) {
                this.mValueConfigMap.put(item.getName(), item.getValue());
            }
        }
    }


    /**
     * =======================================================================================
     * 私有接口
     * =======================================================================================
     */

    /**
     * 首先读入本地配置文件
     */
    private SdkConfig getLocalSdkConfig(Context context) {
        SdkConfig sdkConfig = null;
        // Any exception while loading or verifying the cached response is printed, and the bundled
        // config is tried instead.
        String dir = context.getFilesDir().getPath() + "/vendorSdk";
        try {
            sdkConfig = verifyAndGetConfig(FileUtil.loadData(dir, SdkConfigManager.SDKCONFIG_SAVE_FILE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sdkConfig == null) {
            // The bundled config is the encrypted text stored under the game id. Its token uses
            // the same MD5-plus-salt rule as verifyAndGetConfig, so a remote response carrying
            // identical encrypted text gets an equal token, and initConfig then does not save it.
            String desContent = PropertiesUtil.getPropertiesValue(mGame);
            String deKey = "YOUR_CONFIG_DES_KEY";
            String values = DesUtil.decrypt(desContent, deKey);
            if (values != null) {
                sdkConfig = JsonUtil.getInstance().fromJson(values, SdkConfig.class);
                if (sdkConfig != null) {
                    sdkConfig.setToken(MD5Util.getMD5(desContent + "YOUR_CONFIG_SIGN_SALT"));
                }
            }
        }
        return sdkConfig;
    }

    public void loadLocalSdkConfig(Context context) {
        // This is the synchronous variant with no callback. It also sets mLocalSdkConfig, so a
        // later initConfig skips reloading, and it leaves the maps untouched when nothing could be
        // read.
        this.mLocalSdkConfig = getLocalSdkConfig(context);
        if (mLocalSdkConfig != null) {
            parseSdkConfig(this.mLocalSdkConfig);
        }
    }

    /**
     * =======================================================================================
     * sdkConfig获取信息
     * =======================================================================================
     */
    public String getUrlApi(String name) {
        // Returns null for an unknown name and for every name before a config has been parsed.
        return this.mUrlApiMap.get(name);
    }

    /**
     * A later parseSdkConfig overwrites this value if its list holds the same name.
     */
    public void setUrlApi(String name, String value) {
        this.mUrlApiMap.put(name, value);
    }

    public String getResValue(Context context, String name) {
        // The configured value is used only when it is non-empty; a missing or empty value falls
        // back to the app string resource with the same name.
        if (!TextUtils.isEmpty(this.mValueConfigMap.get(name))) {
            return this.mValueConfigMap.get(name);
        }
        return ResUtil.getString(context, name);
    }

    /**
     * 获取所请求的渠道配置
     *
     * @return Map键值对 <"需要获取的配置项", 对应的值>
     */
    public Map<String, Object> getChannelConfig(String name) {
        String channelConfig = this.mChannelConfigMap.get(name);
        // The stored JSON text is parsed on every call, so each caller gets a new map. A missing
        // name or unparsable text yields an empty map and a debug log, never null.
        Map<String, Object> paramMap = JsonUtil.fromJson(channelConfig);
        if (paramMap == null) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, name + "渠道获取配置参数失败");
            return new HashMap<>();
        }
        return paramMap;
    }

    /**
     * 获取所请求的插件配置
     *
     * @return Map键值对 <"需要获取的配置项", 对应的值>
     */
    public Map<String, Object> getPlugConfig(String name) {
        String plugConfig = this.mPlugConfigMap.get(name);
        // Same parse-per-call rule as getChannelConfig: an empty map is returned, never null, when
        // the name is unknown or the text does not parse.
        Map<String, Object> paramMap = JsonUtil.fromJson(plugConfig);
        if (paramMap == null) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, name + "插件获取配置参数失败");
            return new HashMap<>();
        }
        return paramMap;
    }

    /**
     * 获取所请求的支付方式的配置
     *
     * @return Map键值对 <"需要获取的配置项", 对应的值>
     */
    public Map<String, Object> getPayConfig(String name) {
        String payConfig = mPayConfigMap.get(name);
        // Same rule again: an empty map is returned, never null, when the name is unknown or its
        // value does not parse.
        Map<String, Object> paramMap = JsonUtil.fromJson(payConfig);
        if (paramMap == null) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, name + "支付方式获取配置参数失败");
            return new HashMap<>();
        }
        return paramMap;
    }

    /**
     * 获取支付地址前缀
     */
    public String getPayUrl() {
        // Holds the remote or local value from the last parseSdkConfig, or whatever setPayUrl
        // stored after it.
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }

    public String getKernelUrl() {
        return kernelUrl;
    }

    public void setKernelUrl(String kernelUrl) {
        this.kernelUrl = kernelUrl;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getBbsUrl() {
        return bbsUrl;
    }

    public void setBbsUrl(String bbsUrl) {
        this.bbsUrl = bbsUrl;
    }

    /**
     * =======================================================================================
     * 变量get接口
     * =======================================================================================
     */
    public String getGame() {
        return this.mGame;
    }

    public String getChannelNo() {
        return this.mChannelNo;
    }

    public String getMedia() {
        return this.mMedia;
    }

    /**
     * The platform is only held here; nothing in this class reads it.
     */
    public void setPlatform(String platform) {
        this.mPlatform = platform;
    }

    public String getPlatform() {
        return this.mPlatform;
    }

    public String getApkSign() {
        return this.mApkSign;
    }

    public String getOaid() {
        return this.mOaid;
    }

    public void setMoaid(String adid) {
        this.mOaid = adid;
    }

    /**
     * =======================================================================================
     * 隐私协议相关
     * =======================================================================================
     */

    /**
     * 是否同意隐私协议/允许隐私协议有效期内该设备再次进入游戏时弹窗
     */
    public boolean isPrivacyPolicyExist(Activity activity) {
        // Returns false when the flag was never stored. The Boolean cast relies on
        // addAgreePrivacyPolicy writing a boolean under this key.
        return (Boolean) SharedPreferencesUtil.get(activity,
                SdkConstant.POLICY_EXIST_FILE, SdkConstant.POLICY_EXIST_KEY, false);
    }

    /**
     * 记录该设备同意隐私协议 ：该设备再次进入游戏不弹出GDPR弹窗
     */
    public void addAgreePrivacyPolicy(Activity activity) {
        // This flag is device-wide and is not tied to a game or channel, unlike the file record
        // kept by addAgreePrivacyPolicyRecord.
        SharedPreferencesUtil.put(activity,
                SdkConstant.POLICY_EXIST_FILE, SdkConstant.POLICY_EXIST_KEY, true);
    }

    /**
     * 去除该设备同意隐私协议 ：该设备再次进入游戏弹出GDPR弹窗
     */
    public void cancelPrivacyPolicyPermission(Activity activity) {
        try {
            // Any exception is printed and ignored. After a successful removal,
            // isPrivacyPolicyExist returns its default of false.
            SharedPreferencesUtil.remove(activity,
                    SdkConstant.POLICY_EXIST_FILE, SdkConstant.POLICY_EXIST_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前渠道是否有已同意隐私协议的记录
     */
    public boolean isPrivacyPolicyReport() {
        // These are read from the same properties as the constructor, so they match mGame and
        // mChannelNo.
        String game = PropertiesUtil.getPropertiesValue("game");
        String channelNo = PropertiesUtil.getPropertiesValue("channelType");
        boolean isReport = false;
        //判断是否之前同意过
        String fileName = game + "_PrivacyPolicyData.txt";
        try {
            String contents = FileUtil.loadPritatixData(fileName);
            if (TextUtils.isEmpty(contents)) {
                return false;
            }
            // Text that cannot be decrypted is treated as damaged; the file is deleted and the
            // result is false.
            String values = DesUtil.decrypt(contents, "YOUR_PRIVACY_DES_KEY");
            if (TextUtils.isEmpty(values)) {
                //无法解密，数据有问题，删除文件
                FileUtil.deletePritatixFile(fileName);
                return false;
            }
            String[] data = values.split(",");
            for (String reportItem : data) {
                // An entry is the channel id followed by a ten-character date. For channel "ab",
                // an entry of "ab" plus a date has length 12 and matches, while an entry for "abc"
                // also starts with "ab" but has length 13 and is rejected.
                if (reportItem.startsWith(channelNo) && reportItem.length() == channelNo.length() + "yyyy-MM-dd".length()) {
                    isReport = true;
                    break;
                }
            }
        } catch (Exception ex) {
            // Any exception, including a read error, deletes the file, so the next add starts a
            // fresh list.
            FileUtil.deletePritatixFile(fileName);
            isReport = false;
        }
        return isReport;
    }

    /**
     * 添加已同意隐私协议的记录（2年有效）
     */
    public void addAgreePrivacyPolicyRecord() {
        String game = PropertiesUtil.getPropertiesValue("game");
        String channelNo = PropertiesUtil.getPropertiesValue("channelType");
        String fileName = game + "_PrivacyPolicyData.txt";
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, 2);// 把日期往后增加两年
        Date date = calendar.getTime(); // 两年后的日期
        // The new entry is the channel id plus the date two years from now in yyyy-MM-dd, which
        // gives the length that the check and cancel methods expect.
        String savePrivacy = channelNo + DateUtil.getTimeFormat(date, "yyyy-MM-dd");
        try {
            String contents = FileUtil.loadPritatixData(fileName);
            // The new entry is appended after the existing ones. An empty or undecryptable old
            // file is replaced by the new entry alone, and adding twice leaves two entries for the
            // channel.
            if (!TextUtils.isEmpty(contents)) {
                String values = DesUtil.decrypt(contents, "YOUR_PRIVACY_DES_KEY");
                if (!TextUtils.isEmpty(values)) {
                    //不为空
                    savePrivacy = values + "," + savePrivacy;
                }
            }
            //加密
            String desSavePrivacy = DesUtil.encrypt(savePrivacy, "YOUR_PRIVACY_DES_KEY");
            // The whole list is re-encrypted and written back in one piece.
            FileUtil.savePritatixData(desSavePrivacy, fileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 删除已同意隐私协议的记录
     */
    public void cancelPrivacyPolicyRecord() {
        String game = PropertiesUtil.getPropertiesValue("game");
        String channelNo = PropertiesUtil.getPropertiesValue("channelType");
        String fileName = game + "_PrivacyPolicyData.txt";
        try {
            String contents = FileUtil.loadPritatixData(fileName);
            if (TextUtils.isEmpty(contents)) {
                return;
            }
            String values = DesUtil.decrypt(contents, "YOUR_PRIVACY_DES_KEY");
            if (TextUtils.isEmpty(values)) {
                //无法解密，数据有问题，删除文件
                FileUtil.deletePritatixFile(fileName);
                return;
            }
            // Only the first matching entry is removed; the method then saves and returns.
            String[] data = values.split(",");
            for (int i = 0; i < data.length; i++) {
                String reportItem = data[i];
                if (reportItem.startsWith(channelNo) && reportItem.length() == channelNo.length() + "yyyy-MM-dd".length()) {
                    // For "A,B", removing A leaves ",B" and substring(1) gives "B". A lone "A"
                    // becomes "", which is still encrypted and saved.
                    if (i == 0) {
                        //第一个
                        values = values.replace(reportItem, "");
                        if (data.length > 1) {
                            //存在多个，则去掉逗号（后面保留）
                            values = values.substring(1);
                        }
                    } else {
                        //不是第一个
                        values = values.replace("," + reportItem, "");
                    }
                    String desSavePrivacy = DesUtil.encrypt(values, "YOUR_PRIVACY_DES_KEY");
                    FileUtil.savePritatixData(desSavePrivacy, fileName);
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 隐私行为上报
     *
     * @param agree     是否同意
     * @param clickWhat 点击项
     * @param callable  回调
     */
    public void reportPrivacyPolicyPermission(UserBean userBean,
                                              boolean agree, String clickWhat, Callable callable) {
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("channel", mChannelNo);
        // userBean must not be null, since its sid is read directly.
        paraMap.put("account", userBean.getSid());
        paraMap.put("gameCode", mGame);
        paraMap.put("node", agree ? "2" : "1");//2同意 1不同意
        Map<String, String> extInfos = new HashMap<>();
        extInfos.put("click", clickWhat);
        paraMap.put("extInfo", JsonUtil.getInstance().toJson(extInfos));
        // The same time string is sent as updateTime and, with a salt appended, hashed into sign,
        // so the receiver can recompute sign from the posted time.
        String timeStr = DateUtil.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
        paraMap.put("updateTime", timeStr);
        paraMap.put("version", "1.0");
        paraMap.put("sign", MD5Util.getMD5(timeStr + "YOUR_REPORT_SIGN_SALT"));
        // The parameters are sent as a form body params=<JSON>. The call is asynchronous, so this
        // method returns before any response arrives.
        HttpUtils.asyncPost("http://logmonitor.sdkvendor.example/api/log_report!gdprAgreeLog.action",
                String.format("params=%s", ObjectUtil.toJson(paraMap)), new Callable<String>() {
                    @Override
                    public void call(String obj) {
                        // The callable receives null in every outcome and serves only as a
                        // completion signal; a blank response counts as failure.
                        if (PreCheck.isAnyBlank(obj)) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "reportPrivacyPolicyPermission fail");
                            if (callable != null) {
                                callable.call(null);
                            }
                            return;
                        }
                        BaseBean baseBean = JsonUtil.getInstance().fromJson(obj, BaseBean.class);
                        // Only a parsed status equal to "success" is logged as success; anything
                        // else, including an unparsable body, is logged as failure.
                        if (baseBean != null && "success".equals(baseBean.getStatus())) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "reportPrivacyPolicyPermission success");
                        } else {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "reportPrivacyPolicyPermission fail");
                        }
                        if (callable != null) {
                            callable.call(null);
                        }
                    }
                });
    }
}
