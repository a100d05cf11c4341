package com.solvanor.android.ui.activation;

import android.util.Log;

import com.solvanor.android.entity.LocCity;

import java.util.List;

class CityLoadThread extends Thread {
    final ActivationIdentityActivity activity;
    private final String provinceName;
    // The loaded list; the UI thread puts it in activity.cities with the new adapter.
    List<LocCity> cities;

    CityLoadThread(ActivationIdentityActivity activity, String provinceName) {
        this.activity = activity;
        this.provinceName = provinceName;
    }

    /**
     * Runs off the UI thread. Each step overwrites cities, so the order is kept: get, merge with
     * the province, then filter.
     */
    @Override
    public void run() {
        if (provinceName != null) {
            // 设置局部变量
            cities = activity.cityDataManager.getCitiesByProvinceName(provinceName);
            // 获取省份
            String provId = activity.cityDataManager.getProvIdByName(provinceName);
            // 设置局部变量
            cities = activity.cityDataManager.removeCityById(
                    cities, provId);
            // 过滤
            cities = activity.removeSelfCities(cities);
            // The adapter is built on the UI thread only when filtering leaves a non-null list;
            // otherwise only a log line is written.
            if (cities != null) {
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
