/*
 * Callback that receives the bitmap once an image is loaded, or once it is cropped.
 */
package com.solvanor.android.view;

import android.graphics.Bitmap;

public interface ImagePickListener {
	void onImageLoaded(Bitmap bitmap);
	void onImageCropped(Bitmap bitmap);
}
