package com.solvanor.android.service.uploadvervice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notification shown while an upload runs: icon, title and message.
 */
class UploadNotificationConfig implements Parcelable {

    public static final Creator<UploadNotificationConfig> CREATOR = new UploadNotificationConfigCreator();

    private final int iconResourceID;
    private final String title;
    private final String message;

    /**
     * Read order must match writeToParcel: icon, title, message.
     */
    UploadNotificationConfig(Parcel in) {
        iconResourceID = in.readInt();
        title = in.readString();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconResourceID);
        dest.writeString(title);
        dest.writeString(message);
    }
}
