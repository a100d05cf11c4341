/*
 * Parcel factory that rebuilds FileToUpload objects through their Parcel constructor and sizes
 * typed arrays.
 */
package com.solvanor.android.service.uploadvervice;

import android.os.Parcel;
import android.os.Parcelable;

class FileToUploadCreator implements Parcelable.Creator<FileToUpload> {
    public FileToUpload createFromParcel(Parcel in) {
        return new FileToUpload(in);
    }

    public FileToUpload[] newArray(int size) {
        return new FileToUpload[size];
    }
}
