/*
 * Shared static values used elsewhere in the app, all set once when the class initializes.
 */
package com.solvanor.android.cache;

import com.solvanor.android.ui.UnModelingActivity;

public class AppConstants {
	public static final int[] sizeDp = {44, 44};

	
	/**
	 * 空值
	 */
	public static final String emptyValue = null;

	/**
	 * 未建模
	 */
	public static final String unModelingActivityName = UnModelingActivity.class
			.getName();

	/**
	 * Captured when this class is first initialized, which is not necessarily process start.
	 */
	public static final long startTime = System.currentTimeMillis();

}
