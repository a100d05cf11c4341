package com.solvanor.android.utils;

import android.os.Handler;
import android.os.Message;

class WaitingHandler extends Handler {
    final ActionPromptHelper owner;

    WaitingHandler(ActionPromptHelper owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.animationView.stopAnimation();
    }
}
