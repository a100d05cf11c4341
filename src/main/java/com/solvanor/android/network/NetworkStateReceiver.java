/*
 * Broadcast receiver that reads the Wi-Fi and mobile connection states on each broadcast and
 * reports the outcome to the single listener given at construction.
 */
package com.solvanor.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络通断广播
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private NetworkStateListener listener;

    public NetworkStateReceiver(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null listener the broadcast is ignored entirely and the connectivity service is
        // never queried.
        if (listener != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 检查网络连接，设备可能没有WIFI或手机网络
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
            NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
            // Branches are tried in order: mobile-only connected calls netSuccess, both
            // disconnected calls netError, Wi-Fi connected calls netSuccess; if Wi-Fi info is
            // absent, or mobile info is absent while Wi-Fi is not connected, no callback fires.
            if (wifi != null && mobile != null && NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED == mobile) {
                // 手机网络连接成功
                listener.netSuccess();
            } else if (wifi != null && mobile != null && NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED != mobile) {
                // 手机没有任何的网络
                listener.netError();
            } else if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
                // WIFI连接成功
                listener.netSuccess();
            }
        }
    }
}
