/*
 * Cached views of one picture cell, stored as the cell's tag by PicGridAdapter so recycled cells
 * skip the lookups.
 */
package com.solvanor.android.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class PicViewHolder {

    final ShowAllPicActivity activity;

    ImageView picImage;
    RelativeLayout checkLayout;
    ImageView checkImage;

    PicViewHolder(final ShowAllPicActivity activity) {
        this.activity = activity;
    }

}
