/*
 * One-method interface for objects that build an Intent from a supplied Context.
 */
package com.solvanor.android.utils;

import android.content.Context;
import android.content.Intent;

public interface IntentProvider {
    Intent createIntent(Context context);
}
