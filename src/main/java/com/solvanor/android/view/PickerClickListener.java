/*
 * Handles every tap inside ImagePickerPopup by building an intent for the tapped source and
 * sliding the button container down out of view. The intent is not started here;
 * PickerAnimationListener starts it when the 300 ms exit slide ends, and for other views it stays
 * empty and unused.
 */
package com.solvanor.android.view;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.aeye.android.facerecog.laolai.R;

import java.io.File;

class PickerClickListener implements View.OnClickListener {
    final ImagePickerPopup popup;

	PickerClickListener(ImagePickerPopup popup) {
        this.popup = popup;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		final int id = v.getId();
		switch (v.getId()) {
		case R.id.btn_camera:
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full photo to imagePath, which request 1 or 3 later reads when
			// no Intent comes back.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(popup.imagePath)));
			break;
			
		case R.id.btn_gallery:
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            break;
		}
		
		popup.exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		
		popup.exitAnimation.setDuration(300);
		popup.exitAnimation.setFillAfter(true);
		
		popup.exitAnimation.setAnimationListener(new PickerAnimationListener(this, id, intent));
		
		popup.container.setAnimation(popup.exitAnimation);
		popup.container.startAnimation(popup.exitAnimation);
	}
}
