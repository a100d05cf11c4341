/*
 * Loads the activation completion details. A successful JSON response is read into the activity.
 * Request failure, connection error, a failed response or a parse exception fall back to locally
 * held user data, and every path then calls showFields.
 */
package com.solvanor.android.ui.activation;

import android.content.Context;
import android.os.Message;

import com.solvanor.android.api.ResultResponseHandler;

import org.json.JSONObject;

class CompleteCallback extends ResultResponseHandler {
    final ActivationCompleteActivity activity;

    CompleteCallback(ActivationCompleteActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void RequestFailed(String msg) {
        // 从本地获取信息
        super.RequestFailed(msg);
        activity.loadFromUser();
        activity.showFields();
    }

    @Override
    protected void connectError(Message msg) {
        super.connectError(msg);
        activity.loadFromUser();
        activity.showFields();
    }

    @Override
    protected void failed(JSONObject object) {
        // 从本地获取信息
        super.failed(object);
        activity.loadFromUser();
        activity.showFields();
    }

    @Override
    protected void succeed(String msg) {
        super.succeed(msg);
    }

    @Override
    protected void succeed(JSONObject object) {
        super.succeed(object);
        try {
            // If readFromJson throws partway, loadFromUser runs so the fields are refilled from
            // local data before they are shown.
            activity.readFromJson(object);
        } catch (Exception e) {
            activity.loadFromUser();
            e.printStackTrace();
        }
        // showFields runs after either source, so the screen is filled whether or not parsing
        // succeeded.
        activity.showFields();
    }
}
