/*
 * Receives the reply to the idf state update sent from VerifySuccessDoneListener. It stores the
 * returned idf_id on the shared Authentication instance and persists it with the context given at
 * construction, which is the verify-success activity.
 */
package com.solvanor.android.ui.authentication;

import android.content.Context;

import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.entity.Authentication;

import java.util.Map;

class VerifySuccessIdfCallback extends JsonResponseCallback {

    final VerifySuccessDoneListener listener;

    VerifySuccessIdfCallback(VerifySuccessDoneListener listener, Context context, boolean showProgressDialog, boolean showError) {
        super(context, showProgressDialog, showError);
        this.listener = listener;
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
