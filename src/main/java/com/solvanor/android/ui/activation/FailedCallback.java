/*
 * Fetches the details of a failed activation. A failed response shows the description with a null
 * time. A successful one passes the response's "activeTime" string to showFailedDesc.
 */
package com.solvanor.android.ui.activation;

import android.content.Context;

import com.solvanor.android.api.ResultResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class FailedCallback extends ResultResponseHandler {
    final ActivationFailedActivity activity;

    FailedCallback(ActivationFailedActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void failed(JSONObject object) {
        super.failed(object);
        // 没有时间信息
        activity.showFailedDesc(null);
    }

    @Override
    protected void succeed(String msg) {
        super.succeed(msg);
    }

    @Override
    protected void succeed(JSONObject object) {
        // 读取返回的激活时间
        super.succeed(object);
        // Starts as an empty string, so a missing "activeTime" key still reaches showFailedDesc as
        // "" rather than null, unlike the failed path.
        String time = "";
        try {
            time = object.getString("activeTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showFailedDesc(time);
    }
}
