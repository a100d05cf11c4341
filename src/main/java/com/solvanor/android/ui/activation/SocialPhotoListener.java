/*
 * Receives the picked social photo, shows it as the preview and saves it to the photo cache under
 * userLlh followed by "socialPhoto". Cropped images are ignored.
 */
package com.solvanor.android.ui.activation;

import android.graphics.Bitmap;

import com.solvanor.android.view.ImagePickListener;

class SocialPhotoListener implements ImagePickListener {
    final ActivationUploadSocialPhotoActivity activity;

    SocialPhotoListener(ActivationUploadSocialPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Bitmap image) {
        // 图片加载完成
        // 显示在 View 中
        activity.setSocialPhotoPreview(image);
        // 保存到本地文件夹
        activity.photoCache
                .saveBitmap(image, String.valueOf(activity.userLlh) + "socialPhoto");
    }

    @Override
    public void onImageCropped(Bitmap image) {
    }
}
