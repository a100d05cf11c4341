/*
 * Shows the activation-failed screen and offers a retry through ID photo upload. A time passed in
 * the extras is shown directly. Without one, the screen asks the server via FailedCallback when
 * online, or shows the text with no time when offline. The text combines the User singleton's
 * nickname with an optional time phrase.
 */
package com.solvanor.android.ui.activation;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.solvanor.android.utils.ConnectionChecker;
import com.solvanor.android.utils.ResourceUtil;

/**
 * 激活失败
 */
public class ActivationFailedActivity extends ActivationStepActivity {

    private static final String TAG = ActivationFailedActivity.class.getSimpleName();
    @ViewInject(R.id.ll_parent)
    private LinearLayout parentLayout;
    @ViewInject(R.id.tv_desc1)
    private TextView descView;
    private User user;
    private String activeTime;
    ResultResponseHandler callback = new FailedCallback(this, this);

    private void initViews() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // interrupted is inherited from ActivationStepActivity. The sender must use the exact
            // key "isinterRupt", or the value defaults to false.
            interrupted = data.getBoolean("isinterRupt");
            activeTime = data.getString("activeTime");
        }
        if (interrupted) {
            this.showToast(R.string.interrupt_activation, 3000);
        }
        // A null or empty time triggers the server lookup, which only happens when
        // ConnectionChecker reports the device online.
        if (ResourceUtil.isEmpty(activeTime)) {
            if (ConnectionChecker.isOnline(this)) {
                // 在线情况下,请求服务器
                ApiRequests.judgeActive(callback, this);
            } else {
                this.showFailedDesc(null);
            }
        } else {
            this.showFailedDesc(activeTime);
        }
    }

    /**
     * The parent layout stays hidden until this runs, so the text appears together with the layout
     * once a time is known or has been given up on.
     */
    final void showFailedDesc(String activeTime) {
        parentLayout.setVisibility(View.VISIBLE);
        String name = ResourceUtil.isEmpty(user.getUserNickname()) ? "" : user.getUserNickname();
        // For a time "5" the phrase is "在5日". A null or empty time gives "", so the format still
        // receives two arguments.
        String time = ResourceUtil.isEmpty(activeTime) ? "" : (ResourceUtil.isEmpty(activeTime) ? ""
                : "在" + activeTime + "日");
        String desc = getResources().getString(R.string.activate_failed_desc1);
        descView.setText(String.format(desc, name, time));
    }

    @OnClick(R.id.ll_back_main)
    public void backToLast(View v) {
        openActivityAndFinish(MainActivity.class);
    }

    @OnClick(R.id.btn_next)
    public void turnToNext(View v) {

        openActivityAndFinish(ActivationUploadIDPhotoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activation_failed);
        ViewUtils.inject(this);
        // This is assigned before initViews, because the offline and passed-in-time paths call
        // showFailedDesc at once, and that reads the nickname.
        user = User.getInstance();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }
}
