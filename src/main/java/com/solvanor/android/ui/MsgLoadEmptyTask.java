/*
 * UI-thread step posted by MsgLoadThread when no messages were found: it shows the empty-state
 * layout and hides the message list.
 */
package com.solvanor.android.ui;

import android.view.View;

class MsgLoadEmptyTask implements Runnable {

    final MsgLoadThread loader;

    MsgLoadEmptyTask(final MsgLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.activity.noMessageLayout.setVisibility(View.VISIBLE);
        loader.activity.msgListView.setVisibility(View.GONE);
    }

}
