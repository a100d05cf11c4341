/*
 * Fills the social security info screen from a successful server reply. Five string fields are
 * read, the identity is also kept in the activity's userIdent, and each value is shown in its own
 * text view.
 */
package com.solvanor.android.ui;

import android.content.Context;

import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.utils.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SocialSecurityInfoCallback extends ResultResponseHandler {
    final SocialSecurityInfoActivity activity;

    SocialSecurityInfoCallback(final SocialSecurityInfoActivity activity,
        final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void failed(JSONObject json) {
        super.failed(json);
    }

    @Override
    protected void succeed(JSONObject json) {
        super.succeed(json);
        // All fields are read before any view is set, so a missing key throws before the display
        // changes. By that point userIdent has been assigned only if user_name and user_ident were
        // both present.
        try {
            String userName = json.getString("user_name");
            activity.userIdent = json.getString("user_ident");
            String soseId = json.getString("sose_id");
            String soseArea = json.getString("sose_area");
            String userOrgan = json.getString("user_orgn");
            activity.nameView.setText(ResourceUtil.isEmpty(userName) ? "" : userName);
            activity.identView.setText(
                ResourceUtil.isEmpty(activity.userIdent) ? "" : activity.userIdent);
            activity.soseIdView.setText(ResourceUtil.isEmpty(soseId) ? "" : soseId);
            activity.soseAreaView.setText(ResourceUtil.isEmpty(soseArea) ? "" : soseArea);
            activity.orgnView.setText(ResourceUtil.isEmpty(userOrgan) ? "" : userOrgan);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
