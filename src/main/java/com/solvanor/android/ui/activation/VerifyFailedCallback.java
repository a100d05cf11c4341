/*
 * Handles the follow-up request after a failed verification. A failed response does only what the
 * base handler does. A success opens PreviewActivity with "whichCallFlag" set to 11 and finishes
 * this screen.
 */
package com.solvanor.android.ui.activation;

import android.content.Context;
import android.os.Bundle;

import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.ui.PreviewActivity;

import org.json.JSONObject;

class VerifyFailedCallback extends ResultResponseHandler {
    final ActivationVerifyFailedActivity activity;

    VerifyFailedCallback(ActivationVerifyFailedActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    protected void failed(JSONObject object) {
        super.failed(object);
    }

    @Override
    protected void succeed(JSONObject object) {
        super.succeed(object);
        Bundle dataBundle = new Bundle();
        // 11 separates this path from the activation success path, which passes 22.
        dataBundle.putInt("whichCallFlag", 11);
        activity.openActivityAndFinish(PreviewActivity.class, dataBundle);
    }
}
