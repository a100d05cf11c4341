/*
 * Handles the reply to the active-result upload. Every failure path finishes RecognizeActivity
 * before handing the reply to the base handler. Success fills the shared Authentication from the
 * reply, persists its idf id, sends an extra photo upload when that id equals 1, and opens
 * whatever screen AuthenticationIntentResolver picks.
 */
package com.solvanor.android.ui.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.Authentication;
import com.solvanor.android.utils.AuthenticationIntentResolver;

import org.json.JSONObject;

class RecognizeResultCallback extends ResultResponseHandler {
    final RecognizeActivity activity;

    RecognizeResultCallback(RecognizeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void RequestFailed(String s) {
        activity.finish();
        super.RequestFailed(s);
    }

    @Override
    protected void connectError(Message msg) {
        activity.finish();
        super.connectError(msg);
    }

    @Override
    protected void failed(JSONObject object) {
        activity.finish();
        super.failed(object);
    }

    @Override
    protected void succeed(JSONObject object) {
        super.succeed(object);

        Authentication authentication = Authentication.getInstance();
        authentication.fillFrom(object);
        authentication.setSPIdfId(activity.getApplicationContext());

        // Integer.valueOf throws NumberFormatException when idf_id is null or not a decimal
        // integer, so the reply must carry a numeric id.
        if (1 == Integer.valueOf(authentication.getIdf_id())) {
            ApiRequests.uploadPhotoSp(activity.getApplicationContext(), "", "1", "2", null);
        }

        Intent intent = new AuthenticationIntentResolver().createIntent(activity);
        // With a null intent no screen is opened and this activity is not finished.
        if (null != intent) {
            activity.startActivity(intent);
        }
    }
}
