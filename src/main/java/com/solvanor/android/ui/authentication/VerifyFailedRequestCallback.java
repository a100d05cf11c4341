/*
 * On a successful reply, fills the shared Authentication from the JSON, persists its idf id and
 * moves to the screen chosen by AuthenticationIntentResolver. The verify-failed activity is
 * finished only when such a screen exists; failure paths are left to ResultResponseHandler.
 */
package com.solvanor.android.ui.authentication;

import android.content.Context;
import android.content.Intent;

import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.Authentication;
import com.solvanor.android.utils.AuthenticationIntentResolver;

import org.json.JSONObject;

class VerifyFailedRequestCallback extends ResultResponseHandler {

    final AuthenticationVerifyFailedActivity activity;

    VerifyFailedRequestCallback(AuthenticationVerifyFailedActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void succeed(JSONObject object) {
        super.succeed(object);

        Authentication.getInstance().fillFrom(object);
        Authentication.getInstance().setSPIdfId(activity);//存入sp

        Intent intent = new AuthenticationIntentResolver().createIntent(activity);
        if (null != intent) {
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
