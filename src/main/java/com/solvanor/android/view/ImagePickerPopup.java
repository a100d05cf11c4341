/*
 * Shows a full-screen bottom sheet offering camera, gallery or cancel, and turns the chosen source
 * into a bitmap for an ImagePickListener. Taps go to a PickerClickListener, which slides the
 * button container out; when that animation ends, PickerAnimationListener dismisses the popup and
 * starts the camera or picker from the host activity. The host activity must forward its
 * onActivityResult calls here, where request codes chain the steps. Code 1 opens a 1:1 crop whose
 * result returns as 2, code 4 opens ConfirmOptionPicActivity whose result returns as 3, and code 3
 * decodes, scales and rotates the image file.
 */
package com.solvanor.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.ui.ConfirmOptionPicActivity;
import com.solvanor.android.utils.BitmapUtils;

import java.io.File;

public class ImagePickerPopup extends PopupWindow {
	private Button cameraButton;
	private Button galleryButton;
	private Button cancelButton;
	private View contentView;
	private LayoutInflater inflater;
	private PickerClickListener clickListener;
	private ImagePickListener callback;
	private RelativeLayout rootLayout;
	/**
	 * Package-visible so PickerAnimationListener can start activities on it; their results arrive
	 * in this activity, not the popup.
	 */
	Activity activity;
	/**
	 * File the camera is told to write to, and the image source used whenever a result comes back
	 * with no Intent.
	 */
	String imagePath;
	/**
	 * Slides in on show and out on any tap; the end of the exit slide triggers the next step.
	 */
	LinearLayout container;
	private TranslateAnimation slideInAnimation;
	/**
	 * Replaced by PickerClickListener on every tap.
	 */
	TranslateAnimation exitAnimation;
	
	/**
	 * When true, both sources go through request 1 and the crop step; when false, the camera uses
	 * request 3 and the gallery request 4. It is read when the exit animation ends.
	 */
	boolean cropEnabled = true;
	/**
	 * Only while this is true does request 3 recompute rotate.
	 */
	private boolean checkRotation = false;
	/**
	 * Keeps its last value while checkRotation is false, starting at false.
	 */
	private boolean rotate = false;

	public ImagePickerPopup(Context context, Activity activity, String imagePath, ImagePickListener callback) {
		this.callback = callback;
		this.activity = activity;
		this.imagePath = imagePath;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	contentView = inflater.inflate(R.layout.item_upload_type, null);
    	
		container = contentView.findViewById(R.id.ll_all_btn);
		cancelButton = contentView.findViewById(R.id.btn_cancel);
		cameraButton = contentView.findViewById(R.id.btn_camera);
		galleryButton = contentView.findViewById(R.id.btn_gallery);
		rootLayout = contentView.findViewById(R.id.rl_parent);
		
		clickListener = new PickerClickListener(this);
		
		cancelButton.setOnClickListener(clickListener);
		cameraButton.setOnClickListener(clickListener);
		galleryButton.setOnClickListener(clickListener);
		// The full-screen root shares the listener, so a tap beside the buttons runs the same exit
		// slide; its id matches neither source, so the popup just closes.
		rootLayout.setOnClickListener(clickListener);
    	
    	setContentView(contentView);
    	// ColorDrawable() with no color gives the window a transparent background.
    	setBackgroundDrawable(new ColorDrawable());

    	// Fills the screen so the root layout receives taps around the buttons.
    	setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);
		
		// Slides the container up from one full own height below its place over 300 ms; fillAfter
		// holds the end position.
		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
		        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		
		slideInAnimation.setDuration(300);
		slideInAnimation.setFillAfter(true);
		
