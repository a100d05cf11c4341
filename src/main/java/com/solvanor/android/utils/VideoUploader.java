/*
 * Uploads a video as a list of byte packs, one at a time, each Base64-encoded and sent through
 * ApiRequests, with UploadCallback reporting each result. Packs are numbered from 1 for the server
 * while the list is indexed from 0, so currentPack - 1 selects the bytes. uploadCurrentPack starts
 * or restarts the chain; each success sends the next pack until all are done. A failure resends
 * the same pack once before the listener hears of a server error. setEnabled(false) stops further
 * requests without notifying anyone.
 */
package com.solvanor.android.utils;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.api.ApiRequests;

import java.util.List;

public class VideoUploader {
    private static final String TAG = VideoUploader.class.getSimpleName();
    private Context context;
    /**
     * 1-based number of the pack in flight; after the last success it is one past the list size.
     */
    private int currentPack;
    private boolean enabled;
    UploadListener listener;
    private List<byte[]> packs;
    /**
     * Consecutive failures of the current pack, reset to 0 on each success.
     */
    private int retryCount;
    private UploadCallback uploadCallback;
    /**
     * "0" and "1" select one of two API calls; any other value sends nothing.
     */
    private String uploadType;
    private String videoNum;

    public VideoUploader(Context context, List<byte[]> packs, String videoNum, UploadListener listener, String uploadType) {
        this.currentPack = 1;
        this.retryCount = 0;
        this.enabled = true;
        this.context = context;
        this.packs = packs;
        this.listener = listener;
        this.videoNum = videoNum;
        this.uploadType = uploadType;
        this.uploadCallback = new UploadCallback(this, context);
    }

    /**
     * pack is the list index and packNo the number sent to the server; all three callers pass "0"
     * as endFlag.
     */
    private void upload(int pack, int packNo, String endFlag) {
        if (this.enabled) {
            EyeLog.logError(TAG, "上传====>videoNum:" + this.videoNum + "packIndex:" + packNo);
            this.uploadCallback.setDialogShow(false);
            if ("0".equals(this.uploadType)) {
                // Each request carries the pack's byte length and the total count, e.g. pack 2 of
                // 5 sends packNo 2 and total 5.
                ApiRequests.sendVideoUpload(this.context, this.uploadCallback, Base64.encodeToString(this.packs.get(pack), Base64.DEFAULT), this.uploadType, String.valueOf(this.videoNum), String.valueOf(this.packs.get(pack).length), String.valueOf(packNo), String.valueOf(this.packs.size()), endFlag);
            } else if ("1".equals(this.uploadType)) {
                ApiRequests.sendVideoUploadSp(this.context, this.uploadCallback, Base64.encodeToString(this.packs.get(pack), Base64.DEFAULT), this.uploadType, String.valueOf(this.videoNum), String.valueOf(this.packs.get(pack).length), String.valueOf(packNo), String.valueOf(this.packs.size()), endFlag);
            }
        } else {
            EyeLog.logError(TAG, "停止上传====>videoNum:" + this.videoNum + "packIndex:" + packNo);
        }
    }

    // The current pack is retried once; after that a server error is reported.
    public void onUploadFailed() {
        this.retryCount++;
        // E.g. a first failure makes retryCount 1 and resends; a second in a row makes it 2 and
        // reports the error.
        if (this.retryCount <= 1) {
            upload(this.currentPack - 1, this.currentPack, "0");
        } else {
            Toast.makeText(this.context, this.context.getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
            this.listener.onServerError();
        }
    }

    public void uploadCurrentPack() {
        upload(this.currentPack - 1, this.currentPack, "0");
    }

    public void setEnabled(boolean flag) {
        this.enabled = flag;
    }

    public void onUploadSucceeded() {
        this.retryCount = 0;
        // A single pack finishes at once; with 3 packs, successes move currentPack 1→2→3, sending
        // each, then 4 exceeds the size and onAllUploaded fires.
        if (this.packs.size() > 1) {
            this.currentPack++;
            if (this.currentPack <= this.packs.size()) {
                upload(this.currentPack - 1, this.currentPack, "0");
            } else {
                this.listener.onAllUploaded();
            }
        } else {
            this.listener.onAllUploaded();
        }
    }
}
