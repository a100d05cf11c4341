/*
 * Runs the first screen of the activation flow. The begin button opens location choice and closes
 * this screen. The about button opens the welcome screen with "flag" set to true and keeps this
 * screen below it. The back arrow only closes this screen.
 */
package com.solvanor.android.ui.activation;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.ui.ActivationStepActivity;
import com.solvanor.android.ui.WelcomeActivity;

public class ActivationActivity extends ActivationStepActivity {

    private static final String TAG = ActivationActivity.class.getSimpleName();

    @OnClick(R.id.btn_begin_activation)
    public void beginActivation(View v) {
        openActivityAndFinish(ActivationLocationActivity.class);
    }

    @OnClick(R.id.btn_about_qc)
    public void aboutQc(View v) {
        Bundle data = new Bundle();
        data.putBoolean("flag", true);
        openActivity(WelcomeActivity.class, data);
    }

    @OnClick(R.id.ll_back_activation)
    public void backToLast(View v) {
        Log.i(TAG, "点击左上角小箭头");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        // Injection runs after setContentView, because the annotated ids are looked up in the
        // layout that call inflates.
        ViewUtils.inject(this);
    }
}
