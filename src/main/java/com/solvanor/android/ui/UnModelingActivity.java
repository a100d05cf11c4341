/*
 * Activation step shown when the user has no model. It keeps the step bookkeeping of
 * ActivationStepActivity, writes the user's full name into a format string for the description,
 * and its button leads to ModelInfoShowActivity.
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
import com.solvanor.android.utils.ResourceUtil;

/**
 * 无建模界面
 */
public class UnModelingActivity extends ActivationStepActivity {

	@ViewInject(R.id.iv_desc)
	private TextView descView;

	private void initViews() {
		String textFormat = getResources().getString(R.string.unmodeling_desc);
		String fullName = User.getInstance().getUserAllName();
		// An empty name leaves the prefix empty; a name "X" becomes "X，" before it is passed to
		// String.format.
		String namePrefix = "";
		if (!ResourceUtil.isEmpty(fullName)) {
			namePrefix = fullName + "，";
		}
		descView.setText(String.format(textFormat, namePrefix));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unmodeling);
		ViewUtils.inject(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The text is rebuilt on every resume, after injection in onCreate, so a changed name
		// shows on return.
		initViews();
	}

	@OnClick(R.id.iv_order_model)
	public void orderModel(View v) {
		openActivityAndFinish(ModelInfoShowActivity.class);
	}
}
