package com.solvanor.android.dialog;

/**
 * Callback that receives an integer result.
 */
public interface IntCallback {
	/**
	 * Delivers one int result, such as the chosen camera: 1 front, 0 back.
	 */
	public void onResult(int result);

}
