/*
 * Shows the review-failed message for the current user and offers a retry or a way home. The retry
 * button sends updateIdfState with AuthVerifyFailedCallback; loadAuthStatus, package-visible,
 * sends showIdfState with VerifyFailedRequestCallback.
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
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.ResourceUtil;

public class AuthenticationVerifyFailedActivity extends BaseActivity {
	private static final String TAG = AuthenticationVerifyFailedActivity.class
			.getSimpleName();

	@ViewInject(R.id.tv_desc)
	private TextView descText;

	private void initViews() {
		String username = User.getInstance().getUserNickname();
		// An empty time gives an empty argument; otherwise "于" is put before the time. An empty
		// nickname likewise becomes "".
		String time = Authentication.getInstance().getAuditTime();
		// The TextView's own layout text is the template and is then overwritten, so initViews
		// must run once, after injection.
		String desc = String.format(descText.getText().toString(),
				ResourceUtil.isEmpty(username) ? "" : username,
				ResourceUtil.isEmpty(time) ? "" : "于" + time);
		EyeLog.info(TAG, desc);
		descText.setText(desc);
	}

    final void loadAuthStatus() {
		ApiRequests.showIdfState(new VerifyFailedRequestCallback(this, this), this);
	}

	@OnClick(R.id.to_authentication)
	public void authentication(View v) {
        // This click only issues the request; what follows depends on AuthVerifyFailedCallback.
        ApiRequests.
            updateIdfState(this,
                new AuthVerifyFailedCallback(this,
                    this, true, true));
	}

	@OnClick(R.id.btn_home)
	public void gohome(View v) {
		openActivityAndFinish(MainActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_authentication_verify_failed);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initViews();
	}

}
