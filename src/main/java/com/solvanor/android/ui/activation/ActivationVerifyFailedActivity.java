/*
 * Shows the comparison-failed message with the user's nickname and lets the user restart
 * activation. The page is filled once in onCreate from the User singleton. The reactivate button
 * sends upActiveState with VerifyFailedCallback handling the response.
 */
package com.solvanor.android.ui.activation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.ActivationStepActivity;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.utils.ResourceUtil;

/**
 * 描述：比对失败界面操作类
 * 
 */
public class ActivationVerifyFailedActivity extends ActivationStepActivity {

	private static final String TAG = ActivationVerifyFailedActivity.class
			.getSimpleName();
	private String nickname;
	@ViewInject(R.id.tv_desc)
	private TextView descView;
	private User user;
	/**
	 * Handler for the reactivation request, created when the activity is constructed.
	 */
	ResultResponseHandler requestCallback = new VerifyFailedCallback(this,this);

	/**
	 * 设置用户名的信息
	 * 
	 * @param context
	 */
	private void showDescription(Context context) {
		nickname = user.getUserNickname();
		// An empty nickname becomes "", so the format never receives null.
		nickname = ResourceUtil.isEmpty(nickname) ? "" : nickname;
		String descFormat = getResources().getString(R.string.verify_failed_desc);
		descView.setText(String.format(descFormat, nickname));
	}
	

	/**
	 * 退出按钮操作
	 * 
	 * @param view
	 */
	public void backToHome(View view) {
		openActivityAndFinish(MainActivity.class);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_activation_verify_failed);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The user must be set before showDescription reads the nickname.
		user = User.getInstance();
		showDescription(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 重新激活
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_reactivate)
	public void reActive(View view) {
		// No network check is made here before the request.
		ApiRequests.upActiveState(requestCallback, this);
	}

}
