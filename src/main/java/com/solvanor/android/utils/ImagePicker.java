/*
 * Builds the intents that take or choose an avatar and then crop it. The hosting activity must
 * pass onActivityResult data for the camera request to onCameraResult and for the gallery request
 * to onPickResult. Both lead to crop, and no crop result is delivered as intent data. The camera
 * writes to one fixed temporary file under SystemUtils.modelDir, which later calls reuse.
 */
package com.solvanor.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 头像选取: camera (request 2107) or gallery (2106), then a square crop (2108) written to the
 * target path, which the activity reads back when the crop returns.
 */
public class ImagePicker {
    private Activity activity;
    /** 裁剪后的头像文件 */
    private String targetPath;
    /** 拍照的临时文件 */
    private File photoFile = new File(SystemUtils.modelDir, "head_temp.jpg");

    public ImagePicker(Activity activity, String targetPath) {
        this.activity = activity;
        this.targetPath = targetPath;
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera to write the full photo to the temp file, which
        // onCameraResult falls back to.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        activity.startActivityForResult(intent, 2107);
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2106);
    }

    /**
     * The camera wrote to the temp file when the result carries no Uri.
     */
    public void onCameraResult(Intent data) {
        if (data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            crop(Uri.fromFile(photoFile));
        }
    }

    public void onPickResult(Intent data) {
        // A null intent, or one without a Uri, starts no crop.
        if (data != null && data.getData() != null) {
            crop(data.getData());
        }
    }

    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio and 150x150 output give a square avatar.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // return-data false keeps the bitmap out of the result intent; the image goes to the
        // EXTRA_OUTPUT file below.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(targetPath)));
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, 2108);
    }
}
