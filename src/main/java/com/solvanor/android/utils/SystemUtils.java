/*
 * Static helpers built on path constants. They give folder paths under external storage and the
 * app's files directory, and check phone numbers, passwords, codes and names. They also read
 * device and network values from system services and look up ringtones. The constants are built
 * when the class first loads, and internalVideoDir needs LlqqApplication.getInstance() to be set
 * by then.
 */
package com.solvanor.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 系统工具: storage folders, device values, input checks and ringtones. The folders are absolute
 * paths without a trailing "/".
 */
public class SystemUtils {
    /** 模型、位置库及图片缓存的根目录 (ImageFileCache keeps ImgCach under it) */
    public static final String modelDir = Environment.getExternalStorageDirectory().getPath()
            + "/eye_laolai_model";
    /** 动作提示音目录 */
    public static final String audioDir = modelDir + "/audio";
    /** 消息数据库目录 */
    public static final String messageDbDir = modelDir + "/message";
    /** 视频目录 (SD 卡), searched before the internal one */
    public static final String videoDir = modelDir + "/video";
    /**
     * Holds the same value as videoDir under a second name.
     */
    public static final String VIDEO_DIR = videoDir;
    /** 视频目录 (内部存储) */
    public static final String internalVideoDir = LlqqApplication.getInstance().getFilesDir()
            .getPath() + "/video";
    /**
     * Holds the same value as internalVideoDir.
     */
    public static final String INTERNAL_VIDEO_DIR = internalVideoDir;
    /** 升级包下载目录 */
    public static final String UPDATE_DIR = modelDir + "/update";
    /** 拍照/选图的图片文件 */
    public static final String optionPicFile = modelDir + "/option_pic.jpg";
    /** 意见反馈草稿的根目录 */
    public static final String optionInfoFile = modelDir + "/option_info";

    /**
     * 动作 1 上、2 右、3 下、4 左 的随机顺序
     */
    public static List<Integer> randomSequence() {
        // Each value from 1 to 4 appears once; only the order changes between calls.
        List<Integer> sequence = new ArrayList<Integer>();
        for (int i = 1; i <= 4; i++) {
            sequence.add(i);
        }
        Collections.shuffle(sequence);
        return sequence;
    }

    /** 手机号: 11 位, 1 开头 */
    public static boolean isValidPhone(String phone) {
        // Eleven digits in all: a 1, then a digit from 3 to 9, then nine more. 12345678901 fails
        // on its second digit.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 密码长度 6-16 位 */
    public static boolean isValidPassword(String password) {
        // Counts UTF-16 characters with both ends inclusive: 6 and 16 pass, 5 and 17 fail.
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /** 字母+数字组合 (applied to passwords) */
    public static boolean hasLettersAndDigits(String text) {
        // Both lookaheads must match and every character must be an ASCII letter or digit:
        // "abc123" passes, while "abcdef" and "abc_12" fail.
        return text != null && text.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]+");
    }

    /** 四位短信验证码 */
    public static boolean isValidCode(String code) {
        // Exactly four digits: "123" and "12345" fail.
        return code != null && code.matches("\\d{4}");
    }

    /** 中文姓名, at least two characters, parts may be joined by "·" */
    public static boolean isValidChineseName(String name) {
        // The regex allows no leading, trailing or doubled "·", so "王·" fails. The length check
        // rejects a one-character name.
        return name != null && name.length() >= 2
                && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*");
    }

    /** 手机号打码: 13812345678 becomes 138****5678 */
    public static String maskString(String mobile) {
        // Text under seven characters comes back unchanged. At exactly seven the parts overlap, so
        // 1234567 becomes 123****4567.
        if (mobile == null || mobile.length() < 7) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 设备号: the IMEI, or ANDROID_ID where the system does not give it out.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException without the phone-state permission; in that
            // case the empty check below falls back to ANDROID_ID.
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            EyeLog.info("SystemUtils", "no device id: " + e.getMessage());
        }
        if (ResourceUtil.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null: the result is "" when neither source gives a value.
        return id == null ? "" : id;
    }

    /**
     * 本机 IPv4 地址, "" when there is none.
     */
    public static String getIpAddress(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in the order the interfaces are listed;
            // context is not used. Any exception gives "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named exactly after the package is checked. The app's other
                // processes are ignored, and no matching entry gives false.
                if (process.processName.equals(context.getPackageName())) {
                    // Only IMPORTANCE_FOREGROUND counts; any other importance, such as visible,
                    // gives false.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * 某类型的全部铃声, in RingtoneManager order
     */
    public static List<Ringtone> getRingtones(int type, Context context) {
        List<Ringtone> ringtones = new ArrayList<Ringtone>();
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(type);
        Cursor cursor = manager.getCursor();
        if (cursor != null) {
            // Each cursor position is used as an index for getRingtone. Null ringtones are
            // skipped, so the list can be shorter than the cursor count.
            for (int i = 0; i < cursor.getCount(); i++) {
                Ringtone ringtone = manager.getRingtone(i);
                if (ringtone != null) {
                    ringtones.add(ringtone);
                }
            }
        }
        return ringtones;
    }

    public static Ringtone getDefaultRingtone(int type, Context context) {
        return RingtoneManager.getRingtone(context,
                RingtoneManager.getActualDefaultRingtoneUri(context, type));
    }

    public static Uri getDefaultRingtoneUri(Context context) {
        // Always uses the notification type, unlike getDefaultRingtone, which takes the type as an
        // argument.
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
    }

    public static File toFile(String path) {
        return new File(path);
    }
}
