/*
 * Shows short, long or custom-duration toasts, all gated by the shared static enabled flag.
 */
package com.solvanor.android.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Public and mutable. Setting it to false silences every method here for the whole process
     * until it is set back to true.
     */
    public static boolean enabled = true;

    public static void showToast(Context context, CharSequence message) {
        if (enabled) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
    
    public static void showToastWithDuration(Context context, CharSequence message, int duration ) {
        if (enabled) {
            Toast.makeText(context, message, duration).show();
        }
    }

    public static void showLongToast(Context context, CharSequence message) {
        if (enabled) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
