package com.pritatix.sdk.util;

import android.content.Context;

public class ResUtil {

    /**
     * 按名称获取资源id，不存在返回0
     */
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getResId(context, "string", name));
    }

    /**
     * @param isAsset true 取assets中的文件；否则取应用files目录中的文件
     */
    public static String getAssetFileUri(Context context, String dir, String fileName, boolean isAsset) {
        return isAsset ? "file:///android_asset/" + dir + "/" + fileName
                : "file://" + context.getFilesDir().getPath() + "/" + dir + "/" + fileName;
    }
}
