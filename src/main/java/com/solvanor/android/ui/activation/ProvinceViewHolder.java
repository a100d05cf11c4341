/*
 * Holds the single text view of a location row. LocationAdapter stores it as the row's tag.
 */
package com.solvanor.android.ui.activation;

import android.widget.TextView;

class ProvinceViewHolder {
	TextView valueText;
}
