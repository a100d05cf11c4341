/*
 * Reads and writes single values in SharedPreferences files, opening the named file in
 * MODE_PRIVATE on every call. Writes go through commit(), which saves before returning and reports
 * success as the boolean result. Most helpers take the file name from the caller. The user and
 * version helpers fix it to "sp_app_info" and derive the key themselves, either from the current
 * user's getLlh() hashed by Md5Util or from the app's version code.
 */
package com.solvanor.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvanor.android.entity.User;
import com.solvanor.android.ui.UnModelingActivity;

public class PrefsUtil {
    /**
     * Default used by getString, so a missing key yields null.
     */
    public static final String NULL_VALUE = null;

    /**
     * Fully qualified name of UnModelingActivity, computed when the class loads.
     */
    public static final String ACTIVITY_CLASS_NAME = UnModelingActivity.class
            .getName();

    public static String getString(String spName, Context context,
            String stringKey) {
        return getStringWithDefault(spName, context, stringKey, NULL_VALUE);
    }

    /**
     * The key is the MD5 of the user's getLlh(). If that value is empty or "null", Md5Util returns
     * an empty string, so all such users share one key. getUserString builds the same key for
     * reading.
     */
    public static boolean saveUserString(Context context, String value) {
        return putString("sp_app_info", context,
                Md5Util.md5(User.getInstance().getLlh()), value);
    }

    public static boolean putString(String spName, Context context,
            String stringKey, String value) {
        SharedPreferences preferences = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(stringKey, value);

        // commit() writes before returning, and its result tells the caller whether the save
        // succeeded.
        return edit.commit();
    }

    /**
     * The key is the version code as text. For example, code 12 reads key "12", so after an
     * upgrade the flag starts at defaultValue until saveFlagForVersion stores a value.
     */
    public static boolean getFlagForVersion(Context context, boolean defaultValue) {
        return getBooleanWithDefault("sp_app_info", context,
                String.valueOf(LlqqApplication.getInstance().getVersionCode()), defaultValue);
    }

    public static boolean saveFlagForVersion(Context context, boolean value) {
        return putBoolean("sp_app_info", context,
                String.valueOf(LlqqApplication.getInstance().getVersionCode()), value);
    }

    public static boolean getBoolean(String spName, Context context,
            String booleanKey) {

        // Missing keys read as false.
        return getBooleanWithDefault(spName, context, booleanKey, false);
    }

    public static boolean putBoolean(String spName, Context context,
            String booleanKey, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(booleanKey, value);

        return edit.commit();
    }

    public static boolean putInt(String spName, Context context,
            String intKey, int value) {
        SharedPreferences preferences = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(intKey, value);

        return edit.commit();
    }

    public static int getInt(String spName, Context context,
            String intKey, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        return preferences.getInt(intKey, defaultValue);
    }

    public static String getUserString(Context context, String defaultValue) {
        return  getStringWithDefault("sp_app_info", context,
                Md5Util.md5(User.getInstance().getLlh()), defaultValue);
    }

    public static String getStringWithDefault(String spName, Context context,
            String stringKey, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        // SharedPreferences.getString throws ClassCastException if the key holds a non-string
        // value.
        return preferences.getString(stringKey, defaultValue);
    }

    public static boolean getBooleanWithDefault(String spName,
            Context context, String booleanKey, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(booleanKey, defaultValue);
    }
}