		container.setAnimation(slideInAnimation);
	}
	
	/**
	 * Results other than RESULT_OK, including a cancelled pick, are ignored, as are request codes
	 * other than 1 to 4.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent = new Intent();
		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case 1:
				Uri uri;
				// With no Intent the image is read from imagePath, where the camera wrote it;
				// otherwise the returned URI is used.
				if(data == null) uri = Uri.fromFile(new File(imagePath));
	            else uri = data.getData();

	            // Asks a crop activity for a square region scaled to 150×150 pixels and returned
	            // inline, answered as request 2.
	            intent.setAction("com.android.camera.action.CROP");
	            intent.setDataAndType(uri, "image/*");
	            intent.putExtra("crop", "true");
	            intent.putExtra("aspectX", 1);
	            intent.putExtra("aspectY", 1);
	            intent.putExtra("outputX", 150);
	            intent.putExtra("outputY", 150);
	            intent.putExtra("return-data", true);
	            activity.startActivityForResult(intent, 2);
				break;
				
			case 2:
				// Reads the inline bitmap that the crop returned under the data extra.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				callback.onImageCropped(bitmap);
				break;
				
			case 3:
	            String path;
	            // Without an Intent the file at imagePath is decoded; otherwise the URI is
	            // resolved to a file path.
	            if(data == null) path = imagePath;
	            else {
	            	uri = data.getData();
	            	path = BitmapUtils.getPathFromUri(activity, uri);
	            }
	            
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The first pass only fills outWidth and outHeight, without allocating pixels.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				
				opts.inJustDecodeBounds = false;
				
				int bitmapWidth = opts.outWidth;
				int bitmapHeight = opts.outHeight;
				
				// Marks the image for an extra 270-degree turn when the file has an EXIF rotation
				// or is taller than wide.
				if(checkRotation) {
					if (BitmapUtils.readExifRotation(path) != 0) this.rotate = true; // image carries an EXIF rotation
					else if (bitmapWidth < bitmapHeight) this.rotate = true;
					else this.rotate = false;
				}
				
				// Picks a sample size so the longer side lands near 240 pixels for landscape or
				// 400 for portrait; square images keep full size. For example, 1000×600 gives
				// 1000/240 = 4.16, truncated to 4, so the image decodes at 250×150; 600×1700 gives
				// 1700/400 = 4.25, so 4 and 150×425.
				float widthBaseline = 240f;
				float heightBaseline = 400f;
				
				int scale;
				if(bitmapWidth > bitmapHeight) {
					if(bitmapWidth > widthBaseline) {
						scale = (int)(opts.outWidth / widthBaseline);
					} else {
						scale = 1;
					}
				} else if(bitmapWidth < bitmapHeight) {
					if(bitmapHeight > heightBaseline) {
						scale = (int)(opts.outHeight / heightBaseline);
					} else {
						scale = 1;
					}
				} else {
					scale = 1;
				}
				
				if(scale <= 0) scale = 1;

				opts.inSampleSize = scale;
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				// The second pass decodes the pixels at the chosen sample size in ARGB_8888.
				Bitmap image = BitmapFactory.decodeFile(path, opts);
				
				
				// Applies the EXIF angle first, then adds 270 degrees on top when rotate is set.
				Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(image, BitmapUtils.readExifRotation(path));
				if(this.rotate) rotatedBitmap = BitmapUtils.rotateBitmap(rotatedBitmap, 270);
	            
	            callback.onImageLoaded(rotatedBitmap);
	            break;
	            
			case 4:
	            // A pick with no Intent is dropped; otherwise its URI goes to
	            // ConfirmOptionPicActivity under bitmapUri, and that activity's result returns
	            // here as request 3.
	            if(data != null) {
	            	uri = data.getData();
	            	Intent confirmIntent = new Intent(this.activity, ConfirmOptionPicActivity.class);
	            	
	            	Bundle bundle = new Bundle();
					bundle.putParcelable("bitmapUri", uri);
					confirmIntent.putExtras(bundle);
	            	
					this.activity.startActivityForResult(confirmIntent, 3);
				}
				break;
			}
		}
	}
	
	/**
	 * Anchors the popup at the bottom of parent's window and starts the slide-in that the
	 * constructor only attached.
	 */
	public void show(View parent) {
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		container.startAnimation(slideInAnimation);
	}
	
	/**
	 * Takes effect for the next tap, since the flag is read when the exit animation finishes.
	 */
	public void setCropEnabled(boolean crop) {
		this.cropEnabled = crop;
	}
	
	/**
	 * Read only when a request 3 result is handled.
	 */
	public void setCheckRotation(boolean check) {
		this.checkRotation = check;
	}
}
