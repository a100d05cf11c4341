/*
 * Captures display metrics from a Context once and caches them in a static instance; later
 * getInstance calls return that first snapshot even after rotation or with another Context.
 */
package com.solvanor.android.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 记录并获取当前手机的屏幕信息
 * 
 * 
 */
public class ScreenInfo {

	public int orientation;// 横竖屏
	public int screenWidth;
	public int screenHeight;
	public float density;
	public int dpi;
	public float scaledDensity;

	private ScreenInfo(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		dpi = metrics.densityDpi;
		density = metrics.density;
		scaledDensity = metrics.scaledDensity;

		// A square screen counts as landscape, because only a height strictly greater than the
		// width gives portrait.
		if(screenHeight>screenWidth){
			orientation=Configuration.ORIENTATION_PORTRAIT;
		}else{
			orientation=Configuration.ORIENTATION_LANDSCAPE;
		}
		
	}

	private static ScreenInfo instance;

	/**
	 * 获取当前手机屏幕信息
	 * 
	 * @param context
	 * @return
	 */
	public static ScreenInfo getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenInfo(context);
		}
		return instance;
	}

}
