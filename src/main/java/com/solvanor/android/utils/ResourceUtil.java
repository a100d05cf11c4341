/*
 * Helpers for reading a raw resource as UTF-8 text, and an emptiness test that also treats the
 * literal "null" as empty.
 */
package com.solvanor.android.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class ResourceUtil {
    /**
     * 读取资源文件中的内容
     */
    public static String readRawResource(Context c, int rId) {
        String content = "";
        try {
            InputStream inStream = c.getResources().openRawResource(rId);
            // The buffer is sized from available() and filled by a single read call.
            byte[] buff = new byte[inStream.available()];
            inStream.read(buff);
            inStream.close();
            content = EncodingUtils.getString(buff, "utf-8");
        } catch (Exception e) {
            // Any failure, such as an unknown resource id, leaves content as an empty string.
            e.printStackTrace();
        }
        return content;
    }

    public static boolean isEmpty(String value) {
        // True for null, "" and "null". A string of spaces is not empty.
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
