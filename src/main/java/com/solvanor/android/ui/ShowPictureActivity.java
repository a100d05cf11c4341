/*
 * Shows the current user's head image full screen. A grey, fit-centre ImageView is built in code,
 * filled by User.setHeader and set as the whole content view, and a tap goes to
 * PictureClickListener.
 */
package com.solvanor.android.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;

/**
 * 类说明：查看用户的头像
 */
public class ShowPictureActivity extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ImageView img = new ImageView(this);// 使用ImageView显示头像

		img.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT)); // 宽度和高度都填满父窗体
		img.setBackgroundColor(Color.GRAY);// 背景为灰色
		img.setScaleType(ScaleType.FIT_CENTER);// 居中显示，且按比例缩放

		// 设置用户头像
		User.getInstance().setHeader(this, img);

		setContentView(img);// 将ImageView添加到父窗体

		img.setOnClickListener(new PictureClickListener(this));
	}

}
