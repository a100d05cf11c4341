/*
 * Callbacks through which VideoUploader reports finishing all packs, a server error after
 * retrying, or network and request errors.
 */
package com.solvanor.android.utils;

import android.os.Message;

public interface UploadListener {
    void onAllUploaded();

    void onConnectError(Message message);

    void onRequestFailed(String str);

    void onServerError();
}
