package com.pritatix.sdk.util;

public class ObjectUtil {

    public static String toJson(Object object) {
        return JsonUtil.getInstance().toJson(object);
    }
}
