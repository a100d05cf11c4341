/*
 * Runs when the popup's exit slide finishes: it dismisses the ImagePickerPopup and starts the
 * intent PickerClickListener built from the host activity. The request code decides how
 * ImagePickerPopup.onActivityResult treats the result: 1 goes to crop when cropping is on;
 * otherwise a camera shot uses 3 and a gallery pick uses 4.
 */
package com.solvanor.android.view;

import android.content.Intent;
import android.view.animation.Animation;

import com.aeye.android.facerecog.laolai.R;

class PickerAnimationListener implements Animation.AnimationListener {
    final PickerClickListener clickListener;
    private final int buttonId;
    private final Intent intent;

    PickerAnimationListener(PickerClickListener clickListener, int buttonId, Intent intent) {
        this.clickListener = clickListener;
        this.buttonId = buttonId;
        this.intent = intent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Dismissal comes first, so any other view id, such as cancel or the background, only
        // closes the popup.
        clickListener.popup.dismiss();
        switch (buttonId) {
            case R.id.btn_camera:
                if (clickListener.popup.cropEnabled)
                    clickListener.popup.activity.startActivityForResult(intent, 1);
                else
                    clickListener.popup.activity.startActivityForResult(intent, 3);
                break;

            case R.id.btn_gallery:
                if (clickListener.popup.cropEnabled)
                    clickListener.popup.activity.startActivityForResult(intent, 1);
                else
                    clickListener.popup.activity.startActivityForResult(intent, 4);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
