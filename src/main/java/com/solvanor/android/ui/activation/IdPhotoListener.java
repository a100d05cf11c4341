/*
 * Receives a picked ID card photo and routes it by activity.chooseType: 0 shows it as the front
 * image and 1 as the back image. Each is saved to the photo cache under userLlh plus a
 * side-specific suffix. The next button is enabled once both sides are flagged present.
 */
package com.solvanor.android.ui.activation;

import android.graphics.Bitmap;

import com.solvanor.android.view.ImagePickListener;

class IdPhotoListener implements ImagePickListener {
    final ActivationUploadIDPhotoActivity activity;

    IdPhotoListener(ActivationUploadIDPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Bitmap image) {
        // 图片加载完毕
        // 判断选择类型
        switch (activity.chooseType) {
            case 0:
                // 正面照
                // 显示到ImageView
                activity.setPositivePhotoPreview(image);
                // 保存到本地
                activity.photoCache.saveBitmap(image, String.valueOf(activity.userLlh)
                        + "positivetPhoto");
                break;

            case 1:
                // 背面照
                // 显示到ImageView
                activity.setBackPhotoPreview(image);
                // 保存到本地
                activity.photoCache.saveBitmap(image, String.valueOf(activity.userLlh)
                        + "backPhoto");
                break;

            // Any other chooseType neither shows nor saves the image, but the enable check below
            // still runs.
            default:
                break;
        }
        // hasPositivePhoto and hasBackPhoto are read from the activity, not set in this listener.
        // The button is only ever enabled here, never disabled.
        if (activity.hasPositivePhoto
                && activity.hasBackPhoto)
            activity.nextButton.setEnabled(true);
    }

    @Override
    public void onImageCropped(Bitmap image) {
    }
}
