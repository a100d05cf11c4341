/*
 * UI-thread step posted by MsgLoadThread after messages load: it shows the list, updates the
 * refresh time and binds the data.
 */
package com.solvanor.android.ui;

import android.view.View;

class MsgLoadSuccessTask implements Runnable {

    final MsgLoadThread loader;

    MsgLoadSuccessTask(final MsgLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.activity.noMessageLayout.setVisibility(View.GONE);
        loader.activity.msgListView.setVisibility(View.VISIBLE);
        loader.activity.updateRefreshTime();
        // The adapter is created on the first successful load. Later loads only notify it, since
        // it reads activity.msgs directly.
        if (loader.activity.msgAdapter == null) {
            loader.activity.msgAdapter = new MsgBrowseAdapter(loader.activity);
            loader.activity.msgListView.setAdapter(loader.activity.msgAdapter);
        } else {
            loader.activity.msgAdapter.notifyDataSetChanged();
        }
        // For example, 20 rows with previousCount 5 selects position 15.
        loader.activity.msgListView.setSelection(loader.activity.msgs.size() - loader.activity.previousCount);
    }

}
