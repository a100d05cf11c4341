/*
 * Parcelable record of a file plus its form field name, file name and MIME type; the file crosses
 * the parcel as its absolute path.
 */
package com.solvanor.android.service.uploadvervice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

class FileToUpload implements Parcelable {

    public static final Creator<FileToUpload> CREATOR = new FileToUploadCreator();

    private final File file;
    private final String formName;
    private final String fileName;
    private final String mimeType;

    FileToUpload(Parcel in) {
        file = new File(in.readString());
        formName = in.readString();
        fileName = in.readString();
        mimeType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file.getAbsolutePath());
        dest.writeString(formName);
        dest.writeString(fileName);
        dest.writeString(mimeType);
    }

}
