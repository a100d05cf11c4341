/*
 * Shows the user's head photo and the bound mobile in masked form, and opens ModifyMobileActivity
 * from the change row. The mobile is read again on each resume, so a number changed on the
 * following screens appears on return.
 */
package com.solvanor.android.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.SystemUtils;

public class ModifyMobileInfoActivity extends BaseActivity{
	

	@ViewInject(R.id.head_photo)	private ImageView headPhotoView;
	@ViewInject(R.id.tv_phone)	private TextView phoneView;
	
	/**
	 * 更换手机号
	 */
	@OnClick(R.id.change_photo)
	public void changePhone(View view){
		openActivity(ModifyMobileActivity.class);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_phone_info);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		// User fills headPhotoView with the head image, using the application context.
		User.getInstance().setHeader(getApplicationContext(), headPhotoView);
	}
	
	@Override
	public void onDestroy() {
		// Removes the image from the view as the screen is destroyed.
		headPhotoView.setImageBitmap(null);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		String mobile = User.getInstance().getUserMobile();
		String phone = getResources().getString(R.string.binding_phone);
		phoneView.setText(String.format(phone,SystemUtils.maskString(mobile)));
		super.onResume();
	}
}
