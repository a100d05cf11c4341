/*
 * Receives the result of a face comparison for one capture, identified by index. It reports back
 * to RecognizeActivity through onCameraStatus only when the match is positive.
 */
package com.solvanor.android.ui.authentication;

import android.content.Context;

import com.lidroid.xutils.http.ResponseInfo;
import com.solvanor.android.api.JsonResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ContrastResultCallback extends JsonResponseCallback {

    final RecognizeActivity activity;
    /**
     * Capture slot this comparison belongs to; it is passed back unchanged to onCameraStatus.
     */
    private final int index;

    ContrastResultCallback(RecognizeActivity activity, Context context, int index) {
        super(context);
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        super.onSuccess(responseInfo);
        String jsonString = null;
        if (responseInfo != null) {
            jsonString = responseInfo.result;

            try {
                // A malformed body, a missing trOrFal object or a missing succ_fai flag throws
                // JSONException, which is caught below, so the activity hears nothing; a false
                // flag is not reported either.
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject jsons = jsonObject.getJSONObject("trOrFal");
                boolean result = jsons.getBoolean("succ_fai");
                if (result)
                    activity.onCameraStatus(index, result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
