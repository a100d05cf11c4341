/*
 * Stand-in for the face SDK's GraphicsUtil: a singleton whose recogniser is marked ready by
 * RecogInit and released by RecogDestroy.
 */
package com.aeye.android.util.recog;

public class GraphicsUtil {
    private static final GraphicsUtil INSTANCE = new GraphicsUtil();
    private boolean initialized;

    public static GraphicsUtil getInstance() {
        return INSTANCE;
    }

    public synchronized boolean RecogInit() {
        initialized = true;
        return initialized;
    }

    public synchronized void RecogDestroy() {
        initialized = false;
    }
}
