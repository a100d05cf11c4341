package com.solvanor.android.ui.activation;

import android.util.Log;

class CityLoadThread extends Thread {
    final ActivationIdentityActivity activity;
    private final String cityName;

    CityLoadThread(ActivationIdentityActivity activity, String cityName) {
        this.activity = activity;
        this.cityName = cityName;
    }

    /**
     * Runs off the UI thread. Each step overwrites activity.cities, so the order is kept: get,
     * merge with the province, then filter.
     */
    @Override
    public void run() {
        if (cityName != null) {
            // 设置局部变量
            activity.cities = activity.cityDataManager.getCitiesByProvinceName(cityName);
            // 获取省份
            String provId = activity.cityDataManager.getProvIdByName(cityName);
            // 设置局部变量
            activity.cities = activity.cityDataManager.removeCityById(
                    activity.cities, provId);
            // 过滤
            activity.cities = activity.removeSelfCities(activity.cities);
            // The adapter is built on the UI thread only when filtering leaves a non-null list;
            // otherwise only a log line is written.
            if (activity.cities != null) {
                // 更新UI
                activity.runOnUiThread(new CityAdapterRunnable(this));
            } else {
                Log.e(ActivationIdentityActivity.TAG, "获取市信息失败=====================>");
            }
        } else {
            // A null city name skips loading and shows a toast instead.
            activity.runOnUiThread(new CityToastRunnable(this));
        }
    }
}
