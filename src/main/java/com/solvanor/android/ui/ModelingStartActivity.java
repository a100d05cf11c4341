/*
 * Shows the start-modeling screen. onCreate sets the layout and injects the views, and each
 * onResume fills the description by formatting a string resource with the user's full name and a
 * fixed time string. The start button replaces this screen with the ID-photo upload step, and the
 * back button just closes it.
 */
package com.solvanor.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.activation.ActivationUploadIDPhotoActivity;
import com.solvanor.android.utils.ResourceUtil;

/**
 * 开始建模界面.
 */
public class ModelingStartActivity extends ActivationStepActivity {
	
	@ViewInject(R.id.iv_desc)
	private TextView descText;
	
	private void initViews() {
		String desc = getResources().getString(R.string.start_model_desc1);
		String userName = User.getInstance().getUserAllName();
		// An empty name becomes an empty first argument, so the text begins directly with the
		// rest. A non-empty name gets a full-width comma appended, so "X" becomes "X，".
		if(ResourceUtil.isEmpty(userName)) {
			userName = "";
		}else {
			userName += "，";
		}
		//开始建模时间
		String time = "2015年6月15日到6月20日";
		// The name fills the first format specifier of the resource and the time fills the second.
		descText.setText(String.format(desc,userName,time));
	}


	@OnClick(R.id.btn_back)
	public void backToLast(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modeling_start);
		ViewUtils.inject(ModelingStartActivity.this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The text is filled on every resume rather than once in onCreate, so a name changed while
		// another screen was on top shows when the user returns.
		initViews();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * 开始上传建模照片界面
	 * @param v
	 */
	@OnClick(R.id.btn_start)
	public void startModeling(View v) {
		openActivityAndFinish(ActivationUploadIDPhotoActivity.class);
	}

}
