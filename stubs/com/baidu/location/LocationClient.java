/*
 * Stand-in for Baidu location's LocationClient, in place of the device's location service: while
 * started it reports the location set with setLocation (北京市/北京市/朝阳区 until set) to the
 * registered listeners on the main thread, at start, on requestLocation and every scan span.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static volatile String province = "北京市";
    private static volatile String city = "北京市";
    private static volatile String district = "朝阳区";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            report();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private final Runnable once = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    public LocationClient(Context context) {
    }

    /** Sets the location every client reports from now on; null fields stand for an unknown part. */
    public static void setLocation(String province, String city, String district) {
        LocationClient.province = province;
        LocationClient.city = city;
        LocationClient.district = district;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
        handler.removeCallbacks(once);
    }

    /** Asks for one more report; returns 0, or 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        handler.post(once);
        return 0;
    }

    private void report() {
        if (!started) return;
        BDLocation location = new BDLocation(province, city, district);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
