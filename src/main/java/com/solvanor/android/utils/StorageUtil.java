/*
 * Reports whether the primary external storage state equals Environment.MEDIA_MOUNTED.
 */
package com.solvanor.android.utils;

import android.os.Environment;

public class StorageUtil {
    public static boolean isExternalStorageMounted() {
        String state = android.os.Environment.getExternalStorageState();

        return state.equals(android.os.Environment.MEDIA_MOUNTED);
    }
}
