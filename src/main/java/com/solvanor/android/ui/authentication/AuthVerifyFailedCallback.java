/*
 * Handles the reply to a request from the verify-failed screen: it reads idf_id from the reply
 * data, stores it on the shared Authentication instance, persists it, and then asks the activity
 * to reload its authentication status.
 */
package com.solvanor.android.ui.authentication;

import android.content.Context;

import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.entity.Authentication;

import java.util.Map;

class AuthVerifyFailedCallback extends JsonResponseCallback {

    final AuthenticationVerifyFailedActivity activity;

    AuthVerifyFailedCallback(AuthenticationVerifyFailedActivity activity, Context context, boolean showProgressDialog, boolean showError) {
        super(context, showProgressDialog, showError);
        this.activity = activity;
    }

    @Override
    protected void onDataMap(Map<String, Object> dataMap) {
        super.onDataMap(dataMap);

        Map<String, String> data = toStringMap(dataMap);

        // Map.get returns null when the key is absent, and that null is stored unchanged.
        String idfId = data.get("idf_id");
        Authentication.getInstance().setIdf_id(idfId);
        Authentication.getInstance().setSPIdfId(context);//存入sp
        activity.loadAuthStatus();

    }
}
