/*
 * Shows the completion message built from the shared Authentication data: the current year,
 * completed checks capped at the required count, the required count and the next start date; the
 * back action returns to MainActivity and finishes this screen.
 */
package com.solvanor.android.ui.authentication;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.entity.Authentication;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.TimeUtils;

public class AuthenticationSuccessActivity extends BaseActivity {
	private static final String TAG = AuthenticationSuccessActivity.class
			.getSimpleName();

	@ViewInject(R.id.tv_desc)
	private TextView descText;

	private void initViews() {
		Authentication authentication = Authentication.getInstance();
		String authedNum = authentication.getAuthed_num();
		String allAuthNum = authentication.getAll_auth_num();
		String startDate = authentication.getNext_start_time();

		int number = 0;
		int allNumber = 0;
		// 若认证次数大于规定次数直接显示规定次数
		if (!ResourceUtil.isEmpty(authedNum) && !ResourceUtil.isEmpty(allAuthNum)) {
			// Example: "5" done of "3" required gives number 3. If either string is empty both
			// stay 0; a non-numeric string makes Integer.valueOf throw NumberFormatException.
			number = Integer.valueOf(authedNum);
			allNumber = Integer.valueOf(allAuthNum);
			if (number > allNumber) {
				number = allNumber;
			}
		}

		String textFormat = getResources().getString(R.string.authentication_success);
		// Arguments in template order: year, capped count, required count, next start date, with
		// the counts passed as strings.
		String desc = String.format(textFormat, TimeUtils.getCurrentYear(),
				number + "", allNumber + "", startDate);
		EyeLog.info(TAG, desc);
		descText.setText(desc);
	}

	/**
	 * xutils binds this handler to the view with the given id; v is not read.
	 */
	@OnClick(2131230833)
	public void back(View v) {
		openActivityAndFinish(MainActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_authentication_success);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initViews();
	}

}
