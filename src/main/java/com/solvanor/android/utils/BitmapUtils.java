/*
 * Static helpers with no shared state: they convert a bitmap to JPEG bytes and Base64 text and
 * back, and resolve a gallery Uri to a file path. They also load an image file scaled down and
 * turn a bitmap by its EXIF rotation. A path from getPathFromUri can feed loadSampledFile and
 * readExifRotation, and their results go to rotateBitmap.
 */
package com.solvanor.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具: JPEG and Base64 conversion, decoding, EXIF rotation.
 */
public class BitmapUtils {

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the cost of size, and the whole image is encoded in
        // memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static String bytesToBase64(byte[] bytes) {
        // NO_WRAP gives a single line with no line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        return bytesToBase64(bitmapToJpegBytes(bitmap));
    }

    public static Bitmap decodeBase64(String base64) {
        // DEFAULT decoding accepts the single-line text that bytesToBase64 produces.
        // decodeByteArray returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 图库 Uri 对应的文件路径; null when it cannot be found.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file: Uri already carries the path; any other Uri is looked up through the content
        // resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null) {
            // Only the first row is read. An empty result or a null cursor leaves path null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * EXIF 中的旋转角度 (0, 90, 180 or 270); 0 when there is none or it cannot be read.
     */
    public static int readExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as ORIENTATION_NORMAL. Flipped and transposed orientations fall
            // to the default and count as 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 旋转图片; a null bitmap or 0 degrees gives the bitmap back as it is.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter true smooths the rotated pixels. A 90 or 270 degree turn swaps the sides, so
        // 640x480 becomes 480x640.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 缩小加载图片文件, at most about 480x800; null when it cannot be decoded.
     */
    public static Bitmap loadSampledFile(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // Integer division per side, then the larger factor is taken: 1920x2560 gives max(4, 3) =
        // 4. An image smaller than 480x800 gives 0, which becomes 1 below.
        int scale = Math.max(opts.outWidth / 480, opts.outHeight / 800);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scale < 1 ? 1 : scale;
        return BitmapFactory.decodeFile(path, opts);
    }
}
