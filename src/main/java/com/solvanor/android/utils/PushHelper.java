/*
 * Controls the Baidu push service through PushManager: it starts, stops and resumes the service
 * and sets how its notifications look and alert. setNotificationStyle builds a
 * BasicPushNotificationBuilder from two switches, sound and vibration, and registers it with
 * PushManager under builder id 1. The private helpers fill in the sound source and the vibration
 * pattern.
 */
package com.solvanor.android.utils;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;

public class PushHelper {
    private static final String TAG = PushHelper.class.getSimpleName();

    /**
     * 启动百度推送服务
     *
     * @param context 上下文
     */
    public static void startPush(Context context) {
        PushManager.startWork(context, 0, "YOUR_BAIDU_PUSH_API_KEY");
    }

    /**
     * Picks the sound source in order: the given voiceString, then the device's default ringtone
     * URI as text, then none. ResourceUtil.isEmpty treats "null" as missing, so the string "null"
     * falls through to the ringtone.
     */
    private static void applyNotificationSound(Context context, String voiceString, BasicPushNotificationBuilder builder) {
        String defaultSound = null;
        Uri defaultRingtoneUri = SystemUtils.getDefaultRingtoneUri(context);
        if (defaultRingtoneUri != null)
            defaultSound = defaultRingtoneUri.toString();

        if (!ResourceUtil.isEmpty(voiceString)) {
            builder.setNotificationSound(voiceString);
        } else if (!ResourceUtil.isEmpty(defaultSound)) {
            builder.setNotificationSound(defaultSound);
        }
    }

    private static void applyVibration(BasicPushNotificationBuilder builder, boolean vibrate) {
        if (vibrate) {
            // The pattern is {delay, on} in milliseconds: no delay, then vibrate for 1000 ms.
            builder.setNotificationVibrate(new long[]{0, 1000});
        } else {
            // Both delay and on time are zero, so the pattern holds no vibration.
            builder.setNotificationVibrate(new long[]{0, 0});
        }
    }

    /**
     * 设置推送通知的提示方式
     *
     * @param speech   是否播放提示音
     * @param context  上下文
     * @param uri  推送铃声
     * @param vibrate 是否需要移动设备震动
     */
    public static void setNotificationStyle(boolean speech, Context context, String uri, boolean vibrate) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder();
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        builder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        // Uses the application's own icon in the status bar.
        builder.setStatusbarIcon(context.getApplicationInfo().icon);

        // The four branches cover every sound/vibrate combination, and the sound source is only
        // set when speech is true. For example, speech=false with vibrate=true gives
        // DEFAULT_VIBRATE and a 1000 ms pattern with no sound.
        if (speech && vibrate) {
            builder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            applyNotificationSound(context, uri, builder);
            applyVibration(builder, true);
        } else if (speech && !vibrate) {
            builder.setNotificationDefaults(Notification.DEFAULT_SOUND);
            applyNotificationSound(context, uri, builder);
            applyVibration(builder, false);
        } else if (!speech && vibrate) {
            builder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
            applyVibration(builder, true);
        } else if (!speech && !vibrate) {
            builder.setNotificationDefaults(0);
            applyVibration(builder, false);
        }
        // The settings take effect only once the builder is registered here under id 1.
        PushManager.setNotificationBuilder(context, 1, builder);
    }

    /**
     * 关闭百度推送服务
     *
     * @param context 活动上下文
     */
    public static void stopPush(Context context) {
        PushManager.stopWork(context);
    }

    /**
     * 恢复百度推送服务
     *
     * @param context 活动上下文
     */
    public static void resumePush(Context context) {
        PushManager.resumeWork(context);
    }
}
