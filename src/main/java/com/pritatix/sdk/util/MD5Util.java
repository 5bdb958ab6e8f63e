package com.pritatix.sdk.util;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * @return 32位小写MD5，失败返回null
     */
    public static String getMD5(String content) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
