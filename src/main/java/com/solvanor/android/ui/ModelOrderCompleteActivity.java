/*
 * Shows the outcome of a reservation from the int "modelFlag": 0 gives the success title and text,
 * 1 gives the error title and text, and any other value finishes the screen. initViews runs on
 * every resume and reads the flag from the intent extras. The flag is also kept through instance
 * state, but the intent value replaces it whenever extras exist. The action button then opens
 * ModelingStartActivity for success or UnModelingActivity for a retry.
 */
package com.solvanor.android.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.entity.User;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;

public class ModelOrderCompleteActivity extends ActivationStepActivity {
	private static final String tag = ModelOrderCompleteActivity.class.getSimpleName();
	
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.iv_order_result_desc)
	private TextView descView;
	@ViewInject(R.id.btn_complete)
	private Button actionButton;
	@ViewInject(R.id.rl_order_complete)
	private RelativeLayout completeLayout;
	@ViewInject(R.id.rl_order_error)
	private RelativeLayout errorLayout;

	private String userName;
	
	/**
	 * -1 until a flag is read; a value that stays -1 makes initViews finish the screen.
	 */
	private int flag = -1;
	
	private void initViews() {
		// Clears "modelStepKey" in the "model_step" preferences each time the screen is shown.
		PrefsUtil.putString("model_step", this, "modelStepKey", null);
		userName = User.getInstance().getUserAllName();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 for a missing key, so extras without "modelFlag" show the success
			// layout.
			flag = bundle.getInt("modelFlag");
		} else {
			Log.i(tag, "获取上一个页面信息失败");
		}
		if (flag == 0) {
			titleView.setText(R.string.order_complete);
			actionButton.setText(R.string.back_to_home);
			String template = getResources().getString(R.string.order_complete_desc);
			// The first argument is the name followed by a full-width comma, or "" when there is
			// no name. The second argument is the literal "3".
			descView.setText(String.format(template, ResourceUtil.isEmpty(userName) ? "" :  userName + "，", "3"));
			completeLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			
		} else if (flag == 1) {
			titleView.setText(R.string.order_error);
			actionButton.setText(R.string.reorder);
			String template = getResources().getString(R.string.order_error_desc);
			descView.setText(String.format(template, ResourceUtil.isEmpty(userName) ? "" :  userName + "，"));
			completeLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}
	
	@OnClick(R.id.iv_title_bar_back)
	public void backToLast(View view) {
		finish();
	}
	
	@OnClick(R.id.btn_complete)
	public void complete(View view) {
		// Any other flag makes the button do nothing.
		switch (flag) {
		case 0:
			openActivityAndFinish(ModelingStartActivity.class);
			break;
		case 1:
			openActivityAndFinish(UnModelingActivity.class);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the flag after the activity is recreated; it is replaced again in onResume
			// when the intent has extras.
			flag = savedInstanceState.getInt("modelFlag");
		}
		setContentView(R.layout.activity_modelorder_complete);
		ViewUtils.inject(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		flag = savedInstanceState.getInt("modelFlag");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initViews();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("modelFlag", flag);
		super.onSaveInstanceState(outState);
	}
}
