/*
 * Applies a successful user-info update to the local User and to the user info screen. The
 * activity's source field, set before the request, picks what is refreshed, so it must still match
 * the request when the reply arrives. UserinfoValueListener sets it to 3 together with pendingSex.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.util.Base64;

import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.entity.User;
import com.solvanor.android.utils.FileUtils;
import com.solvanor.android.utils.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UserinfoUpdateCallback extends ResultResponseHandler {
    final UserinfoActivity activity;

    UserinfoUpdateCallback(UserinfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void succeed(JSONObject obj) {
        super.succeed(obj);
        try {
            // Source 1 refreshes from the reply, 2 only redraws the head image, and 3 stores the
            // sex kept locally in pendingSex.
            switch (activity.source) {
                case 1:
                    // Each getString throws if its key is missing. That skips the remaining fields
                    // and initViews, while the setters before it have already run.
                    User.getInstance().setUserSex(obj.getString("user_sex"));
                    User.getInstance().setUserLocation(obj.getString("user_local"));
                    User.getInstance().setUserNickname(obj.getString("nickname"));
                    String head = obj.getString("head_ico");
                    // The head image arrives Base64 encoded. It is decoded and written to the
                    // current head path before setHeader updates the head view.
                    if (!ResourceUtil.isEmpty(head)) {
                        FileUtils.writeBytesToFile(Base64.decode(head, Base64.DEFAULT),
                            HeadImageCache.getInstance()
                                .getCurrentHeadPath(activity.getApplicationContext()));
                        User.getInstance()
                            .setHeader(activity.getApplicationContext(), activity.headView);
                    }
                    activity.initViews();
                    break;
                case 2:
                    User.getInstance().setHeader(activity.getApplicationContext(), activity.headView);
                    break;
                case 3:
                    User.getInstance().setUserSex(activity.pendingSex);
                    User.getInstance().showSex(activity.sexView);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
