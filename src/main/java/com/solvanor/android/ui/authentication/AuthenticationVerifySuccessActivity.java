/*
 * Shows the verified-success result from the shared Authentication data: one line with the year,
 * completed count and total count, another with the next start date. The home button reports the
 * state through updateIdfState with VerifySuccessCallback and then goes to MainActivity; the title
 * bar's back action goes to VerifySuccessDoneListener.
 */
package com.solvanor.android.ui.authentication;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.entity.Authentication;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.TimeUtils;
import com.solvanor.android.view.CustomActionBar;

public class AuthenticationVerifySuccessActivity extends BaseActivity {
    private static final String TAG =
        AuthenticationVerifySuccessActivity.class
            .getSimpleName();

	@ViewInject(R.id.tv_desc)
	private TextView descText;

	@ViewInject(R.id.tv_desc_next)
	private TextView nextDescText;

	/**
	 * Both TextViews supply their own layout text as templates and are overwritten, so this must
	 * run once, after injection.
	 */
	private void initViews() {
		Authentication authentication = Authentication.getInstance();
		String authedNum = authentication.getAuthed_num();
		String allAuthNum = authentication.getAll_auth_num();
		String startDate = authentication.getNext_start_time();

		// 总共认证次数
		String desc = String.format(descText.getText().toString(), TimeUtils.getCurrentYear(), authedNum, allAuthNum);
		// Counts go in as the raw strings, without the capping used by
		// AuthenticationSuccessActivity.
		EyeLog.logError(TAG, desc);
		descText.setText(desc);

		String nextDesc = String.format(nextDescText.getText().toString(), startDate);
		EyeLog.logError(TAG, nextDesc);
		nextDescText.setText(nextDesc);
	}

	private void initTitleBar() {
		CustomActionBar titleBar = findViewById(R.id.title);
		// If the layout has no title view, no back listener is set.
		if (titleBar != null) {
			titleBar.setOnBackClick(new VerifySuccessDoneListener(this));
		}
	}

	@OnClick(R.id.btn_home)
	public void gohome(View v) {
        ApiRequests.updateIdfState(this,
            new VerifySuccessCallback(this,
                this, true, true));

		// Navigation does not depend on the callback's result.
		openActivityAndFinish(MainActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_authentication_verify_success);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initTitleBar();
		initViews();
	}

}
