/*
 * Parcel factory producing NameValue objects and arrays for the NameValue CREATOR field.
 */
package com.solvanor.android.service.uploadvervice;

import android.os.Parcel;
import android.os.Parcelable;

class NameValueCreator implements Parcelable.Creator<NameValue> {
    public NameValue createFromParcel(Parcel in) {
        return new NameValue(in);
    }

    public NameValue[] newArray(int size) {
        return new NameValue[size];
    }
}
