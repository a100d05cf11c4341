/*
 * Shows the have-model activation screen, greets the user by nickname, and starts real-name
 * authentication by opening the preview screen. The nickname captured at start is saved to
 * preferences under settingKey when the screen is destroyed.
 */
package com.solvanor.android.ui.activation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.ActivationStepActivity;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.ui.PreviewActivity;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;

public class ActivationHaveModelActivity extends ActivationStepActivity {

    private static final String TAG = ActivationHaveModelActivity.class.getSimpleName();
    @ViewInject(R.id.tv_desc1)
    private TextView descView;
    private User user;
    private String userName;

    private void initViews() {
        userName = user.getUserNickname();
        Bundle data = getIntent().getExtras();
        if (data != null) {

            // interrupted is the inherited field, set from the "isinterRupt" extra. When it is
            // true, a toast is shown for 3000 ms.
            interrupted = data.getBoolean("isinterRupt");
            if (interrupted) {
                this.showToast(R.string.interrupt_activation, 3000);
            }
        }
        String desc = getResources().getString(R.string.locale_model_desc1);
        if (!ResourceUtil.isEmpty(userName)) {
            // A nickname "N" is passed as "N，" with a full-width comma. An empty or null nickname
            // passes "", so no stray comma appears.
            descView.setText(String.format(desc, userName + "，"));
        } else {
            descView.setText(String.format(desc, ""));
        }
    }

    @OnClick(R.id.ll_back_main)
    public void backToLast(View v) {
        openActivityAndFinish(MainActivity.class);
    }

    /**
     * 开始实名认证
     */
    @OnClick(R.id.btn_begin_real_name_authentication)
    public void turnToActivationAuthenTication(View v) {

        Bundle data = new Bundle();

        // Code 11 is passed under whichCallFlag for the preview screen to read.
        data.putInt("whichCallFlag", 11);

        openActivityAndFinish(PreviewActivity.class, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_have_model);
        ViewUtils.inject(this);
        user = User.getInstance();
        initViews();

        System.out.println(user);

    }

    /**
     * The userName captured in initViews is saved before super.onDestroy, so an empty or null
     * nickname is saved as it stands.
     */
    @Override
    protected void onDestroy() {
        // 更新user
        PrefsUtil.putString(settingKey, this, "userName", userName);

        super.onDestroy();
    }
}
