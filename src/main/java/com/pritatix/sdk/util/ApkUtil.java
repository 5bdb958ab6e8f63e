package com.pritatix.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtil {

    /**
     * 获取Apk签名的MD5，获取失败返回空字符串
     */
    public static String getApkFileSign(Context context) {
        try {
            return MD5Util.getMD5(context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toCharsString());
        } catch (Exception e) {
            return "";
        }
    }
}
