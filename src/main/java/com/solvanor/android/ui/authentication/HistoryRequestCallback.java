/*
 * Handles the history reply: on data it turns the "idf_recs" entry into HistoryItem objects and
 * passes them to the activity, and on an error toast it shows the empty state first.
 */
package com.solvanor.android.ui.authentication;

import android.content.Context;

import com.google.gson.Gson;
import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.entity.HistoryItem;

import java.util.ArrayList;
import java.util.Map;

class HistoryRequestCallback extends JsonResponseCallback {
    final AuthenticationHistoryActivity
                activity;

    HistoryRequestCallback(
            AuthenticationHistoryActivity activity, Context context,
            boolean showProgressDialog, boolean showError) {
        super(context, showProgressDialog, showError);
        this.activity = activity;
    }

    @Override
    protected void onDataMap(Map<String, Object> data) {
        super.onDataMap(data);
        Gson gson = new Gson();
        ArrayList<HistoryItem> history = null;
        if (null != data) {
            Object records = data.get("idf_recs");
            // Serialising the untyped value and parsing it back with the list type turns the plain
            // maps into HistoryItem objects; an absent key serialises to "null", parses to null
            // and yields the empty view.
            String json = gson.toJson(records);
            history = gson.fromJson(json,
                    new HistoryItemListType(this)
                            .getType());

        }
        activity.showHistory(history);
    }

    @Override
    protected void showErrorToast(String string) {
        // 提示错误信息
        activity.showHistory(null);
        super.showErrorToast(string);
    }
}
