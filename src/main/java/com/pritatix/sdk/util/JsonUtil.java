package com.pritatix.sdk.util;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtil {

    private static final JsonUtil INSTANCE = new JsonUtil();

    private final Gson mGson = new Gson();

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    /**
     * @return 解析后的Map，内容为空或格式错误返回null
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> fromJson(String json) {
        return INSTANCE.fromJson(json, Map.class);
    }

    /**
     * @return 解析结果，内容为空或格式错误返回null
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        try {
            return mGson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson(Object object) {
        return mGson.toJson(object);
    }
}
