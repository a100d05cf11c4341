/*
 * Reports whether the device is online by delegating to NetworkUtils.isNetworkAvailable.
 */
package com.solvanor.android.utils;

import android.content.Context;

/**
 * 网络检查器
 * 
 *
 */
public class ConnectionChecker {

	  public static boolean isOnline(Context context) {
		  return NetworkUtils.isNetworkAvailable(context);
	  }
}
