/*
 * Response handler bound to the verify activity with no overrides, so every response is handled as
 * ResultResponseHandler does.
 */
package com.solvanor.android.ui.activation;

import android.content.Context;

import com.solvanor.android.api.ResultResponseHandler;

class VerifyRetryCallback extends ResultResponseHandler {
    final ActivationVerifyActivity activity;

    VerifyRetryCallback(ActivationVerifyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
