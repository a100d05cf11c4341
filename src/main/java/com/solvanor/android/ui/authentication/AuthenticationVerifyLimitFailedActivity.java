/*
 * Shown when recognition has reached its failure limit: it clears the user's stored failure count,
 * removes the user's capture files and shows the limit message with nickname and audit time. The
 * count lives in the "authenticationSetting" preferences under the llh followed by
 * "auFailedNumber", the same key RecognizeActivity.saveFailedCount writes, so recognition counts
 * from 0 again. Deletion touches one directory only, the first one findVideoDir finds a match in.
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
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.FileUtils;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.SystemUtils;

public class AuthenticationVerifyLimitFailedActivity extends BaseActivity {
    private static final String TAG =
        AuthenticationVerifyLimitFailedActivity.class
            .getSimpleName();

	@ViewInject(R.id.tv_desc)
	private TextView descText;

	private void initViews() {
        //重置连续次数记录
        StringBuilder builder =
            new StringBuilder();
        User user = User.getInstance();
        builder.append(user.getLlh());
        builder.append("auFailedNumber");
		PrefsUtil.putInt("authenticationSetting",
            this, builder.toString(), 0);

        // Then deletes this user's files whose names start with "1" followed by the llh, in
        // whichever directory findVideoDir found them.
        String videoPath = findVideoDir();
        // Null or empty means neither directory held a match, so nothing is deleted.
        if (!ResourceUtil.isEmpty(videoPath)) {
            builder =
                new StringBuilder("1");
            builder.append(User.getInstance()
                .getLlh());
            // Takes the prefix first and the directory second, the reverse order of
            // hasFileWithPrefix in findVideoDir.
            FileUtils.deleteFilesWithPrefix(
                builder.toString(), videoPath);
        }

		String username = User.getInstance().getUserNickname();
		String time = Authentication.getInstance().getAuditTime();
		// Here the template comes from the limit_fail string, and the time goes in without a
		// prefix.
		String desc = String.format(getResources().getString(R.string.limit_fail),
				ResourceUtil.isEmpty(username) ? "" : username,
				ResourceUtil.isEmpty(time) ? "" : time);
		EyeLog.info(TAG, desc);
		descText.setText(desc);
	}

    /**
     * 返回存有当前用户文件的目录，没有则返回null
     */
    private String findVideoDir() {
        String videoPath = null;

        User user = User.getInstance();
        StringBuilder builder =
            new StringBuilder("1");
        builder.
            append(user.getLlh());

        // videoDir is checked first and wins when both directories match; internalVideoDir is only
        // checked when videoDir has no match.
        boolean hasVideo =
            FileUtils.hasFileWithPrefix(
                SystemUtils.videoDir,
                builder.toString());
        if (hasVideo) {
            videoPath = SystemUtils.videoDir;
        } else {
            // Same prefix as above: "1" then the llh, so llh "A12" gives "1A12".
            builder
                = new StringBuilder("1");
            builder.append(User.getInstance().getLlh());

            hasVideo = FileUtils.hasFileWithPrefix(
                SystemUtils.internalVideoDir,
                builder.toString());
            if (hasVideo) {
                videoPath =
                    SystemUtils.internalVideoDir;
            }
        }

        return videoPath;
    }

	@OnClick(2131230833)
	public void back(View v) {
		openActivityAndFinish(MainActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_authentication_verify_limit_failed);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initViews();
	}

}
