/*
 * Cocos2d-x game activity that also serves as a bridge: its public static methods reach the live
 * activity through the static app field and pass work on to PritatixSDK, TP2Sdk and the helper
 * classes. Most bridge calls hop to the UI thread with runOnUiThread and make the SDK call there.
 * Calls whose results go back to JavaScript hop again to the GL thread and run evalString with the
 * value escaped by escapeJs. onCreate fills the shared static state (app, mPermissionsChecker,
 * mCallback), so every static method must run after it. The lifecycle overrides hand each event on
 * to the SDKs after calling super.
 */
package com.valnotor.android.javascript;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.callback.Callable;
import com.tencent.tauth.Tencent;
import com.tencent.tersafe2.TP2Sdk;
import com.tencent.tp.TssInfoPublisher;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHttpURLConnection;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 游戏入口activity
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * 请求权限code
     */
    private static int REQUEST_ALL_CODE = 1;
    /**
     * Codes 2 and 3 are the only ones checkPermission maps to a permission and the only ones that
     * get a failure toast. Code 1 is used by the bulk request in _checkAllPermissions.
     */
    private static int REQUEST_READ_PHONE_STATE_CODE = 2;
    private static int REQUEST_WRITE_EXTERNAL_STORAGE_CODE = 3;

    /**
     * Requested together under REQUEST_ALL_CODE by _checkAllPermissions, so both grant results
     * arrive in a single onRequestPermissionsResult call.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set in onCreate and dereferenced by every static bridge method, so a call made before
     * onCreate fails with a NullPointerException. A newer activity instance replaces it.
     */
    private static AppActivity app;
    /**
     * Created in onCreate from this activity; checkPermission uses it to test whether a permission
     * is held.
     */
    private static PermissionsChecker mPermissionsChecker;
    private static final String TAG = AppActivity.class.getSimpleName();
    /**
     * One callback instance is handed to initSDK and reused by every later SDK call that takes a
     * callback, so all of their results go through the same object.
     */
    private static PritatixCallback mCallback;
    /**
     * tgia httpdns accout id
     */
    private static final String httpDnsAccountId = "YOUR_HTTPDNS_ACCOUNT_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any SDK or helper is initialised, so static methods reached from then on
        // find this instance.
        app = this;
        mPermissionsChecker = new PermissionsChecker(this);
        mCallback = new PritatixCallback(AppActivity.this);
        PritatixSDK.initSDK(app, mCallback);
        Cocos2dxHttpURLConnection.initHttpDns(this, httpDnsAccountId);
        ElnPushHelper.init(getApplicationContext());
        ElnShareHelper.setContext(this);
        try {
            // Any failure here, such as an unknown package or a null metaData bundle, is caught
            // and only printed, which leaves the share IDs unset. Bundle.getInt returns 0 for a
            // missing key, so a missing TencentAppId becomes "0", while getString gives null for a
            // missing WechatAppID.
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            String WechatAppID= applicationInfo.metaData.getString("WechatAppID");
            String TencentAppId = String.valueOf(applicationInfo.metaData.getInt("TencentAppId"));
            ElnShareHelper.setWeChatAPPID(WechatAppID);
            ElnShareHelper.setTencentAPPID(TencentAppId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver field belongs to this instance, so the guard only prevents registering
        // twice within the same activity object.
        if (mTssInfoReceiver == null) {
            mTssInfoReceiver = new MyTssInfoReceiver();
            Log.d("MTP", "Register...");
            TP2Sdk.registTssInfoReceiver(mTssInfoReceiver);
        }
        // Runs after the receiver is registered, so the receiver is already in place when the SDK
        // is initialised.
        TP2Sdk.initEx(19652, "YOUR_TP2_APP_KEY");

    }

    /**
     * Results arrive in onRequestPermissionsResult with code 1, for which no toast is shown even
     * on denial.
     */
    private void _checkAllPermissions() {
        // 一次性申请PERMISSIONS中的全部权限
        ActivityCompat.requestPermissions(app, PERMISSIONS, REQUEST_ALL_CODE);
    }

    /**
     * 检查是否有对应权限，没有就请求
     *
     * @param requestCode
     */
    public static boolean checkPermission(int requestCode) {
        // Returns true only when the permission is already held. Otherwise it posts a request and
        // returns false at once, and the user's answer arrives later in
        // onRequestPermissionsResult. For example, code 2 with READ_PHONE_STATE granted gives
        // true, while code 5 maps to no permission and gives false without requesting anything.
        boolean result = false;
        String permission = "";
        if (requestCode == REQUEST_READ_PHONE_STATE_CODE) {
            permission = Manifest.permission.READ_PHONE_STATE;

        } else if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_CODE) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        Log.d(TAG, "permission: " + permission);
        // The empty string marks a request code with no mapped permission; in that case nothing is
        // checked or requested.
        if (!permission.isEmpty()) {
            if (!mPermissionsChecker.lacksPermission(permission)) {
                Log.d(TAG, "已经获取过权限");
                result = true;
            } else {
                try {
                    // The runnable asks for this call's own permission and code, so a second call
                    // before it runs does not change what this one requests.
                    final String[] permissions = new String[]{permission};
                    // The system request is posted to the UI thread, so the caller does not wait
                    // for the dialog and has already received false by the time it appears.
                    app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "缺少权限");
                            ActivityCompat.requestPermissions(app, permissions, requestCode);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;

    }

    /**
     * 权限申请响应方法
     *
     * @param requestCode  请求code
     * @param permissions  权限
     * @param grantResults 响应结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Every result is first passed to PritatixSDK, whatever code started the request, so
        // requests the SDK makes itself also reach it.
        PritatixSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "requestCode: " + requestCode);
        // An empty grantResults array counts as success because the loop in
        // _hasAllPermissionsGranted never runs; Android delivers an empty array when a request is
        // interrupted.
        if (_hasAllPermissionsGranted(grantResults)) {
            Log.d(TAG, "申请权限成功");
        } else {
            Log.d(TAG, "申请权限失败");
            // Only codes 2 and 3 show a toast; any other code only logs the failure.
            if (requestCode == REQUEST_READ_PHONE_STATE_CODE) {
                Toast.makeText(this, "没有对应权限，无法启动游戏", Toast.LENGTH_LONG).show();
            } else if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_CODE) {
                Toast.makeText(this, "没有对应权限，无法开启分享功能", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * 判断申请权限的结果
     */
    private boolean _hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // Stops at the first PERMISSION_DENIED entry. With results {GRANTED, DENIED} it returns
        // false on the second element.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The config passed below asks for 5/6/5 red/green/blue bits, no alpha, a 16-bit depth
        // buffer and an 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    /**
     * 转义后放入JS单引号字符串
     */
    static String escapeJs(Object value) {
        // The backslash has to be replaced first. If the quote were escaped first, its new
        // backslash would be doubled again: "'" would become "\'" and then "\\'", which ends the
        // JS string early. In the correct order, a'b\c becomes a\'b\\c. A null value turns into
        // the text null via String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public static void copyToClipBoard(final String text) {
        try {
            // The clipboard is set on the UI thread under the label "Copied Text". Any exception
            // from posting is only printed, and the caller is not told.
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", text);
                    clipboard.setPrimaryClip(clip);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playAd(final String userId, final String mediaExtra, final String placeId) {
        try {
            // setPlayAdData runs before _playAd in the same runnable, so the ad data is already
            // stored when the reward video activity is started.
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TTAdManagerHolder.setPlayAdData(userId, mediaExtra, placeId);
                    app._playAd();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void _playAd() {
        // The JS notice is queued on the GL thread, while startActivity below runs immediately on
        // the current thread. Because of this, the order between the JS callback and the activity
        // launch is not fixed.
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AdvertSdk.advertLoadEnd();");
            }
        });
        startActivity(new Intent(app, RewardVideoActivity.class));
    }

    /**
     * Forwards the login identity to TP2Sdk on the UI thread. Exceptions from posting the runnable
     * are printed and not reported to the caller.
     */
    public static void userLogin(final int accountType, final int worldId, final String openId, final String roleId) {
        try {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TP2Sdk.onUserLogin(accountType, worldId, openId, roleId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 授权
     */
    public static void login() {
        // The login methods and the account methods below report through the shared mCallback
        // rather than through an evalString callback here.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().login(mCallback);
            }
        });
    }

    /**
     * qq登录
     */
    public static void qqLogin() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().qqLogin(mCallback);
            }
        });
    }

    /**
     * 微信登录
     */
    public static void wxLogin() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().wxLogin(mCallback);
            }
        });

    }

    /**
     * 支付
     */
    public static void pay(final String param) {
        // The payment parameter string goes to the SDK unchanged; the outcome is delivered through
        // mCallback.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().pay(param, mCallback);
            }
        });

    }

    /**
     * 账号中心
     */
    public static void accountCenter() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().accountCenter(mCallback);
            }
        });
    }

    /**
     * 切换账号
     */
    public static void switchAccount() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().switchAccount(mCallback);
            }
        });
    }

    /**
     * 登出
     */
    public static void logout() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().logout(mCallback);
            }
        });
    }

    /**
     * 客服
     *
     * @param roleLevel
     * @param roleName
     * @param zone
     */
    public static void helper(final String roleLevel, final String roleName, final String zone) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().helper(roleLevel, roleName, zone, mCallback);
            }
        });
    }

    /**
     * 激活码
     */
    public static void activate() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().activate(mCallback);
            }
        });
    }

    /**
     * 退出
     */
    public static void quit() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().quit(mCallback);
            }
        });
    }

    /**
     * 获取信息
     *
     * @param key
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getProperties(String key) {
        // Runs synchronously on the caller's thread. "model" and "os" come from Build. All five
        // device-identifier keys return the same getDeviceInfo() value, so "imei" and "mac" give
        // identical results. Any other key, including null, is looked up with getPropertiesValue.
        String result = "";
        if ("model".equals(key)) {
            result = Build.MODEL;
        } else if ("os".equals(key)) {
            result = Build.VERSION.RELEASE;
        } else if ("imei".equals(key) || "mac".equals(key) || "serialno".equals(key) ||
                "androidId".equals(key) || "oaid".equals(key)) {
            result = PritatixSDK.getInstance().getDeviceInfo();
        } else {
            result = PritatixSDK.getInstance().getPropertiesValue(key);
        }
        return result;
    }


    /**
     * 启动指定插件，结果回调给JS
     */
    public static void start(final String plugName, final String param) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK result comes back on whatever thread the SDK uses, so it is moved to the
                // GL thread before JS is called. A result of it's reaches JS as
                // PritatixSdk.onStartCallBack('it\'s').
                PritatixSDK.getInstance().start(plugName, new Callable<Object>() {
                    @Override
                    public void call(final Object o) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("PritatixSdk.onStartCallBack('" + escapeJs(o) + "');");
                            }
                        });
                    }
                }, param);
            }
        });

    }

    /**
     * Instance field that onCreate fills before registering the receiver with TP2Sdk.
     */
    private MyTssInfoReceiver mTssInfoReceiver;


    private class MyTssInfoReceiver implements TssInfoPublisher.TssInfoReceiver {
        @Override
        public void onReceive(int type, String data) {
            // Only type 1 is handled; other types are ignored. A decoded value of "-1" is dropped,
            // and any other value is logged and passed escaped to MtpSdk.onReceive on the GL
            // thread.
            if (type == 1) {
                final String plain = TP2Sdk.decTssInfo(data);
                if (!plain.equals("-1")) {
                    Log.d("MTP", "[Java TSS INFO]:" + type + "|" + plain);
                    try {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("MtpSdk.onReceive('" + escapeJs(plain) + "');");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * 显示隐私协议
     */
    public static void showPrivacy() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same plugin entry point as start, but the result is ignored and nothing is sent
                // back to JS.
                PritatixSDK.getInstance().start("Privacy", new Callable<Object>() {
                    @Override
                    public void call(Object c) {
                    }
                }, "");
            }
        });

    }

    /**
     * 升级上报
     *
     * @param data
     */
    public static void levelUpReport(final String data) {
        // The three report methods pass their data string unchanged, and each reports through the
        // shared mCallback.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().levelUpReport(data, mCallback);
            }
        });
    }

    /**
     * 登录上报
     *
     * @param data
     */
    public static void loginReport(final String data) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().loginReport(data, mCallback);
            }
        });
    }

    /**
     * 创建角色上报
     *
     * @param data
     */
    public static void createRoleReport(final String data) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().createRoleReport(data, mCallback);
            }
        });
    }


    /**
     * @param plugName 渠道插件ID
     * @param eventKey 事件Key
     * @param data     事件数据
     */
    public static void eventReport(final String plugName, final String eventKey, final String data) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes no callback, so the JS side gets no result for an event report.
                PritatixSDK.getInstance().eventReport(plugName, eventKey, data);
            }
        });
    }

    public static void share(final String manner, final String params) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The share result is escaped and delivered to PritatixSdk.onShareCallback on the
                // GL thread, following the same two-thread pattern as start.
                PritatixSDK.getInstance().share(manner, params, new Callable<String>() {
                    @Override
                    public void call(final String s) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("PritatixSdk.onShareCallback('" + escapeJs(s) + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    public static void invite(final String manner, final String params) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as share, delivered to PritatixSdk.onInviteCallback.
                PritatixSDK.getInstance().invite(manner, params, new Callable<String>() {
                    @Override
                    public void call(final String s) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("PritatixSdk.onInviteCallback('" + escapeJs(s) + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    public static void connect(final String channelName) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Integer result is concatenated without escapeJs; its decimal text contains
                // no quote or backslash. A result of 0 becomes PritatixSdk.onConnectCallback('0'),
                // so JS receives a string, and a null becomes 'null'.
                PritatixSDK.getInstance().connect(channelName, new Callable<Integer>() {
                    @Override
                    public void call(final Integer integer) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("PritatixSdk.onConnectCallback('" + integer + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    public static void disconnect(final String channelName) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Mirrors connect, with the result going to PritatixSdk.onDisconnectCallback as a
                // quoted string.
                PritatixSDK.getInstance().disconnect(channelName, new Callable<Integer>() {
                    @Override
                    public void call(final Integer integer) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("PritatixSdk.onDisconnectCallback('" + integer + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The leaderboard and achievement methods take no callback and send nothing back to JS.
     */
    public static void showLeaderboards(final String manner) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().showLeaderboards(manner);
            }
        });
    }

    /**
     * The score stays a long all the way to the SDK, so it is not narrowed on the Java side.
     */
    public static void submitScore(final String manner, final String id, final long score) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().submitScore(manner, id, score);
            }
        });
    }

    public static void unlockAchievement(final String manner, final String achievement, final int step) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().unlockAchievement(manner, achievement, step);
            }
        });
    }

    public static void showAchievements(final String manner) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().showAchievements(manner);
            }
        });
    }

    public static void request(final String manner, final String params) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK response is escaped and passed to PritatixSdk.onRequestCallback on the
                // GL thread.
                PritatixSDK.getInstance().request(manner, params, new Callable<String>() {
                    @Override
                    public void call(final String s) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("PritatixSdk.onRequestCallback('" + escapeJs(s) + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    public static void getChannelExtInfo(final String channelName, final String params) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same escape-and-hop path, ending in PritatixSdk.onGetChannelExtInfo.
                PritatixSDK.getInstance().getChannelExtInfo(channelName, params, new Callable<String>() {
                    @Override
                    public void call(final String s) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("PritatixSdk.onGetChannelExtInfo('" + escapeJs(s) + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    public static void obbDownload(final String plugName) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the start overload without a param argument, unlike the start bridge
                // method, and routes the result to obbDownloadCallback.
                PritatixSDK.getInstance().start(plugName, new Callable<Object>() {
                    @Override
                    public void call(final Object o) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("PritatixSdk.obbDownloadCallback('" + escapeJs(o) + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    public static void showAd(final String plugName) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The plugin start result goes to PritatixSdk.onAdCallback. This path is separate
                // from playAd, which opens RewardVideoActivity instead.
                PritatixSDK.getInstance().start(plugName, new Callable<Object>() {
                    @Override
                    public void call(final Object o) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("PritatixSdk.onAdCallback('" + escapeJs(o) + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Runs synchronously. An unknown package throws NameNotFoundException, which is printed and
     * leaves the result false.
     */
    public static boolean checkAppInstalled(String packageName) {
        boolean appInstalled = false;
        try {
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null)
                appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInstalled;
    }

    @Override
    protected void onPause() {
        // The super call comes first. PritatixSDK and TP2Sdk are then told of the pause, matching
        // onResume.
        super.onPause();
        PritatixSDK.getInstance().onPause();

        TP2Sdk.onAppPause();
    }

    @Override
    protected void onResume() {
        // Mirrors onPause: PritatixSDK and TP2Sdk are both notified after super.
        super.onResume();
        PritatixSDK.getInstance().onResume();

        TP2Sdk.onAppResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart, onStart and onStop are forwarded only to PritatixSDK; TP2Sdk hears only about
        // pause and resume.
        PritatixSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        // PritatixSDK is notified after the activity's own teardown.
        super.onDestroy();
        PritatixSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Passes the new intent on to PritatixSDK after super.
        super.onNewIntent(intent);
        PritatixSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result goes to both PritatixSDK and the Tencent SDK. The Tencent SDK reports
        // through the QQ share listener held by ElnShareHelper.
        super.onActivityResult(requestCode, resultCode, intent);
        PritatixSDK.getInstance().onActivityResult(requestCode, resultCode, intent);
        Tencent.onActivityResultData(requestCode, resultCode, intent, ElnShareHelper.getQQShareListener());
    }

    @Override
    protected void onStart() {
        super.onStart();
        PritatixSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PritatixSDK.getInstance().onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Passes the configuration change on to PritatixSDK after super.
        super.onConfigurationChanged(config);
        PritatixSDK.getInstance().onConfigurationChanged(config);
    }


}
