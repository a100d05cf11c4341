/*
 * Receives the picked hand-held ID photo, shows it on the activity and saves it to the photo cache
 * under the user id followed by "holdIDPhoto". Cropped images are ignored.
 */
package com.solvanor.android.ui.activation;

import android.graphics.Bitmap;

import com.solvanor.android.view.ImagePickListener;

class HoldIdPhotoListener implements ImagePickListener {
    final ActivationUploadHoldIDPhotoActivity activity;

    HoldIdPhotoListener(ActivationUploadHoldIDPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Bitmap image) {
        // 加载完毕
        // 显示在View中
        activity.showPhoto(image);
        // 存到本地
        activity.photoCache
                .saveBitmap(image, String.valueOf(activity.userId) + "holdIDPhoto");
    }

    @Override
    public void onImageCropped(Bitmap image) {
    }

}
