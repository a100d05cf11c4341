/*
 * Stand-in for Baidu push's BasicPushNotificationBuilder: holds how push notifications are shown
 * (flags, status bar icon, defaults, sound, vibration pattern).
 */
package com.baidu.android.pushservice;

public class BasicPushNotificationBuilder {
    int notificationFlags;
    int statusbarIcon;
    int notificationDefaults;
    String notificationSound;
    long[] notificationVibrate;

    public void setNotificationFlags(int flags) {
        notificationFlags = flags;
    }

    public void setStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }

    public void setNotificationDefaults(int defaults) {
        notificationDefaults = defaults;
    }

    public void setNotificationSound(String soundUri) {
        notificationSound = soundUri;
    }

    public void setNotificationVibrate(long[] vibrate) {
        notificationVibrate = vibrate;
    }
}
