/*
 * Per-row cache of the views that MsgBrowseAdapter looks up once and stores as the row's tag.
 */
package com.solvanor.android.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MsgItemViewHolder {

    ImageView iconImage;
    TextView timeText;
    TextView titleText;
    ImageView msgImage;
    TextView contentText;
    LinearLayout msgLayout;

}
