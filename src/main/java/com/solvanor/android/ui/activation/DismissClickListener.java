/*
 * Click handler that closes the activity's current popup window; popupWindow must be non-null when
 * the click arrives.
 */
package com.solvanor.android.ui.activation;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	
	private final ActivationIdentityActivity activity;
	
	DismissClickListener(ActivationIdentityActivity activation) {
		this.activity = activation;
	}

	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
