/*
 * Parcelable.Creator that rebuilds LockPatternView.SavedState from a Parcel; createFromParcel and
 * newArray simply delegate to createState and createStateArray, and the array comes back holding
 * nulls.
 */
package com.solvanor.android.view;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator<LockPatternView.SavedState> {
    public LockPatternView.SavedState createState(Parcel parcel) {
        return new LockPatternView.SavedState(parcel);
    }

    public LockPatternView.SavedState[] createStateArray(int size) {
        return new LockPatternView.SavedState[size];
    }

    @Override
    public LockPatternView.SavedState createFromParcel(Parcel parcel) {
        return createState(parcel);
    }

    @Override
    public LockPatternView.SavedState[] newArray(int size) {
        return createStateArray(size);
    }
}
