package com.pritatix.sdk.util;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取assets中的SDK配置文件
 */
public class PropertiesUtil {

    public static final String CHANNEL_TYPE = "channelType";
    private static final String PROPERTIES_FILE = "pritatix.properties";

    private static Properties sProperties = new Properties();

    public static void init(Context context) {
        try (InputStream in = context.getAssets().open(PROPERTIES_FILE)) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, "UTF-8"));
            sProperties = properties;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPropertiesValue(String key) {
        return sProperties.getProperty(key);
    }
}
