/*
 * Holds a tone row's name and check mark views, stored as the row's tag.
 */
package com.solvanor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ToneViewHolder {
	TextView nameView;
	ImageView checkView;
}
