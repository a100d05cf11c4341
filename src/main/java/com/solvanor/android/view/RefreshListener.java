/*
 * Receives a refresh request and a load-more request.
 */
package com.solvanor.android.view;

public interface RefreshListener {
    public void onLoadMore();
    public void onRefresh();
}
