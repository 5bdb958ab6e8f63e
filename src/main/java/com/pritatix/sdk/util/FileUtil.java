package com.pritatix.sdk.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * 同一设备上各游戏共用的SDK数据目录
     */
    private static String getPritatixDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/pritatix";
    }

    public static void saveData(String content, String dir, String fileName) throws IOException {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    /**
     * @return 文件内容，文件不存在返回null
     */
    public static String loadData(String dir, String fileName) throws IOException {
        File file = new File(dir, fileName);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        }
    }

    public static void savePritatixData(String content, String fileName) throws IOException {
        saveData(content, getPritatixDir(), fileName);
    }

    public static String loadPritatixData(String fileName) throws IOException {
        return loadData(getPritatixDir(), fileName);
    }

    public static void deletePritatixFile(String fileName) {
        new File(getPritatixDir(), fileName).delete();
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
