/*
 * Stores the idf_id from a successful reply on the shared Authentication instance and persists it
 * with the callback's context. Unlike the verify-failed variant, it does not reload the screen.
 */
package com.solvanor.android.ui.authentication;

import android.content.Context;

import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.entity.Authentication;

import java.util.Map;

class VerifySuccessCallback extends JsonResponseCallback {

    final AuthenticationVerifySuccessActivity activity;

    VerifySuccessCallback(AuthenticationVerifySuccessActivity activity, Context context, boolean showProgressDialog, boolean showError) {
        super(context, showProgressDialog, showError);
        this.activity = activity;
    }

    @Override
    protected void onDataMap(Map<String, Object> dataMap) {
        super.onDataMap(dataMap);

        Map<String, String> data = toStringMap(dataMap);

        String idfId = data.get("idf_id");
        Authentication.getInstance().setIdf_id(idfId);
        Authentication.getInstance().setSPIdfId(context);//存入sp
    }
}
