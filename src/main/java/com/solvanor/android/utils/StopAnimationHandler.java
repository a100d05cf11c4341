/*
 * A Handler that stops the owner's animation view on any message, ignoring the message's fields;
 * it runs on the looper of the thread that created it.
 */
package com.solvanor.android.utils;

import android.os.Handler;
import android.os.Message;

class StopAnimationHandler extends Handler {
    final ActionPromptHelper owner;

    StopAnimationHandler(ActionPromptHelper owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.animationView.stopAnimation();
    }
}
