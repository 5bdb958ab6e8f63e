package com.pritatix.sdk.util;

import android.text.TextUtils;

public class PreCheck {

    /**
     * 任一参数为null或空白时返回true
     */
    public static boolean isAnyBlank(String... values) {
        for (String value : values) {
            if (value == null || TextUtils.isEmpty(value.trim())) {
                return true;
            }
        }
        return false;
    }
}
