/*
 * Parcelable name/value string pair that crosses a parcel as two strings, name first.
 */
package com.solvanor.android.service.uploadvervice;

import android.os.Parcel;
import android.os.Parcelable;

class NameValue implements Parcelable {

    public static final Creator<NameValue> CREATOR = new NameValueCreator();

    private final String name;
    private final String value;

    NameValue(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another NameValue whose name and value are both equal; a null name or
        // value on this object throws NullPointerException.
        return (o instanceof NameValue && name.equals(((NameValue) o).name) && value
                .equals(((NameValue) o).value));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}
