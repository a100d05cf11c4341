/*
 * Applies the ringtone data loaded by ChooseToneLoadThread on the handler's thread. Message 0
 * builds the tone list adapter on the first load and refreshes it on later loads, then closes the
 * wait dialog.
 */
package com.solvanor.android.ui;

import android.os.Handler;
import android.os.Message;

class ChooseToneHandler extends Handler {
    final ChooseToneActivity activity;

    ChooseToneHandler(final ChooseToneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // onDestroy nulls the list view; a load that ends after it has nothing to show.
                if (activity.toneListView == null) {
                    break;
                }
                // A reload keeps the adapter that is already attached and only tells it that the
                // data changed.
                if (activity.toneAdapter == null) {
                    activity.toneAdapter = new ToneListAdapter(activity);
                    activity.toneListView.setAdapter(activity.toneAdapter);
                } else {
                    activity.toneAdapter.notifyDataSetChanged();
                }
                if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
                    activity.waitDialog.dismiss();
                    // Nulling the field lets a later load skip the dismiss step.
                    activity.waitDialog = null;
                }
                break;
            default:
                break;
        }
    }
}
