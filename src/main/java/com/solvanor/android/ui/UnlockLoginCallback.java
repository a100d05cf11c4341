/*
 * Routes the unlock screen after a login reply, each time after the base handling. A connection
 * error goes to LoginActivity and a failed login to WelcomeActivity. A success stores the user and
 * opens MainActivity.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.os.Message;

import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

class UnlockLoginCallback extends ResultResponseHandler {
    final UnlockGesturePasswordActivity activity;

    UnlockLoginCallback(final UnlockGesturePasswordActivity activity,
        final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void connectError(final Message msg) {
        super.connectError(msg);
        activity.openActivityAndFinish(LoginActivity.class);
    }

    @Override
    protected void failed(final JSONObject obj) {
        super.failed(obj);
        activity.openActivityAndFinish(WelcomeActivity.class);
    }

    @Override
    protected void succeed(final JSONObject obj) {
        super.succeed(obj);
        // A JSON error while reading the user is only logged; the user info is still saved and the
        // main screen opened.
        try {
            User.getInstance().initUser(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HeadImageCache.getInstance().setReady(false);
        User.getInstance().saveUserinfo2Sp(activity.getApplicationContext());
        activity.openActivityAndFinish(MainActivity.class);
    }
}
