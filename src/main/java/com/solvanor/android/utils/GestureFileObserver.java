/*
 * Watches a path with FileObserver, and when an event names gesture.key, refreshes the shared
 * PatternStore.patternSet flag.
 */
package com.solvanor.android.utils;

import android.os.FileObserver;
import android.util.Log;

class GestureFileObserver extends FileObserver {

	public GestureFileObserver(String path, int mask) {
		super(path, mask);
	}

	@Override
	public void onEvent(int event, final String path) {
		Log.d("LockPatternUtils", "file path" + path);
		// path is relative to the watched location, so only the bare file name matches. A null
		// path simply fails equals().
		if ("gesture.key".equals(path)) {
			Log.d("LockPatternUtils", "lock pattern file changed");
			// A missing or empty file has length 0, so the flag becomes false.
			PatternStore.patternSet.set(PatternStore.gestureFile.length() > 0L);
		}
	}
}
