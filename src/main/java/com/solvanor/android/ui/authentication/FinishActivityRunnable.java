/*
 * Finishes the RecognizeActivity, reached through the owning RecognizeRequestCallback, when posted
 * as a delayed close.
 */
package com.solvanor.android.ui.authentication;

class FinishActivityRunnable implements Runnable {
    final RecognizeRequestCallback owner;

    FinishActivityRunnable(RecognizeRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.finish();
    }
}
