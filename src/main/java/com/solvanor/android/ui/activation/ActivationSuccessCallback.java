/*
 * Handles a successful activation response. It copies the returned JSON into the shared
 * Authentication instance and stores an identifier through the application context. It then opens
 * PreviewActivity with a flag bundle and finishes the activation screen.
 */
package com.solvanor.android.ui.activation;

import android.content.Context;
import android.os.Bundle;

import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.Authentication;
import com.solvanor.android.ui.PreviewActivity;

import org.json.JSONObject;

class ActivationSuccessCallback extends ResultResponseHandler {
    final ActivationCompleteActivity activity;

    ActivationSuccessCallback(ActivationCompleteActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    protected void succeed(JSONObject object) {
        super.succeed(object);
        Authentication.getInstance().fillFrom(object);
        Authentication.getInstance()
                .setSPIdfId(activity.getApplicationContext());
        Bundle dataBundle = new Bundle();
        // The value 22 under "whichCallFlag" marks this success path; VerifyFailedCallback sends
        // 11 to the same screen.
        dataBundle.putInt("whichCallFlag", 22);
        activity.openActivityAndFinish(PreviewActivity.class, dataBundle);
    }
}
