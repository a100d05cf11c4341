/*
 * Routes the server's answer for one video pack upload back to its VideoUploader. Both success
 * forms advance the uploader to the next pack. A failed JSON result triggers its retry logic, and
 * connection or request errors go to the uploader's listener after the base handling.
 */
package com.solvanor.android.utils;

import android.content.Context;
import android.os.Message;

import com.solvanor.android.api.ResultResponseHandler;

import org.json.JSONObject;

class UploadCallback extends ResultResponseHandler {
    final VideoUploader uploader;

    UploadCallback(VideoUploader videoUploader, Context context) {
        super(context);
        this.uploader = videoUploader;
    }

    @Override
    protected void succeed(JSONObject jo) {
        super.succeed(jo);
        this.uploader.onUploadSucceeded();
    }

    @Override
    protected void failed(JSONObject jo) {
        // Unlike the other overrides, this one does not invoke the base handling first.
        this.uploader.onUploadFailed();
    }

    @Override
    protected void connectError(Message msg) {
        super.connectError(msg);
        this.uploader.listener.onConnectError(msg);
    }

    @Override
    protected void RequestFailed(String errorString) {
        super.RequestFailed(errorString);
        this.uploader.listener.onRequestFailed(errorString);
    }

    @Override
    protected void succeed(String string) {
        super.succeed(string);
        this.uploader.onUploadSucceeded();
    }
}
