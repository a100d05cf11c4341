/*
 * Shows the user's personal card: nickname, sex, location and avatar from the User singleton, plus
 * a QR code image decoded from the Base64 string in the "two_dimension" extra. Everything is
 * filled once in onCreate, and onDestroy clears both image views.
 */
package com.solvanor.android.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.BitmapUtils;
import com.solvanor.android.utils.ResourceUtil;

/**
 * 个人名片 二维码
 *
 */
public class QRCodeActivity extends BaseActivity {
	
	@ViewInject(R.id.iv_qrcode)
	private ImageView qrCodeView;
	@ViewInject(R.id.iv_head)
	private ImageView headView;
	@ViewInject(R.id.tv_name)
	private TextView nameText;
	@ViewInject(R.id.tv_sex)
	private TextView sexText;
	@ViewInject(R.id.tv_location)
	private TextView locationText;
	
	private String twoDimensionCode;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_qrcode);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		User user = User.getInstance();
		// An empty nickname or location leaves the layout's default text in place.
		if(!ResourceUtil.isEmpty(user.getUserNickname())) {
			nameText.setText(user.getUserNickname());
		}
		user.showSex(sexText);
		if(!ResourceUtil.isEmpty(user.getUserLocation())) {
			locationText.setText(user.getUserLocation());
		}
		// Callers must start this screen with extras. An absent or empty "two_dimension" string
		// just leaves the QR view without an image.
		twoDimensionCode = getIntent().getExtras().getString("two_dimension");
		if(!ResourceUtil.isEmpty(twoDimensionCode)) {
			Bitmap bitmap = BitmapUtils.decodeBase64(twoDimensionCode);
			qrCodeView.setImageBitmap(bitmap);
		}
		user.setHeader(this, headView);
		
	}
	@Override
	public void onDestroy() {
		// Clearing the bitmaps drops the views' references to the decoded images before the base
		// teardown.
		qrCodeView.setImageBitmap(null);
		headView.setImageBitmap(null);
		twoDimensionCode = null;
		super.onDestroy();
	}

}
