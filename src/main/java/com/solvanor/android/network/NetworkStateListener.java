/*
 * Callback pair a network-state watcher uses to report lost or restored connectivity.
 */
package com.solvanor.android.network;

public interface NetworkStateListener {
    public void netError();

    public void netSuccess();
}
