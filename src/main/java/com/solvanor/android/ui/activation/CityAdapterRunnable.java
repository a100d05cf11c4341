package com.solvanor.android.ui.activation;

class CityAdapterRunnable implements Runnable {
    final CityLoadThread task;

    CityAdapterRunnable(CityLoadThread cityLoadThread) {
        this.task = cityLoadThread;
    }

    @Override
    public void run() {
        // Each load creates a new adapter instead of refreshing the old one.
        task.activity.cities = task.cities;
        task.activity.locAdapter = new CityAdapter(task.activity);
        task.activity.locGrid.setAdapter(task.activity.locAdapter);
    }
}
