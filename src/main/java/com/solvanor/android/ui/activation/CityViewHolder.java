/*
 * Holds the city TextView of one row; it is kept as the row view's tag so the view can be reused.
 */
package com.solvanor.android.ui.activation;

import android.widget.TextView;

class CityViewHolder {
    TextView cityTextView;
}
