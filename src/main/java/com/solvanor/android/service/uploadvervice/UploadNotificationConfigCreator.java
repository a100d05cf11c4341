/*
 * Parcel factory that rebuilds UploadNotificationConfig through its Parcel constructor and
 * supplies typed arrays of the requested size.
 */
package com.solvanor.android.service.uploadvervice;

import android.os.Parcel;
import android.os.Parcelable;

class UploadNotificationConfigCreator implements Parcelable.Creator<UploadNotificationConfig> {

    public UploadNotificationConfig createFromParcel(Parcel in) {
        return new UploadNotificationConfig(in);
    }

    public UploadNotificationConfig[] newArray(int size) {
        return new UploadNotificationConfig[size];
    }
}
