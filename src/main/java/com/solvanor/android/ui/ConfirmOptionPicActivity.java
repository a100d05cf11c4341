/*
 * Previews an image passed as a URI extra and lets the user pick another from the gallery or
 * return the current URI as the result; each preview is downscaled and rotated when EXIF reports a
 * rotation.
 */
package com.solvanor.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.BitmapUtils;

public class ConfirmOptionPicActivity extends BaseActivity {

	@ViewInject(R.id.iv_pic)
	private ImageView picView;

	private Uri pickedUri;

	private Bitmap decodeScaledBitmap(Uri imageUri) {
		String imagePath = BitmapUtils.getPathFromUri(this, imageUri);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// First pass reads only the dimensions, so no pixels are allocated.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opt);
		opt.inJustDecodeBounds = false; // 注意修正为false才能解析图片
		
		int inSampleSize = 1; 
		// Landscape images wider than 480 and portrait images taller than 800 shrink by truncated
		// division: 1920x1080 gives 1920/480 = 4, 1080x1920 gives 1920/800 = 2.4 -> 2; square
		// images stay at 1.
		if (opt.outWidth > opt.outHeight && opt.outWidth > 480) { 
			inSampleSize = (int) (opt.outWidth/480.0f); 
		}else if(opt.outWidth < opt.outHeight && opt.outHeight > 800){
			inSampleSize = (int) (opt.outHeight/800.0f);
		}
		if (inSampleSize<=0) { 
			inSampleSize = 1; 
		} 
		
		opt.outWidth = 800;
		opt.outHeight = 480;
		opt.inSampleSize = inSampleSize;// bitmap的实际宽高为原来的1/inSampleSize
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;// 每个像素点占4个byte。
		opt.inPurgeable = true;
	    opt.inInputShareable = true;
		
		Bitmap bm = BitmapFactory.decodeFile(imagePath, opt);
		// Any nonzero EXIF rotation turns the bitmap by 90 degrees.
		if (BitmapUtils.readExifRotation(imagePath) != 0) {
			// 如果照片要旋转
			bm = BitmapUtils.rotateBitmap(bm, 90);
		}
		
		return bm;
	}

	public void initViews() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			pickedUri = bundle.getParcelable("bitmapUri");
			// Runs only when extras exist; otherwise the view stays empty and pickedUri stays
			// null.
			Bitmap bitmap = decodeScaledBitmap(pickedUri);
			picView.setImageBitmap(bitmap);
		}
	}

	public void pickImage() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 0);
	}

	/**
	 * 取消
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_cancel)
	public void cancel(View view) {
		// Cancel reopens the gallery picker instead of closing; the screen closes only if the
		// picker returns no image.
		pickImage();
	}

	/**
	 * 完成
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_done)
	public void done(View view) {
		Intent data = new Intent();
		// Returns whichever URI is current: the original extra or the latest pick.
		data.setData(pickedUri);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other outcome, including a cancelled pick or a null result, closes this screen.
		if (data != null && resultCode == RESULT_OK && requestCode == 0) {
			pickedUri = data.getData();
			Bitmap bitmap = decodeScaledBitmap(pickedUri);
			picView.setImageBitmap(bitmap);
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_option_pic);
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
