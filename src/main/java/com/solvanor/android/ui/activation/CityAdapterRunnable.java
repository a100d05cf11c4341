/*
 * Runs on the UI thread after a city load, giving the loaded list to the activity and binding a
 * new CityAdapter to the location grid.
 */
package com.solvanor.android.ui.activation;

class CityAdapterRunnable implements Runnable {
    final CityLoadThread loader;

    CityAdapterRunnable(CityLoadThread cityLoadThread) {
        this.loader = cityLoadThread;
    }

    @Override
    public void run() {
        loader.activity.cities = loader.cities;
        loader.activity.locAdapter = new CityAdapter(loader.activity);
        loader.activity.locGrid.setAdapter(loader.activity.locAdapter);
    }
}
