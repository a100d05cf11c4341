/*
 * Stand-in for Baidu push's PushManager, with no push server behind it: startWork marks the work
 * started and binds by broadcasting RECEIVE/method_bind, with ids made from the package name and
 * the device, to the app's PushMessageReceiver; stopWork unbinds the same way; resumeWork marks the
 * work started again. Notification builders are kept by id.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;

import java.util.UUID;

public class PushManager {
    static final SparseArray<BasicPushNotificationBuilder> BUILDERS = new SparseArray<BasicPushNotificationBuilder>();
    private static boolean started;

    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        started = true;
        String packageName = context.getPackageName();
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + Build.FINGERPRINT;
        Intent intent = receive(context, "method_bind");
        intent.putExtra(PushMessageReceiver.EXTRA_APPID, id("app:" + packageName));
        intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, id("user:" + packageName + device));
        intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, id("channel:" + device));
        context.sendBroadcast(intent);
    }

    public static void setNotificationBuilder(Context context, int id, BasicPushNotificationBuilder builder) {
        synchronized (BUILDERS) {
            BUILDERS.put(id, builder);
        }
    }

    public static synchronized void stopWork(Context context) {
        if (started) {
            started = false;
            context.sendBroadcast(receive(context, "method_unbind"));
        }
    }

    public static synchronized void resumeWork(Context context) {
        started = true;
    }

    private static Intent receive(Context context, String method) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        return intent;
    }

    private static String id(String seed) {
        return String.valueOf(UUID.nameUUIDFromBytes(seed.getBytes()).getMostSignificantBits() >>> 1);
    }
}
