/*
 * Reads and writes whole strings as UTF-8 files with caller-chosen names in the app's cache
 * directory: the external cache when storage state is "mounted", otherwise the internal one. Both
 * methods recompute that directory on every call into the static CacheRoot, and both print errors
 * rather than throw them.
 */
package com.belromex.tools;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存工具类
 */
public class CacheUtils {
    private static File CacheRoot;


    /**
     * 读取缓存数据
     */
    public static String readJson(Context context, String jsonName) {
        CacheRoot = "mounted".equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : context.getCacheDir();

        // On a missing file or any read error the result is the empty string, so an absent cache
        // looks like an empty one.
        StringBuilder sb = new StringBuilder("");
        File jsonFile = new File(CacheRoot, jsonName);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(jsonFile);
            byte[] buf = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Collects raw bytes in 1024-byte chunks and decodes once at the end, so a multibyte
            // UTF-8 character split across two chunks stays intact.
            while ((len = fis.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            sb.append(bos.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }


    /**
     * 写入缓存数据
     */
    public static void writeJson(Context context, String json, String jsonName) {
        CacheRoot = "mounted".equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : context.getCacheDir();

        FileOutputStream fos = null;
        try {
            File jsonFile = new File(CacheRoot, jsonName);
            // Opening truncates any existing file, so each write replaces the old content; if json
            // is null, getBytes then throws and an empty file is left behind.
            fos = new FileOutputStream(jsonFile);
            fos.write(json.getBytes("UTF-8"));
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


}
