/*
 * Passes a SwitchButton's settled state to its listener on this handler's thread: what 1 means
 * checked, any other value unchecked. ToggleRunnable sends these only when a listener is set.
 */
package com.solvanor.android.view;

import android.os.Handler;
import android.os.Message;

class ToggleHandler extends Handler {
    final SwitchButton button;

    ToggleHandler(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1) {
            button.listener.onToggleChanged(button, true);
        } else {
            button.listener.onToggleChanged(button, false);
        }
    }
}
