/*
 * Runs in the background and picks a city query for the current province from selectWhatPage and
 * choosedType. It stores the list in activity.locCities and reports to the activity's handler:
 * message 1 when a list is present, 0 when it is null.
 */
package com.solvanor.android.ui.activation;

import com.solvanor.android.utils.LocationDatabase;

class ChoosedLoadThread extends Thread {
    final ActivationChoosedActivity activity;
    ChoosedLoadThread(ActivationChoosedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 按所在页面和选择类型加载城市列表
        if (activity.selectWhatPage == 0) {
            if ("A".equals(activity.choosedType))

                activity.locCities = LocationDatabase.newInstance()
                        .getCitiesByProvId(activity.provId);
            else if ("Y".equals(activity.choosedType)) {
                activity.locCities = LocationDatabase.newInstance()
                        .getCitiesByProvAndSupport(activity.provId, "A");
            }
        } else {
            // On other pages, "N" loads every city, while "Y" or "W" filter with support value
            // "N".
            if ("N".equals(activity.choosedType)) {
                activity.locCities = LocationDatabase.newInstance()
                        .getCitiesByProvId(activity.provId);
            } else if ("Y".equals(activity.choosedType)
                    || "W".equals(activity.choosedType)) {
                activity.locCities = LocationDatabase
                        .newInstance()
                        .getCitiesByProvAndSupport(activity.provId,
                                "N");
            }
        }
        // A list left from an earlier run also counts as present here, since unmatched types do
        // not reset locCities.
        if (activity.locCities != null)
            activity.handler.sendEmptyMessage(1);
        else
            activity.handler.sendEmptyMessage(0);
    }
}
