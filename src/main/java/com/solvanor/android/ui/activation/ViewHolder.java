/*
 * Caches a grid row's text view in the row tag for adapter reuse.
 */
package com.solvanor.android.ui.activation;

import android.widget.TextView;

class ViewHolder {
	
	private final ActivationIdentityActivity activity;
	
	ViewHolder(ActivationIdentityActivity activity) {
		this.activity = activity;
	}
	
	public TextView textView;
}
